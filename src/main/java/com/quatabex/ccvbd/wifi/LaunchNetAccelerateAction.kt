/*
 * Page action that starts NetAccelerateActivity, with no intent extras, inside a
 * Navigation.withLogin block.
 */
package com.quatabex.ccvbd.wifi

import com.core.common.ActionItem
import com.login.core.Navigation
import com.app.module.activity.NetAccelerateActivity
import org.jetbrains.anko.internals.AnkoInternals

class LaunchNetAccelerateAction(private val fragment: WifiHomeFragment) : ActionItem.PageAction {
    override fun onAction() {
        // This activity is only passed to withLogin; the launch inside the block uses a fresh
        // requireActivity call.
        val activity = fragment.requireActivity()

        Navigation.withLogin(activity) {
            AnkoInternals.internalStartActivity(fragment.requireActivity(), NetAccelerateActivity::class.java, arrayOf())
        }
    }
}
