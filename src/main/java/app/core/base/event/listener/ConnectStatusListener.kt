package app.core.base.event.listener

/**
 * Hears how a Wi-Fi connection attempt ends ("CONNECTED", "DISCONNECTED", a failure).
 */
interface ConnectStatusListener {
    fun onStatusChanged(status: String)
}
