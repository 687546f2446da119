package common.util.ui

import android.view.View

/** Click binding for the payment check's views. */
object ClickBinder {
    interface OnClickListener {
        fun onClick()
    }

    @JvmStatic
    fun bind(view: View, l: OnClickListener) = view.setOnClickListener { l.onClick() }
}
