/*
 * Drives MainActivity under Robolectric to check its three bottom tabs, how it takes up its tabs
 * after being recreated, its back-press exit and one navigation helper. Each test launches a fresh
 * activity, taps the tab rows or calls activity methods, then flushes fragment transactions and
 * the main looper through supportIdle before reading state. A tab is a fragment placed in
 * fl_content, the shown tab is the one not hidden, and the highlighted label is the one drawn in
 * main_color.
 */
package com.app.main

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.app.main.mine.MineFragment
import com.app.ui.speedtest.SpeedTestFragment
import com.quatabex.ccvbd.wifi.WifiHomeFragment
import com.zennora.guard.SpeedTestActivity
import com.zj.wifi.zlwfys.R
import common.core.utils.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    /**
     * setup() takes the activity through create, start, resume and its first layout, so the tab
     * rows and the first tab exist on return.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    // the tab fragments (helpers such as the permission request add headless ones)
    private fun MainActivity.tabs(): List<Fragment> = supportFragmentManager.fragments.filter { it.id == R.id.fl_content }

    private fun MainActivity.shown(): List<Fragment> = tabs().filter { !it.isHidden }

    private fun MainActivity.highlighted(): List<Int> = listOf(R.id.tv_one, R.id.tv_two, R.id.tv_three)
        .filter { requireViewById<TextView>(it).currentTextColor == getColor(R.color.main_color) }

    @Test
    fun tabsSwitchCreateOnceAndHighlight() {
        val m = launch()
        // Launching stores false under isFirstInstallApp; passing true as the default makes a
        // missing key fail this check.
        assertFalse(SpUtils.getInstance().getBoolean("isFirstInstallApp", true))
        assertTrue(m.shown().single() is WifiHomeFragment)
        assertEquals(listOf(R.id.tv_one), m.highlighted())

        m.requireViewById<View>(R.id.ll_two).performClick()
        supportIdle(m)
        assertTrue(m.shown().single() is SpeedTestFragment)
        assertEquals(listOf(R.id.tv_two), m.highlighted())
        // Kept so that a later switch back can be proved to reuse this same instance.
        val speed = m.speedTestFragment

        m.requireViewById<View>(R.id.ll_three).performClick()
        supportIdle(m)
        val mine = m.shown().single() as MineFragment
        assertEquals("我的", mine.requireView().requireViewById<TextView>(R.id.tv_mine_title).text.toString())
        assertEquals(listOf(R.id.tv_three), m.highlighted())

        m.showSpeedTestTab()
        supportIdle(m)
        assertSame(speed, m.shown().single())
        assertEquals(listOf(R.id.tv_two), m.highlighted())

        m.requireViewById<View>(R.id.ll_one).performClick()
        supportIdle(m)
        assertSame(m.supportFragmentManager.findFragmentByTag("homeFragment"), m.shown().single())
        // Four switches over three tabs still leave three fragments: each tab is built on first
        // show and afterwards only hidden or shown.
        assertEquals(3, m.tabs().size)
    }

    @Test
    fun recreatedActivityTakesUpItsRestoredTabs() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().requireViewById<View>(R.id.ll_two).performClick()
        supportIdle(controller.get())
        val m = controller.recreate().get()
        supportIdle(m)
        // Two, not four: the recreated activity takes up the restored home and speed fragments
        // instead of adding new ones, and the mine tab was never built.
        assertEquals(2, m.tabs().size)
        assertSame(m.homeFragment, m.shown().single())
    }

    @Test
    fun secondBackWithinTwoSecondsExits() {
        val m = launch()
        // No time passes between the two presses, so the second one falls inside the two-second
        // window.
        m.onBackPressed()
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(m.isFinishing)
        m.onBackPressed()
        assertTrue(m.isFinishing)
    }

    @Test
    fun openNetworkSpeedOpensSpeedTest() {
        val m = launch()
        m.openNetworkSpeed()
        assertEquals(SpeedTestActivity::class.java.name, shadowOf(m).nextStartedActivity.component!!.className)
    }

    /**
     * Commits pending fragment transactions first, then drains the main looper so posted hide,
     * show and colour changes have landed before any assertion.
     */
    private fun supportIdle(m: MainActivity) {
        m.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
