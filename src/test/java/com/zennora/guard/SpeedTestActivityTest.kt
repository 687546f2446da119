/*
 * Robolectric tests of the speed-test screens: a tap on the commit button, or the end of
 * SpeedTestActivity2's countdown, runs a measurement against StubServer, then the screen finishes
 * and opens FunctionResultActivity with the speed in the "number" extra. speedResult waits for
 * that intent and checks its target, its extras and that the screen is finishing; each test either
 * ends through it or asserts that no intent comes.
 */
package com.zennora.guard

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.app.module.activity.FunctionResultActivity
import com.app.ui.speedtest.idleUntil
import com.zj.wifi.zlwfys.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpeedTestActivityTest {
    @Before
    fun server() = StubServer.start()

    /** The screen [activity] opened, checked to be the speed result, and its "number". */
    private fun speedResult(activity: Activity): String {
        var next: Intent? = null
        // nextStartedActivity hands each intent out only once, so the first non-null one is kept
        // in next for the checks below.
        assertTrue(idleUntil { shadowOf(activity).nextStartedActivity.also { next = it } != null })
        assertEquals(FunctionResultActivity::class.java.name, next!!.component!!.className)
        // Both screens must pass 3 as from_statu; the 0 default makes a missing extra fail.
        assertEquals(3, next!!.getIntExtra("from_statu", 0))
        assertTrue(activity.isFinishing)
        return next!!.getStringExtra("number")!!
    }

    @Test
    fun `the button measures and opens the result with the speed shown`() {
        val activity = Robolectric.buildActivity(SpeedTestActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_commit).performClick()
        val number = speedResult(activity)
        assertEquals(activity.findViewById<TextView>(R.id.tv_speed).text.toString(), number)
        assertTrue(number.toDouble() > 0)
    }

    @Test
    fun `back stops the test and closes`() {
        val activity = Robolectric.buildActivity(SpeedTestActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_commit).performClick()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        // No result may open while it waits, so the back press must have stopped the measurement
        // the click began.
        assertFalse(idleUntil(1500) { shadowOf(activity).nextStartedActivity != null })
    }

    @Test
    fun `the countdown ends in a test and the result with the peak speed`() {
        val activity = Robolectric.buildActivity(SpeedTestActivity2::class.java).setup().get()
        val looper = shadowOf(activity.mainLooper)
        looper.idleFor(Duration.ofSeconds(1))
        assertTrue(activity.findViewById<TextView>(R.id.tv_commit).text.matches(Regex("立即测速 \\([1-5]S\\)")))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rl_loading).visibility)
        // 5.1 more seconds, 6.1 in all, pass the countdown's end: the loading view shows, and a
        // result with two decimals, e.g. "8.05", follows.
        looper.idleFor(Duration.ofMillis(5100))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rl_loading).visibility)
        assertTrue(speedResult(activity).matches(Regex("\\d+\\.\\d\\d")))
    }

    @Test
    fun `a tap tests at once and stops the countdown`() {
        val activity = Robolectric.buildActivity(SpeedTestActivity2::class.java).setup().get()
        activity.findViewById<View>(R.id.tv_commit).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.rl_loading).visibility)
        speedResult(activity)
        // Seven seconds outlast the whole countdown, so the absence of a second result shows the
        // tap cancelled it.
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(7))
        assertFalse(idleUntil(1500) { shadowOf(activity).nextStartedActivity != null })
    }
}
