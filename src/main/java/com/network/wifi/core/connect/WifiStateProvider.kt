/*
 * Builds a fresh WifiListState on each call from the Wi-Fi enabled flag and the current SSID.
 */
package com.network.wifi.core.connect

import com.wifitool.app.ui.wifi.WifiHelper

object WifiStateProvider {
    fun getState() = WifiListState(WifiHelper.wifiManager().isWifiEnabled, WifiConnectHelper.currentSsid())
}
