package app.core.util

import common.core.utils.SpUtils

/**
 * The guide's flags, kept in the app's one preferences file.
 */
object Prefs {
    @JvmStatic
    fun put(key: String, v: Boolean) = SpUtils.getInstance().putBoolean(key, v)

    @JvmStatic
    fun getBoolean(key: String): Boolean = SpUtils.getInstance().getBoolean(key, false)
}
