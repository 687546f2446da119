/*
 * Forwards to NetworkHelper.currentSsid; WifiStateProvider uses it for the joined SSID.
 */
package com.network.wifi.core.connect

import com.wifitool.app.ui.wifi.NetworkHelper

object WifiConnectHelper {
    fun currentSsid() = NetworkHelper.currentSsid()
}
