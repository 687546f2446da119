package kit.ext.props

import android.view.View

/** View property setters. */
object Emitter {
    @JvmStatic
    fun setBackgroundColor(view: View, color: Int) = view.setBackgroundColor(color)
}
