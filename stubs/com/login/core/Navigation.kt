// Stand-in for the sign-in gate com.login.core.Navigation (no sign-in service here): runs the block.
package com.login.core

import androidx.fragment.app.FragmentActivity

object Navigation {
    @JvmStatic
    fun withLogin(activity: FragmentActivity, block: () -> Unit) = block()
}
