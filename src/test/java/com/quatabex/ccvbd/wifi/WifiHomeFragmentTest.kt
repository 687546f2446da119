/*
 * Starts MainActivity with chosen guide times and permissions and checks the home tab's cards,
 * tips, remaining-count text, scroll card and test rows, and the screen each tap opens. Guide
 * times go into SpUtils before launch; a stamp more than 30 minutes old counts as pending, and
 * later changes reach the screen through an OptimizeEventMessage, a MessageWrap post or a new
 * scroll. Started screens are read through opened, and tearDown destroys the host after each test.
 */
package com.quatabex.ccvbd.wifi

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.wifi.WifiManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.app.main.MainActivity
import com.app.module.activity.NetAccelerateActivity
import com.app.module.speedup.GuideActivity
import com.app.module.speedup.SpeedupActivity
import com.app.module.speedup.UploadSpeedupActivity
import com.event.message.OptimizeEventMessage
import com.network.wifi.core.MessageWrap
import com.tools.helper.PermissionHelper
import com.zennora.guard.NetCheckActivity
import com.zennora.guard.SpeedTestActivity
import com.zennora.guard.SpeedTestActivity2
import com.zennora.guard.WifiScanActivity
import com.zj.wifi.zlwfys.R
import common.core.utils.SpUtils
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class WifiHomeFragmentTest {
    /**
     * Captured once per test instance, so every stamp shares one reference time.
     */
    private val now = System.currentTimeMillis()
    private lateinit var controller: ActivityController<MainActivity>
    private val main get() = controller.get()

    /**
     * Writes the given guide times before launch so the first layout already reflects them;
     * granted controls only the location permissions.
     */
    private fun home(vararg times: Pair<String, Long>, granted: Boolean = true) {
        times.forEach { (k, v) -> SpUtils.getInstance().putLong(k, v) }
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PermissionHelper.wifiPermissions())
        // granted at install, as the manifest asks for it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CHANGE_WIFI_STATE)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
    }

    // destroying the host unregisters the fragment from the process-wide EventBus
    @After
    fun tearDown() {
        controller.pause().stop().destroy()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tv(id: Int) = main.findViewById<TextView>(id)!!

    private fun text(id: Int) = tv(id).text.toString()

    private fun color(id: Int) = main.getColor(id)

    private fun view(id: Int) = main.findViewById<View>(id)!!

    /**
     * Reads which resource the view's background drawable was created from.
     */
    private fun bg(id: Int) = shadowOf(view(id).background).createdFromResId

    private fun click(id: Int) {
        view(id).performClick()
        idle()
    }

    /**
     * Gives the started screen's class name, or the action for an intent without a component such
     * as the permission request, or null when nothing started; each call takes one intent off the
     * queue.
     */
    private fun opened(): String? = shadowOf(main).nextStartedActivity?.let { it.component?.className ?: it.action }

    @Test
    fun cardsFollowGuideTimes() {
        // 31 and 29 minutes lie on either side of the 30-minute limit.
        val old = now - 31 * 60_000L
        val fresh = now - 29 * 60_000L
        home("guide_zqxh_time" to fresh, "guide_fcw_time" to old, "guide_zfaq_time" to fresh,
            "guide_wlaqjc_time" to old, "guide_wljs_time" to fresh)

        // A fresh card shows its done state: label, done colour, done background, done icon and no
        // animation.
        assertEquals("网络测速", text(R.id.tv_top_xhzq_button))
        assertEquals(color(R.color.text_done), tv(R.id.tv_top_xhzq_button).currentTextColor)
        assertEquals(R.drawable.bg_button_done, bg(R.id.tv_top_xhzq_button))
        assertEquals(R.mipmap.ic_card_done, shadowOf(main.findViewById<ImageView>(R.id.iv_top_xhzq)!!.drawable).createdFromResId)
        assertEquals(View.GONE, view(R.id.lav_top_xhzq_button).visibility)
        // only the first pending card is animated and has the warning colour
        assertEquals(View.VISIBLE, view(R.id.lav_top_fcw_button).visibility)
        assertEquals(color(R.color.text_warning), tv(R.id.tv_top_fcw_message).currentTextColor)
        // A later pending card keeps the normal message colour, no animation, and the pending
        // label, colour and background.
        assertEquals(View.GONE, view(R.id.lav_top_wfaq_button).visibility)
        assertEquals(color(R.color.text_normal), tv(R.id.tv_top_wfaq_message).currentTextColor)
        assertEquals("立即清理", text(R.id.tv_top_wfaq_button))
        assertEquals(color(R.color.text_pending), tv(R.id.tv_top_wfaq_button).currentTextColor)
        assertEquals(R.drawable.bg_card_pending, bg(R.id.tv_top_wfaq_button))
        assertEquals("网速已提升", text(R.id.tv_tip_wljs_message))
        assertEquals(color(R.color.text_warning), tv(R.id.tv_tip_wfaq_message).currentTextColor)
        assertEquals("发现多个蹭网设备", text(R.id.tv_bottom_fcw_message))

        // The count text is a Spanned with a single ForegroundColorSpan covering only the digit.
        val residue = tv(R.id.tv_new_home_top_residue).text as Spanned
        assertEquals("还有2项待优化", residue.toString())
        val span = residue.getSpans(0, residue.length, ForegroundColorSpan::class.java).single()
        assertEquals("2", residue.subSequence(residue.getSpanStart(span), residue.getSpanEnd(span)).toString())
        assertEquals(Color.parseColor("#00F1FF"), span.foregroundColor)

        // an optimisation finished elsewhere: the message refreshes tips and residue
        listOf("guide_fcw_time", "guide_wlaqjc_time").forEach { SpUtils.getInstance().putLong(it, now) }
        // The message makes the fragment reread the stamps: with those two keys fresh the count
        // reads all done and its tip hides.
        EventBus.getDefault().post(OptimizeEventMessage())
        idle()
        assertEquals("已全部优化完成", text(R.id.tv_new_home_top_residue))
        assertEquals(View.GONE, view(R.id.tv_new_home_top_tip).visibility)
        assertEquals("安全账号：良好", text(R.id.tv_top_wfaq_message))
        assertEquals("暂未发现异常", text(R.id.tv_bottom_fcw_message))
    }

    @Test
    fun cardsOpenTheirScreens() {
        home()
        click(R.id.tv_home_speed)
        assertEquals(SpeedTestActivity::class.java.name, opened())
        click(R.id.tv_top_xhzq_button)
        assertEquals(NetCheckActivity::class.java.name, opened())
        click(R.id.ll_wljs)
        assertEquals(NetAccelerateActivity::class.java.name, opened())
        click(R.id.ll_xhzq)
        val scan = shadowOf(main).nextStartedActivity
        assertEquals(WifiScanActivity::class.java.name, scan.component!!.className)
        // ll_xhzq and tv_more both open WifiScanActivity, told apart by fun_type 1 and 2.
        assertEquals(1, scan.getIntExtra("fun_type", 0))
        click(R.id.tv_more)
        assertEquals(2, shadowOf(main).nextStartedActivity.getIntExtra("fun_type", 0))

        // ll_wfbb switches Wi-Fi on
        val wifi = main.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Wi-Fi is turned off first so that the tap's effect can be seen.
        wifi.isWifiEnabled = false
        click(R.id.ll_wfbb)
        assertEquals(true, wifi.isWifiEnabled)
    }

    @Test
    fun clickWaitsForLocationGrant() {
        // Location permissions are withheld, so the tap's action waits for the grant.
        home(granted = false)
        click(R.id.tv_top_wfaq_button)
        // the system permission dialog, not the screen
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, opened())
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(PermissionHelper.wifiPermissions().toList(), request.requestedPermissions.toList())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PermissionHelper.wifiPermissions())
        // Delivering a granted result runs the waiting action, which opens WifiConnectActivity.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(2) { PackageManager.PERMISSION_GRANTED })
        idle()
        assertEquals(WifiConnectActivity::class.java.name, opened())
    }

    @Test
    fun scrollCardShowsFirstPendingFunction() {
        // With zqxh and fcw fresh, the first pending function on the scroll card is payment
        // safety.
        home("guide_zqxh_time" to now, "guide_fcw_time" to now)
        val scroll = main.findViewById<NestedScrollView>(R.id.nestedscrollview)!!
        // Scrolling to the top and then far down fires the scroll listener again each time; the
        // card's title is returned when it is visible, else null.
        fun scrolledCard(): String? {
            scroll.scrollTo(0, 0)
            scroll.scrollTo(0, 100_000)
            idle()
            return if (view(R.id.rl_scroll_showinfo).visibility == View.VISIBLE) text(R.id.tv_title) else null
        }

        assertEquals("支付安全", scrolledCard())
        click(R.id.tv_commit)
        assertEquals(GuideActivity::class.java.name, opened())

        listOf("guide_zfaq_time", "guide_wlaqjc_time").forEach { SpUtils.getInstance().putLong(it, now) }
        // Once zfaq and wlaqjc are fresh too, the card moves on to speed test, whose commit opens
        // SpeedTestActivity2.
        assertEquals("网络测速", scrolledCard())
        click(R.id.tv_commit)
        assertEquals(SpeedTestActivity2::class.java.name, opened())

        SpUtils.getInstance().putLong("guide_wlcs_time", now)
        // With wlcs fresh as well, the card stays hidden.
        assertNull(scrolledCard())
    }

    @Test
    fun speedAndOptimizeEventsDriveTestRows() {
        home("guide_scyh_time" to now)
        // Only the upload slot carries a value; the dashes leave delay and download unmeasured.
        EventBus.getDefault().post(MessageWrap("update_net_speed", "--", "12.5Mbps", "--"))
        idle()
        assertEquals("12.5Mbps", text(R.id.icon_test_upload_state))
        // The measured upload row asks for optimising, and its tap opens UploadSpeedupActivity.
        assertEquals("需优化", text(R.id.icon_test_upload_button))
        assertEquals("待测试", text(R.id.tv_test_download_state))
        assertEquals("待测速", text(R.id.tv_test_delay_button))
        click(R.id.icon_test_upload_button)
        assertEquals(UploadSpeedupActivity::class.java.name, opened())

        // After update_optimize_state upload reads optimised in the done colour and its tap opens
        // nothing, while the delay button turns to 需优化 and opens SpeedupActivity.
        EventBus.getDefault().post(MessageWrap("update_optimize_state"))
        idle()
        assertEquals("已优化", text(R.id.icon_test_upload_button))
        assertEquals(color(R.color.text_done), tv(R.id.icon_test_upload_button).currentTextColor)
        assertEquals("需优化", text(R.id.tv_test_delay_button))
        click(R.id.icon_test_upload_button)
        assertNull(opened())
        click(R.id.tv_test_delay_button)
        assertEquals(SpeedupActivity::class.java.name, opened())

        // "待测速" switches to the speed tab
        EventBus.getDefault().post(MessageWrap("update_net_speed", "--", "--", "--"))
        idle()
        // With download still --, the tap opens no activity and shows the speed tab instead.
        click(R.id.tv_test_download_button)
        assertNull(opened())
        assertFalse(main.speedTestFragment!!.isHidden)
    }
}
