/*
 * Handles a tap on a Wi-Fi list row inside Navigation.withLogin: it stores the tapped WifiInfo in
 * the fragment's currentWifi and calls the fragment's registerReceiver, then shows
 * WifiPasswordDialog for a connected network or opens the system Wi-Fi settings screen otherwise.
 */
package com.quatabex.ccvbd.wifi

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.core.common.BuildInfo
import com.login.core.Navigation
import com.quatabex.wifi.info.WifiInfo
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.wifitool.app.ui.dialog.WifiPasswordDialog

class ItemClickListener(private val fragment: WifiHomeFragment) : OnItemClickListener {
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        val activity = fragment.requireActivity()

        Navigation.withLogin(activity) {
            // The cast expects every item in adapter.data to be a WifiInfo; any other item type
            // throws ClassCastException, and a position past the list's end throws
            // IndexOutOfBoundsException.
            val wifi = adapter.data[position] as WifiInfo
            fragment.currentWifi = wifi
            fragment.registerReceiver()

            // A connected network gets the share dialog rather than the settings screen.
            if (wifi.isConnected) {
                // The dialog is skipped in version 1.0.0
                if (BuildInfo.version != "1.0.0") {
                    WifiPasswordDialog(
                        fragment.requireActivity(),
                        wifi
                    ).show()
                }
            } else {
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                fragment.startActivity(intent)
            }
        }
    }
}
