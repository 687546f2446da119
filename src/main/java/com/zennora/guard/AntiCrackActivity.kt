/*
 * Shows a WiFi risk notice whose commit button counts down for about six seconds, then reveals a
 * loading overlay with a percentage counter and moves on to FunctionResultActivity when that
 * counter ends. startLoading is reached either from the timer's onFinish or from a tap on the
 * commit button, which cancels the timer first. startLoading hands off to openNextPage through the
 * counter's end listener. countDownTimer is a field so that the button handler and onDestroy can
 * both stop it.
 */
package com.zennora.guard

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.widget.counter.AnimatedCounterView
import com.app.module.activity.FunctionResultActivity
import com.app.ui.base.BaseActivity
import app.common.util.ActionBlock
import core.util.common.ClickBinder
import common.ui.helper.TitleBarStyle
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.startActivity
import com.zj.wifi.zlwfys.R

/*
 * Anti-crack page: counts down on the commit button, then shows a loading
 * counter and opens the result page when it ends.
 */
class AntiCrackActivity : BaseActivity() {
    /**
     * Set from the launching intent in initParams, false when the extra is absent, and passed on
     * unchanged to the result page.
     */
    private var ifFromGuidePage: Boolean = false

    /**
     * Back presses from the system and from the title bar's back icon both go to
     * ActionBlock.handleBack instead of the default behaviour.
     */
    override fun onBackPressed() {
        ActionBlock.handleBack(this)
    }

  private  var countDownTimer: CountDownTimer ? = null

    /**
     * Cancelling stops any pending onTick or onFinish, so the timer cannot update views or open
     * the result page after this activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (countDownTimer !=null){
            countDownTimer?.cancel()
        }
    }

    private fun openNextPage(){
        // from_statu is 8 here, while the WiFi page sends 9 to the same result activity.
        startActivity<FunctionResultActivity>(
            "from_statu" to 8,
            "ifFromGuidePage" to ifFromGuidePage
        )
        finish()
    }

    fun runCountdown(second: Int){
        // The second argument is not read: the countdown is always 6000 ms with 1000 ms ticks,
        // each tick landing at roughly 6000, 5000 … 1000 ms remaining.
        countDownTimer = object : CountDownTimer(6000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 4990 ms gives 4, and a tick under one second
                // gives 0, which is skipped so the label never shows 0S.
                val sec = millisUntilFinished / 1000
                if (sec.toInt() == 0){
                    return
                }
                val tvCommit = findViewById<AppCompatTextView>(R.id.tv_commit)!!
                tvCommit.text = "立即优化 (${sec}S)"
            }

            override fun onFinish() {
                startLoading()
            }
        }.start()
    }

    override fun initParams(savedInstanceState: Bundle?) {
        TitleBarStyle.Default.apply(this, findViewById<RelativeLayout>(R.id.rl_com_title))
        TitleBarStyle.Default.setLightMode(this,false)
        ifFromGuidePage = intent.getBooleanExtra("ifFromGuidePage",false)

        findViewById<TextView>(R.id.tv_common_title).text = "防破解"
        findViewById<RelativeLayout>(R.id.layout_fcw).backgroundColor = Color.parseColor("#063D77")
        findViewById<TextView>(R.id.tv_text).text = Html.fromHtml("检测到<font color='#FFF385'>4项</font>风险")
        ClickBinder.bind(findViewById<ImageView>(R.id.iv_com_back)!!) {
            onBackPressed()
        }

        ClickBinder.bind(findViewById<AppCompatTextView>(R.id.tv_commit)!!) {
            // Cancelling first keeps the timer's onFinish from calling startLoading a second time
            // after the tap.
            countDownTimer?.cancel()
            startLoading()
        }

    }

    private fun startLoading(){
        findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.lav_fcw_loading).visibility = View.VISIBLE

        // The counter climbs from 0 to 100 over 3000 ms with a % suffix, and only its end callback
        // moves on to the result page.
        findViewById<AnimatedCounterView>(R.id.tv_loading).setDuration(3000)
        findViewById<AnimatedCounterView>(R.id.tv_loading).setRange("0", "100")
        findViewById<AnimatedCounterView>(R.id.tv_loading).setPostfixString("%")
        findViewById<AnimatedCounterView>(R.id.tv_loading).setOnEndLisenter {
            openNextPage()
        }


    }

    override fun initView() {
        runCountdown(1)

    }

    override fun getLayoutId(): Int = R.layout.ezg_anli_layout
}
