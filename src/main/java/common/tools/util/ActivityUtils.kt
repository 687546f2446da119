package common.tools.util

import android.app.Activity

/** Back handler and run gate of a screen. */
object ActivityUtils {
    @JvmStatic
    fun goBack(activity: Activity) = activity.finish()

    @JvmStatic
    fun runOnUi(activity: Activity, block: () -> Unit) = activity.runOnUiThread { block() }
}
