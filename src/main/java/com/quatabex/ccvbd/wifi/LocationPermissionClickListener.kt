package com.quatabex.ccvbd.wifi

import common.util.action.checkPermissionThen
import common.view.click.ClickHandler

// 定位权限点击监听器
class LocationPermissionClickListener(val fragment: WifiHomeFragment) : ClickHandler.OnClickListener {
    override fun onClick() {
        // requireActivity throws when the fragment is detached; the permission request goes to
        // checkPermissionThen.
        checkPermissionThen(fragment.requireActivity(), LocationPermissionClickAction(this))
    }
}
