/*
 * dp times the app's density, rounded half up: 10dp at 2.75 gives 28.
 */
package com.common.util

import com.sssdf.cvfds.App

object DensityUtil {
    @JvmStatic
    fun dp2px(dp: Float) = (dp * App.instance.resources.displayMetrics.density + 0.5f).toInt()
}
