package com.network.wifi.core.connect

import android.content.Context
import com.wifitool.app.ui.wifi.WifiHelper

/**
 * Wi-Fi scan registration for a listener that wants only the networks.
 */
object WifiScanner {
    /** Reports one scan's networks to [l]; nothing while Wi-Fi is off or location is missing. */
    fun register(ctx: Context, l: WifiScanListener) {
        WifiHelper.scan(ctx)?.let { l.onSearchResult(it) }
    }
}
