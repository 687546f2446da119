package core.core.helper

import android.app.Activity
import android.widget.RelativeLayout
import core.util.common.StatusBarHelper

/** Keeps the upload and download speed-up screens' title bar below the status bar. */
object SpeedupHelper {
    @JvmStatic
    fun setupLayout(activity: Activity, bar: RelativeLayout) = StatusBarHelper.setupTitleBar(activity, bar)
}
