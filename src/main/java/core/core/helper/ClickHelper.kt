package core.core.helper

import android.view.View

/** Click binding for the upload and download speed-up screens' views. */
object ClickHelper {
    interface OnClickListener {
        fun onClick()
    }

    @JvmStatic
    fun setClick(view: View, a: OnClickListener) = view.setOnClickListener { a.onClick() }
}
