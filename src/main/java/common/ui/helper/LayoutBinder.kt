package common.ui.helper

import android.app.Activity
import android.widget.RelativeLayout
import core.util.common.StatusBarHelper

/** Keeps a screen's title bar below the status bar. */
object LayoutBinder {
    @JvmStatic
    fun bind(activity: Activity, bar: RelativeLayout) = StatusBarHelper.setupTitleBar(activity, bar)
}
