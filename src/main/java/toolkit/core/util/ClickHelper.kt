package toolkit.core.util

import android.view.View

/** Binds a click on a view to a listener. */
object ClickHelper {
    @JvmStatic
    fun setClickListener(view: View, listener: OnClickListener) = view.setOnClickListener { listener.onClick() }

    interface OnClickListener {
        fun onClick()
    }
}
