package common.permission.helper

import androidx.fragment.app.FragmentActivity

/**
 * Runs the action once location permission is granted.
 */
object PermissionHelper {
    @JvmStatic
    fun requestPermission(activity: FragmentActivity, onGranted: () -> Unit) =
        com.tools.helper.PermissionHelper.requestPermissions(activity, com.tools.helper.PermissionHelper.wifiPermissions(), 1, onGranted)
}
