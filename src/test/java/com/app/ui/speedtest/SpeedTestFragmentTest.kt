/*
 * Hosts SpeedTestFragment in a bare FragmentActivity and checks the no-network toast, a full
 * measurement against StubServer, the three app-type speed checks, what detaching the view
 * cancels, and the kB/s to Mbps formatter. Measurements run on background threads, so idleUntil
 * mixes real sleeps with virtual looper time until a condition holds or a wall-clock deadline
 * passes. A finished measurement is seen through the update_net_speed MessageWrap caught by Sink
 * and through the labels, the pointer rotation and the Speedometer value.
 */
package com.app.ui.speedtest

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.app.ui.speedtest.viewmodel.SpeedTestViewModel
import com.network.wifi.core.MessageWrap
import com.zj.wifi.zlwfys.R
import common.net.speed.test.data.SizeFormatter
import common.widget.util.Speedometer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.StubServer
import java.time.Duration

/** Idles the main looper while background work runs, until [done] or [ms] real ms pass. */
fun idleUntil(ms: Long = 15000, done: () -> Boolean): Boolean {
    // The deadline is wall-clock time, because the background work does not follow the shadow
    // looper's clock.
    val end = System.currentTimeMillis() + ms
    while (!done()) {
        // Returns false on timeout, so a caller can assert that something did not happen, as the
        // no-network case does.
        if (System.currentTimeMillis() > end) return false
        // The real sleep gives background threads time to run; the 50 ms of virtual time then runs
        // whatever they posted to the main thread.
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
    return true
}

@RunWith(RobolectricTestRunner::class)
class SpeedTestFragmentTest {
    /**
     * Keeps only the latest MessageWrap, so null means none was posted.
     */
    class Sink {
        var event: MessageWrap? = null

        @Subscribe
        fun on(e: MessageWrap) {
            event = e
        }
    }

    /**
     * commitNow attaches the fragment at once and the looper is then drained, so its view is
     * ready; the content root is returned for lookups.
     */
    private fun launch(): View {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, SpeedTestFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById(android.R.id.content)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun `without a network start only toasts`() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, tapping start only shows the toast.
        shadowOf(cm).setActiveNetworkInfo(null)
        val root = launch()
        root.findViewById<View>(R.id.tv_start).performClick()
        assertEquals("当前无网络，请连接网络", ShadowToast.getTextOfLatestToast())
        // One second with the delay label still at -- shows that no measurement began.
        assertFalse(idleUntil(1000) { root.text(R.id.tv_nds) != "--" })
    }

    @Test
    fun `start measures, fills the labels and posts them`() {
        StubServer.start()
        val sink = Sink().also { EventBus.getDefault().register(it) }
        try {
            val root = launch()
            root.findViewById<View>(R.id.tv_start).performClick()
            assertTrue(idleUntil { sink.event != null })
            val e = sink.event!!
            assertEquals("update_net_speed", e.action)
            // The message carries the delay label as digits plus ms, and the upload value as the
            // tv_speed number followed by Mbps.
            assertTrue(e.delayValue!!, e.delayValue!!.matches(Regex("\\d+ms")))
            assertEquals(root.text(R.id.tv_nds), e.delayValue)
            assertEquals(root.text(R.id.tv_speed) + "Mbps", e.uploadValue)
            assertEquals(root.text(R.id.tv_down_speed), e.downloadValue)
            assertEquals("开始测速", root.text(R.id.tv_start))
            // 600 ms more passes before the label, the Speedometer and the pointer are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            val speed = root.text(R.id.tv_speed).toFloat()
            assertTrue(speed > 0)
            assertEquals(speed, Speedometer.getInstance().speed, 0f)
            // The pointer turns 2.0833333 degrees per Mbps, so 12 Mbps gives 25 degrees; the
            // tolerance is one hundredth of the speed.
            assertEquals(speed * 2.0833333F, root.findViewById<View>(R.id.iv_net_speed_zhizhen).rotation, speed * 0.01f)
        } finally {
            EventBus.getDefault().unregister(sink)
        }
    }

    @Test
    fun `game, chat and video show progress for 3 s, then their speed`() {
        val root = launch()
        val ids = listOf(R.id.tv_speed_game, R.id.tv_speed_chat, R.id.tv_speed_video)
        ids.forEach { root.findViewById<View>(it).performClick() }
        // Each tap shows a progress dialog; 3100 ms is just past its three seconds.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Each label then shows a speed with one decimal in MB/s, such as 4.2MB/s.
        ids.forEach { assertTrue(root.text(it).matches(Regex("\\d+\\.\\dMB/s"))) }
    }

    @Test
    fun `leaving the view ends the pending completion and the 3 s animation, and a new test starts`() {
        // animation frames run only as the looper's clock is advanced, so the completion stays pending
        ShadowChoreographer.setPaused(true)
        StubServer.start()
        val sink = Sink().also { EventBus.getDefault().register(it) }
        try {
            val root = launch()
            val fm = (root.context as FragmentActivity).supportFragmentManager
            val fragment = fm.fragments.filterIsInstance<SpeedTestFragment>().single()
            // Detaching destroys the view while 3.1 s pass, then attaching builds a new one, so
            // anything bound to the old view must already have stopped.
            fun detachAndBack() {
                fm.beginTransaction().detach(fragment).commitNow()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
                fm.beginTransaction().attach(fragment).commitNow()
                shadowOf(Looper.getMainLooper()).idle()
            }
            // The game check starts its 3 s animation just before the view goes away.
            root.findViewById<View>(R.id.tv_speed_game).performClick()
            detachAndBack()
            root.findViewById<View>(R.id.tv_start).performClick()
            // The view model outlives the detached view, so its speedResult can be watched across
            // it.
            val steps = ViewModelProviders.of(fragment).get(SpeedTestViewModel::class.java).speedResult
            // Type 6 is reached before detaching, while the completion still waits on paused
            // frames.
            assertTrue(idleUntil { steps.value?.type == 6 })
            detachAndBack()
            // No MessageWrap arrived: detaching the view ended the pending completion.
            assertNull(sink.event)
            // A fresh start on the new view still runs through to its message.
            root.findViewById<View>(R.id.tv_start).performClick()
            assertTrue(idleUntil { sink.event != null })
        } finally {
            EventBus.getDefault().unregister(sink)
        }
    }

    @Test
    fun `formatters turn kB per s into Mbps with two decimals`() {
        // The values trace kB/s times 8 over 1000: 1000 gives 8.00, 1 gives 0.008 shown as 0.01,
        // and 2,000,000 gives 16000.00.
        assertEquals("8.00", SizeFormatter.formatDouble(SizeFormatter.formartkbSize(1000).value))
        assertEquals("0.01", SizeFormatter.formatDouble(SizeFormatter.formartkbSize(1).value))
        assertEquals("16000.00", SizeFormatter.formatDouble(SizeFormatter.formartkbSize(2_000_000).value))
    }
}
