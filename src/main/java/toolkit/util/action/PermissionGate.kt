package toolkit.util.action

import androidx.fragment.app.FragmentActivity
import com.tools.helper.PermissionHelper

/**
 * Runs the action once location permission is granted.
 */
object PermissionGate {
    @JvmStatic
    fun runWithPermission(activity: FragmentActivity, block: () -> Unit) =
        PermissionHelper.requestPermissions(activity, PermissionHelper.wifiPermissions(), 1, block)
}
