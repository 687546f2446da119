package com.wifitool.app.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.sssdf.cvfds.App

/**
 * Whether this app may switch Wi-Fi on itself (apps targeting Android 10 or later may not).
 */
object WifiCompat {
    fun isToggleSupported() =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || App.instance.applicationInfo.targetSdkVersion < Build.VERSION_CODES.Q

    fun isToggleGranted() =
        ContextCompat.checkSelfPermission(App.instance, Manifest.permission.CHANGE_WIFI_STATE) == PackageManager.PERMISSION_GRANTED
}
