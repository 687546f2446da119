package common.nav.util

import android.app.Activity

/** Leaving a screen, and going on from it. */
object PageTransition {
    @JvmStatic
    fun exit(activity: Activity) = activity.finish()

    /** Runs the block on the activity's UI thread. */
    @JvmStatic
    fun proceed(activity: Activity, block: () -> Unit) = activity.runOnUiThread { block() }
}
