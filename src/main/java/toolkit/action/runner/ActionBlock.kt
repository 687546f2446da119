package toolkit.action.runner

import android.app.Activity

/** Runs the block on the activity's UI thread. */
object ActionBlock {
    @JvmStatic
    fun execute(activity: Activity, block: () -> Unit) = activity.runOnUiThread { block() }
}
