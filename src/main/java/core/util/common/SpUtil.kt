package core.util.common

import common.core.utils.SpUtils

/** Time values (the guide_*_time keys) in the app's preferences. */
object SpUtil {
    @JvmStatic
    fun getLong(key: String) = SpUtils.getInstance().getLong(key)

    @JvmStatic
    fun putLong(key: String, value: Long) = SpUtils.getInstance().putLong(key, value)
}
