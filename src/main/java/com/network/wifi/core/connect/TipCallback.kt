package com.network.wifi.core.connect

import common.core.callback.action.block.ActionBlock

/**
 * Run by WifiStateMonitor once Wi-Fi is switched on.
 */
abstract class TipCallback : ActionBlock {
    abstract fun onConfirm()

    override fun run() = onConfirm()
}
