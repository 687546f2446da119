package app.core.util

import android.view.View

/**
 * Click binding for the guide's views.
 */
object ClickHelper {
    interface OnClick {
        fun onClick()
    }

    @JvmStatic
    fun setOnClick(view: View, l: OnClick) = view.setOnClickListener { l.onClick() }
}
