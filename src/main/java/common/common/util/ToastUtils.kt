/*
 * Forwards messages to com.common.util.ToastUtil as a static call for Java callers.
 */
package common.common.util

import com.common.util.ToastUtil

object ToastUtils {
    @JvmStatic
    fun show(msg: String) = ToastUtil.show(msg)
}
