/*
 * Wraps one SharedPreferences file, app_config, behind a single instance. Reads supply defaults,
 * and writes go through apply.
 */
package common.core.utils

import android.content.Context
import android.content.SharedPreferences
import com.sssdf.cvfds.App

/**
 * The app's one preferences file; every other preferences helper reads and writes through it.
 */
class SpUtils private constructor() {
    /**
     * The file is fetched from App.instance on each access, so App.onCreate must have run first or
     * the lateinit throws.
     */
    private val sp: SharedPreferences
        get() = App.instance.getSharedPreferences("app_config", Context.MODE_PRIVATE)

    fun getBoolean(key: String, def: Boolean) = sp.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    /**
     * A missing key reads as 0, so a time that was never set counts as long past.
     */
    fun getLong(key: String) = sp.getLong(key, 0L)

    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    fun getString(key: String): String? = sp.getString(key, null)

    fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()

    companion object {
        private val instance = SpUtils()

        @JvmStatic
        fun getInstance() = instance
    }
}
