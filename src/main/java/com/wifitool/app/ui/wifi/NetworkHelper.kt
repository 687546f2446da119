package com.wifitool.app.ui.wifi

object NetworkHelper {
    /** The joined network's SSID as the system gives it (quoted), or "" when none. */
    fun currentSsid(): String = WifiHelper.wifiManager().connectionInfo?.ssid ?: ""
}
