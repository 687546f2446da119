/*
 * Runs a timed network-check animation: five check rows appear, and a countdown timer marks them
 * done one per tick while scrolling the list along. When the timer ends, it opens the result
 * screen and closes itself. initView fills the items list, binds it to the adapter, wires the back
 * button and then starts the timer, so the list must be filled first because the timer's length
 * depends on its size. The items list is shared by the adapter and the tick callback, and
 * onDestroy cancels the timer.
 */
package com.zennora.guard

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.ui.base.BaseActivity
import com.app.module.activity.FunctionResultActivity
import com.recycler.adapter.CheckAdapter
import com.entity.item.AbnormalItem
import com.zj.wifi.zlwfys.R
import common.action.helper.ActionBlock
import common.util.helper.AppSettings
import common.util.helper.ClickHelper
import common.util.helper.LayoutHelper
import org.jetbrains.anko.startActivity

class NetCheckActivity : BaseActivity() {

    private var countDownTimer: CountDownTimer?=null
    /**
     * Read from the launching intent and passed on unchanged to the result screen.
     */
    private var fromGuidePage = false

    private val adapter=CheckAdapter(this)

    /**
     * Mutable so the tick callback can flip each item's complete flag; the adapter receives this
     * same list through setItems.
     */
    val items:MutableList<AbnormalItem> = mutableListOf()
    /**
     * Milliseconds between ticks, and also the unit of the timer's total length.
     */
    val tickInterval:Long=500

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a pending onFinish from starting the result screen after this screen is
        // gone.
        countDownTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The back arrow calls this too, so both paths go through ActionBlock.handleBackPressed.
     */
    override fun onBackPressed() {
        ActionBlock.handleBackPressed(this)
    }

    override fun initView() {
        AppSettings.put("isFirst", true)
        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
        items.add(AbnormalItem("检测DNS是否正常",false))
        items.add(AbnormalItem("检测是否收到ARP攻击",false))
        items.add(AbnormalItem("检测虚假WiFi",false))
        items.add(AbnormalItem("检测WiFi加密方式是否正常",false))
        items.add(AbnormalItem("检测WPS是否正常",false))
        findViewById<RecyclerView>(R.id.rc_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rc_list).adapter=adapter
        // With no item animator, notifyItemChanged redraws a row without the default change
        // animation.
        findViewById<RecyclerView>(R.id.rc_list).itemAnimator=null
        adapter.setItems(items)
        ClickHelper.setOnClick(findViewById<ImageView>(R.id.im_back), object : ClickHelper.OnClickCallback {
            override fun onClick() {
                onBackPressed()
            }
        })

        startCountDown()
    }

    fun startCountDown() {
        // Total length is one interval per item plus one spare; with 5 items that is 6*500 = 3000
        // ms, ticking every 500 ms.
        this.countDownTimer = object : CountDownTimer((items.size+1).toLong()*tickInterval, tickInterval) {
            override fun onFinish() {
                // Passes status 5 and the guide-page flag to the result screen, then finishes so
                // that back does not return to this screen.
                ActionBlock.runOnUi(this@NetCheckActivity) {
                    this@NetCheckActivity.startActivity<FunctionResultActivity>(
                        Pair("from_statu", 5),
                        Pair("ifFromGuidePage", fromGuidePage)
                    )
                    finish()
                }
            }

            // Marks one more item as checked on every tick
            override fun onTick(millisUntilFinished: Long) {
                // Index counts up as the remaining time falls. With 5 items the timer runs
                // (5+1)*500 = 3000 ms; a tick with 1500 ms left gives 1499/500 = 2, so index =
                // 5-2-1 = 2, and the tick with 500 ms left marks the last item. The extra interval
                // means early ticks mark nothing.
                if (items.size>(((millisUntilFinished-1)/tickInterval).toInt())){
                    val index=items.size-(((millisUntilFinished-1)/tickInterval).toInt())-1
                    if (index<items.size){
                        items[index].complete=true
                        adapter.notifyItemChanged(index)
                        // Scrolls to the row after the one just marked so the next check is
                        // visible; the last row scrolls to itself.
                        if (index<items.size-1){
                            findViewById<RecyclerView>(R.id.rc_list).smoothScrollToPosition(index+1)
                        }else{
                            findViewById<RecyclerView>(R.id.rc_list).smoothScrollToPosition(index)
                        }
                    }
                }
            }
        }
        countDownTimer?.start()
    }

    override fun initParams(bundle: Bundle?) {
        LayoutHelper.setup(
            this,
            findViewById<RelativeLayout>(R.id.rl_waste)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_net_check
    }
}
