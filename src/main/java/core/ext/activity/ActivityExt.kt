package core.ext.activity

import android.app.Activity
import core.util.common.SpUtil
import java.util.Date

/** Back handler: closes the screen. */
fun Activity.goBack() = finish()

/** Runs the block once the content view has been laid out. */
fun Activity.afterLayout(block: () -> Unit) {
    window.decorView.post { block() }
}

/** A random number from min to max, both included. */
fun Activity.randomRange(min: Int, max: Int) = (min..max).random()

/** The guide pages 1..5 (流量监控, 网络加速, 网络测速, 网络诊断, 网络安全) and their guide time keys. */
private val guidePageKeys = listOf("guide_lljc_time", "guide_wljs_time", "guide_wlcs_time", "guide_wlzd_time", "guide_wlaqjc_time")

/**
 * Hands onPage the first guide page still pending (its guide time more than 30 minutes old),
 * leaving out page [status] when [skipStatus] is set; 0 when none is pending.
 */
fun Activity.loadPage(skipStatus: Boolean = false, status: Int = 0, onPage: (Int) -> Unit) {
    val page = (1..5).firstOrNull { page ->
        !(skipStatus && page == status) && Date().time - SpUtil.getLong(guidePageKeys[page - 1]) > 30 * 60 * 1000
    }
    onPage(page ?: 0)
}
