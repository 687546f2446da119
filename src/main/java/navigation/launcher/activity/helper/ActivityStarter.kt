package navigation.launcher.activity.helper

import android.app.Activity
import org.jetbrains.anko.internals.AnkoInternals

/** Starts an activity with the given extras. */
object ActivityStarter {
    @JvmStatic
    fun startActivity(activity: Activity, cls: Class<out Activity>, params: Array<out Pair<String, Any?>>) =
        AnkoInternals.internalStartActivity(activity, cls, params)
}
