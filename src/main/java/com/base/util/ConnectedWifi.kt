package com.base.util

/**
 * Holds the connected network's name as WifiConnectActivity last showed it.
 */
object ConnectedWifi {
    private val info = Info()

    fun connectedInfo() = info

    class Info {
        var title: String? = null
    }
}
