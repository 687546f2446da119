package com.network.wifi.core.connect

import com.quatabex.wifi.info.WifiInfo

/**
 * Gets the networks one Wi-Fi scan found (WifiScanner.register).
 */
abstract class WifiScanListener {
    abstract fun onSearchResult(list: MutableList<WifiInfo>)
}
