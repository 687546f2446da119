/*
 * Shows a four-second speed-up progress screen and then opens FunctionResultActivity. initView
 * reads the guide-page flag from the launching intent, writes a preference flag, sets up the
 * percent counter and the back button, and starts a BigDecimal ValueAnimator driven by
 * DecimalEvaluator. Each update rounds the animated value onto the progress bar. Once the value
 * reaches 100, the finishSelf block passes the result screen its extras and finishes. onDestroy
 * cancels the stored animator.
 */
package com.app.module.speedup

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import appcore.common.utils.BannerHelper
import appcore.common.utils.SPUtils
import appcore.common.utils.ViewClickHelper
import appcore.ext.activity.finishSelf
import com.app.ui.base.BaseActivity
import com.app.module.activity.FunctionResultActivity
import com.widgets.counter.AnimatedCounterView
import com.zj.wifi.zlwfys.R
import java.math.BigDecimal
import java.math.RoundingMode
import uc81cuc81cub828ub828uc81c.uad6dub828uc81cuc81cub828uad6duc81c.uad6dub828uc81cuc81cub828uad6duc81c.uad6duad6duc911ub828uc911uc911uc81cuc81c.uad6dub828uc81cuc81cub828uad6duc81c

/**
 * 加速
 *
 */
class SpeedupActivity : BaseActivity() {
    /**
     * Assigned in startProgressAnimation and read by onDestroy.
     */
    private var progressAnimator: ValueAnimator? = null
    /**
     * Read from the launching intent in initView and passed on to FunctionResultActivity.
     */
    var fromGuidePage = false
        private set
    override fun getLayoutId(): Int = R.layout.activity_speedup

    override fun onDestroy() {
        super.onDestroy()
        // A closed screen opens nothing: the animator stops with it.
        progressAnimator?.cancel()
    }

    override fun initParams(bundle: Bundle?) {
        BannerHelper.setupTitleBar(this, findViewById<RelativeLayout>(R.id.rl_waste))
    }

    fun startProgressAnimation() {
        progressAnimator =
            ValueAnimator.ofObject(DecimalEvaluator(), BigDecimal(0), BigDecimal(100))
        // Uses the same 4000 ms as counterView1.duration, so the bar and the counter finish
        // together.
        progressAnimator?.duration = 4000
        // The eased fraction, not elapsed time, goes to DecimalEvaluator; halfway through the
        // duration the value is 50.
        progressAnimator?.interpolator = AccelerateDecelerateInterpolator()
        progressAnimator?.addUpdateListener(
            ValueAnimator.AnimatorUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as BigDecimal
                // 获取去小数部分的部分
                val displayProgress = value.setScale(0, RoundingMode.HALF_UP).toInt().toString()
                val progressBar = findViewById<ProgressBar>(R.id.pb_progress)
                // HALF_UP rounding turns 99.5 into 100 on the bar a moment before the animator's
                // own value reaches 100.
                progressBar.progress = displayProgress.toInt()

                // compareTo ignores scale, so 100 and 100.0 both match; a fraction below 1 always
                // gives a value below 100.
                if (value >= BigDecimal(100)) {
                    finishSelf {
                        // Passes this activity, FunctionResultActivity and two extras:
                        // "from_statu" as 13 and the guide-page flag.
                        uad6dub828uc81cuc81cub828uad6duc81c.중중중중국(
                            this@SpeedupActivity,
                            FunctionResultActivity::class.java,
                            arrayOf("from_statu" to 13, "ifFromGuidePage" to fromGuidePage)
                        )
                        // Runs inside the finishSelf block, after the next screen has been
                        // requested.
                        finish()
                    }
                }
            })
        progressAnimator?.start()
    }

    override fun initView() {
        SPUtils.setBoolean("isFirst", true)
        // Falls back to false when the intent lacks the extra; it must be set before the animator
        // finishes so that the extra is correct.
        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
        // 初始化动画的持续时间和目标值
        val counterView1 = findViewById<AnimatedCounterView>(R.id.tv_speedup)
        counterView1.duration = 4000
        // Matches the animator's 0 to 100 range, given here as strings.
        counterView1.setRange("0", "100")
        counterView1.postfixString = "%"

        ViewClickHelper.setOnClick(
            findViewById<ImageView>(R.id.im_back),
            object : ViewClickHelper.OnClickCallback {
                override fun onClicked() {
                    finish()
                }
            })
        // Runs after fromGuidePage is read, so the completion extras use the intent's value.
        startProgressAnimation()
    }

    /**
     * Returns start + (end − start) × fraction as a BigDecimal; with 0, 100 and a fraction of 0.5
     * it gives 50.
     */
    class DecimalEvaluator : TypeEvaluator<Any> {
        override fun evaluate(fraction: Float, startValue: Any, endValue: Any): Any {
            val start = startValue as BigDecimal
            val end = endValue as BigDecimal
            return end.subtract(start).multiply(BigDecimal(fraction.toDouble())).add(start)
        }
    }
}
