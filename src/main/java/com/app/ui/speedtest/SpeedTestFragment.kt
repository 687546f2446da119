/*
 * Runs a network speed test screen. The start button launches SpeedTestViewModel and observes its
 * speedResult LiveData, whose steps typed 3, 5 and 6 fill the labels, turn the needle and update
 * SpeedStats. The three scenario buttons instead run a 3 s BigDecimal animation behind a progress
 * dialog, and at its end each writes a random figure to its own label. The testing flag and the
 * handler tie a start-button test together: startTesting sets the flag, and the completion
 * runnable posted on the handler clears it and broadcasts the three result labels over EventBus.
 * onDestroyView cancels pending work so nothing writes to a view that has ended.
 */
package com.app.ui.speedtest

import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.app.ui.speedtest.bean.SpeedStats
import com.app.ui.speedtest.viewmodel.SpeedTestViewModel
import com.app.ui.base.BaseFragment
import java.math.BigDecimal
import kotlin.random.Random
import kotlinx.android.synthetic.main.layout_speed_test.*
import org.greenrobot.eventbus.EventBus
import common.common.util.ClickHelper
import common.common.util.NetworkChecker
import common.common.util.ToastUtils
import common.common.util.TopBarHelper
import com.network.wifi.core.MessageWrap
import common.speed.util.util.data.SizeFormatter
import common.widget.util.Speedometer
import com.zj.wifi.zlwfys.R

class SpeedTestFragment : BaseFragment() {
    private var viewModel: SpeedTestViewModel? = null
    /**
     * Rebuilt for each test in startTesting; the observer records the delay into it (-1 when there
     * is none), the highest raw live-speed value and the average.
     */
    private var speedStats: SpeedStats? = null
    /**
     * Set by startTesting and cleared by the completion runnable (or with the view), so taps on
     * start are ignored until a finished test has settled.
     */
    private var testing = false
    /**
     * Holds only the most recent scenario animation, and that is the one onDestroyView cancels.
     */
    private var speedAnimator: ValueAnimator? = null
    /**
     * Created with no looper argument, so posted work runs on the thread that built the fragment.
     * Pending posts are cleared in onDestroyView and onDestroy.
     */
    private val handler = Handler()
    override fun getLayoutId(): Int = R.layout.layout_speed_test

    override fun initView() {
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        TopBarHelper.attach(requireActivity(), rl_main_top)
        TopBarHelper.setDarkFont(requireActivity(), false)
        // Start is ignored while testing is true; the scenario buttons below have no testing
        // check.
        ClickHelper.bind(tv_start, object : ClickHelper.OnClickCallback {
            override fun onClick() {
                if (!NetworkChecker.isConnected()) {
                    ToastUtils.show("当前无网络，请连接网络")
                    return
                }
                if (!testing) startTesting()
            }
        })
        ClickHelper.bind(tv_speed_game, object : ClickHelper.OnClickCallback {
            override fun onClick() {
                if (!NetworkChecker.isConnected()) {
                    ToastUtils.show("当前无网络，请连接网络")
                    return
                }
                // The numbers 1, 2 and 3 pick which label runSpeedTest fills: game, chat and
                // video.
                runSpeedTest(1)
            }
        })
        ClickHelper.bind(tv_speed_chat, object : ClickHelper.OnClickCallback {
            override fun onClick() {
                if (!NetworkChecker.isConnected()) {
                    ToastUtils.show("当前无网络，请连接网络")
                    return
                }
                runSpeedTest(2)
            }
        })
        ClickHelper.bind(tv_speed_video, object : ClickHelper.OnClickCallback {
            override fun onClick() {
                if (!NetworkChecker.isConnected()) {
                    ToastUtils.show("当前无网络，请连接网络")
                    return
                }
                runSpeedTest(3)
            }
        })
        // The labels read "--" until a test writes values.
        resetTexts()

    }

    @SuppressLint("SetTextI18n")
    private fun startTesting() {
        testing = true
        tv_nds.setRange("10", "20");
        tv_nds.setDuration(2000);
        tv_nds.setPostfixString("ms");
        tv_up_speed.setRange("1.00", "20.00");
        tv_up_speed.setDuration(2000);
        tv_up_speed.setPostfixString("Mbps");
        tv_down_speed.setRange("1", "20");
        tv_down_speed.setDuration(2000);
        tv_down_speed.setPostfixString("Mbps");
        // ViewModelProviders scopes the model to this fragment, so a repeat test reuses the same
        // instance and the same speedResult LiveData.
        viewModel = ViewModelProviders.of(this).get(SpeedTestViewModel::class.java)
        viewModel!!.start()
        speedStats = SpeedStats()
        // One observer at a time: an earlier test's observer would handle every step again.
        viewModel!!.speedResult.removeObservers(this)
        viewModel!!.speedResult.observe(this, Observer {
            it?.let { speedInfo ->
                val speed = (1 + Math.random() * 20).toInt()
                tv_down_speed.text = "${speed}Mbps"
                when (speedInfo.type) {
                    // 网络延迟
                    3 -> {
                        // A zero or negative delay counts as no reading: the label shows "--" and
                        // netDelay stores -1.
                        if (speedInfo.value > 0) {
                            tv_nds.text = "${speedInfo.value}ms"
                            speedStats!!.netDelay=speedInfo.value
                        } else {
                            tv_nds.text = "--"
                            speedStats!!.netDelay=-1
                        }
                    }
                    // 实时速度
                    5 -> {
                        // The raw value goes through SizeFormatter before it is shown, while
                        // maxSpeed compares and keeps the raw value.
                        val sizeEntry = SizeFormatter.toSizeEntry(speedInfo.value.toLong())
                        tv_speed.text = SizeFormatter.formatSpeed(sizeEntry.value)
                        tv_up_speed.text = "${SizeFormatter.formatSpeed(sizeEntry.value)}Mbps"
                        // The needle turns to the formatted value, not the raw one.
                        animatePointer(sizeEntry.value.toFloat())
                        if (speedInfo.value > speedStats!!.maxSpeed) {
                            speedStats!!.maxSpeed = speedInfo.value
                        }
                        Speedometer.getInstance().update(SizeFormatter.formatSpeed(sizeEntry.value).toFloat())

                    }
                    // 测速完成
                    6 -> {
                        // The handler post keeps testing true, so start taps stay ignored, for 500
                        // ms after the done step. When the runnable runs, it also drops any other
                        // posts still on the handler.
                        speedStats!!.setAverageSpeed(speedInfo.value)
                        handler.postDelayed({
                            handler.removeCallbacksAndMessages(null)
                            testing = false
                            tv_start.text = "开始测速"
                            // The event carries the label texts with their units, such as "15ms",
                            // not the numbers held in speedStats.
                            EventBus.getDefault()
                                .post(MessageWrap("update_net_speed", tv_nds.text.toString(),tv_up_speed.text.toString(),tv_down_speed.text.toString()))
                        }, 500L)
                    }
                }
            }
        })
    }

    private fun runSpeedTest(speedType: Int) {
        // The dialog stays up for the 3 s run. It is hidden by the update listener when the value
        // reaches 100, or by onDestroyView.
        showProgressDialog(1)
        // This is a linear step between the BigDecimal ends: start + (end - start) * fraction. For
        // example, fraction 0.25 gives 0 + 100 * 0.25 = 25.
        speedAnimator = ValueAnimator.ofObject(
            TypeEvaluator<Any> { fraction, startValue, endValue ->
                // 转换为 BigDecimal 类型进行计算
                val start = startValue as BigDecimal?
                val end = endValue as BigDecimal?

                // 根据 fraction 计算中间值
                (end!!.subtract(start)).multiply(BigDecimal(fraction.toDouble())).add(start)
            },
            BigDecimal(0),
            BigDecimal(100)
        )
        speedAnimator?.apply {
            duration = 3000L // 动画持续时间
            interpolator =
                AccelerateDecelerateInterpolator() // 先加速后减速的插值器
            addUpdateListener { animation ->
                val value = animation.animatedValue as BigDecimal
                // Only the end of the run reaches 100, so the result is written once and earlier
                // frames do nothing.
                if (value >= BigDecimal(100)) {
                    hideProgressDialog()
                    when (speedType) {
                        1 -> {
                            // nextInt(200, 301) gives 200 to 300 inclusive, and multiplying by 0.1
                            // and rounding to one place turns 257 into 25.7. So the label reads
                            // 20.0 to 30.0 MB/s.
                            tv_speed_game.text = "${
                                BigDecimal(Random.nextInt(200, 301))
                                    .multiply(BigDecimal("0.1")).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
                            }MB/s"
                            tv_speed_game.setBackgroundResource(R.drawable.bg_speed_done)
                        }
                        2 -> {
                            // This uses the same scheme with 100 to 200, so chat reads 10.0 to
                            // 20.0 MB/s.
                            tv_speed_chat.text = "${
                                BigDecimal(Random.nextInt(100, 201))
                                    .multiply(BigDecimal("0.1")).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
                            }MB/s"
                            tv_speed_chat.setBackgroundResource(R.drawable.bg_speed_done)
                        }
                        3 -> {
                            // Video uses the same 200 to 300 range as game.
                            tv_speed_video.text = "${
                                BigDecimal(Random.nextInt(200, 301))
                                    .multiply(BigDecimal("0.1")).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
                            }MB/s"
                            tv_speed_video.setBackgroundResource(R.drawable.bg_speed_done)
                        }
                    }
                }
            }
            start()
        }
    }

    private fun animatePointer(speed: Float) {
        // Posting waits until the needle view has been laid out, so the height used for the pivot
        // is known.
        iv_net_speed_zhizhen.post {
            // A turn posted just before the view ends finds no needle and is dropped.
            view ?: return@post
            // With a single value, ObjectAnimator starts from the needle's current rotation, so
            // each update turns it from where the last one left off. The target angle grows
            // linearly with speed.
            val rotationAnimator = ObjectAnimator.ofFloat(iv_net_speed_zhizhen, View.ROTATION, speed * 2.0833333F)
            // The pivot sits 1 px in from the left on the bottom edge, so the needle swings about
            // its base.
            iv_net_speed_zhizhen.pivotX = 1F
            iv_net_speed_zhizhen.pivotY = iv_net_speed_zhizhen.height.toFloat()
            rotationAnimator.apply {
                duration = 500L  // 动画时长
                start()

            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The pending completion and the 3 s animation write to this view's labels, so they end
        // with it (the animation's dialog too); a recreated view starts with no test running.
        handler.removeCallbacksAndMessages(null)
        speedAnimator?.cancel()
        hideProgressDialog()
        testing = false
    }

    @SuppressLint("SetTextI18n")
    private fun resetTexts() {
        tv_speed.text = "--"
        tv_down_speed.text = "--"  // 重置网络速度
        tv_up_speed.text = "--"
        tv_nds.text = "--"
        tv_start.text = "开始测速"
    }

    override fun onDestroy() {
        super.onDestroy()
        // This drops any completion runnable still pending when the fragment itself ends.
        handler.removeCallbacksAndMessages(null) // 清除所有消息
    }
}
