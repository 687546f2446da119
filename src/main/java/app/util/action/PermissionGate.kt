package app.util.action

import android.app.Activity
import com.tools.helper.PermissionHelper

/**
 * The location-permission gate before joining a network.
 */
object PermissionGate {
    fun execute(activity: Activity, block: () -> Unit) = PermissionHelper.requestPermissions(activity, PermissionHelper.wifiPermissions(), 1, block)
}
