package appcore.common.utils

import common.core.utils.SpUtils

/** The speed-up screens' flags, kept in the app's one preferences file. */
object SPUtils {
    @JvmStatic
    fun setBoolean(key: String, v: Boolean) = SpUtils.getInstance().putBoolean(key, v)
}
