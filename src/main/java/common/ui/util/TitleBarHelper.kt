package common.ui.util

import android.app.Activity
import android.widget.RelativeLayout
import core.util.common.StatusBarHelper

/** Title bar below the status bar, and the status-bar text colour. */
object TitleBarHelper {
    @JvmStatic
    fun setupTitleBar(activity: Activity, bar: RelativeLayout) = StatusBarHelper.setupTitleBar(activity, bar)

    @JvmStatic
    fun setStatusBar(activity: Activity, darkFont: Boolean) = StatusBarHelper.setStatusBar(activity, darkFont)
}
