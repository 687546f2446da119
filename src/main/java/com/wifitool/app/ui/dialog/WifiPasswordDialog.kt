/*
 * Builds the whole dialog in init: it fills in the name and password, then wires the close and
 * send buttons, and each of them dismisses the dialog.
 */
package com.wifitool.app.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.widget.TextView
import com.quatabex.wifi.info.WifiInfo
import com.zj.wifi.zlwfys.R

/**
 * Shows the connected network's name and password, and shares them through the system's share
 * sheet.
 */
open class WifiPasswordDialog(activity: Activity, wifi: WifiInfo) : Dialog(activity, R.style.TipDialog) {
    init {
        setContentView(R.layout.dialog_wifi_share)
        // Without a known password, both the dialog and the shared text show the placeholder 未保存.
        val password = wifi.password ?: "未保存"
        findViewById<TextView>(R.id.tv_share_name)!!.text = wifi.ssid
        findViewById<TextView>(R.id.tv_share_password)!!.text = password
        findViewById<TextView>(R.id.tv_share_close)!!.setOnClickListener { dismiss() }
        // The shared text has two lines: SSID Home with password 1234 gives WiFi：Home, then
        // 密码：1234. The dialog closes once the chooser has started.
        findViewById<TextView>(R.id.tv_share_send)!!.setOnClickListener {
            val send = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "WiFi：${wifi.ssid}\n密码：$password")
            activity.startActivity(Intent.createChooser(send, "分享WiFi"))
            dismiss()
        }
    }
}
