package common.ui.util

import android.view.View

/** Binds a click on a view to a listener. */
object ClickUtils {
    @JvmStatic
    fun setOnClick(view: View, listener: OnClickListener) = view.setOnClickListener { listener.onClick() }

    interface OnClickListener {
        fun onClick()
    }
}
