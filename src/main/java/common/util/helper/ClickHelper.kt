package common.util.helper

import android.view.View

/** Click binding for the check list's views. */
object ClickHelper {
    interface OnClickCallback {
        fun onClick()
    }

    @JvmStatic
    fun setOnClick(view: View, cb: OnClickCallback) = view.setOnClickListener { cb.onClick() }
}
