package appcore.common.utils

import android.view.View

/** Click binding for the speed-up screens' views. */
object ViewClickHelper {
    interface OnClickCallback {
        fun onClicked()
    }

    @JvmStatic
    fun setOnClick(view: View, cb: OnClickCallback) = view.setOnClickListener { cb.onClicked() }
}
