package com.wifitool.app.ui.wifi

import com.network.wifi.core.connect.WifiPasswordStore

/**
 * WifiConnectActivity's name for the Wi-Fi password store.
 */
class WifiConnector private constructor() {
    fun saveAuth(ssid: String?, pwd: String?, wrong: Boolean) = WifiPasswordStore.getInstance().save(ssid, pwd, wrong)

    companion object {
        private val instance = WifiConnector()

        fun getInstance() = instance
    }
}
