/*
 * Each click passes a new StatusClickAction for this listener to checkPermissionThen with the
 * fragment's activity.
 */
package com.quatabex.ccvbd.wifi

import common.util.action.checkPermissionThen
import common.view.click.ClickHandler

// 状态点击监听器
class StatusClickListener(val fragment: WifiHomeFragment) : ClickHandler.OnClickListener {
    override fun onClick() {
        checkPermissionThen(fragment.requireActivity(), StatusClickAction(this))
    }
}
