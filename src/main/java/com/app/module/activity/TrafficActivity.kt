package com.app.module.activity

import android.os.Bundle
import android.os.CountDownTimer
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.ui.base.BaseActivity
import com.data.model.AbnormalItem
import com.list.adapter.CheckAdapter
import com.zj.wifi.zlwfys.R
import common.core.utils.SpUtils
import core.util.common.StatusBarHelper
import kotlinx.android.synthetic.main.activity_net_check.*
import org.jetbrains.anko.startActivity

/**
 * 流量监控: ticks its checks off one every half second, then opens the result with its status and
 * the guide flag it was given. NetAccelerateActivity is the same screen with its own checks.
 */
open class TrafficActivity : BaseActivity() {
    open val pageTitle = "流量监控"
    open val status = 1
    open val checks = listOf("后台应用流量检测", "异常流量消耗检测", "高耗流量应用检测", "流量使用统计")

    private val adapter = CheckAdapter(this)
    private val items = mutableListOf<AbnormalItem>()
    private val tickInterval = 500L
    private var fromGuidePage = false
    private var countDownTimer: CountDownTimer? = null

    override fun getLayoutId() = R.layout.activity_net_check

    override fun initParams(savedInstanceState: Bundle?) {
        StatusBarHelper.setupTitleBar(this, rl_waste)
    }

    override fun initView() {
        SpUtils.getInstance().putBoolean("isFirst", true)
        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
        tv_check_title.text = pageTitle
        checks.forEach { items.add(AbnormalItem(it, false)) }
        rc_list.layoutManager = LinearLayoutManager(this)
        rc_list.adapter = adapter
        rc_list.itemAnimator = null
        adapter.setData(items)
        im_back.setOnClickListener { finish() }
        // One step more than there are items, so the last one is ticked before the result opens.
        val total = (items.size + 1) * tickInterval
        countDownTimer = object : CountDownTimer(total, tickInterval) {
            override fun onTick(millisUntilFinished: Long) {
                // Each whole step gone since the start ticks off one more item.
                val index = ((total - millisUntilFinished) / tickInterval).toInt() - 1
                if (index in items.indices) {
                    items[index].isComplete = true
                    adapter.notifyItemChanged(index)
                    rc_list.smoothScrollToPosition(index)
                }
            }

            override fun onFinish() {
                startActivity<FunctionResultActivity>("from_statu" to status, "ifFromGuidePage" to fromGuidePage)
                finish()
            }
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }
}
