package com.network.wifi.core.connect

/**
 * Wi-Fi on or off, and the SSID of the network joined (quoted, as the system gives it).
 */
class WifiListState(val isWifiOn: Boolean, val ssid: String?)
