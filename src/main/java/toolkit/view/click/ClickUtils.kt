/*
 * Declares a no-argument click callback interface, with no binding method of its own.
 */
package toolkit.view.click

object ClickUtils {
    interface ClickListener {
        fun onClick()
    }
}
