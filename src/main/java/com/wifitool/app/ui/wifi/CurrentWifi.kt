package com.wifitool.app.ui.wifi

/**
 * Whether a network is joined, and its SSID (quoted, as the system gives it).
 */
class CurrentWifi(val isConnected: Boolean, val ssid: String?)
