package core.core.helper

import android.view.View

/** Click binding for the upload and download speed-up screens' views. */
object ClickHelper {
    interface ActionBlock {
        fun onClick()
    }

    @JvmStatic
    fun setClick(view: View, a: ActionBlock) = view.setOnClickListener { a.onClick() }
}
