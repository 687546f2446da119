/*
 * Click action that gives PermissionHelper a SpeedButtonClickAction wrapping this action as its
 * callback, instead of starting an activity itself.
 */
package com.melrizo.app.wifi

import com.quatabex.ccvbd.wifi.SpeedButtonClickAction
import com.quatabex.ccvbd.wifi.WifiHomeFragment
import common.permission.helper.PermissionHelper
import common.ui.click.ClickHelper.ActionBlock

class SpeedButtonAction(val fragment: WifiHomeFragment) : ActionBlock {
    override fun execute() {
        PermissionHelper.requestPermission(
            fragment.requireActivity(),
            SpeedButtonClickAction(this),
        )
    }
}
