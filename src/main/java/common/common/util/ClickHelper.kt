package common.common.util

import android.view.View

/** Binds a click on a view to a callback. */
object ClickHelper {
    @JvmStatic
    fun bind(view: View, callback: OnClickCallback) = view.setOnClickListener { callback.onClick() }

    interface OnClickCallback {
        fun onClick()
    }
}
