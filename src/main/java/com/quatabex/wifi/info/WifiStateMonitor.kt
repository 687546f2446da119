/*
 * Registers a receiver for Wi-Fi on/off changes as soon as the monitor is built, runs the given
 * callback once Wi-Fi reports enabled, and then unregisters itself. The receiver is created lazily
 * and kept in receiver, so the same instance is both registered and removed.
 */
package com.quatabex.wifi.info

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.util.Log

class WifiStateMonitor(context: Context? = null, callback: Runnable? = null) {
    private var context: Context? = null
    private var receiver: BroadcastReceiver? = null
    private var callback: Runnable? = null

    init {
        this.context = context
        this.callback = callback
        registerReceiver()
    }

    private fun registerReceiver() {
        val filter = IntentFilter()
        //监听WiFi开启关闭状态变化
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        // With a null context nothing is registered, and the callback never runs.
        context?.registerReceiver(getReceiver(), filter)
    }

    fun unregisterReceiver() {
        if (receiver != null) {
            try {
                // Errors are swallowed, so a second call made after the receiver was already
                // removed has no effect.
                context?.unregisterReceiver(receiver)
            } catch (e: Exception) {
            }
        }
    }

    fun getReceiver(): BroadcastReceiver?  {
        if (null == receiver) {
            synchronized(WiFiStateChangeReceiver::class.java) {
                if (null == receiver) {
                    receiver = WiFiStateChangeReceiver()
                }
            }
        }
        return receiver
    }

    inner class WiFiStateChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val state = intent!!.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)
            Log.e("wifi change ", "status =" + state)
            
            when (state) {
                WifiManager.WIFI_STATE_ENABLED -> {
                    // The callback runs before unregistering, so it fires at most once for each
                    // registration.
                    callback?.run()
                    // 开启wifi后需要取消监听广播
                    unregisterReceiver()
                }
            }
        }
    }
}
