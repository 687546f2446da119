package common.util.helper

import android.app.Activity
import android.widget.RelativeLayout
import core.util.common.StatusBarHelper

/** Keeps a check list's title bar below the status bar. */
object LayoutHelper {
    @JvmStatic
    fun setup(activity: Activity, bar: RelativeLayout) = StatusBarHelper.setupTitleBar(activity, bar)
}
