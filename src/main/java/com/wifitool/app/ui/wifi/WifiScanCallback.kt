package com.wifitool.app.ui.wifi

import com.quatabex.wifi.info.WifiInfo

/**
 * What the Wi-Fi scanner (WifiHelper) reports to a screen.
 */
interface WifiScanCallback {
    fun onWifiListLoaded(data: List<WifiInfo>?)

    fun onWifiSwitchChanged(enabled: Boolean)

    fun onLocationDisabled()

    /** The location permission is missing: the screen explains why it is asked. */
    fun onRequestLocation()
}
