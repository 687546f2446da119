/*
 * Abstract dialog fragment base that inflates a layout supplied by the subclass, then runs
 * initViews and an optional entry animation once the view exists. In onStart it makes the window
 * background transparent and sets the dialog width from widthPercent and the screen width captured
 * in onCreateView. After the state is saved, it uses reflection to find the host activity's
 * mFragments holder and call its noteStateNotSaved method. The holder and method are cached in
 * fields so later calls skip the lookup. dismiss goes through dismissAllowingStateLoss under a
 * lock, and onDestroyView empties the optional cache map.
 */
package com.app.ui.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import java.lang.reflect.Field
import java.lang.reflect.Method

abstract class BaseDialogFragment : DialogFragment() {
    lateinit var mRootView: View
    var widthRatio = 1.0f
    var cache: HashMap<*, *>? = null
    var dialogWidth = 0
    var displayMetrics: DisplayMetrics? = null
    val activityClassNames = arrayOf("Activity", "FragmentActivity")
    var noteStateNotSavedMethod: Method? = null
    var fragmentsHolder: Any? = null
    val lock = Any()
    /**
     * Skips the state-loss check and ignores any exception, so calling it after the state is saved
     * does not throw; the lock serialises concurrent calls.
     */
    override fun dismiss() {
        synchronized(lock) {
            try {
                super.dismissAllowingStateLoss()
            } catch (e: Exception) {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (isNoTitle && dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)//隐藏标题栏
        }
        // Kept for onStart, which reads widthPixels from it; the activity is asserted non-null, so
        // the fragment must be attached here.
        displayMetrics = this.activity!!.resources.displayMetrics
        // Subclasses must return a non-zero layout resource.
        if (layoutId == 0) {
            throw RuntimeException("需要设置布局文件")
        }
        return inflater.inflate(layoutId, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        notifyStateNotSavedCompat()
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val window = dialog!!.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // For example, 0.8 on a 1080-pixel-wide screen gives (1080 * 0.8).toInt() = 864
                // pixels.
                widthRatio = widthPercent
                // 比例为0时宽度自适应，否则按屏幕宽度乘以比例计算
                dialogWidth = if (widthRatio == 0f) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    (displayMetrics!!.widthPixels * widthRatio).toInt()
                }
                // The attributes are assigned back to the window so the new width is applied.
                val attributes = window.attributes
                attributes.width = dialogWidth
                window.attributes = attributes
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view, savedInstanceState)
        // Assigned only after initViews returns, so code inside initViews must use the view
        // parameter rather than mRootView.
        mRootView = view
        // Zero means no entry animation.
        if (animationId != 0) {
            mRootView.startAnimation(AnimationUtils.loadAnimation(activity, animationId))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * 获取布局
     */
    abstract val layoutId: Int

    /**
     * 动画Id
     */
    abstract val animationId: Int

    /**
     * 获取屏幕宽度比例
     */
    abstract val widthPercent: Float

    /**
     * 否默认取消标题，也就是是否无标题
     */
    abstract val isNoTitle: Boolean

    /**
     * 初始化View
     */
    abstract fun initViews(view: View, savedInstanceState: Bundle?)

    /**
     * 查找指定类声明的Method，若没有找到，往父类找，意味着可找到protect/public方法调用
     *
     * @param object         类实例
     * @param methodName     方法名
     * @param parameterTypes 参数类型
     */
    open fun findDeclaredMethod(`object`: Any, methodName: String, vararg parameterTypes: Class<*>): Method? {
        var cls: Class<*> = `object`.javaClass
        // Walks from the runtime class up through its superclasses and stops before Object, so
        // methods declared only on Object are never found. The first class declaring a matching
        // signature wins, each miss throws and is swallowed, and if no class matches the result is
        // null.
        while (cls != Any::class.java) {
            try {
                return cls.getDeclaredMethod(methodName, *parameterTypes)
            } catch (e: Exception) {
            }
            cls = cls.superclass
        }
        return null
    }

    /**
     * 通过反射调用宿主的 noteStateNotSaved，重置状态保存标记
     */
    open fun notifyStateNotSavedCompat() {
        // Returns early below API 11.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return
        }
        try {
            // Once the lookup below has succeeded, the cached holder and method are reused without
            // walking the class hierarchy again.
            if (noteStateNotSavedMethod != null && fragmentsHolder != null) {
                noteStateNotSavedMethod!!.invoke(fragmentsHolder)
                return
            }
            // Climbs from the host activity's class to its first superclass named Activity or
            // FragmentActivity. Any exception here or below is ignored.
            var superCls: Class<*> = this.activity!!.javaClass
            // The do-while tests superclasses only, so the activity's own concrete class is never
            // matched even if its simple name fits.
            do {
                superCls = superCls.superclass
            } while (activityClassNames[0] != superCls.simpleName
                    && activityClassNames[1] != superCls.simpleName)
            // mFragments must be declared directly on the matched class; getDeclaredField throws
            // otherwise, and the catch below absorbs that.
            val fragmentsField = findDeclaredField(superCls, "mFragments")
            if (fragmentsField != null) {
                // mFragments is read from the host activity. A null holder leaves the method unset,
                // so the next call repeats the lookup.
                fragmentsHolder = fragmentsField[this.activity]
                noteStateNotSavedMethod = if (fragmentsHolder != null) {
                    findDeclaredMethod(fragmentsHolder!!, "noteStateNotSaved")
                } else {
                    null
                }
                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod!!.invoke(fragmentsHolder)
                }
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * 查找指定类声明的Field（不查找父类），并设为可访问
     *
     * @param c         类
     * @param fieldName Field名
     */
    @Throws(NoSuchFieldException::class)
    open fun findDeclaredField(c: Class<*>, fieldName: String): Field? {
        try {
            val field = c.getDeclaredField(fieldName)
            // Made accessible so that a private field can still be read by the caller.
            field.isAccessible = true
            return field
        } finally {
            c.superclass
        }
    }

    /**
     * Only empties the map and keeps the reference; a null cache is left alone.
     */
    open fun clearCache() {
        if (cache != null) {
            cache!!.clear()
        }
    }
}
