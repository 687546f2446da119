package com.network.wifi.core

import android.app.Activity
import com.wifitool.app.ui.LoadingDialog

/**
 * The home list's loading dialog.
 */
class ConnectDialog(activity: Activity) : LoadingDialog(activity)
