package probe

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.animation.ValueAnimator
import com.widget.counter.AnimatedCounterView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class E1ProbeTest {
    @Test
    fun probe() {
        val t0 = SystemClock.uptimeMillis()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val t1 = SystemClock.uptimeMillis()
        println("PROBE setup took ${t1 - t0} scale=${ValueAnimator.getDurationScale()}")
        val v = AnimatedCounterView(activity)
        activity.setContentView(v)
        v.setRange("0", "100")
        v.duration = 1000
        println("PROBE after setRange ${SystemClock.uptimeMillis() - t1} text=${v.text}")
        shadowOf(Looper.getMainLooper()).idle()
        println("PROBE after idle ${SystemClock.uptimeMillis() - t1} text=${v.text}")
        for (i in 1..12) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            println("PROBE t=${SystemClock.uptimeMillis() - t1} text=${v.text}")
        }
    }
}
