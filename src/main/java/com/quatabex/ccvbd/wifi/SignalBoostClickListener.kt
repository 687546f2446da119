/*
 * Each click passes a new SignalBoostClickAction for this listener to checkPermissionThen with the
 * fragment's activity.
 */
package com.quatabex.ccvbd.wifi

import common.util.action.checkPermissionThen
import common.view.click.ClickHandler

// 信号增强点击监听器
class SignalBoostClickListener(val fragment: WifiHomeFragment) : ClickHandler.OnClickListener {
    override fun onClick() {
        checkPermissionThen(fragment.requireActivity(), SignalBoostClickAction(this))
    }
}
