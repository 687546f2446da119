package common.ui.helper

import app.core.base.BuildInfo

/** The app's own package information. */
object AppInfo {
    /** The version name of the manifest. */
    @JvmStatic
    fun appVersion(): String = BuildInfo.versionName()
}
