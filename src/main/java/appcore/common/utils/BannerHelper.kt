package appcore.common.utils

import android.app.Activity
import android.widget.RelativeLayout
import core.util.common.StatusBarHelper

/** Keeps the speed-up screens' title bar below the status bar. */
object BannerHelper {
    @JvmStatic
    fun setupTitleBar(activity: Activity, bar: RelativeLayout) = StatusBarHelper.setupTitleBar(activity, bar)
}
