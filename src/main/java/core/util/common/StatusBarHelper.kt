package core.util.common

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * Keeps a screen's own title bar below the status bar, and sets the status-bar text colour.
 */
object StatusBarHelper {
    @JvmStatic
    fun setupTitleBar(activity: Activity, bar: View) = ImmersionBar.setTitleBar(activity, bar)

    @JvmStatic
    fun setStatusBar(activity: Activity, darkFont: Boolean) = ImmersionBar.with(activity).statusBarDarkFont(darkFont).init()
}
