/*
 * Robolectric tests for the YOUTR guide screen, which lists four scan tasks and counts the ones
 * still pending. Whether a task counts as done depends on a timestamp in SpUtils; the tests seed
 * these through stamp() before launching a fresh activity. The tests then check the counter text,
 * which of each row's plain, highlighted or completed views is visible, and the intent and
 * analytics log line each tap produces. Going back sends the user to MainActivity, and so does
 * launching once every task is done.
 */
package com.quatabex.ccvbd.wwssd

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.app.main.MainActivity
import com.zennora.guard.ScanProgressActivity
import com.zennora.guard.WifiScanActivity
import com.zj.wifi.zlwfys.R
import common.core.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class GuideYOUTRTest {
    private fun launch() = Robolectric.buildActivity(YOUTR::class.java).setup().get()

    /**
     * Stores now minus minutesAgo minutes, using a Long multiplier so large values cannot overflow
     * Int; for example 29 stores now - 1,740,000 ms.
     */
    private fun stamp(key: String, minutesAgo: Int) =
        SpUtils.getInstance().putLong(key, System.currentTimeMillis() - minutesAgo * 60_000L)

    private fun visible(g: YOUTR, id: Int) = g.requireViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun rowsOpenTheirScanWithExtrasAndEvent() {
        val g = launch()
        // With no stamps stored, all four tasks are pending.
        assertEquals("4项", g.requireViewById<TextView>(R.id.tv_number).text.toString())
        assertEquals("WiFi保镖", g.requireViewById<TextView>(R.id.tv_fun4_name).text.toString())
        // row 1 is the first pending one, so its highlighted form is the one shown
        assertTrue(visible(g, R.id.rl_fun1_1))
        assertFalse(visible(g, R.id.rl_fun1))
        // Each row maps to the target screen, the fun_type extra it must pass and the event name
        // it must log.
        listOf(
            Triple(R.id.rl_fun1_1, ScanProgressActivity::class.java, 1) to "gp_click_sjjs",
            Triple(R.id.rl_fun2, WifiScanActivity::class.java, 1) to "gp_click_bdcs",
            Triple(R.id.rl_fun3, ScanProgressActivity::class.java, 2) to "gp_click_sjjw",
            Triple(R.id.rl_fun4, WifiScanActivity::class.java, 2) to "gp_click_dcjc"
        ).forEach { (row, event) ->
            ShadowLog.clear()
            // The log is cleared first, so the check below sees only this click's event.
            g.requireViewById<View>(row.first).performClick()
            // Taking the intent removes it from the queue, so each pass reads only its own row's
            // launch.
            val next = shadowOf(g).nextStartedActivity
            assertEquals(row.second.name, next.component!!.className)
            assertEquals(row.third, next.getIntExtra("fun_type", 0))
            assertTrue(next.getBooleanExtra("ifFromGuidePage", false))
            // The analytics event is checked through the log line the app writes under this tag.
            assertTrue(ShadowLog.getLogsForTag("MobclickAgent").any { it.msg == "event $event" })
        }
    }

    @Test
    fun backAndBackIconGoHome() {
        // Each way of leaving gets a fresh activity, because the first one finishes it.
        listOf<(YOUTR) -> Unit>({ it.onBackPressed() }, { it.requireViewById<View>(R.id.im_back).performClick() }).forEach { back ->
            val g = launch()
            back(g)
            val next = shadowOf(g).nextStartedActivity
            assertEquals(MainActivity::class.java.name, next.component!!.className)
            // FLAG_ACTIVITY_CLEAR_TOP has to be set on the intent to MainActivity.
            assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
            assertTrue(g.isFinishing)
        }
    }

    @Test
    fun stateFollowsTheResultScreensThirtyMinuteWindow() {
        stamp("guide_fcw_time", 29)   // done
        stamp("guide_zqxh_time", 31)  // window over: pending again
        val g = launch()
        // Only the 29-minute stamp counts as done, so 3 of 4 remain.
        assertEquals("3项", g.requireViewById<TextView>(R.id.tv_number).text.toString())
        assertTrue(visible(g, R.id.im_fun1_complete))
        assertFalse(visible(g, R.id.tv_fun1_commit))
        // Row 2 is now the first pending task, so its highlighted form shows and row 1 falls back
        // to its plain form with a completed mark.
        assertTrue(visible(g, R.id.tv_fun2_commit))
        assertTrue(visible(g, R.id.rl_fun2_1))
        assertTrue(visible(g, R.id.rl_fun1))
        // highlighting a pending row finishes the guide: the splash now opens the main screen
        assertFalse(SpUtils.getInstance().getBoolean("isFirstInstallApp", true))
        // Tasks are still pending, so the guide stays open.
        assertFalse(g.isFinishing)
    }

    @Test
    fun guideGoesHomeOnceAllAreDone() {
        // Every stamp is one minute old, so all four tasks fall inside the window.
        listOf("guide_fcw_time", "guide_zqxh_time", "guide_fpj_time", "guide_wifibb_time").forEach { stamp(it, 1) }
        val g = launch()
        assertEquals("0项", g.requireViewById<TextView>(R.id.tv_number).text.toString())
        assertEquals(MainActivity::class.java.name, shadowOf(g).nextStartedActivity.component!!.className)
        assertTrue(g.isFinishing)
    }
}
