package common.core.util

import android.app.Activity

/** Random figures, run gate and back handler of a screen. */
object ActionBlock {
    @JvmStatic
    fun randomInt(min: Int, max: Int) = app.common.util.ActionBlock.randomInt(min, max)

    @JvmStatic
    fun runOnUi(activity: Activity, block: () -> Unit) = activity.runOnUiThread { block() }

    @JvmStatic
    fun goBack(activity: Activity) = activity.finish()
}
