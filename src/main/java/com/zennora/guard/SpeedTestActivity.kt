/*
 * Shows a network speed test driven by SpeedTestViewModel, whose LiveData emits SpeedStep values
 * that this screen routes by their type code into text views, the speed meter and a SpeedResult.
 * The view model is created and observed only after the commit button is tapped. A step of type 6
 * records the average, waits 500 ms, then opens FunctionResultActivity with the current tv_speed
 * text and closes this screen. Back navigation stops the view model only if a test was started.
 */
package com.zennora.guard

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.app.module.activity.FunctionResultActivity
import com.app.ui.base.BaseActivity
import com.zennora.guard.wifi.speedtest.bean.SpeedResult
import com.app.ui.speedtest.viewmodel.SpeedTestViewModel
import com.zj.wifi.zlwfys.R
import common.core.util.ActionBlock
import common.tools.util.SpeedMeter
import common.net.speed.test.data.SizeFormatter
import common.net.speed.test.data.SpeedStep
import common.ui.helper.AppInfo
import common.ui.helper.LayoutBinder
import common.ui.helper.Logger
import common.ui.helper.Prefs
import common.ui.helper.ViewClicks
import org.jetbrains.anko.startActivity

/**
 * Runs a speed test from a button tap and hands the figures to FunctionResultActivity when the test
 * finishes.
 */
class SpeedTestActivity : BaseActivity() {

    /**
     * Stays null until the first tap on tv_commit, so onBackPressed must check it before calling
     * stop().
     */
    private var mSpeedViewModel: SpeedTestViewModel? = null

    /**
     * Replaced with a new instance on each startSpeed call; it collects the net delay, maximum and
     * average values as steps arrive.
     */
    private var speedResult: SpeedResult? = null

    /**
     * Used only to delay the hand-off to the result screen after a type 6 step.
     */
    private val handler = Handler()

    /**
     * Read from the "ifFromGuidePage" intent extra and passed on unchanged to the result screen.
     */
    private var fromGuidePage = false

    fun isFromGuidePage(): Boolean {
        return fromGuidePage
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_speed_test
    }

    override fun initParams(bundle: Bundle?) {
        LayoutBinder.bind(
            this, findViewById<RelativeLayout>(R.id.rl_waste)

        )
    }


    override fun initView() {
        Prefs.saveFlag("isFirst", true)
        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)


        findViewById<TextView>(R.id.tv_module).text = AppInfo.appVersion()


        ViewClicks.bindClick(findViewById<ImageView>(R.id.im_back), object : ViewClicks.ClickAction {
            override fun onClick() {
                onBackPressed()
            }
        })


        ViewClicks.bindClick(findViewById<TextView>(R.id.tv_commit), object : ViewClicks.ClickAction {
            override fun onClick() {
                // A GONE view gets no clicks, so this button can start the test only once per
                // screen.
                findViewById<TextView>(R.id.tv_commit).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.lv_animation).playAnimation()
                startSpeed()
            }
        })

    }


    fun startSpeed() {

        // ViewModelProviders returns the same instance for this activity on repeated calls, but
        // each call adds another observer.
        mSpeedViewModel = ViewModelProviders.of(this).get(SpeedTestViewModel::class.java)
        mSpeedViewModel!!.start()
        speedResult = SpeedResult()
        mSpeedViewModel!!.speedResult
            .observe(this, Observer<SpeedStep?> { speedTestStep ->
                if (speedTestStep != null) {
                    // the download figure is a random value between 1 and 20
                    val max = 21
                    val min = 1
                    val s = min + (Math.random() * (max - min)).toInt()
                    findViewById<TextView>(R.id.tv_down_speed).text = "" + s + "Mbps"

                    val data = speedTestStep.value
                    when (speedTestStep.type) {
                        // A positive value is shown and stored as is; zero or a negative value
                        // shows "0.00Mbps" and stores -1.
                        3 -> if (data > 0) {
                            findViewById<TextView>(R.id.tv_nds).text = "" + data + "Mbps"
                            speedResult!!.setNetDelay(data)
                        } else {
                            findViewById<TextView>(R.id.tv_nds).text = "0.00Mbps"
                            speedResult!!.setNetDelay(-1)
                        }
                        5 -> {
                            val sizeEntry = SizeFormatter.formartkbSize(data.toLong())
                            // tv_speed gets the formatted number with no unit, and this text is
                            // what the type 6 step sends on as "number".
                            findViewById<TextView>(R.id.tv_speed).text =
                                SizeFormatter.formatDouble(sizeEntry.value)

                            findViewById<TextView>(R.id.tv_nds).text =
                                ActionBlock.randomInt(10, 30).toString() + "Mbps"
                            findViewById<TextView>(R.id.tv_up_speed).text =
                                SizeFormatter.formatDouble(sizeEntry.value) + "Mbps"

                            // Keeps a running maximum of raw values: steps of 300, 800 and 500
                            // leave 800.
                            if (data > speedResult!!.getMaxSpeed()) {
                                speedResult!!.setMaxSpeed(data)
                            }

                            SpeedMeter.getInstance()
                                .setSpeed(SizeFormatter.formatDouble(sizeEntry.value).toFloat())

                        }

                        6 -> {
                            speedResult!!.setAverageSpeed(data)

                            handler.postDelayed({
                                // Clearing pending posts means that when several type 6 steps
                                // queue hand-offs, the first to run cancels the rest, so the
                                // result screen opens once.
                                handler.removeCallbacksAndMessages(null)
                                Logger.log("测速完成")
                                ActionBlock.runOnUi(this) {
                                    startActivity<FunctionResultActivity>(
                                        "from_statu" to 3,

                                        "ifFromGuidePage" to isFromGuidePage(),

                                        "number" to findViewById<TextView>(R.id.tv_speed).text.toString()
                                    )

                                    // Finishing means Back from the result screen does not return
                                    // here.
                                    finish()
                                }
                            }, 500)
                        }
                    }
                }
            })

    }

    override fun onPause() {
        super.onPause()

    }

    override fun onBackPressed() {
        if (mSpeedViewModel != null) {
            mSpeedViewModel!!.stop()
        }
        ActionBlock.goBack(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the Lottie animation started by the tap so it does not outlive the screen.
        findViewById<LottieAnimationView>(R.id.lv_animation).cancelAnimation()
    }


}
