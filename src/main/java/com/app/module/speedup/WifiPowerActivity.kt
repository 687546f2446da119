/*
 * Shows a list of four abnormal-power items and a tip with a random count, then counts down on the
 * optimize button. A tap on that button or the end of the countdown calls showDialog, which stops
 * the timer and opens a confirm dialog. Confirming starts the result screen and closes this one.
 * The timer field is shared by startCountdown, showDialog and onDestroy, and showDialog needs
 * startCountdown to have run first because it dereferences the timer with !!.
 */
package com.app.module.speedup

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.action.common.ActionBlock
import app.dialog.common.ConfirmDialog
import app.util.common.ClickHelper
import app.util.common.PowerLayoutHelper
import app.util.common.SpUtils
import com.app.module.activity.FunctionResultActivity
import com.app.ui.base.BaseActivity
import com.qwasd.ssdfv.AbnormalItemAdapter
import com.data.model.AbnormalItem
import com.zj.wifi.zlwfys.R
import kotlin.random.Random
import org.jetbrains.anko.startActivity

class WifiPowerActivity : BaseActivity() {

    val adapter = AbnormalItemAdapter(this)
    val itemList = mutableListOf<AbnormalItem>()
    var countDownTimer: CountDownTimer? = null

    override fun onDestroy() {
        super.onDestroy()
        // A running countdown would otherwise open the dialog on a destroyed activity
        countDownTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()

    }


    fun showDialog() {
        // Stops the countdown so that, after a manual tap, onFinish cannot open a second dialog;
        // this throws if startCountdown has not yet set the timer.
        countDownTimer!!.cancel()
        val confirmDialog = ConfirmDialog(this, 0)
        confirmDialog.setListener(object : ConfirmDialog.OnConfirmListener {
            override fun onConfirm() {
                ActionBlock.runAfterCheck(this@WifiPowerActivity) {
                    // Passes on the guide-page flag that initView read from the intent.
                    startActivity<FunctionResultActivity>(
                        "from_statu" to 14,
                        "ifFromGuidePage" to isFromGuidePage()
                    )
                    // Closes this screen so going back from the result screen does not return
                    // here.
                    finish()
                }

            }
        })
        confirmDialog.show()
    }

    override fun getLayoutId(): Int = R.layout.activity_wifi_power

    override fun initParams(bundle: Bundle?) {
        val titleBar = findViewById<RelativeLayout>(R.id.rl_waste)
        PowerLayoutHelper.attach(this, titleBar)

    }

    // Counts down six seconds on the optimize button, then opens the dialog by itself
    fun startCountdown() {
        countDownTimer = object : CountDownTimer(6000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the remainder, so 4500 ms left gives 4; anything under
                // 1000 ms gives 0, which the next line skips so the label never reads 0S.
                val secondsLeft = (millisUntilFinished / 1000).toInt()
                if (secondsLeft == 0) return

                val textView = findViewById<AppCompatTextView>(R.id.tv_network_power_two)
                textView.text = "立即优化($secondsLeft" + "S)"
            }

            override fun onFinish() {
                showDialog()
            }
        }.start()
    }

    private var fromGuidePage = false
    fun isFromGuidePage() = fromGuidePage

    override fun initView() {
        SpUtils.putBoolean("isFirst", true)
        // Must be read here, before any path to showDialog, because the confirm handler forwards
        // it.
        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)

        itemList.add(AbnormalItem("WiFi耗电异常", false))
        itemList.add(AbnormalItem("流量耗电异常", false))
        itemList.add(AbnormalItem("信号接入耗电异常", false))
        itemList.add(AbnormalItem("应用耗电异常", false))
        findViewById<RecyclerView>(R.id.rc_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rc_list).adapter = adapter
        findViewById<RecyclerView>(R.id.rc_list).itemAnimator = null
        // The items are added before setItems, so the adapter receives all four.
        adapter.setItems(itemList)



        // The upper bound of nextInt is exclusive, so the count runs from 11 to 39.
        findViewById<TextView>(R.id.tv_tip).text = Random.nextInt(11, 40).toString() + "个应用耗电异常"

        val imBack = findViewById<ImageView>(R.id.im_back)
        ClickHelper.bind(imBack, object : ClickHelper.ClickListener {
            override fun onClick() {
                finish()
            }
        })

        val optimizeButton = findViewById<AppCompatTextView>(R.id.tv_network_power_two)
        ClickHelper.bind(optimizeButton, object : ClickHelper.ClickListener {
            override fun onClick() {
                showDialog()
            }
        })

        // Starts last, after the button has its click handler, so the button can cut the countdown
        // short at any point.
        startCountdown()
    }


}
