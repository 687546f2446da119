// Stand-in for the obfuscated form of Anko's activity start (outside code, not served by any
// registry): hands on to the AnkoInternals stand-in.
package uc81cuc81cub828ub828uc81c.uad6dub828uc81cuc81cub828uad6duc81c.uad6dub828uc81cuc81cub828uad6duc81c.uad6duad6duc911ub828uc911uc911uc81cuc81c

import android.app.Activity
import org.jetbrains.anko.internals.AnkoInternals

object uad6dub828uc81cuc81cub828uad6duc81c {
    @JvmStatic
    fun 중중중중국(ctx: Activity, cls: Class<out Activity>, params: Array<out Pair<String, Any?>>) =
        AnkoInternals.internalStartActivity(ctx, cls, params)
}
