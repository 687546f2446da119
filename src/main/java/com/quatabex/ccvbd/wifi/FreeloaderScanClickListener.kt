/*
 * On click, passes the fragment's activity and a FreeloaderScanClickAction, which opens
 * ScanProgressActivity with fun_type 1, to checkPermissionThen.
 */
package com.quatabex.ccvbd.wifi

import common.util.action.checkPermissionThen
import common.view.click.ClickHandler

// 防蹭网点击监听器
class FreeloaderScanClickListener(val fragment: WifiHomeFragment) : ClickHandler.OnClickListener {
    override fun onClick() {
        checkPermissionThen(fragment.requireActivity(), FreeloaderScanClickAction(this))
    }
}
