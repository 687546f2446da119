package common.common.util

import android.view.View
import androidx.fragment.app.FragmentActivity
import core.util.common.StatusBarHelper

/** Title bar below the status bar, and the status-bar text colour. */
object TopBarHelper {
    @JvmStatic
    fun attach(activity: FragmentActivity, bar: View) = StatusBarHelper.setupTitleBar(activity, bar)

    @JvmStatic
    fun setDarkFont(activity: FragmentActivity, darkFont: Boolean) = StatusBarHelper.setStatusBar(activity, darkFont)
}
