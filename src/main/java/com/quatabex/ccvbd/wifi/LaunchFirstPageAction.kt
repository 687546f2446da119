package com.quatabex.ccvbd.wifi

import com.core.common.ActionItem
import com.login.core.Navigation
import com.quatabex.ccvbd.page.FirstPageActivity
import org.nav.start.internal.ActivityStarter

class LaunchFirstPageAction(private val fragment: WifiHomeFragment) : ActionItem.PageAction {
    override fun onAction() {
        val activity = fragment.requireActivity()

        Navigation.withLogin(activity) {
            // The activity is fetched again here. requireActivity throws if the fragment is
            // detached when this block runs.
            ActivityStarter.startActivity(fragment.requireActivity(), FirstPageActivity::class.java, arrayOf())
        }
    }
}
