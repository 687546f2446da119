package com.tools.helper

/**
 * The connected network's name as the home list last showed it ("未知" when none).
 */
class WifiNameHolder private constructor() {
    private var wifiName: String? = null

    fun setWifiName(name: String?) {
        wifiName = name
    }

    fun getWifiName() = wifiName

    companion object {
        private val instance = WifiNameHolder()

        fun getInstance() = instance
    }
}
