package com.network.wifi.core.connect

import app.core.base.event.listener.Emitter

/**
 * The home list's connection-status listener; a status reported to it as an Emitter goes to
 * onConnectStatus.
 */
interface WifiConnectListener : Emitter {
    fun onConnectStatus(status: String)

    override fun onStatusChanged(status: String) = onConnectStatus(status)
}
