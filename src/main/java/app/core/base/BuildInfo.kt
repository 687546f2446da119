package app.core.base

import com.sssdf.cvfds.App

object BuildInfo {
    /** The app's version name, from its package info. */
    fun versionName(): String = App.instance.packageManager.getPackageInfo(App.instance.packageName, 0).versionName.orEmpty()
}
