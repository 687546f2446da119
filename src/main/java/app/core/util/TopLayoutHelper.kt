package app.core.util

import android.app.Activity
import android.view.View
import core.util.common.StatusBarHelper

/**
 * Keeps the guide's top bar below the status bar.
 */
object TopLayoutHelper {
    @JvmStatic
    fun adjust(activity: Activity, v: View) = StatusBarHelper.setupTitleBar(activity, v)
}
