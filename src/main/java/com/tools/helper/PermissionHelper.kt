package com.tools.helper

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import common.core.utils.SpUtils

/**
 * The app's runtime-permission request: granted permissions run the action at once, otherwise
 * the system asks and the action runs once every permission is granted.
 */
object PermissionHelper {
    @JvmStatic
    fun wifiPermissions() = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    @JvmStatic
    fun requestPermissions(activity: Activity, perms: Array<String>, requestCode: Int, onGranted: () -> Unit) {
        if (perms.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            onGranted()
            return
        }
        val fragment = PermissionFragment()
        fragment.onGranted = onGranted
        (activity as FragmentActivity).supportFragmentManager.beginTransaction().add(fragment, "permission").commitNow()
        fragment.requestPermissions(perms, requestCode)
    }

    /**
     * The first home function not done in the last 30 minutes: 1 信号增强, 2 防蹭网, 3 支付安全,
     * 4 WiFi安全, 5 网络测速; 0 when all are done.
     */
    @JvmStatic
    fun checkTip(activity: Activity, cb: (Int) -> Unit) {
        val keys = arrayOf("guide_zqxh_time", "guide_fcw_time", "guide_zfaq_time", "guide_wlaqjc_time", "guide_wlcs_time")
        cb(keys.indexOfFirst { System.currentTimeMillis() - SpUtils.getInstance().getLong(it) > 1800000 } + 1)
    }

    /**
     * Receives the system's answer to one request, then removes itself.
     */
    class PermissionFragment : Fragment() {
        var onGranted: (() -> Unit)? = null

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                onGranted?.invoke()
            }
        }
    }
}
