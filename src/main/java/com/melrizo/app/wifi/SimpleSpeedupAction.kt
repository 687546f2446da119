/*
 * Click action that passes a callback to PermissionHelper.requestPermission; the callback starts
 * SimpleSpeedupActivity from the fragment's activity with no extras.
 */
package com.melrizo.app.wifi

import com.app.module.speedup.SimpleSpeedupActivity
import com.quatabex.ccvbd.wifi.WifiHomeFragment
import common.permission.helper.PermissionHelper
import common.ui.click.ClickHelper.ActionBlock
import org.jetbrains.anko.internals.AnkoInternals

class SimpleSpeedupAction(private val fragment: WifiHomeFragment) : ActionBlock {
    override fun execute() {
        PermissionHelper.requestPermission(fragment.requireActivity()) {
            // This runs only if the helper invokes the callback, and requireActivity throws if the
            // fragment has detached by then.
            AnkoInternals.internalStartActivity(
                fragment.requireActivity(),
                SimpleSpeedupActivity::class.java,
                emptyArray(),
            )
        }
    }
}
