/*
 * Robolectric tests for the Wi-Fi list on the home screen and for the connect screen, with a
 * shadowed WifiManager standing in for the radio. Each test first seeds the Wi-Fi state,
 * permissions, scan results and joined network through wifi(). It then launches an activity
 * through home() or connectScreen() and advances the main looper with idle(), so delayed scans and
 * receivers run. Finally it checks the adapter data, row views, dialogs, toasts and started
 * intents. Scan results seeded after launch show up only on the next scan the screen starts
 * itself.
 */
package com.quatabex.ccvbd.wifi

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.main.MainActivity
import com.base.util.ConnectedWifi
import com.wifitool.app.ui.wifi.TipDialog
import com.network.wifi.core.connect.WifiPasswordStore
import com.tools.helper.PermissionHelper
import com.tools.helper.WifiNameHolder
import com.wifitool.app.ui.dialog.WifiPasswordDialog
import com.zj.wifi.zlwfys.R
import org.junit.After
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WifiListTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shared by the seeding helpers and the assertions, so what a test writes here is what the
     * screen under test reads.
     */
    private val wm = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    /**
     * Set only by home() or connectScreen(); every test must call one of them, or tearDown's read
     * through activity throws UninitializedPropertyAccessException.
     */
    private lateinit var host: ActivityController<*>
    /**
     * A getter rather than a stored value, so it always follows the controller most recently
     * assigned to host.
     */
    private val activity get() = host.get() as android.app.Activity

    // destroying the host unregisters its subscribers from the process-wide EventBus
    @After
    fun tearDown() {
        // Skips the lifecycle when the test already destroyed the screen, as the connect-screen
        // back test does.
        if (!activity.isDestroyed) host.pause().stop().destroy()
    }

    /**
     * With the default 0 it only runs tasks already due; idle(2) moves the clock two seconds so
     * delayed scans and list reloads fire.
     */
    private fun idle(s: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s))

    /** Wi-Fi [on], location on (granted when [granted]), joined to [joined]; networks A, Home, B. */
    private fun wifi(on: Boolean = true, granted: Boolean = true, joined: String? = "Home", vararg nets: Pair<String, Int> = arrayOf("A" to -95, "Home" to -50, "B" to -65)) {
        if (granted) shadowOf(app).grantPermissions(*PermissionHelper.wifiPermissions())
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        wm.isWifiEnabled = on
        shadowOf(wm).setScanResults(nets.map { (s, rssi) -> ScanResult().apply { SSID = s; level = rssi; capabilities = "[WPA2-PSK-CCMP]" } })
        join(joined)
    }

    /**
     * Passing null leaves the fresh WifiInfo's SSID at its default, which models not being joined
     * to any network.
     */
    private fun join(ssid: String?) = shadowOf(wm).setConnectionInfo(ShadowWifiInfo.newInstance().also { if (ssid != null) shadowOf(it).setSSID(ssid) })

    private fun home(): WifiHomeFragment {
        // setup() drives create, start and resume, and the idle afterwards runs work the fragment
        // posted while starting.
        host = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return (activity as MainActivity).homeFragment!!
    }

    private fun v(id: Int) = activity.findViewById<View>(id)!!

    private fun click(id: Int) = v(id).performClick().also { idle() }

    /**
     * Width is fixed at 1080 px and the height spec is 0 (UNSPECIFIED), so every row is bound and
     * laid out; findViewHolderForAdapterPosition then finds the holder, and the !! fails the test
     * for a row that was not bound.
     */
    private fun row(i: Int): View = (v(R.id.rv_wifi_list) as RecyclerView).run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        layout(0, 0, 1080, measuredHeight)
        findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun label(i: Int) = row(i).findViewById<TextView>(R.id.item_dev_btn).text.toString()

    /**
     * Reads the adapter's model list, so it reflects order changes even before any relayout.
     */
    private fun WifiHomeFragment.ssids() = wifiAdapter!!.data.map { it.ssid }

    /**
     * Idles after sending so that receivers, which run on the main looper, have handled the intent
     * before the test asserts.
     */
    private fun broadcast(i: Intent) = app.sendBroadcast(i).also { idle() }

    @Test
    fun homeListsScanConnectedFirstAndPullScansAgain() {
        wifi()
        val f = home()
        // The list is filled only after the clock moves, and two seconds covers the delay.
        idle(2)
        // The connected network comes first, then the others by signal; the seeded RSSI maps to
        // levels as -50 → 4, -65 → 3 and -95 → 1.
        assertEquals(listOf("Home" to 4, "B" to 3, "A" to 1), f.wifiAdapter!!.data.map { it.ssid to it.level })
        // The connected row and the other rows show different button labels.
        assertEquals(listOf("分享WiFi", "智能连接"), listOf(label(0), label(1)))
        // Row 2 is A, the weakest network, so this checks the level-1 icon.
        assertEquals(R.mipmap.dev_1s, shadowOf(row(2).findViewById<ImageView>(R.id.item_dev_img).drawable).createdFromResId)
        assertEquals("Home", WifiNameHolder.getInstance().getWifiName())
        assertEquals(View.VISIBLE, v(R.id.ll_wifi_list).visibility)

        // Only C is scanned from now on; the screen keeps the old list until it scans again.
        wifi(nets = arrayOf("C" to -60))
        // SwipeRefreshLayout exposes no getter for its listener, so reflection reads the private
        // field and calls onRefresh directly, with no swipe gesture.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pull.get(v(R.id.refreshLayout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // No idle is needed here: the refresh replaces the list synchronously, and Home drops out
        // because it is not in the new scan.
        assertEquals(listOf("C"), f.ssids())
    }

    @Test
    fun homeWifiOffButtonTurnsWifiOnAndListsOnceEnabled() {
        wifi(on = false)
        val f = home()
        // With Wi-Fi off, the enable prompt replaces the list.
        assertEquals(View.VISIBLE, v(R.id.ll_wifi_no_open).visibility)
        assertEquals(View.GONE, v(R.id.ll_wifi_list).visibility)
        // without the permission to switch Wi-Fi, only the settings open
        shadowOf(app).denyPermissions(Manifest.permission.CHANGE_WIFI_STATE)
        click(R.id.tv_wifi_open2)
        // nextStartedActivity also removes the intent, so later checks start from an empty queue.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertFalse(wm.isWifiEnabled)
        shadowOf(app).grantPermissions(Manifest.permission.CHANGE_WIFI_STATE)
        click(R.id.tv_wifi_open2)
        assertTrue(wm.isWifiEnabled)
        // The test sends the enabled-state broadcast itself, and the screen fills its list only
        // after that broadcast and the two-second wait that follows.
        broadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED))
        idle(2)
        assertEquals(View.VISIBLE, v(R.id.ll_wifi_list).visibility)
        assertEquals(listOf("Home", "B", "A"), f.ssids())
    }

    @Test
    fun homeWithoutLocationShowsTipAndScansOnGrant() {
        wifi(granted = false)
        val f = home()
        // The tip dialog is already showing right after launch when the Wi-Fi permissions are
        // missing.
        assertTrue(ShadowDialog.getLatestDialog() is TipDialog && ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.VISIBLE, v(R.id.ll_wifi_no_loca).visibility)
        assertEquals(View.GONE, v(R.id.ll_wifi_list).visibility)
        // The grant comes before the tap because the tap handler checks the permissions again.
        shadowOf(app).grantPermissions(*PermissionHelper.wifiPermissions())
        click(R.id.tv_wifi_loca)
        idle(2)
        assertEquals(View.VISIBLE, v(R.id.ll_wifi_list).visibility)
        assertEquals(listOf("Home", "B", "A"), f.ssids())
    }

    @Test
    fun homeRowTapsAndConnectionBroadcasts() {
        // A stored password for B, so the test can see it removed after the authentication error
        // below.
        WifiPasswordStore.getInstance().save("B", "pw", false)
        wifi()
        val f = home()
        idle(2)
        // Row 0 is the connected Home network; tapping it opens the share dialog titled with that
        // name.
        row(0).performClick()
        val share = ShadowDialog.getLatestDialog() as WifiPasswordDialog
        assertEquals("Home", share.findViewById<TextView>(R.id.tv_share_name).text.toString())
        // Row 1 is B, which is not joined; tapping it opens the system Wi-Fi settings.
        row(1).performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // After B's row was tapped, an authenticating error shows the toast and deletes B's stored
        // password.
        broadcast(Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, WifiManager.ERROR_AUTHENTICATING))
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertNull(WifiPasswordStore.getInstance().password("B"))

        // The connection info changes before the broadcast, so the receiver reads B as the joined
        // network.
        join("B")
        val state = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        broadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, state))
        assertEquals("连接成功", ShadowToast.getTextOfLatestToast())
        // Right after the broadcast only the toast has changed; the reorder waits for the delayed
        // rescan two seconds later, which puts B first.
        assertEquals(listOf("Home", "B", "A"), f.ssids())
        idle(2)
        assertEquals(listOf("B", "Home", "A"), f.ssids())
        assertEquals("B", WifiNameHolder.getInstance().getWifiName())
    }

    private fun connectScreen() {
        host = Robolectric.buildActivity(WifiConnectActivity::class.java).setup()
        idle()
    }

    @Test
    fun connectScreenListsClosesLoadingAndBackCloses() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0.0"
        wifi()
        connectScreen()
        // The latest dialog right after launch is the loading dialog; with Wi-Fi on, the screen
        // has already dismissed it by the end of setup and idle.
        val loading = ShadowDialog.getLatestDialog()
        assertEquals("加载中", loading.findViewById<TextView>(R.id.tv_dialog).text.toString())
        assertFalse(loading.isShowing)
        assertEquals("Home", ConnectedWifi.connectedInfo().title)
        // The connected row and the other rows carry different labels on this screen.
        assertEquals(listOf("已连接", "立即连接"), listOf(label(0), label(1)))
        row(0).performClick()
        // The tap shows the same loading dialog instance again instead of creating a new one.
        assertTrue(ShadowDialog.getLatestDialog() === loading)
        click(R.id.iv_com_back)
        assertTrue(activity.isFinishing)
        // the receiver the tap registered goes with the screen
        host.pause().stop().destroy()
        // Confirms the receiver registered by the row tap is unregistered when the screen is
        // destroyed.
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver is WifiConnectActivity.WiFiConnectReceiver })
    }

    @Test
    fun connectScreenWifiOffShowsOpenViewAndLoadingTimesOut() {
        wifi(on = false)
        connectScreen()
        val loading = ShadowDialog.getLatestDialog()
        assertEquals(View.VISIBLE, v(R.id.ll_wifi_no_open).visibility)
        assertTrue(loading.isShowing)
        // With Wi-Fi off, the loading dialog stays up until a timeout, which passes within ten
        // seconds and ends with the failure toast.
        idle(10)
        assertFalse(loading.isShowing)
        assertEquals("连接失败", ShadowToast.getTextOfLatestToast())
    }
}
