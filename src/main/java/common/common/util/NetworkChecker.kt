/*
 * Checks the active network through the application's ConnectivityManager.
 */
package common.common.util

import android.content.Context
import android.net.ConnectivityManager
import com.sssdf.cvfds.App

/** Whether the device has a connected network. */
object NetworkChecker {
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isConnected(): Boolean {
        val manager = App.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo, meaning no active network, gives false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
