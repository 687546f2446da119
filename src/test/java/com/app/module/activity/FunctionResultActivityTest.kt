/*
 * Launches FunctionResultActivity for each status code and checks its title, the thirty-minute
 * guide-time rule, the EventBus posts and the analytics log line, then walks the next-page card
 * through the five guide pages. Guide times are written straight into SpUtils as minutes-ago
 * stamps before each launch. Choreographer frames are paused and the looper clock is moved by
 * hand, so countdowns and animations run only as idle advances it.
 */
package com.app.module.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.event.message.OptimizeEventMessage
import com.network.wifi.core.MessageWrap
import com.zennora.guard.NetCheckActivity
import com.zennora.guard.ScanProgressActivity
import com.zennora.guard.SpeedTestActivity2
import com.zj.wifi.zlwfys.R
import common.core.utils.SpUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FunctionResultActivityTest {
    /**
     * Collects, in order of arrival, each OptimizeEventMessage as "optimize" and each MessageWrap
     * as its action, while registered.
     */
    class Recorder {
        val events = mutableListOf<String>()
        @Subscribe fun on(e: OptimizeEventMessage) { events += "optimize" }
        @Subscribe fun on(e: MessageWrap) { events += e.action }
    }

    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    /**
     * Advances the clock in 10 ms steps so that every step runs the frames and timers due by then;
     * idle(6100) becomes 610 steps.
     */
    private fun idle(ms: Long) = repeat((ms / 10).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }

    private val sp = SpUtils.getInstance()
    /**
     * Stores now minus the given minutes, so minutesAgo 40 stores the current time minus 2,400,000
     * ms.
     */
    private fun stamp(key: String, minutesAgo: Int) = sp.putLong(key, System.currentTimeMillis() - minutesAgo * 60_000L)

    /**
     * Every launch carries number 20.5, which status 3 shows as its current speed.
     */
    private fun start(status: Int, guide: Boolean = true) = Robolectric.buildActivity(
        FunctionResultActivity::class.java,
        Intent().putExtra("from_statu", status).putExtra("ifFromGuidePage", guide).putExtra("number", "20.5")
    ).setup()

    private fun launch(status: Int, guide: Boolean = true) = start(status, guide).get()

    /**
     * The index plus one is the status code; each triple gives the expected title, the guide time
     * key, and the analytics event name, null where no event is logged.
     */
    private val statuses = listOf(
        Triple("流量监控完成", "guide_lljc_time", null), Triple("网络加速完成", "guide_wljs_time", null),
        Triple("网络测速完成", "guide_wlcs_time", null), Triple("网络诊断完成", "guide_wlzd_time", null),
        Triple("网络安全完成", "guide_wlaqjc_time", null), Triple("防蹭网检测完成", "guide_fcw_time", "sjjs_result"),
        Triple("信号增强完成", "guide_zqxh_time", "bdcs_result"), Triple("防破解完成", "guide_fpj_time", "sjjw_result"),
        Triple("WiFi保镖完成", "guide_wifibb_time", "dcjc_result"), Triple("支付安全检测完成", "guide_zfaq_time", "zfaq_result"),
        Triple("上传优化完成", "guide_scyh_time", "scyh_result"), Triple("下载优化完成", "guide_xzyh_time", "xzyh_result"),
        Triple("丢包率优化完成", "guide_dblyh_time", "dblyh_result"), Triple("网络耗电完成", "guide_wlhd_time", "wlhd_result")
    )

    @Test
    fun eachStatusShowsItsResultKeepsTheThirtyMinuteRuleAndPosts() {
        val recorder = Recorder()
        EventBus.getDefault().register(recorder)
        statuses.forEachIndexed { i, (title, key, event) ->
            val status = i + 1
            // older than 30 minutes, from the guide: the time moves to now and the result is logged
            listOf(40 to true, 10 to false).forEach { (minutesAgo, guide) ->
                stamp(key, minutesAgo)
                val before = sp.getLong(key)
                recorder.events.clear()
                ShadowLog.clear()
                val a = launch(status, guide)
                assertEquals(title, a.findViewById<TextView>(R.id.tv_common_title).text.toString())
                // Moved means the activity wrote a later time: the stamp 40 minutes old is
                // rewritten, the one 10 minutes old is left.
                val moved = sp.getLong(key) > before
                assertEquals("status $status", minutesAgo == 40, moved)
                // Statuses 11 to 13 post update_optimize_state before the optimize message; every
                // other status posts only optimize.
                val expected = if (status in 11..13) listOf("update_optimize_state", "optimize") else listOf("optimize")
                assertEquals(expected, recorder.events)
                // Robolectric captures Log output, so the analytics event shows as an "event
                // <name>" line under the MobclickAgent tag; it must appear only with the guide
                // flag and a non-null event name.
                val logged = ShadowLog.getLogsForTag("MobclickAgent").any { it.msg == "event $event" }
                assertEquals(guide && event != null, logged)
                assertFalse(a.findViewById<TextView>(R.id.tv_text).text.contains("提升提升"))
                if (status == 3) assertEquals("当前网速：20.5Mbps", a.findViewById<TextView>(R.id.tv_text1).text.toString())
            }
        }
        EventBus.getDefault().unregister(recorder)
    }

    @Test
    fun nextPageCardOpensTheFirstPendingPage() {
        val pages = listOf(
            "流量监控" to TrafficActivity::class.java, "网络加速" to NetAccelerateActivity::class.java,
            "网络测速" to SpeedTestActivity2::class.java, "网络诊断" to ScanProgressActivity::class.java,
            "网络安全检测" to NetCheckActivity::class.java
        )
        pages.forEachIndexed { i, (title, cls) ->
            if (i > 0) stamp(statuses[i - 1].second, 1)
            // Status 7 lies outside 1..5, so none of the five pages is left out as the current
            // one.
            val screen = start(7)
            val a = screen.get()
            assertEquals(title, a.findViewById<TextView>(R.id.tv_title).text.toString())
            // the first page goes on by its countdown, the others by a tap
            if (i == 0) idle(6100)
            else a.findViewById<View>(R.id.tv_commit).performClick()
            val next = shadowOf(a).nextStartedActivity
            assertEquals(cls.name, next.component!!.className)
            // The diagnosis page opens ScanProgressActivity with fun_type 3.
            if (i == 3) assertEquals(3, next.getIntExtra("fun_type", 0))
            assertTrue(a.isFinishing)
            screen.destroy()
        }
        // pages 1..4 are done and status 5 moves its own time: nothing is pending, the card hides
        val own = launch(5)
        assertEquals(View.GONE, own.findViewById<View>(R.id.ll_guide_info).visibility)
        // 7000 ms is past the 6100 ms the countdown needed on the first page, yet nothing opens
        // and the screen stays.
        idle(7000)
        assertNull(shadowOf(own).nextStartedActivity)
        assertFalse(own.isFinishing)
        // Only the back button closes this screen.
        own.findViewById<View>(R.id.iv_com_back).performClick()
        assertTrue(own.isFinishing)
    }
}
