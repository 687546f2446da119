/*
 * Forwards to core.util.common.StatusBarHelper.setupTitleBar, despite sharing its simple name.
 */
package com.common.util

import android.app.Activity
import android.view.View

object StatusBarHelper {
    fun setup(activity: Activity, bar: View) = core.util.common.StatusBarHelper.setupTitleBar(activity, bar)
}
