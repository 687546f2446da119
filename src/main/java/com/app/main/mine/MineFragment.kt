/*
 * The page takes its layout from getLayoutId, sets its title text in initData and, in initView,
 * pads that same title view below the status bar.
 */
package com.app.main.mine

import com.app.ui.base.BaseFragment
import com.zj.wifi.zlwfys.R
import core.util.common.StatusBarHelper
import kotlinx.android.synthetic.main.fragment_mine.*

/**
 * "我的" tab: a plain page with its title.
 */
class MineFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun initData() {
        tv_mine_title.text = "我的"
    }

    override fun initView() {
        StatusBarHelper.setupTitleBar(requireActivity(), tv_mine_title)
    }
}
