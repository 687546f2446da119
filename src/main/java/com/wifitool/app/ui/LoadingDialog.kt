package com.wifitool.app.ui

import android.app.Activity
import android.app.Dialog
import com.zj.wifi.zlwfys.R

/**
 * A spinner with a label (tv_dialog) while the Wi-Fi list loads or a network is shared.
 */
open class LoadingDialog(activity: Activity) : Dialog(activity, R.style.TipDialog) {
    init {
        setContentView(R.layout.dialog_loading)
    }
}
