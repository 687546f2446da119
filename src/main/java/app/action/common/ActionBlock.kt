package app.action.common

import android.app.Activity

/** The gate before the power result opens: runs the block on the activity's UI thread. */
object ActionBlock {
    @JvmStatic
    fun runAfterCheck(activity: Activity, block: () -> Unit) = activity.runOnUiThread { block() }
}
