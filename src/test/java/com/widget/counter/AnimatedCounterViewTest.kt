/*
 * Robolectric tests for AnimatedCounterView, which animates its text from a start number to an end
 * number with an optional suffix. Choreographer frames are paused so the animation advances only
 * as idle() moves the main looper clock in 10 ms steps. This lets the tests read the text at
 * chosen moments and count the calls to the end listener.
 */
package com.widget.counter

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AnimatedCounterViewTest {
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    private fun counter(): AnimatedCounterView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The counter is attached to a live window before the test drives it, and idle(100) lets
        // the layout settle.
        return AnimatedCounterView(activity).also { activity.setContentView(it); idle(100) }
    }

    /**
     * Runs due tasks, then ms / 10 steps of 10 ms each; 500 gives 50 steps, and a value under 10
     * only runs what is already due.
     */
    private fun idle(ms: Long) {
        shadowOf(Looper.getMainLooper()).idle()
        repeat((ms / 10).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }
    }

    @Test
    fun countsFromStartToEndWithPostfixThenCallsEndOnce() {
        val view = counter()
        var ends = 0
        view.setRange("1.00", "20.00")
        view.duration = 1000
        view.postfixString = "Mbps"
        view.setOnEndLisenter { ends++ }
        idle(0)
        // Right after the range is set, the text shows the start value with the suffix, keeping
        // its two decimals.
        assertEquals("1.00Mbps", view.text.toString())
        idle(500)
        val middle = view.text.toString().removeSuffix("Mbps").toDouble()
        // Halfway through the 1000 ms duration, the value lies strictly between start and end.
        assertTrue("$middle", middle > 1.0 && middle < 20.0)
        assertEquals(0, ends)
        // By now 1100 ms have passed, more than the 1000 ms duration, so the end value shows.
        idle(600)
        assertEquals("20.00Mbps", view.text.toString())
        idle(2000)
        // Extra time does not call the listener again; it runs exactly once.
        assertEquals(1, ends)
    }

    @Test
    fun textSetWhileCountingStopsTheCount() {
        val view = counter()
        var ends = 0
        view.setRange("10", "20")
        view.setOnEndLisenter { ends++ }
        idle(300)
        // Setting text directly 300 ms into the count replaces the number, stops the count and
        // prevents the end callback.
        view.text = "15ms"
        idle(2000)
        assertEquals("15ms", view.text.toString())
        assertEquals(0, ends)
    }
}
