package kit.ext.props.internals

import android.app.Activity
import org.jetbrains.anko.internals.AnkoInternals

/** Starts an activity with the given extras. */
object IntentHelper {
    @JvmStatic
    fun start(activity: Activity, cls: Class<out Activity>, vararg params: Pair<String, Any?>) =
        AnkoInternals.internalStartActivity(activity, cls, params)
}
