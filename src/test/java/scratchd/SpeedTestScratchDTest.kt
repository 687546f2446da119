package scratchd

import android.os.Looper
import com.app.ui.speedtest.viewmodel.SpeedTestViewModel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SpeedTestScratchDTest {
    @Test
    fun steps() {
        StubServer.start()
        repeat(2) {
            val vm = SpeedTestViewModel()
            val t0 = System.nanoTime()
            var done = false
            vm.speedResult.observeForever { if (it != null) { println("STEP ${it.type} ${it.value} at ${(System.nanoTime() - t0) / 1000000} ms"); if (it.type == 6) done = true } }
            vm.start()
            while (!done) { Thread.sleep(5); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5)) }
        }
    }
}
