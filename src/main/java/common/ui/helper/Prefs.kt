package common.ui.helper

import common.core.utils.SpUtils

/** Flags in the app's preferences. */
object Prefs {
    @JvmStatic
    fun saveFlag(key: String, value: Boolean) = SpUtils.getInstance().putBoolean(key, value)
}
