package base.util.common

import common.core.utils.SpUtils

/**
 * The app's settings, kept in the app's one preferences file.
 */
object AppConfig {
    fun getBoolean(key: String, def: Boolean) = SpUtils.getInstance().getBoolean(key, def)

    fun putString(key: String, value: String?) = SpUtils.getInstance().putString(key, value)
}
