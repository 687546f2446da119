package com.network.wifi.core.connect

import common.core.utils.SpUtils

/**
 * Wi-Fi passwords by SSID, in the app's preferences; a password found wrong is kept but not
 * handed out again.
 */
class WifiPasswordStore private constructor() {
    fun save(ssid: String?, pwd: String?, wrong: Boolean) {
        if (ssid.isNullOrEmpty()) return
        SpUtils.getInstance().putString("wifi_pwd_$ssid", pwd)
        SpUtils.getInstance().putBoolean("wifi_pwd_wrong_$ssid", wrong)
    }

    /** The password saved for [ssid], or null when none is saved or it was found wrong. */
    fun password(ssid: String?): String? =
        if (SpUtils.getInstance().getBoolean("wifi_pwd_wrong_$ssid", false)) null
        else SpUtils.getInstance().getString("wifi_pwd_$ssid")

    companion object {
        private val instance = WifiPasswordStore()

        fun getInstance() = instance
    }
}
