/*
 * Declares a no-argument click callback interface, with no binding method of its own.
 */
package common.view.click

object ClickHandler {
    interface OnClickListener {
        fun onClick()
    }
}
