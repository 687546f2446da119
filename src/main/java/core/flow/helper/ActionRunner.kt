package core.flow.helper

import android.app.Activity

/** Runs the block (which opens the result and finishes) on the activity's UI thread. */
object ActionRunner {
    @JvmStatic
    fun runOnActivity(activity: Activity, block: () -> Unit) = activity.runOnUiThread { block() }
}
