package com.quatabex.ccvbd.wifi

import common.util.action.checkPermissionThen
import common.view.click.ClickHandler

// 测速按钮点击监听器
class SpeedTestClickListener(val fragment: WifiHomeFragment) : ClickHandler.OnClickListener {
    override fun onClick() {
        // The scan screen opens only through the checkPermissionThen callback, not straight from
        // the click.
        checkPermissionThen(fragment.requireActivity(), SpeedTestClickAction(this))
    }
}
