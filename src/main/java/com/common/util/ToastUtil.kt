/*
 * Shows a short toast with the application context, so no activity is needed.
 */
package com.common.util

import android.widget.Toast
import com.sssdf.cvfds.App

object ToastUtil {
    @JvmStatic
    fun show(msg: String) = Toast.makeText(App.instance, msg, Toast.LENGTH_SHORT).show()
}
