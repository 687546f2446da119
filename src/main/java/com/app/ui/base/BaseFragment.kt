/*
 * Abstract fragment base that inflates getLayoutId, sets the status bar font on every resume and
 * defers initData and initView until the first resume at which the fragment is not hidden.
 * hasLoaded marks that load, and onDestroyView resets it, so a recreated view loads again. It also
 * creates a single LoadingDialog on demand for showing and hiding progress.
 */
package com.app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar
import common.widget.dialog.loading.LoadingDialog
import common.core.utils.SpUtils

/**
 * Fragment的基类
 */
abstract class BaseFragment : Fragment() {
    var hasLoaded = false
    var cache: HashMap<*, *>? = null
    lateinit var progressDialog: LoadingDialog
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hasLoaded = false
        clearCache()
    }

    override fun onResume() {
        super.onResume()
        if (SpUtils.getInstance().getBoolean("isNight", false)) {
            ImmersionBar.with(this).statusBarDarkFont(false).init()
        } else {
            ImmersionBar.with(this).statusBarDarkFont(false).init()
        }
        //Fragment的懒加载模式：在第一次显示的时候再加载
        if (!hasLoaded && !isHidden) {
            lazyLoad()
            hasLoaded = true
        }
    }

    /**
     * 懒加载
     */
    open fun lazyLoad() {
        // Data is initialised before the views.
        initData()
        initView()
    }

    /**
     * 初始化布局
     */
    abstract fun initView()

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 获取布局界面
     *
     * @return 布局文件的id
     */
    abstract fun getLayoutId(): Int

    open fun clearCache() {
        if (cache != null) {
            cache!!.clear()
        }
    }

    /**
     * 显示进度弹窗
     */
    fun showProgressDialog(res: Int) {
        // The dialog is built once with the first res; later calls with another res reuse that
        // dialog.
        if (!::progressDialog.isInitialized) {
            progressDialog = LoadingDialog(requireActivity(), res)
        }
        if (!progressDialog.isShowing) {
            if (activity != null && activity!!.supportFragmentManager != null) {
                progressDialog.show()
            }
        }
    }

    /**
     * 隐藏进度弹窗
     */
    fun hideProgressDialog() {
        // Does nothing if the dialog was never created.
        if (::progressDialog.isInitialized) {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }
}
