/*
 * Invoking it starts WifiScanActivity from the listener's fragment with the pair fun_type to 1.
 */
package com.quatabex.ccvbd.wifi

import com.zennora.guard.WifiScanActivity

class SignalBoostClickAction(private val listener: SignalBoostClickListener) : () -> Unit {
    override fun invoke() {

        listener.fragment.startActivityWithPairs(WifiScanActivity::class.java,
            "fun_type" to 1)
    }
}
