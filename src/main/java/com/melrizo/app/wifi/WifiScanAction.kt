/*
 * Click action that, through a PermissionHelper callback, starts WifiScanActivity from the
 * fragment's host activity.
 */
package com.melrizo.app.wifi

import com.quatabex.ccvbd.wifi.WifiHomeFragment
import com.zennora.guard.WifiScanActivity
import common.permission.helper.PermissionHelper
import common.ui.click.ClickHelper.ActionBlock
import org.jetbrains.anko.internals.AnkoInternals

class WifiScanAction(private val fragment: WifiHomeFragment) : ActionBlock {
    override fun execute() {
        PermissionHelper.requestPermission(fragment.requireActivity()) {
            // Anko turns each pair into an intent extra, so the activity receives the Int 2 under
            // the key "fun_type".
            AnkoInternals.internalStartActivity(
                fragment.requireActivity(),
                WifiScanActivity::class.java,
                arrayOf("fun_type" to 2),
            )
        }
    }
}
