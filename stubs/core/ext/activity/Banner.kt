// Stand-in for the result page's banner ad (an ad SDK, not served by any registry): no ad
// service here, so the banner container is hidden and shows nothing.
package core.ext.activity

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

fun Activity.showBanner(container: FrameLayout) {
    container.visibility = View.GONE
}
