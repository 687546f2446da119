/*
 * Page action that starts GuideActivity, with no intent extras, inside a Navigation.withLogin
 * block.
 */
package com.quatabex.ccvbd.wifi

import com.core.common.ActionItem
import com.login.core.Navigation
import com.app.module.speedup.GuideActivity
import org.jetbrains.anko.internals.AnkoInternals

class LaunchGuideAction(private val fragment: WifiHomeFragment) : ActionItem.PageAction {
    override fun onAction() {
        val activity = fragment.requireActivity()

        Navigation.withLogin(activity) {
            // requireActivity is read again here, and it throws if the fragment has since
            // detached.
            AnkoInternals.internalStartActivity(fragment.requireActivity(), GuideActivity::class.java, arrayOf())
        }
    }
}
