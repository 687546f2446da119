package com.wifitool.app.ui.wifi

/**
 * Run by WifiStateMonitor once Wi-Fi is switched on.
 */
interface WifiStateListener : Runnable {
    fun onChanged()

    override fun run() = onChanged()
}
