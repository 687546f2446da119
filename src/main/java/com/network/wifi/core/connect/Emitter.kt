package com.network.wifi.core.connect

import android.app.Activity
import com.wifitool.app.ui.wifi.TipDialog

/**
 * The home list's location tip dialog.
 */
class Emitter(activity: Activity, themeResId: Int) : TipDialog(activity, themeResId)
