/*
 * Click action that runs the same launch as SimpleSpeedupAction: a PermissionHelper callback
 * starts SimpleSpeedupActivity with no extras.
 */
package com.melrizo.app.wifi

import com.app.module.speedup.SimpleSpeedupActivity
import com.quatabex.ccvbd.wifi.WifiHomeFragment
import common.permission.helper.PermissionHelper
import common.ui.click.ClickHelper.ActionBlock
import org.jetbrains.anko.internals.AnkoInternals

class SpeedupRetryAction(private val fragment: WifiHomeFragment) : ActionBlock {
    override fun execute() {
        PermissionHelper.requestPermission(fragment.requireActivity()) {
            // The activity is fetched again inside the callback, so the fragment must still be
            // attached when the helper calls back.
            AnkoInternals.internalStartActivity(
                fragment.requireActivity(),
                SimpleSpeedupActivity::class.java,
                emptyArray(),
            )
        }
    }
}
