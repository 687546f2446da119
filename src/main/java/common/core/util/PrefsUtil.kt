package common.core.util

import common.core.utils.SpUtils

/** Flags in the app's preferences. */
object PrefsUtil {
    @JvmStatic
    fun put(key: String, value: Boolean) = SpUtils.getInstance().putBoolean(key, value)
}
