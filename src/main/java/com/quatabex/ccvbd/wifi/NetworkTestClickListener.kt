package com.quatabex.ccvbd.wifi

import common.util.action.checkPermissionThen
import common.view.click.ClickHandler

// 网络测试点击监听器
class NetworkTestClickListener(val fragment: WifiHomeFragment) : ClickHandler.OnClickListener {
    override fun onClick() {
        // requireActivity throws when the fragment is detached; the test action goes to
        // checkPermissionThen.
        checkPermissionThen(fragment.requireActivity(), NetworkTestClickAction(this))
    }
}
