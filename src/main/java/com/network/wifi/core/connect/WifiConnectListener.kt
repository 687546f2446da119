package com.network.wifi.core.connect

import app.core.base.event.listener.ConnectStatusListener

/**
 * The home list's connection-status listener; a status reported to it as a ConnectStatusListener
 * goes to onConnectStatus.
 */
interface WifiConnectListener : ConnectStatusListener {
    fun onConnectStatus(status: String)

    override fun onStatusChanged(status: String) = onConnectStatus(status)
}
