/*
 * Runs the timed check-list and speed-up screens under Robolectric and checks, at fixed points of
 * virtual time, which rows are done, when the result screen opens, and with which status and guide
 * flag. NetCheck ends in status 5, NetAccelerate in 2, Speedup in 13 and WifiPower in 14, while
 * SimpleSpeedup hands over to WifiPower instead. Time moves only through idle, which advances the
 * main looper's clock, so each check reads the screen at a chosen moment between ticks.
 */
package com.app.module.speedup

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.common.ConfirmDialog
import com.app.module.activity.FunctionResultActivity
import com.app.module.activity.NetAccelerateActivity
import com.zennora.guard.NetCheckActivity
import com.zj.wifi.zlwfys.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CheckListsTest {
    /**
     * One idleFor call runs every task that falls due within ms, in time order.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The guide flag is put on the starting intent so that assertResult can check it reaches the
     * result screen.
     */
    private fun <T : Activity> launch(cls: Class<T>, guide: Boolean): T = Robolectric.buildActivity(
        cls, Intent(RuntimeEnvironment.getApplication(), cls).putExtra("ifFromGuidePage", guide)
    ).setup().get()

    /**
     * Reads the state label of the first n rows; the holder lookup needs those rows laid out, and
     * the !! fails the check if one is missing.
     */
    private fun rows(a: Activity, n: Int) = (0 until n).map {
        a.findViewById<RecyclerView>(R.id.rc_list).findViewHolderForAdapterPosition(it)!!
            .itemView.findViewById<TextView>(R.id.tv_state).text.toString()
    }

    /** The activity opened the result with this status and guide flag, and closed. */
    private fun assertResult(a: Activity, status: Int, guide: Boolean) {
        val next = shadowOf(a).nextStartedActivity
        assertEquals(FunctionResultActivity::class.java.name, next.component?.className)
        assertEquals(status, next.getIntExtra("from_statu", 0))
        // Defaulting to the opposite of guide makes a missing extra fail the check.
        assertEquals(guide, next.getBooleanExtra("ifFromGuidePage", !guide))
        assertTrue(a.isFinishing)
    }

    @Test
    fun netCheckTicksItemsOffThenOpensResult5() {
        val a = launch(NetCheckActivity::class.java, true)
        // At 1250 ms the first of the five rows is done and the last is still waiting.
        idle(1250)
        val states = rows(a, 5)
        assertEquals("已完成" to "等待中", states.first() to states.last())
        assertNull(shadowOf(a).nextStartedActivity)
        // By 3250 ms in all the list has finished and result 5 has opened with the guide flag.
        idle(2000)
        assertResult(a, 5, true)
    }

    @Test
    fun netAccelerateTicksEveryItemBeforeResult2() {
        val a = launch(NetAccelerateActivity::class.java, false)
        // All four rows are done at 2250 ms, but the result opens only after a further 500 ms.
        idle(2250)
        assertEquals(List(4) { "已完成" }, rows(a, 4))
        assertNull(shadowOf(a).nextStartedActivity)
        idle(500)
        assertResult(a, 2, false)
    }

    @Test
    fun speedupFillsItsBarThenOpensResult13() {
        val a = launch(SpeedupActivity::class.java, true)
        // 4500 ms lets the bar reach 100 and open result 13.
        idle(4500)
        assertEquals(100, a.findViewById<ProgressBar>(R.id.pb_progress).progress)
        assertResult(a, 13, true)
    }

    @Test
    fun speedupsLeftBeforeTheBarEndsOpenNothing() {
        // animation frames run only as the looper's clock is advanced
        ShadowChoreographer.setPaused(true)
        listOf(SpeedupActivity::class.java, SimpleSpeedupActivity::class.java).forEach { cls ->
            val controller = Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls)).setup()
            // The back press at 1000 ms comes before the bar ends; after destroying the activity,
            // 4000 ms more must not start anything late.
            idle(1000)
            controller.get().findViewById<View>(R.id.im_back).performClick()
            controller.pause().stop().destroy()
            idle(4000)
            assertNull(shadowOf(controller.get()).nextStartedActivity)
        }
    }

    @Test
    fun simpleSpeedupOpensWifiPower() {
        // This screen passes on to WifiPowerActivity rather than to the result screen.
        val a = launch(SimpleSpeedupActivity::class.java, false)
        idle(4500)
        assertEquals(WifiPowerActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun wifiPowerCountdownShowsDialogAndConfirmOpensResult14() {
        val a = launch(WifiPowerActivity::class.java, true)
        idle(2500)
        // At 2500 ms the countdown label reads 3 or 4 seconds; either value is accepted.
        assertTrue(a.findViewById<TextView>(R.id.tv_network_power_two).text.matches(Regex("立即优化\\([34]S\\)")))
        assertNull(ShadowDialog.getLatestDialog())
        // At 6500 ms in all the countdown has run out and shown the confirm dialog by itself.
        idle(4000)
        val d = ShadowDialog.getLatestDialog() as ConfirmDialog
        assertTrue(d.isShowing)
        // Confirming dismisses the dialog and opens result 14 with the guide flag kept.
        d.findViewById<View>(R.id.tv_confirm).performClick()
        assertFalse(d.isShowing)
        assertResult(a, 14, true)
    }

    @Test
    fun wifiPowerTapShowsDialogAndCancelStaysWithNoSecondDialog() {
        val a = launch(WifiPowerActivity::class.java, false)
        // The tap shows the dialog before the countdown ends.
        a.findViewById<View>(R.id.tv_network_power_two).performClick()
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<View>(R.id.tv_cancel).performClick()
        // 7000 ms runs past the point where the countdown would have shown its own dialog.
        idle(7000)
        assertFalse(d.isShowing)
        // The tap stopped the countdown: no second dialog, no result.
        assertSame(d, ShadowDialog.getLatestDialog())
        assertNull(shadowOf(a).nextStartedActivity)
        assertFalse(a.isFinishing)
    }
}
