/*
 * Robolectric tests of SplashActivity's consent flow and of the agreement links it keeps in
 * SpUtils: agree, disagree, a later launch with the first-install flag cleared, and where the four
 * links come from. StubServer is stopped after every test but started only in
 * agreementListStoresTypes1278, so the others run with no server listening.
 */
package com.zj.wifi.zlwfys.ui.splash

import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.app.main.MainActivity
import common.core.utils.SpUtils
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
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * Getters, so each access reaches the application and SpUtils instance of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val sp get() = SpUtils.getInstance()

    @After
    fun stopServer() = StubServer.stop()

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun agreeIsRemembered_destroyedSplashOpensNothing_backIsSwallowed() {
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("隐私政策"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle(1)
        // Destroying the splash within the first simulated second must keep it from opening
        // anything, even after five more seconds.
        first.pause().stop().destroy()
        idle(5)
        assertNull(shadowOf(app).nextStartedActivity)

        sp.putBoolean("isFirstInstallApp", false)
        val second = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Only the first launch's consent dialog counts as shown, so this launch, with
        // isFirstInstallApp false, shows none.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        second.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        second.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // A full back press, down then up, leaves the splash running; three seconds later it opens
        // MainActivity.
        assertFalse(second.isFinishing)
        idle(3)
        assertEquals(MainActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
    }

    @Test
    fun disagreeFinishesAndOpensNothing() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle(5)
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun agreementListStoresTypes1278() {
        StubServer.start()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val end = System.currentTimeMillis() + 10_000
        // The list arrives off the main thread, so the test polls real time, every 20 ms for up to
        // 10 s, until the last of the four keys is set.
        while (sp.getString("detailed_list_agreement") == null && System.currentTimeMillis() < end) Thread.sleep(20)
        val base = "https://h5.protocol.example/protocol-config/app/"
        assertEquals(base + "privacy.html", sp.getString("privacy_agreement"))
        assertEquals(base + "user.html", sp.getString("user_agreement"))
        assertEquals(base + "sdk-list.html", sp.getString("sdk_list_agreement"))
        assertEquals(base + "detailed-list.html", sp.getString("detailed_list_agreement"))
    }

    @Test
    fun baiduChannelStoresFixedUrls() {
        // Sets the CHANNEL meta-data before launch; with no server running, the stored links must
        // still end in fixed file names.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData.putString("CHANNEL", "baidu")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(sp.getString("privacy_agreement")!!.endsWith("1a39f4e533b64bd0bb86928f252bc836.html"))
        assertTrue(sp.getString("detailed_list_agreement")!!.endsWith("30e43258fc7541edb9b37721a28d9364.html"))
    }
}
