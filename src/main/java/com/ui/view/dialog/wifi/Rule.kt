package com.ui.view.dialog.wifi

import android.app.Activity
import com.quatabex.wifi.info.WifiInfo
import com.wifitool.app.ui.dialog.WifiPasswordDialog

/**
 * The home list's share dialog for the connected network.
 */
class Rule(activity: Activity, wifi: WifiInfo) : WifiPasswordDialog(activity, wifi)
