package core.core.helper

import common.core.utils.SpUtils

/** The upload and download speed-up screens' flags, kept in the app's one preferences file. */
object SP {
    @JvmStatic
    fun saveFlag(key: String, v: Boolean) = SpUtils.getInstance().putBoolean(key, v)
}
