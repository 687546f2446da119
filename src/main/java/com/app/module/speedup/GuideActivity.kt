/*
 * Shows a fixed list of check items, marks them complete one by one on a timer, then opens
 * FunctionResultActivity and closes itself. initView fills items and starts the countdown. Each
 * tick turns the remaining time into a list index, and the finish callback passes on the
 * ifFromGuidePage flag read from the starting intent.
 */
package com.app.module.speedup

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.data.model.AbnormalItem
import com.checklist.adapter.AbnormalAdapter
import com.app.ui.base.BaseActivity
import com.app.module.activity.FunctionResultActivity
import com.zj.wifi.zlwfys.R

import common.ext.activity.post
import common.util.ui.ClickBinder
import common.util.helper.LayoutHelper
import common.util.ui.Utils

import kotlinx.android.synthetic.main.activity_guide.*

import org.jetbrains.anko.startActivity

class GuideActivity : BaseActivity() {

    private var adapter = AbnormalAdapter(this)
    override fun getLayoutId(): Int = R.layout.activity_guide
    var countDownTimer: CountDownTimer? = null
    override fun onDestroy() {
        super.onDestroy()
        // Cancelled so ticks do not touch views, and the result page is not started, after this
        // activity is gone.
        countDownTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
    }


    var items: MutableList<AbnormalItem> = ArrayList()
    var fromGuidePage: Boolean = false
    var stepMillis : Long = 500

    /**
     * The timer runs one step longer than there are items. With 4 items and 500 ms steps it lasts
     * 2500 ms and ticks every 500 ms, so items complete about one step apart before onFinish.
     */
    fun startCountdown() {
        // 创建倒计时计时器
        countDownTimer = object : CountDownTimer((items.size+1) * stepMillis, stepMillis) {
            override fun onTick(millisUntilFinished: Long) {
                // 根据剩余时间依次标记检测项为已完成
                if (items.size>(millisUntilFinished / stepMillis).toInt()){
                    // With 1999 ms left, 1999 / 500 = 3, so i = 4 - 3 - 1 = 0. With 499 ms left
                    // the quotient is 0 and i = 3, the last item. Early ticks, where the quotient
                    // is still at least the item count, mark nothing.
                    val i = items.size-(millisUntilFinished / stepMillis).toInt()-1

                    if (i <items.size){
                        items[i].isComplete = true
                        adapter.notifyItemChanged(i)
                        // Scrolls one row ahead so the next item to be marked is in view; the last
                        // item has no next row.
                        if (i<items.size-1){
                            rc_list.smoothScrollToPosition(i+1)
                        }else{
                            rc_list.smoothScrollToPosition(i)
                        }
                    }

                }
            }

            override fun onFinish() {
                // 倒计时结束时的回调
                post {
                    startActivity<FunctionResultActivity>("from_statu" to 10, "ifFromGuidePage" to fromGuidePage)
                    finish()
                }
            }
        }
        
        countDownTimer?.start()
    }


    override fun initParams(savedInstanceState: Bundle?) {
        val layout = findViewById<RelativeLayout>(R.id.rl_waste)
        LayoutHelper.setup(this, layout)
    }

    override fun initView() {

        Utils.mmkv("isFirst", true)
        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
        items.add(AbnormalItem("支付插件检测",false))
        items.add(AbnormalItem("应用支付检测",false))
        items.add(AbnormalItem("输入法安全",false))
        items.add(AbnormalItem("支付安全加密",false))


        rc_list.layoutManager = LinearLayoutManager(this);
        rc_list.adapter = adapter;
        rc_list.itemAnimator = null
        adapter.setData(items)
        ClickBinder.bind(im_back, object : ClickBinder.OnClickListener {
            override fun onClick() {
                finish()
            }
        })
        // The countdown starts last because its duration is computed from items.size, which must
        // already hold all four items.
        startCountdown()
    }


}
