package toolkit.core.util

import android.app.Activity
import android.widget.RelativeLayout
import core.util.common.StatusBarHelper

/** Keeps the screen's title bar below the status bar. */
object ContainerLoader {
    @JvmStatic
    fun setupTitleBar(activity: Activity, bar: RelativeLayout) = StatusBarHelper.setupTitleBar(activity, bar)
}
