package common.storage.util

/**
 * Flags the main screen writes, kept in the app's one preferences file.
 */
object SpUtils {
    @JvmStatic
    fun put(key: String, v: Boolean) = common.core.utils.SpUtils.getInstance().putBoolean(key, v)
}
