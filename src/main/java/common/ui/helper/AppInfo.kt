package common.ui.helper

import com.sssdf.cvfds.App

/** The app's own package information. */
object AppInfo {
    /** The version name of the manifest. */
    @JvmStatic
    fun appVersion(): String = App.instance.packageManager.getPackageInfo(App.instance.packageName, 0).versionName ?: ""
}
