package app.util.common

/** The power screen's flags, kept in the app's one preferences file. */
object SpUtils {
    @JvmStatic
    fun putBoolean(key: String, v: Boolean) = common.core.utils.SpUtils.getInstance().putBoolean(key, v)
}
