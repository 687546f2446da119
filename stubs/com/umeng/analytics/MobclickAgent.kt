// Stand-in for the Umeng analytics SDK (not served by any registry): no analytics service here,
// events are written to the log.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    @JvmStatic
    fun onEvent(ctx: Context, eventId: String) {
        Log.i("MobclickAgent", "event $eventId")
    }
}
