/*
 * Shows a scan screen for one of three checks chosen by the fun_type extra, then opens that
 * check's result page. initParams sets the title, tip, animation and background for the type, then
 * starts two timers together: a three-second progress bar animation and a three-tick countdown.
 * When the countdown completes, navigateByFunType picks the destination from funType and the
 * fromGuidePage flag read from the same intent. Back and onDestroy cancel the animator and dispose
 * the countdown, and navigating holds back off while a PageTransition to the generic result page
 * is pending.
 */
package com.zennora.guard

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.umeng.analytics.MobclickAgent
import com.view.widget.AnimatedCounterView
import com.app.module.activity.FunctionResultActivity
import com.app.ui.base.BaseActivity
import com.zj.wifi.zlwfys.R
import common.core.util.ClickUtil
import common.core.util.PrefsUtil
import common.core.util.StatusBarUtil
import common.nav.util.PageTransition
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import org.jetbrains.anko.startActivity
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class ScanProgressActivity : BaseActivity() {
    private var progressAnimator: ValueAnimator? = null
    private var disposable: Disposable? = null
    private var funType = 0
    var fromGuidePage = false
        private set
    /**
     * True only between PageTransition.proceed and its callback, and only on the generic result
     * path.
     */
    private var navigating = false

    override fun getLayoutId(): Int = R.layout.activity_scan_progress

    /**
     * While navigating is true, back does nothing, so the screen cannot exit while the pending
     * transition is still set to start the result page and finish.
     */
    override fun onBackPressed() {
        if (!navigating) {
            progressAnimator?.cancel()
            disposable?.dispose()
            PageTransition.exit(this)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A destroyed screen opens no result page: the animator and the countdown end with it.
        progressAnimator?.cancel()
        disposable?.dispose()
    }

    private fun navigateByFunType() {
        // The value 1 is kept for any funType that reaches the else branch other than 3, such as 0
        // or 5, and is passed on as from_statu.
        var fromStatus = 1
        // Types 1 and 2 start their result page and finish at once. Any other value goes through
        // PageTransition to FunctionResultActivity.
        when (funType) {
            1 -> { // 防蹭网检测
                fromStatus = 6
                startActivity<SecurityCheckActivity>(Pair("ifFromGuidePage", fromGuidePage))
                finish()
            }
            2 -> { // 防破解
                fromStatus = 8
                startActivity<AntiCrackActivity>(Pair("ifFromGuidePage", fromGuidePage))
                finish()
            }
            else -> { // 3: 网络诊断
                if (funType == 3) {
                    fromStatus = 4
                }
                navigating = true
                PageTransition.proceed(this) {
                    startActivity<FunctionResultActivity>(Pair("from_statu", fromStatus), Pair("ifFromGuidePage", fromGuidePage))
                    navigating = false
                    finish()
                }
            }
        }
    }

    private val TickConsumer = Consumer<Long> {}
    private val TickFun = Action {
        navigateByFunType()
    }

    // Waits three one-second ticks, then moves on to the result page
    private fun startCountdown() {
        // With start 0, count 3, an initial delay of 1 and a period of 1 second, this emits 0, 1
        // and 2 at about 1 s, 2 s and 3 s, then completes. TickFun therefore runs at about the
        // same time the 3000 ms progress animation ends. Ticks are observed on the main thread, so
        // navigation starts activities from the UI thread.
        disposable = Observable.intervalRange(0, 3, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(TickConsumer)
            .doOnComplete(TickFun)
            .subscribe()
    }

    override fun initView() {
    }

    override fun initParams(bundle: Bundle?) {
        // Both flags are written as true each time this screen opens, whatever the type.
        PrefsUtil.put("isFirst", true)
        PrefsUtil.put("isGuide", true)
        StatusBarUtil.adjustTitleBar(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarUtil.setLightMode(this, false)

        // A missing fun_type falls back to 1. A value outside 1 to 3 keeps the layout's default
        // title, tip and background, but still runs the countdown and goes to
        // FunctionResultActivity.
        funType = intent.getIntExtra("fun_type", 1)
        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)

        when (funType) {
            1 -> { // 防蹭网检测
                findViewById<TextView>(R.id.tv_title).text = "防蹭网检测"
                findViewById<LottieAnimationView>(R.id.lv_fcw).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tip).text = "防蹭网设备扫描中"
                findViewById<LinearLayout>(R.id.layout_bg).setBackgroundColor(Color.parseColor("#2535CF"))

                MobclickAgent.onEvent(this, "sjjs_course")
            }
            2 -> { // 防破解
                findViewById<TextView>(R.id.tv_title).text = "防破解"
                findViewById<LottieAnimationView>(R.id.lv_fpj).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tip).text = "WiFi安全检测中…"
                findViewById<LinearLayout>(R.id.layout_bg).setBackgroundColor(Color.parseColor("#063D77"))

                MobclickAgent.onEvent(this, "sjjw_course")
            }
            3 -> { // 网络诊断
                findViewById<TextView>(R.id.tv_title).text = "网络诊断"
                findViewById<LottieAnimationView>(R.id.lv_wlzd).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_tip).text = "网络诊断中…"
                findViewById<LinearLayout>(R.id.layout_bg).setBackgroundColor(Color.parseColor("#1D92AD"))
            }
        }

        // Tapping the title bar runs the same guarded back handling.
        ClickUtil.setOnClick(findViewById<RelativeLayout>(R.id.rl_waste), object : ClickUtil.OnClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })
        Random.nextInt(9)

        // The counter runs from 0 to 100 with a percent suffix over 4000 ms. It is timed
        // separately from the 3000 ms bar animation.
        findViewById<AnimatedCounterView>(R.id.tv_speedup).setDuration(4000)
        findViewById<AnimatedCounterView>(R.id.tv_speedup).setRange("0", "100")
        findViewById<AnimatedCounterView>(R.id.tv_speedup).setPostfixString("%")

        startProgressAnimation()
        startCountdown()
    }

    private fun startProgressAnimation() {
        val startValue = BigDecimal(0)
        val endValue = BigDecimal(100)

        // The evaluator interpolates BigDecimal values, and the interpolator reshapes the fraction
        // to go slow, then fast, then slow before the evaluator sees it.
        progressAnimator = ValueAnimator.ofObject(DecimalEvaluator(), startValue, endValue).apply {
            duration = 3000
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                val value = animation.animatedValue as BigDecimal
                // Rounds half up to a whole percent, so 49.5 becomes 50 and 49.4 becomes 49. The
                // result is then parsed back to an Int for the bar.
                val formattedText = value.setScale(0, BigDecimal.ROUND_HALF_UP).toInt().toString()
                findViewById<ProgressBar>(R.id.pb_progress).progress = formattedText.toInt()
            }
            start()
        }
    }

    /**
     * Computes start plus (end minus start) times fraction. For example, with start 0, end 100 and
     * fraction 0.25, it returns 100 × 0.25 + 0 = 25. Both values must be non-null BigDecimals: a
     * null end throws at the !!, and a null start makes subtract throw.
     */
    class DecimalEvaluator : TypeEvaluator<Any> {
        override fun evaluate(fraction: Float, startValue: Any?, endValue: Any?): Any {
            val startDecimal = startValue as BigDecimal?
            val endDecimal = endValue as BigDecimal?
            return endDecimal!!.subtract(startDecimal).multiply(BigDecimal(fraction.toDouble())).add(startDecimal)
        }
    }
}
