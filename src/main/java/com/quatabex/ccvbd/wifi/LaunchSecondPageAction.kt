package com.quatabex.ccvbd.wifi

import com.core.common.ActionItem
import com.login.core.Navigation
import com.quatabex.ccvbd.page.SecondPageActivity
import org.nav.start.internal.ActivityStarter

class LaunchSecondPageAction(private val fragment: WifiHomeFragment) : ActionItem.PageAction {
    override fun onAction() {
        val activity = fragment.requireActivity()

        Navigation.withLogin(activity) {
            // Starts SecondPageActivity with no extras. requireActivity throws if the fragment is
            // detached by then.
            ActivityStarter.startActivity(fragment.requireActivity(), SecondPageActivity::class.java, arrayOf())
        }
    }
}
