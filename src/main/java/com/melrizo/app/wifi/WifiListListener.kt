/*
 * Applies Wi-Fi scan callbacks to a WifiHomeFragment, which holds all the state. Loaded lists feed
 * its adapter and top name, lost location access swaps the list for a prompt, switch changes set
 * its Wi-Fi flag, and location requests open a tip dialog.
 */
package com.melrizo.app.wifi

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.quatabex.ccvbd.wifi.WifiHomeFragment
import com.quatabex.wifi.info.WifiInfo
import com.zj.wifi.zlwfys.R
import common.permission.helper.PermissionHelper
import common.ui.click.ClickHelper
import com.wifitool.app.ui.wifi.WifiScanCallback

class WifiListListener(private val fragment: WifiHomeFragment) : WifiScanCallback {
    override fun onWifiListLoaded(list: List<WifiInfo>?) {
        // A null or empty list is ignored, so the adapter keeps showing its previous results.
        if (list == null || list.size == 0) {
            return
        }
        // wifiAdapter must be set before a non-empty list arrives, or the !! throws.
        fragment.wifiAdapter!!.중제국제(list)
        fragment.wifiAdapter!!.notifyDataSetChanged()
        fragment.updateTopWifiName(list)
    }

    override fun onLocationDisabled() {
        // The flag is cleared before the view check, so it changes even when the layout is not
        // found.
        fragment.isLocationOpen = false
        // Only ll_wifi_list is checked; the other three views are dereferenced with !! and must
        // exist alongside it.
        if (fragment.findViewCached<RelativeLayout>(R.id.ll_wifi_list) == null) {
            return
        }
        fragment.findViewCached<LinearLayout>(R.id.ll_wifi_no_open)!!.visibility = View.GONE
        fragment.findViewCached<RelativeLayout>(R.id.ll_wifi_list)!!.visibility = View.GONE
        fragment.findViewCached<LinearLayout>(R.id.ll_wifi_no_loca)!!.visibility = View.VISIBLE
        ClickHelper.setOnClick(
            fragment.findViewCached<TextView>(R.id.tv_wifi_loca)!!,
            object : ClickHelper.ActionBlock {
                override fun execute() {
                    PermissionHelper.requestPermission(fragment.requireActivity()) {
                        fragment.requestLocationPermission()
                    }
                }
            },
        )
    }

    override fun onWifiSwitchChanged(enabled: Boolean) {
        // The flag is stored before branching, so both paths see the new state.
        fragment.isWifiOpen = enabled
        // With Wi-Fi on a delayed update is posted; with it off the Wi-Fi-off view is shown.
        if (enabled) {
            fragment.postDelayedUpdate()
        } else {
            fragment.showWifiClosedView()
        }
    }

    override fun onRequestLocation() {
        fragment.showTipDialog()
    }
}
