/*
 * Shows a speed-test prompt with a six-second countdown and then runs a network speed test,
 * passing its result on to a result screen. Either a click on the commit button or the countdown's
 * end calls showLoading, which reveals the loading overlay and calls startSpeed. startSpeed gets
 * the view model, starts it and observes its samples, collecting them into one SpeedResult. When
 * the average-speed sample arrives, the peak speed is formatted and sent to
 * FunctionResultActivity, and this screen finishes.
 */
package com.zennora.guard

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.app.module.activity.FunctionResultActivity
import com.app.ui.base.BaseActivity
import com.app.ui.speedtest.viewmodel.SpeedTestViewModel
import com.zennora.guard.wifi.speedtest.bean.SpeedResult
import com.zj.wifi.zlwfys.R
import common.ui.util.TitleBarHelper
import common.ui.util.ClickUtils
import common.ui.helper.Logger
import common.tools.util.ActivityUtils
import common.tools.util.SpeedMeter
import common.net.util.speed.test.SpeedUtils
import org.jetbrains.anko.startActivity

/**
 * Description: wifi类
 * 测速页面
 */
class SpeedTestActivity2 : BaseActivity() {
    /**
     * Set by startCountDown; cancelled on a commit click and in onDestroy so the countdown cannot
     * call showLoading again.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Stays null until startSpeed runs, so the back handler stops the test only if one was
     * started.
     */
    private var mSpeedViewModel: SpeedTestViewModel? = null
    /**
     * Read from the launching intent and passed unchanged to the result screen.
     */
    var fromGuidePage = false
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    override fun getLayoutId(): Int {
        return R.layout.activity_speed_test2
    }

    override fun onBackPressed() {
        // Stops a running test before leaving; if no test has started, the safe call skips this.
        mSpeedViewModel?.stop()
        ActivityUtils.goBack(this)
    }

    override fun initView() {
        startCountDown(1)
    }

    override fun initParams(bundle: Bundle?) {
        TitleBarHelper.setupTitleBar(this, findViewById<RelativeLayout>(R.id.rl_com_title))
        TitleBarHelper.setStatusBar(this, false)
        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
        val tv = findViewById<TextView>(R.id.tv_text)

        val html = "当前网速波动较大，<font color='#FFF385'>急需测速</font>"


        // Turns the font tag into coloured text so the second phrase shows in the highlight
        // colour.
        val spanned = Html.fromHtml(
            html
        )
        tv.text = spanned

        ClickUtils.setOnClick(findViewById<ImageView>(R.id.iv_com_back), object : ClickUtils.OnClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })
        ClickUtils.setOnClick(findViewById<AppCompatTextView>(R.id.tv_commit), object : ClickUtils.OnClickListener {
            override fun onClick() {
                // Cancelling first keeps the timer's onFinish from starting the loading flow a
                // second time.
                countDownTimer?.cancel()
                showLoading()
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    private fun startCountDown(n: Int) {

        // The 6000 ms timer ticks every 1000 ms, counting down the button label until onFinish
        // starts the test.
        countDownTimer = object : CountDownTimer(6000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down, so 3500 ms left shows 3S.
                val secondsLeft = (millisUntilFinished / 1000).toInt()
                // Under 1000 ms the result is 0, so the label keeps its last value instead of
                // showing 0S.
                if (secondsLeft == 0) {
                    return
                }
                findViewById<AppCompatTextView>(R.id.tv_commit).text = "立即测速 (${secondsLeft}S)"

            }

            override fun onFinish() {
                showLoading()
            }
        }.start()
    }

    private fun startSpeed() {

        mSpeedViewModel = ViewModelProviders.of(this)[SpeedTestViewModel::class.java]
        mSpeedViewModel!!.start()

        // One SpeedResult is shared by every sample this observer receives, so the peak and delay
        // build up across callbacks.
        val result = SpeedResult()
        mSpeedViewModel!!.speedResult.observe(
            this,
            { steInfo ->
                if (steInfo != null) {
                    when (steInfo.type) {
                        // network delay measured
                        3 -> {
                            // A delay of zero or less is stored as -1.
                            if (steInfo.value > 0) {
                                result.netDelay = steInfo.value
                            } else {
                                result.netDelay = -1
                            }

                        }

                        // current speed sample
                        5 -> {
                            val sizeEntry =
                                SpeedUtils.formartkbSize(steInfo.value.toLong())
                            // maxSpeed keeps the highest sample seen, and that value is what the
                            // result screen shows.
                            if (steInfo.value > result.maxSpeed) {
                                result.maxSpeed = steInfo.value
                            }
                            // The gauge gets each sample after it is converted and rounded by
                            // SpeedUtils.
                            SpeedMeter.getInstance().setSpeed(SpeedUtils.formatDouble(sizeEntry.value).toFloat())
                        }

                        // average speed, test finished
                        6 -> {
                            result.averageSpeed = steInfo.value
                            // The number sent on is built from the peak speed, not from the
                            // average just stored.
                            val size = SpeedUtils.formartkbSize(result.maxSpeed.toLong())
                            val number = SpeedUtils.formatDouble(size.value)
                            // The handoff is delayed by 500 ms; when it runs, it first clears
                            // every pending callback on this handler.
                            mainHandler.postDelayed(Runnable {
                                mainHandler.removeCallbacksAndMessages(null)
                                Logger.log("测速完成")
                                ActivityUtils.runOnUi(this) {
                                    // from_statu 3, the guide-page flag and the formatted peak go
                                    // to the result screen, and this activity then finishes.
                                    startActivity<FunctionResultActivity>(
                                        "from_statu" to 3,
                                        "ifFromGuidePage" to fromGuidePage,
                                        "number" to number
                                    )
                                    finish()
                                }
                            }, 500L)

                        }

                    }
                }
            })
    }

    private fun showLoading() {
        // Both the overlay and its animation are made visible before the test starts.
        findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.lav_fcw_loading).visibility = View.VISIBLE
        startSpeed()
    }

}
