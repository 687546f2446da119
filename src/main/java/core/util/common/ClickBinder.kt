package core.util.common

import android.view.View

/** Binds a click on a view to a block. */
object ClickBinder {
    @JvmStatic
    fun bind(view: View, block: () -> Unit) = view.setOnClickListener { block() }
}
