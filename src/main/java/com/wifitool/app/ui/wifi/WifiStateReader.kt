package com.wifitool.app.ui.wifi

object WifiStateReader {
    /** Joined when Wi-Fi is on and the system names the network ("<unknown ssid>" when none). */
    fun currentWifi(): CurrentWifi {
        val ssid = NetworkHelper.currentSsid()
        val joined = WifiHelper.wifiManager().isWifiEnabled && ssid.isNotEmpty() && ssid != "<unknown ssid>"
        return CurrentWifi(joined, ssid)
    }
}
