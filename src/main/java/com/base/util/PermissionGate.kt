/*
 * Thin wrappers over PermissionHelper: checkPermission hands the block to it with the Wi-Fi
 * permission list and request code 1, and the other two pass their arguments straight through.
 */
package com.base.util

import android.app.Activity
import com.tools.helper.PermissionHelper

/**
 * WifiConnectActivity's location-permission gate.
 */
object PermissionGate {
    fun checkPermission(activity: Activity, block: () -> Unit) = PermissionHelper.requestPermissions(activity, PermissionHelper.wifiPermissions(), 1, block)

    fun requestPermissions(activity: Activity, perms: Array<String>, requestCode: Int, onGranted: () -> Unit) =
        PermissionHelper.requestPermissions(activity, perms, requestCode, onGranted)

    /**
     * The same list that checkPermission requests.
     */
    fun locationPermissions() = PermissionHelper.wifiPermissions()
}
