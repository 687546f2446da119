package app.util.common

import android.app.Activity
import android.widget.RelativeLayout
import core.util.common.StatusBarHelper

/** Keeps the power screen's title bar below the status bar. */
object PowerLayoutHelper {
    @JvmStatic
    fun attach(activity: Activity, bar: RelativeLayout) = StatusBarHelper.setupTitleBar(activity, bar)
}
