package com.common.util

import common.core.utils.SpUtils

/**
 * The home screen's preferences (guide_*_time, isFirst2), kept in the app's one preferences file.
 */
object HomePrefs {
    @JvmStatic
    fun putBoolean(key: String, v: Boolean) = SpUtils.getInstance().putBoolean(key, v)

    @JvmStatic
    fun getBoolean(key: String) = SpUtils.getInstance().getBoolean(key, false)

    @JvmStatic
    fun getLong(key: String) = SpUtils.getInstance().getLong(key)
}
