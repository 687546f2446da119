package common.ui.helper

import android.util.Log

/** Debug log of the screens. */
object Logger {
    @JvmStatic
    fun log(msg: String) = Log.d("Logger", msg)
}
