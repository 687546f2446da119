/*
 * Invoking it starts ScanProgressActivity from the listener's fragment with the pair fun_type to
 * 1.
 */
package com.quatabex.ccvbd.wifi

import com.zennora.guard.ScanProgressActivity

class FreeloaderScanClickAction(private val listener: FreeloaderScanClickListener) : () -> Unit {
    override fun invoke() {


        listener.fragment.startActivityWithPairs(ScanProgressActivity::class.java,
            "fun_type" to 1)
    }
}
