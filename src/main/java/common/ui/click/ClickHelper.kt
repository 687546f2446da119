/*
 * Lets callers bind a view's click to an ActionBlock's execute.
 */
package common.ui.click

import android.view.View

object ClickHelper {
    interface ActionBlock {
        fun execute()
    }

    @JvmStatic
    fun setOnClick(view: View, a: ActionBlock) = view.setOnClickListener { a.execute() }
}
