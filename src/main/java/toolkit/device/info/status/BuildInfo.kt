package toolkit.device.info.status

import com.wifitool.app.ui.WifiCompat

/**
 * Whether the app may switch Wi-Fi on itself: the checks WifiCompat makes.
 */
object BuildInfo {
    @JvmStatic
    fun isLocationEnabled() = WifiCompat.isToggleSupported()

    @JvmStatic
    fun isLocationGranted() = WifiCompat.isToggleGranted()
}
