package com.quatabex.ccvbd.wifi

import com.core.common.ActionItem
import com.login.core.Navigation
import com.app.module.activity.TrafficActivity
import org.jetbrains.anko.internals.AnkoInternals

class LaunchTrafficAction(private val fragment: WifiHomeFragment) : ActionItem.PageAction {
    override fun onAction() {
        val activity = fragment.requireActivity()

        Navigation.withLogin(activity) {
            // Starts TrafficActivity with no extras. requireActivity throws if the fragment is
            // detached by then.
            AnkoInternals.internalStartActivity(fragment.requireActivity(), TrafficActivity::class.java, arrayOf())
        }
    }
}
