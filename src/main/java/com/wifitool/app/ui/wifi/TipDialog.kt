package com.wifitool.app.ui.wifi

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.zj.wifi.zlwfys.R

/**
 * Tells why the Wi-Fi list needs the location permission.
 */
open class TipDialog(activity: Activity, themeResId: Int) : Dialog(activity, themeResId) {
    init {
        setContentView(R.layout.dialog_wifi_tip)
        findViewById<TextView>(R.id.tv_tip_ok)!!.setOnClickListener { dismiss() }
    }
}
