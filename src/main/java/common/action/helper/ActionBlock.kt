package common.action.helper

import android.app.Activity

/** The check list's back handler and its gate before the result opens. */
object ActionBlock {
    @JvmStatic
    fun handleBackPressed(activity: Activity) = activity.finish()

    @JvmStatic
    fun runOnUi(activity: Activity, block: () -> Unit) = activity.runOnUiThread { block() }
}
