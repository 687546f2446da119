/*
 * Hosts a three-tab bottom bar. Each tab switch hides every tab fragment already created, then
 * adds or shows the chosen one inside fl_content in a single transaction. The three fragment
 * fields are created on first selection and reused afterwards, so each tab fragment is added at
 * most once per activity instance. initParams opens the home tab, and initView wires the tab
 * clicks. Back presses need a second press within two seconds to finish, and activity results go
 * to the fragment tagged "homeFragment".
 */
package com.app.main

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.fragment.app.FragmentTransaction

import com.gyf.immersionbar.ImmersionBar
import com.app.ui.speedtest.SpeedTestFragment
import com.quatabex.ccvbd.wifi.WifiHomeFragment
import com.app.ui.base.BaseActivity
import com.app.main.mine.MineFragment
import com.zennora.guard.SpeedTestActivity
import com.zj.wifi.zlwfys.R

import kotlinx.android.synthetic.main.activity_main.*

import common.extension.util.onTabSwitch
import common.storage.util.SpUtils
import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity() {
    /**
     * Each field stays null until its tab is first shown, and hideFragments skips the null ones.
     */
    var homeFragment: WifiHomeFragment? = null
    var mineFragment: MineFragment? = null
    var speedTestFragment: SpeedTestFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initParams(savedInstanceState: Bundle?) {

        showHomeTab()

    }

    override fun initView() {
        // The first-install flag is written as false every time this view is set up, not only on
        // the first launch.
        SpUtils.put("isFirstInstallApp", false)

        ll_one.setOnClickListener {//主页
            onTabSwitch()
            // Every tab is greyed first and the chosen tab is recolored below, so exactly one tab
            // looks selected after a click.
            resetTabStyles()
            ImmersionBar.with(this).statusBarDarkFont(false).init()
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            hideFragments(fragmentTransaction)
            // Only the home fragment is added with the "homeFragment" tag, and onActivityResult
            // relies on that tag to find it.
            if (homeFragment == null) {
                homeFragment = WifiHomeFragment()
                fragmentTransaction.add(R.id.fl_content, homeFragment!!, "homeFragment")
            } else {
                fragmentTransaction.show(homeFragment!!)
            }
            iv_one.setImageResource(R.drawable.ic_tab_home_selected)
            tv_one.setTextColor(resources.getColor(R.color.main_color))

            // Hiding the others and adding or showing this one are committed together, so the
            // container switches in one step.
            fragmentTransaction.commit()

        }
        ll_two.setOnClickListener{//测速

            onTabSwitch()
            resetTabStyles()
            ImmersionBar.with(this).statusBarDarkFont(false).init()
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            hideFragments(fragmentTransaction)
            if (speedTestFragment == null) {
                speedTestFragment = SpeedTestFragment()
                // No tag is given here, so after a restore showHomeTab recovers this fragment by
                // its type rather than by tag.
                fragmentTransaction.add(R.id.fl_content, speedTestFragment!!)
            } else {
                fragmentTransaction.show(speedTestFragment!!)
            }
            iv_two.setImageResource(R.drawable.ic_tab_setting_selected)
            tv_two.setTextColor(resources.getColor(R.color.main_color))

            fragmentTransaction.commit()

        }
        ll_three.setOnClickListener {//我的
            onTabSwitch()
            resetTabStyles()
            ImmersionBar.with(this).statusBarDarkFont(false).init()
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            hideFragments(fragmentTransaction)
            if (mineFragment == null) {
                mineFragment = MineFragment()
                // Created lazily like the other tabs, and reused on later clicks through show.
                fragmentTransaction.add(R.id.fl_content, mineFragment!!)
            } else {
                fragmentTransaction.show(mineFragment!!)
            }
            iv_three.setImageResource(R.drawable.ic_tab_mine_selected)
            tv_three.setTextColor(resources.getColor(R.color.main_color))

            fragmentTransaction.commit()

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }
    /**
     * 恢复为未选中样式
     */
    private fun resetTabStyles() {
        tv_one.setTextColor(resources.getColor(R.color.c849498))
        tv_two.setTextColor(resources.getColor(R.color.c849498))
        tv_three.setTextColor(resources.getColor(R.color.c849498))
        iv_one.setImageResource(R.drawable.ic_tab_home_nor)
        iv_two.setImageResource(R.drawable.ic_tab_setting__nor)
        iv_three.setImageResource(R.drawable.ic_tab_mine_nor)
    }
    /**
     * This only queues hide operations for the fragments that exist, and the caller must still
     * commit the transaction.
     */
    private fun hideFragments(transaction: FragmentTransaction) {
        homeFragment?.let { transaction.hide(it) }
        speedTestFragment?.let { transaction.hide(it) }
        mineFragment?.let { transaction.hide(it) }
    }
    private fun showHomeTab() {
        // Tab fragments that the fragment manager restored (after rotation or process restore) are
        // taken up again, so no second home fragment is added and the others are hidden.
        val fragmentManager = supportFragmentManager
        // firstOrNull yields null when nothing was restored, and the home fragment is then created
        // fresh further down.
        homeFragment = fragmentManager.fragments.filterIsInstance<WifiHomeFragment>().firstOrNull()
        speedTestFragment = fragmentManager.fragments.filterIsInstance<SpeedTestFragment>().firstOrNull()
        mineFragment = fragmentManager.fragments.filterIsInstance<MineFragment>().firstOrNull()
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        // Only the home tab gets the selected style here, and the other tabs keep whatever style
        // the layout gives them.
        iv_one.setImageResource(R.drawable.ic_tab_home_selected)
        tv_one.setTextColor(resources.getColor(R.color.main_color))
        val fragmentTransaction = fragmentManager.beginTransaction()
        hideFragments(fragmentTransaction)
        if (homeFragment == null) {
            homeFragment = WifiHomeFragment()
            fragmentTransaction.add(R.id.fl_content, homeFragment!!, "homeFragment")
        } else {
            fragmentTransaction.show(homeFragment!!)
        }
        fragmentTransaction.commit()
    }
    /**
     * Runs the same steps as the second tab's click handler so other code can switch to the speed
     * test tab, staying inside this activity.
     */
    fun showSpeedTestTab() {
        onTabSwitch()
        resetTabStyles()
        ImmersionBar.with(this).statusBarDarkFont(false).init()
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        hideFragments(fragmentTransaction)
        if (speedTestFragment == null) {
            speedTestFragment = SpeedTestFragment()
            fragmentTransaction.add(R.id.fl_content, speedTestFragment!!)
        } else {
            fragmentTransaction.show(speedTestFragment!!)
        }
        iv_two.setImageResource(R.drawable.ic_tab_setting_selected)
        tv_two.setTextColor(resources.getColor(R.color.main_color))

        fragmentTransaction.commit()
    }
    /**
     * Opens the speed test screen (home's speed button).
     */
    fun openNetworkSpeed() {
        // Unlike showSpeedTestTab, this launches a separate SpeedTestActivity with no extras.
        startActivity<SpeedTestActivity>()
    }
    /**
     * Starting at 0 makes the first back press always act as the first of a pair, because the
     * current time far exceeds 2000 ms past 0.
     */
    private var lastBackPressTime: Long = 0

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results reach only the home fragment, found by its tag, and nothing is forwarded if it
        // was never added.
        supportFragmentManager.findFragmentByTag("homeFragment")?.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With presses at 10000 and 11500 ms the gap is 1500, so the activity finishes. With presses
     * at 10000 and 12500 ms the gap is 2500, so the toast shows again and the timestamp becomes
     * 12500.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastBackPressTime > 2000) { // 距上次返回超过2秒则只提示，不退出
            Toast.makeText(this, "请再按一次退出程序", Toast.LENGTH_SHORT).show()
            lastBackPressTime = currentTime
        } else {
            finish()
        }
    }
}
