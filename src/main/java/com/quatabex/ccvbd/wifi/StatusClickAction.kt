/*
 * Invoking it starts ScanProgressActivity from the listener's fragment with the pair fun_type to
 * 1.
 */
package com.quatabex.ccvbd.wifi

import com.zennora.guard.ScanProgressActivity

class StatusClickAction(private val listener: StatusClickListener) : () -> Unit {
    override fun invoke() {
        // Same target and fun_type 1 as FreeloaderScanClickAction.
        listener.fragment.startActivityWithPairs(ScanProgressActivity::class.java,
            "fun_type" to 1)
    }
}
