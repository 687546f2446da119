package common.util.helper

import common.core.utils.SpUtils

/** The check list's flags, kept in the app's one preferences file. */
object AppSettings {
    @JvmStatic
    fun put(key: String, v: Boolean) = SpUtils.getInstance().putBoolean(key, v)
}
