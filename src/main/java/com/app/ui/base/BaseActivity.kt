/*
 * Abstract activity base that inflates the subclass layout, locks portrait orientation and
 * registers the activity with ActivityStack, which it leaves again in onDestroy. It sets the
 * status bar font from the stored isNight flag, then calls setup, which runs initParams before
 * initView.
 */
package com.app.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import common.core.utils.ActivityStack
import common.core.utils.SpUtils

/**
 * activity基类
 */
abstract class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        try {
            // A failure to lock the orientation is ignored so creation still continues.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        //加入管理activity的集合
        ActivityStack.getInstance().add(this)
        setupStatusBar()
        // Runs last, so subclasses already have the content view and status bar styling when their
        // own setup code runs.
        setup(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        //移除活动
        ActivityStack.getInstance().remove(this)
    }

    open fun setupStatusBar() {
        // Dark font when isNight is false or was never stored, and light font in night mode.
        if (!SpUtils.getInstance().getBoolean("isNight", false)) {
            ImmersionBar.with(this).statusBarDarkFont(true).init()
        } else {
            ImmersionBar.with(this).statusBarDarkFont(false).init()
        }
    }

    open fun setup(savedInstanceState: Bundle?) {
        //获取初始化参数
        initParams(savedInstanceState)
        //初始化布局
        initView()
    }

    /**
     * 布局界面
     *
     * @return 布局文件的id
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化参数
     */
    abstract fun initParams(savedInstanceState: Bundle?)

    /**
     * 初始化View
     */
    abstract fun initView()
}
