/*
 * Fragment base that, on the first lazy load, calls createViewModel and initObservers before
 * initData and initView.
 */
package com.app.ui.base

import com.framework.mvvm.viewmodel.BaseViewModel

/**
 * Fragment的基类
 */
abstract class BaseMvvmFragment<VM : BaseViewModel?> : BaseFragment() {
    var viewCache: HashMap<*, *>? = null
    override fun lazyLoad() {
        createViewModel()
        initObservers()
        super.lazyLoad()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clearCache is overridden, so this call and the one inside super.onDestroyView both clear
        // viewCache, never the inherited cache.
        clearCache()
    }

    override fun clearCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * 创建ViewModel对象
     *
     * @return ViewModel对象
     */
    abstract fun createViewModel(): VM

    /**
     * 监听ViewModel中Live变化
     */
    abstract fun initObservers()
}
