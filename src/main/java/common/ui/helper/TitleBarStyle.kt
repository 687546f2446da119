package common.ui.helper

import android.app.Activity
import android.widget.RelativeLayout
import core.util.common.StatusBarHelper

/** Title bar below the status bar, and the status-bar text colour. */
object TitleBarStyle {
    object Default {
        @JvmStatic
        fun apply(activity: Activity, bar: RelativeLayout) = StatusBarHelper.setupTitleBar(activity, bar)

        @JvmStatic
        fun setLightMode(activity: Activity, darkFont: Boolean) = StatusBarHelper.setStatusBar(activity, darkFont)
    }
}
