// Stand-in for the tab-switch ad/analytics hook (common.extension.util.onTabSwitch, outside code
// no registry serves): no ad or analytics service here, the switch is written to the log.
package common.extension.util

import android.app.Activity
import android.util.Log

fun Activity.onTabSwitch() {
    Log.i("onTabSwitch", javaClass.simpleName)
}
