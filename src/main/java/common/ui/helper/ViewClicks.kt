package common.ui.helper

import android.view.View

/** Binds a click on a view to an action. */
object ViewClicks {
    @JvmStatic
    fun bindClick(view: View, action: ClickAction) = view.setOnClickListener { action.onClick() }

    interface ClickAction {
        fun onClick()
    }
}
