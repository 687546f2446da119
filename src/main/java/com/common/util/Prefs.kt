/*
 * Writes a boolean under the key into the shared SpUtils instance.
 */
package com.common.util

import common.core.utils.SpUtils

object Prefs {
    fun put(key: String, v: Boolean) = SpUtils.getInstance().putBoolean(key, v)
}
