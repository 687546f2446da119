/*
 * Robolectric tests for the scan screens opened from the guide: a scan progress screen, a Wi-Fi
 * scan screen and the landing screens they lead to. Two time sources are driven separately. Rx
 * timers run on a TestScheduler installed as the computation scheduler and move only with
 * advanceTimeBy, while looper timers and animations move with idle(). Each test checks which
 * screen opens, with which from_statu extra, and that the ifFromGuidePage flag is passed along and
 * the current screen finishes. Some tests also destroy a screen early and check that nothing is
 * opened afterwards.
 */
package com.zennora.guard

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.app.module.activity.FunctionResultActivity
import com.zj.wifi.zlwfys.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ScanScreensTest {
    /**
     * Used only after a test installs it through setComputationSchedulerHandler.
     */
    private val ticks = TestScheduler()

    // animation frames run only as the looper's clock is advanced
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    /**
     * Restores the default Rx schedulers, so the TestScheduler does not carry over into the next
     * test.
     */
    @After
    fun reset() = RxJavaPlugins.reset()

    /**
     * Every launch carries ifFromGuidePage = true, which assertOpened expects to find passed on.
     */
    private fun <T : Activity> launch(cls: Class<T>, vararg extras: Pair<String, Int>): T {
        val intent = Intent().putExtra("ifFromGuidePage", true)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    // small steps: idleFor moves the clock first and runs what fell due after, so timers fire on time
    private fun idle(ms: Long) {
        shadowOf(Looper.getMainLooper()).idle()
        repeat((ms / 10).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }
    }

    /**
     * A null status skips the from_statu check for targets that receive no status.
     */
    private fun assertOpened(a: Activity, cls: Class<*>, status: Int?) {
        val next = shadowOf(a).nextStartedActivity
        assertEquals(cls.name, next.component!!.className)
        if (status != null) assertEquals(status, next.getIntExtra("from_statu", 0))
        assertTrue(next.getBooleanExtra("ifFromGuidePage", false))
        assertTrue(a.isFinishing)
    }

    @Test
    fun scanProgressOpensItsPageAfterThreeTicks() {
        RxJavaPlugins.setComputationSchedulerHandler { ticks }
        // Types 1 and 2 open their own check screens; type 3 opens the result page with status 4.
        listOf(1 to SecurityCheckActivity::class.java, 2 to AntiCrackActivity::class.java, 3 to FunctionResultActivity::class.java)
            .forEach { (type, cls) ->
                val a = launch(ScanProgressActivity::class.java, "fun_type" to type)
                ticks.advanceTimeBy(2, TimeUnit.SECONDS)
                // The short idle runs the main-looper work that the Rx tick posted.
                idle(20)
                // Two seconds are not enough; the third second opens the page.
                assertNull(shadowOf(a).nextStartedActivity)
                ticks.advanceTimeBy(1, TimeUnit.SECONDS)
                idle(20)
                assertOpened(a, cls, if (type == 3) 4 else null)
            }
    }

    @Test
    fun scanProgressBackAndTitleBarLeaveWithoutResult() {
        RxJavaPlugins.setComputationSchedulerHandler { ticks }
        // Both the back key and the title bar leave the screen.
        listOf<(ScanProgressActivity) -> Unit>({ it.onBackPressed() }, { it.findViewById<View>(R.id.rl_waste).performClick() })
            .forEach { leave ->
                val a = launch(ScanProgressActivity::class.java, "fun_type" to 3)
                leave(a)
                // Moving well past the three-second scan proves that leaving cancelled it.
                ticks.advanceTimeBy(5, TimeUnit.SECONDS)
                idle(20)
                assertTrue(a.isFinishing)
                assertNull(shadowOf(a).nextStartedActivity)
            }
    }

    @Test
    fun scanScreensDestroyedMidwayStopAndOpenNothing() {
        RxJavaPlugins.setComputationSchedulerHandler { ticks }
        val scan = Robolectric.buildActivity(ScanProgressActivity::class.java, Intent().putExtra("fun_type", 3)).setup()
        // The Wi-Fi scan runs on looper time, not on Rx time, so idle(1000) moves its progress
        // bar.
        val wifi = Robolectric.buildActivity(WifiScanActivity::class.java, Intent().putExtra("fun_type", 1)).setup()
        idle(1000)
        val bar = wifi.get().findViewById<ProgressBar>(R.id.pb_progress)
        val progress = bar.progress
        scan.pause().stop().destroy()
        wifi.pause().stop().destroy()
        ticks.advanceTimeBy(3, TimeUnit.SECONDS)
        idle(3500)
        assertNull(shadowOf(scan.get()).nextStartedActivity)
        // The bar keeps the value it had at destroy, so its timer stopped with the screen.
        assertEquals(progress, bar.progress)
    }

    @Test
    fun wifiScanTicksItemsOffThenOpensItsPage() {
        val a = launch(WifiScanActivity::class.java, "fun_type" to 1)
        idle(1700)
        // Items are ticked off one at a time: the first by 1700 ms and the second by 2500 ms.
        assertEquals(listOf(true, false, false, false), a.items.map { it.isComplete })
        idle(800)
        assertEquals(listOf(true, true, false, false), a.items.map { it.isComplete })
        idle(1600)
        // Type 1 opens SignalBoostActivity by 4100 ms, and type 2 opens WifiProtectActivity after
        // the same time.
        assertOpened(a, SignalBoostActivity::class.java, null)
        val protect = launch(WifiScanActivity::class.java, "fun_type" to 2)
        idle(4100)
        assertOpened(protect, WifiProtectActivity::class.java, null)
        val other = launch(WifiScanActivity::class.java, "fun_type" to 5)
        idle(900)
        // A fun_type other than 1 or 2 skips the item list and opens the result page with status 1
        // within 900 ms.
        assertOpened(other, FunctionResultActivity::class.java, 1)
    }

    @Test
    fun landingCountdownShowsLoadingCounterThenResult() {
        // No fun_type is passed, so this checks the landing screen's own countdown.
        val a = launch(SecurityCheckActivity::class.java)
        val loading = a.findViewById<View>(R.id.rl_loading)
        idle(1100)
        // At 1100 ms the button shows a five-second countdown and the loading view is still
        // hidden.
        assertEquals("立即处理 (5S) ", a.findViewById<TextView>(R.id.tv_commit).text.toString())
        assertEquals(View.GONE, loading.visibility)
        idle(5000)
        // Once the countdown ends, around 6100 ms in, the loading view appears.
        assertEquals(View.VISIBLE, loading.visibility)
        idle(1500)
        val percent = a.findViewById<TextView>(R.id.tv_loading).text.toString()
        // Partway through loading, the percentage is between 1 and 99 and nothing has opened yet.
        assertTrue(percent, percent.removeSuffix("%").toInt() in 1..99)
        assertNull(shadowOf(a).nextStartedActivity)
        idle(1800)
        assertEquals("100%", a.findViewById<TextView>(R.id.tv_loading).text.toString())
        // The loading reaches 100% by about 9400 ms, and the result page opens with status 6.
        assertOpened(a, FunctionResultActivity::class.java, 6)
    }

    @Test
    fun landingTapSkipsCountdownAndEachSendsItsStatus() {
        // Tapping the button skips the countdown, and each landing screen passes its own status,
        // 7, 8 or 9, within 3300 ms.
        listOf(SignalBoostActivity::class.java to 7, AntiCrackActivity::class.java to 8, WifiProtectActivity::class.java to 9)
            .forEach { (cls, status) ->
                val a = launch(cls)
                a.findViewById<View>(R.id.tv_commit).performClick()
                idle(3300)
                assertOpened(a, FunctionResultActivity::class.java, status)
            }
    }
}
