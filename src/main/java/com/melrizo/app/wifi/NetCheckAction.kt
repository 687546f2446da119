/*
 * Click action that asks PermissionHelper for permission on the host activity; its callback
 * launches NetCheckActivity with no extras.
 */
package com.melrizo.app.wifi

import com.quatabex.ccvbd.wifi.WifiHomeFragment
import com.zennora.guard.NetCheckActivity
import common.permission.helper.PermissionHelper
import common.ui.click.ClickHelper.ActionBlock
import org.jetbrains.anko.internals.AnkoInternals

class NetCheckAction(private val fragment: WifiHomeFragment) : ActionBlock {
    override fun execute() {
        PermissionHelper.requestPermission(fragment.requireActivity()) {
            // The fragment must still be attached when this callback runs, or requireActivity
            // throws.
            AnkoInternals.internalStartActivity(fragment.requireActivity(), NetCheckActivity::class.java, emptyArray())
        }
    }
}
