/*
 * Runs a timed download-acceleration progress screen: four fixed checklist items are shown, a
 * CountDownTimer marks one complete per interval while an animated counter runs from 0 to 100
 * percent over the same span, and then the result screen opens and this one closes. initView
 * builds the list, configures the counter and starts the timer. onTick works out which row to
 * complete from the time remaining. onDestroy cancels the timer so leaving early stops the
 * sequence.
 */
package com.app.module.speedup

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.widget.counter.AnimatedCounterView
import com.app.ui.base.BaseActivity
import com.list.adapter.CheckAdapter
import com.data.model.AbnormalItem
import com.app.module.activity.FunctionResultActivity
import com.zj.wifi.zlwfys.R
import core.core.helper.ClickHelper
import core.core.helper.SP
import core.core.helper.SpeedupHelper
import core.flow.helper.ActionRunner
import org.jetbrains.anko.startActivity

/**
 * 下载加速
 * */
class PrefetchSpeedupActivity : BaseActivity() {

    /**
     * Shown in the list by initView; items is passed to it through setData, and notifyItemChanged
     * redraws one row at a time as each completes.
     */
    val adapter = CheckAdapter(this)

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops pending ticks and onFinish, so closing early with the back button
        // does not open the result screen later.
        countDownTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
    }

    var countDownTimer: CountDownTimer? = null
    fun startCountdown() {
        // The total is one interval per item plus one extra: with four items at 500 ms that is
        // 2,500 ms, with a tick about every 500 ms.
        countDownTimer = object : CountDownTimer(perItemDuration * (items.size + 1), perItemDuration) {
            override fun onTick(millisUntilFinished: Long) {
                // Each elapsed step marks the next item as complete
                if (items.size > (millisUntilFinished / perItemDuration).toInt()) {
                    // The quotient counts whole intervals left, and the check above skips ticks
                    // where it is not below the item count, which keeps index at zero or more. For
                    // example, 1,499 ms left gives 2, so index = 4 - 2 - 1 = 1.
                    val index = items.size - (millisUntilFinished / perItemDuration).toInt() - 1
                    if (index < items.size) {
                        items[index].setComplete(true)
                        adapter.notifyItemChanged(index)
                        if (index < items.size - 1) {
                            // Scrolls ahead so the next row is visible before it completes; the
                            // last row has no next row, so it scrolls to itself.
                            findViewById<RecyclerView>(R.id.rc_list).smoothScrollToPosition(index + 1)
                        } else {
                            findViewById<RecyclerView>(R.id.rc_list).smoothScrollToPosition(index)
                        }
                    }
                }
            }

            override fun onFinish() {
                ActionRunner.runOnActivity(this@PrefetchSpeedupActivity) {
                    // Passes 12 as from_statu along with the guide-page flag read in initView.
                    startActivity<FunctionResultActivity>(
                        "from_statu" to 12,
                        "ifFromGuidePage" to isFromGuidePage
                    )
                    finish()
                }
            }
        }
        countDownTimer?.start()
    }

    val items: MutableList<AbnormalItem> = mutableListOf()

    override fun initParams(bundle: Bundle?) {
        SpeedupHelper.setupLayout(this, findViewById<RelativeLayout>(R.id.rl_waste))
    }

    /**
     * Interval per item in milliseconds; both the countdown length and the counter duration are
     * derived from it.
     */
    var perItemDuration = 500L
    override fun initView() {
        SP.saveFlag("isFirst", true)
        isFromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
        // Items must be added before setDuration and startCountdown, because both take their
        // length from items.size.
        items.add(AbnormalItem("前置应用优先", false))
        items.add(AbnormalItem("内容预先下载", false))
        items.add(AbnormalItem("视频分阶下载", false))
        items.add(AbnormalItem("智能VPN资源", false))
        findViewById<RecyclerView>(R.id.rc_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rc_list).adapter = adapter
        // With no item animator, notifyItemChanged updates a row without the default change
        // animation.
        findViewById<RecyclerView>(R.id.rc_list).itemAnimator = null
        adapter.setData(items)
        // Uses the same total as the countdown, so the percentage runs alongside the checklist.
        findViewById<AnimatedCounterView>(R.id.tv_speedup).setDuration(perItemDuration * (items.size + 1))
        findViewById<AnimatedCounterView>(R.id.tv_speedup).setRange("0", "100")
        findViewById<AnimatedCounterView>(R.id.tv_speedup).setPostfixString("%")
        ClickHelper.setClick(findViewById<ImageView>(R.id.im_back), object : ClickHelper.OnClickListener {
            override fun onClick() {
                finish()
            }
        })
        startCountdown()
    }

    var isFromGuidePage = false
    override fun getLayoutId(): Int {
        return R.layout.activity_prefetch_speedup
    }
}
