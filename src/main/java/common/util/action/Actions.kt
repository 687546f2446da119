package common.util.action

import androidx.fragment.app.FragmentActivity
import com.tools.helper.PermissionHelper

/**
 * Runs the action once location permission is granted.
 */
fun checkPermissionThen(activity: FragmentActivity, action: () -> Unit) =
    PermissionHelper.requestPermissions(activity, PermissionHelper.wifiPermissions(), 1, action)

/**
 * Hands over the first pending home function (1..5, 0 for none), as PermissionHelper.checkTip picks it.
 */
fun showValueSelector(activity: FragmentActivity, onSelected: (Int) -> Unit) = PermissionHelper.checkTip(activity, onSelected)
