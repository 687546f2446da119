/*
 * Each click calls showValueSelector with a ValueSelectAction, which forwards the chosen number to
 * the fragment's openPendingFunction.
 */
package com.quatabex.ccvbd.wifi

import common.util.action.showValueSelector
import common.view.click.ClickHandler

// 数值选择点击监听
class ValueSelectListener(val fragment: WifiHomeFragment) : ClickHandler.OnClickListener {
    override fun onClick() {
        // 显示数值选择器
        showValueSelector(fragment.requireActivity(), ValueSelectAction(this))
    }
}
