/*
 * Each click passes a new UploadClickAction for this listener to checkPermissionThen with the
 * fragment's activity.
 */
package com.quatabex.ccvbd.wifi

import common.util.action.checkPermissionThen
import common.view.click.ClickHandler

// 上传按钮点击监听
class UploadClickListener(val fragment: WifiHomeFragment) : ClickHandler.OnClickListener {
    override fun onClick() {
        checkPermissionThen(fragment.requireActivity(), UploadClickAction(this))
    }
}
