package app.util.common

import android.view.View

/** Click binding for the power screen's views. */
object ClickHelper {
    interface ClickListener {
        fun onClick()
    }

    @JvmStatic
    fun bind(view: View, l: ClickListener) = view.setOnClickListener { l.onClick() }
}
