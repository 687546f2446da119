package app.ui.util

import android.app.Activity
import android.view.View
import core.util.common.StatusBarHelper

/** Title bar below the status bar, and the status-bar text colour. */
object TitleBarHelper {
    @JvmStatic
    fun setupTitleBar(activity: Activity, bar: View) = StatusBarHelper.setupTitleBar(activity, bar)

    @JvmStatic
    fun setLightStatusBar(activity: Activity, darkFont: Boolean) = StatusBarHelper.setStatusBar(activity, darkFont)
}
