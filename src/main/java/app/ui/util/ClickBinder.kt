package app.ui.util

import android.view.View

/** Binds a click on a view to a listener. */
object ClickBinder {
    @JvmStatic
    fun bindClick(view: View, listener: ClickListener) = view.setOnClickListener { listener.onClick() }

    interface ClickListener {
        fun onClick()
    }
}
