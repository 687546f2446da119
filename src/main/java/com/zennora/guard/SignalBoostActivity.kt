/*
 * Shows a signal screen with a weak-signal message and a percentage, counts down on the tv_commit
 * button, then shows a loading overlay that leads to FunctionResultActivity. Both the countdown's
 * onFinish and a tap on tv_commit call showLoading, and a tap cancels the timer first. onDestroy
 * also cancels it. The guide-page flag comes from the launching intent and is passed to the result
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

import kotlinx.android.synthetic.main.activity_signal_boost.*

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.internals.AnkoInternals

import app.ui.util.TitleBarHelper
import app.ui.util.ClickBinder
import app.common.util.ActionBlock

/**
 * 信号增强
 */
class SignalBoostActivity : BaseActivity() {

    var countDownTimer: CountDownTimer?=null

    /**
     * Set once per instance and shown with a % suffix in tv_zq during initParams.
     */
    var  signalPercent = ActionBlock.randomInt(11,19)

    var ifFromGuidePage =false

    /**
     * Without a super call, the back key and iv_com_back both depend entirely on
     * ActionBlock.handleBack.
     */
    override fun onBackPressed() {
        ActionBlock.handleBack(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    fun openNextPage(){
       // from_statu 7 tells FunctionResultActivity that this screen opened it. ifFromGuidePage
       // carries the value read in initParams.
       AnkoInternals.internalStartActivity(this,
            FunctionResultActivity::class.java, arrayOf(
                Pair<String, Any>("from_statu", 7),
                Pair<String, Any>("ifFromGuidePage", ifFromGuidePage)
            )
        )
        finish()
    }

    /**
     * 按钮倒计时，结束后自动开始增强
     */
    fun startCountDown(second: Int) {
        // The duration is fixed at 6000 ms whatever value second holds.
        countDownTimer = object: CountDownTimer(5000 + 1000.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // For example, 2300 ms remaining truncates to 2. A value of 0 returns early,
                // keeping the last label of 1S.
                val time = (millisUntilFinished / 1000).toInt()
                if (time == 0){
                    return
                }
                tv_commit.text="立即增强 (${time}S)"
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
        tv_common_title.text = "信号增强"
        layout_fcw.backgroundColor = Color.parseColor("#2535CF")
        tv_text.text =  Html.fromHtml("网络信号<font color='#FFF385'>不稳定</font>")
        tv_zq.text=signalPercent.toString()+"%"
        ClickBinder.bindClick(iv_com_back, object : ClickBinder.ClickListener{
            override fun onClick() {
                onBackPressed()
            }
        })
        ClickBinder.bindClick(tv_commit, object : ClickBinder.ClickListener{
            override fun onClick() {
                // Without this cancel, the running countdown would later call showLoading again
                // from onFinish.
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
        // openNextPage runs only from this end callback, after tv_loading has gone from 0 to 100
        // with duration 3000.
        tv_loading.setOnEndLisenter {
            openNextPage()
        }
    }

    /**
     * The argument 1 has no effect, because startCountDown ignores it.
     */
    override fun initView() {
        startCountDown(1)
    }


    override fun getLayoutId() = R.layout.activity_signal_boost
}
