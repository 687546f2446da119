package common.util.ui

import common.core.utils.SpUtils

/** The payment check's flags, kept in the app's one preferences file. */
object Utils {
    @JvmStatic
    fun mmkv(key: String, v: Boolean) = SpUtils.getInstance().putBoolean(key, v)
}
