package com.wifitool.app.ui.wifi

import common.core.callback.action.block.ActionBlock

/**
 * Run by WifiStateMonitor once Wi-Fi is switched on.
 */
interface WifiStateListener : ActionBlock {
    fun onChanged()

    override fun run() = onChanged()
}
