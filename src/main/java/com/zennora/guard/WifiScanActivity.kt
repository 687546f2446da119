/*
 * Runs a timed scan screen for one of two network features chosen by the "fun_type" extra, then
 * opens that feature's screen. initView fills items, starts a progress-bar animation, sets up a
 * percentage counter and the list, and starts a countdown timer last. All three use the duration
 * (items.size + 1) * stepDuration, so they end together. Each timer tick marks the next entry in
 * items complete and refreshes its row through adapter. When the timer finishes, onFinish opens
 * the next activity with fromGuidePage and closes this one.
 */
package com.zennora.guard

import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.widget.counter.AnimatedCounterView
import com.app.module.activity.FunctionResultActivity
import com.app.ui.base.BaseActivity
import com.list.adapter.CheckAdapter
import com.data.model.AbnormalItem
import com.umeng.analytics.MobclickAgent
import com.zj.wifi.zlwfys.R

import java.math.BigDecimal

import org.jetbrains.anko.internals.AnkoInternals
import toolkit.action.runner.ActionBlock
import toolkit.core.util.ClickHelper
import toolkit.core.util.ContainerLoader
import toolkit.core.util.SPUtil

class WifiScanActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_common

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onFinish from starting the next screen after this one is destroyed, and
        // the animator from updating its views.
        countDownTimer?.cancel()
        progressAnimator?.cancel()
    }

    override fun onPause() {
        super.onPause()
    }


    private var countDownTimer: CountDownTimer? = null//倒计时器
    private var progressAnimator: ValueAnimator? = null//进度动画
    private val adapter = CheckAdapter(this)
    var funType = 0//功能类型 1 信号增强 2 WiFi保镖
    /**
     * Read from the "ifFromGuidePage" extra in initView and passed unchanged to whichever activity
     * onFinish opens.
     */
    var fromGuidePage = false

    fun startCountDown() {
        // The timer runs one step longer than there are items. With 4 items and 800 ms steps it
        // runs 4000 ms and ticks about every 800 ms, and the extra step is a lead-in tick in which
        // nothing completes. With an empty list it runs a single step, and only onFinish acts.
        countDownTimer = object : CountDownTimer((items.size + 1) * stepDuration, stepDuration) {
            override fun onFinish() {
                var fromStatu = 1
                when (funType) {
                    1 -> {
                        fromStatu = 7
                        AnkoInternals.internalStartActivity(this@WifiScanActivity, SignalBoostActivity::class.java, arrayOf<Pair<String, Any?>>(Pair("ifFromGuidePage", fromGuidePage)))
                        finish()
                    }

                    2 -> {
                        fromStatu = 9
                        AnkoInternals.internalStartActivity(this@WifiScanActivity, WifiProtectActivity::class.java, arrayOf<Pair<String, Any?>>(Pair("ifFromGuidePage", fromGuidePage)))
                        finish()
                    }

                    else -> {
                        // This branch sends fromStatu as "from_statu" with its initial value 1,
                        // together with the guide flag.
                        ActionBlock.execute(this@WifiScanActivity) {
                            AnkoInternals.internalStartActivity(
                                this@WifiScanActivity,
                                FunctionResultActivity::class.java,
                                arrayOf<Pair<String, Any?>>(Pair("from_statu", fromStatu), Pair("ifFromGuidePage", fromGuidePage))
                            )
                            finish()
                        }
                    }
                }

            }

            override fun onTick(millisUntilFinished: Long) {//每次回调tick，模拟任务完成，将其中一个item标记为完成
                // millisUntilFinished / stepDuration is the number of whole steps left, and an
                // item completes only once fewer steps remain than there are items. For 4 items at
                // 800 ms: 3999 ms left gives 4 steps, so nothing completes; 3199 gives index 4-3-1
                // = 0; 2399 gives 1; 1599 gives 2; 799 gives 3. Items therefore complete in list
                // order, one per tick.
                if (items.size > (millisUntilFinished / stepDuration).toInt()) {
                    val completingIndex = items.size - (millisUntilFinished / stepDuration).toInt() - 1
                    if (completingIndex < items.size) {
                        items[completingIndex].isComplete = true
                        // Only that position is notified, so just the changed row rebinds, and the
                        // list scrolls to keep it in view.
                        adapter.notifyItemChanged(completingIndex)
                        findViewById<RecyclerView>(R.id.rc_list).smoothScrollToPosition(completingIndex)
                    }
                }
            }
        }
        countDownTimer?.start()
    }

    //进度条动画
    fun startProgressAnimation() {
        // 创建BigDecimal类类型的属性动画
        progressAnimator = ValueAnimator.ofObject(BigDecimalEvaluator(), BigDecimal(0), BigDecimal(100))
        // 设置动画的持续时间
        progressAnimator?.duration = (items.size + 1) * stepDuration
        // The ease-in-out interpolator moves the bar slowly at the start and end and faster in the
        // middle, so it does not advance in step with the items.
        progressAnimator?.interpolator = AccelerateDecelerateInterpolator()
        // The BigDecimal value is rounded half-up to a whole percentage before it is set on the
        // ProgressBar. For example, 37.5 becomes 38 and 37.49 becomes 37.
        progressAnimator?.addUpdateListener { valueAnimator ->
            // 获取动画更新过程中的值
            val animatedValue = valueAnimator.animatedValue as BigDecimal
            // 四舍五入取整
            val newprogress = animatedValue.setScale(0, BigDecimal.ROUND_HALF_UP).toInt().toString()
            // 将progressBar的进度设置为该值
            findViewById<ProgressBar>(R.id.pb_progress).progress = newprogress.toInt()
        }
        progressAnimator?.start()
    }

    //进度数字变化
    class BigDecimalEvaluator : TypeEvaluator<Any> {
        /**
         * Computes start + (end - start) * fraction, so from 0 to 100 at fraction 0.25 it returns
         * 25. BigDecimal(Double) keeps the float's exact binary value, so a fraction such as 0.3f
         * gives a long decimal, which the update listener rounds away.
         */
        override fun evaluate(fraction: Float, startValue: Any, endValue: Any): Any {
            val numBegins = startValue as BigDecimal
            val numEnd = endValue as BigDecimal
            val numv = BigDecimal(fraction.toDouble()) // 将动画进度转换为BigDecimal
            var numRet = numEnd.subtract(numBegins) // 结束值减起始值
            numRet = numRet.multiply(numv) // *动画进度
            numRet = numRet.add(numBegins) // +起始值
            return numRet
        }
    }


    override fun initParams(bundle: Bundle?) {
        val view = findViewById<RelativeLayout>(R.id.rl_waste)
        ContainerLoader.setupTitleBar(this, view)
    }

    /**
     * Length of one checklist step in milliseconds. Every duration on this screen is derived from
     * it when initView runs.
     */
    var stepDuration = (800).toLong()  //每个项目的动画时长
    val items = mutableListOf<AbnormalItem>()
    override fun initView() {
        SPUtil.put("isFirst", true)
        SPUtil.put("isGuide", true)
        // A missing "fun_type" extra defaults to 1. Any other value than 1 or 2 leaves items
        // empty, starts no progress animation and leads to FunctionResultActivity.
        funType = intent.getIntExtra("fun_type", 1)
        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
        when (funType) {
            1 -> {
                findViewById<ImageView>(R.id.im_center).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_title).text = "信号增强"
                findViewById<TextView>(R.id.tv_tip).text = "网络信号检测中…"
                findViewById<LottieAnimationView>(R.id.lv_animation).imageAssetsFolder = "ddwifi/activity_zqxh/images"
                findViewById<LottieAnimationView>(R.id.lv_animation).setAnimation("ddwifi/activity_zqxh/data.json")
                items.add(AbnormalItem("内置天线调节", false))
                items.add(AbnormalItem("直放站系统优化", false))
                items.add(AbnormalItem("弱信号弥补", false))
                items.add(AbnormalItem("VPN信号增强", false))
                // This is called after the items are added, because the animator's duration is
                // computed from items.size at this point.
                startProgressAnimation()
                MobclickAgent.onEvent(this, "bdcs_course")
            }

            2 -> {//WiFi保镖
                findViewById<ImageView>(R.id.im_center).visibility = View.GONE
                findViewById<TextView>(R.id.tv_title).text = "WiFi保镖"
                findViewById<TextView>(R.id.tv_tip).text = "智能检测中…"
                findViewById<LottieAnimationView>(R.id.lv_animation).imageAssetsFolder = "ddwifi/activity_wifibb/images"
                findViewById<LottieAnimationView>(R.id.lv_animation).setAnimation("ddwifi/activity_wifibb/data.json")
                items.add(AbnormalItem("WiFi密码安全", false))
                items.add(AbnormalItem("链路节点加固", false))
                items.add(AbnormalItem("网络支付安全", false))
                items.add(AbnormalItem("隐私泄露保护", false))
                startProgressAnimation()

                MobclickAgent.onEvent(this, "dcjc_course")

            }
        }

        findViewById<RecyclerView>(R.id.rc_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rc_list).adapter = adapter
        // With no item animator, notifyItemChanged redraws a completed row at once instead of
        // cross-fading it.
        findViewById<RecyclerView>(R.id.rc_list).itemAnimator = null
        adapter.setData(items)
        //初始化进度数字
        findViewById<AnimatedCounterView>(R.id.tv_speedup).duration = (items.size + 1) * stepDuration
        findViewById<AnimatedCounterView>(R.id.tv_speedup).setRange("0", "100")
        findViewById<AnimatedCounterView>(R.id.tv_speedup).postfixString = "%"
        ClickHelper.setClickListener(findViewById<ImageView>(R.id.im_back), object : ClickHelper.OnClickListener {
            override fun onClick() {
                finish()
            }
        })
        // Started last, after the adapter is attached, because every tick notifies the adapter and
        // scrolls rc_list.
        startCountDown()
    }


}
