package com.quatabex.ccvbd.wifi

import common.util.action.checkPermissionThen
import common.view.click.ClickHandler

// 测速结果点击监听器
class SpeedResultClickListener(val fragment: WifiHomeFragment) : ClickHandler.OnClickListener {
    override fun onClick() {
        checkPermissionThen(fragment.requireActivity(), SpeedResultClickAction(this))
    }
}
