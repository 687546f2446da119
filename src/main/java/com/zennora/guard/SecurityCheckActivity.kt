/*
 * Shows a detection screen with a device count, runs a countdown on the tv_commit button, then
 * shows a loading overlay whose end opens FunctionResultActivity. Either the timer finishing or a
 * tap on tv_commit leads to showLoading. The timer is cancelled on tap and in onDestroy, so its
 * callbacks stop touching views. The guide-page flag read in initParams is passed on to the result
 * screen.
 */
package com.zennora.guard

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.View

import com.app.module.activity.FunctionResultActivity
import com.app.ui.base.BaseActivity
import com.zj.wifi.zlwfys.R

import kotlinx.android.synthetic.main.activity_security_check.*

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.internals.AnkoInternals

import app.ui.util.TitleBarHelper
import app.ui.util.ClickBinder
import app.common.util.ActionBlock

/**
 * 防蹭网检测
 */
class SecurityCheckActivity : BaseActivity() {

    var countDownTimer: CountDownTimer?=null

    /**
     * Set once when the activity is created, and used only in the tv_text message.
     */
    var  deviceCount = ActionBlock.randomInt(2,15)

    var ifFromGuidePage =false


    /**
     * super is not called, so whether the screen closes depends on ActionBlock.handleBack.
     */
    override fun onBackPressed() {
        ActionBlock.handleBack(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * 跳转下个页面
     */
    fun openNextPage(){
        // from_statu 6 identifies this screen to FunctionResultActivity; SignalBoostActivity sends
        // 7 to the same activity.
        AnkoInternals.internalStartActivity(this,
            FunctionResultActivity::class.java, arrayOf(
                Pair<String, Any>("from_statu", 6),
                Pair<String, Any>("ifFromGuidePage", ifFromGuidePage)
            )
        )
        // Finishing here removes this screen from the back stack, so back from the result screen
        // does not return to it.
        finish()
    }

    /**
     * 按钮倒计时，结束后自动开始处理
     */
    fun startCountDown(second: Int) {
        // The second parameter is unused: the total is always 6000 ms, with a tick every 1000 ms.
        countDownTimer = object: CountDownTimer(5000 + 1000.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 4999 ms left gives 4. A result of 0 is skipped,
                // so the button never reads 0S.
                val time = (millisUntilFinished / 1000).toInt()
                if (time == 0){
                    return
                }
                tv_commit.text="立即处理 (${time}S) "
            }
            override fun onFinish() {

                showLoading()
            }
        }.start()
    }


    override fun initParams(bundle: Bundle?) {
        TitleBarHelper.setupTitleBar(this,rl_com_title)
        TitleBarHelper.setLightStatusBar(this,false)
        ifFromGuidePage = intent.getBooleanExtra("ifFromGuidePage",false)
        tv_common_title.text = "防蹭网检测"
        layout_fcw.backgroundColor = Color.parseColor("#2535CF")

        tv_text.text =  Html.fromHtml(
            "当前存在<font color='#FF4747'>${deviceCount}个</font>蹭网设备")
        ClickBinder.bindClick(iv_com_back, object : ClickBinder.ClickListener{
            override fun onClick() {
                onBackPressed()
            }
        })
        ClickBinder.bindClick(tv_commit, object : ClickBinder.ClickListener{
            override fun onClick() {
                // Cancelling first stops onFinish from calling showLoading a second time later.
                countDownTimer?.cancel()
                showLoading()
            }
        })
    }

    fun showLoading(){
        rl_loading.visibility = View.VISIBLE
        lav_fcw_loading.visibility = View.VISIBLE
        tv_loading.duration = 3000
        tv_loading.setRange("0", "100")
        tv_loading.setPostfixString("%")
        // The end of tv_loading's 0 to 100 run, with duration 3000, is the only path to
        // openNextPage.
        tv_loading.setOnEndLisenter {
            openNextPage()
        }
    }

    override fun initView() {
        startCountDown(1)
    }


    override fun getLayoutId() = R.layout.activity_security_check
}
