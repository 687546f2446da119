/*
 * Turns a scanned WifiInfo into a WifiConfiguration, deletes any saved entries with the same
 * quoted SSID, then adds, enables and reconnects through WifiHelper's WifiManager. The listener
 * gets exactly one status string per call.
 */
package com.quatabex.ccvbd.wifi

import android.annotation.SuppressLint
import android.app.Activity
import android.net.wifi.WifiConfiguration
import app.core.base.event.listener.ConnectStatusListener
import com.network.wifi.core.connect.WifiPasswordStore
import com.quatabex.wifi.info.WifiCapability
import com.quatabex.wifi.info.WifiInfo
import com.wifitool.app.ui.wifi.WifiHelper

/**
 * Joins a scanned network through WifiManager (WifiConfiguration, as at targetSdk 28).
 */
object WifiConnector {
    /**
     * Joins [wifi] with its password (the item's, else the saved one; none for an open network)
     * and reports "CONNECTING" once the system takes the network, else "FAILED" (also when a
     * secured network has no password known).
     */
    @SuppressLint("MissingPermission")
    fun connect(activity: Activity, wifi: WifiInfo, l: ConnectStatusListener) {
        val manager = WifiHelper.wifiManager()
        val capabilities = wifi.capabilities.orEmpty()
        // Order matters: a capabilities string that holds both WEP and PSK is treated as WEP, and
        // null capabilities become empty and so count as open.
        val capability = when {
            capabilities.contains("WEP") -> WifiCapability.WIFI_CIPHER_WEP
            capabilities.contains("PSK") || capabilities.contains("EAP") -> WifiCapability.WIFI_CIPHER_WPA
            else -> WifiCapability.WIFI_CIPHER_NO_PASS
        }
        // The item's own password wins over the stored one even when it is an empty string, and an
        // empty password then fails the check below.
        val password = wifi.password ?: WifiPasswordStore.getInstance().password(wifi.ssid)
        if (capability != WifiCapability.WIFI_CIPHER_NO_PASS && password.isNullOrEmpty()) {
            l.onStatusChanged("FAILED")
            return
        }
        val config = WifiConfiguration()
        // WifiConfiguration expects the SSID and text keys wrapped in double quotes, so MyNet
        // becomes "MyNet". The saved networks are matched below in that same form.
        config.SSID = "\"${wifi.ssid}\""
        when (capability) {
            WifiCapability.WIFI_CIPHER_WEP -> {
                config.wepKeys[0] = "\"$password\""
                config.wepTxKeyIndex = 0
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
            }
            WifiCapability.WIFI_CIPHER_WPA -> config.preSharedKey = "\"$password\""
            WifiCapability.WIFI_CIPHER_NO_PASS -> config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        }
        // Removing every earlier entry for this SSID leaves only the new config for it.
        manager.configuredNetworks.orEmpty().filter { it.SSID == config.SSID }.forEach { manager.removeNetwork(it.networkId) }
        val networkId = manager.addNetwork(config)
        // Short-circuit order: enableNetwork runs only when addNetwork returned a real id (-1
        // means rejected), and reconnect runs only when enabling succeeded.
        val joined = networkId != -1 && manager.enableNetwork(networkId, true) && manager.reconnect()
        l.onStatusChanged(if (joined) "CONNECTING" else "FAILED")
    }
}
