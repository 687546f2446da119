/*
 * Creates the view model and runs initData before the inherited initParams and initView, so both
 * can use mViewModel.
 */
package com.app.ui.base

import android.os.Bundle
import com.framework.mvvm.viewmodel.BaseViewModel

/**
 * Activity的基类
 *
 * @param VM ViewModel类
 */
abstract class BaseMvvmActivity<VM : BaseViewModel> : BaseActivity() {
    lateinit var mViewModel: VM
    override fun setup(savedInstanceState: Bundle?) {
        mViewModel = createViewModel()
        initData()
        super.setup(savedInstanceState)
    }

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 创建 ViewModel 对象
     *
     * @return ViewModel对象
     */
    abstract fun createViewModel(): VM
}
