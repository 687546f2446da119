/*
 * Static forwarders to core.util.common.StatusBarHelper, callable from Java through @JvmStatic,
 * for title-bar placement and status-bar mode.
 */
package com.common.util

import android.app.Activity
import android.view.View
import core.util.common.StatusBarHelper

object StatusBarUtil {
    @JvmStatic
    fun fitTopView(activity: Activity, v: View) = StatusBarHelper.setupTitleBar(activity, v)

    @JvmStatic
    fun setDarkMode(activity: Activity, dark: Boolean) = StatusBarHelper.setStatusBar(activity, dark)
}
