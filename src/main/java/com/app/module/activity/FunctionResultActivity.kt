/*
 * Shows a completion screen for one of fourteen features, chosen by the "from_statu" intent extra.
 * For that feature it fills the title, headline, detail text, icon and background, and many
 * branches insert a randomly generated figure. Several branches store a timestamp in SpUtil and
 * compare it with a 30-minute window, some of them to pick between two texts. After initParams
 * fills the result, initView asks loadPage for a follow-up page index; showPage shows a guide card
 * for that index and starts a six-second countdown on the commit button. When the countdown ends
 * or the button is tapped, openNextPage logs analytics, starts the activity mapped to the index
 * and finishes this screen.
 */
package com.app.module.activity

import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.airbnb.lottie.LottieAnimationView
import com.app.ui.base.BaseActivity
import com.event.message.OptimizeEventMessage
import com.network.wifi.core.MessageWrap
import com.span.util.SpanBuilder
import com.umeng.analytics.MobclickAgent
import com.zennora.guard.NetCheckActivity
import com.zennora.guard.ScanProgressActivity
import com.zennora.guard.SpeedTestActivity2
import com.zj.wifi.zlwfys.R
import core.ext.activity.afterLayout
import core.ext.activity.goBack
import core.ext.activity.loadPage
import core.ext.activity.randomRange
import core.ext.activity.showBanner
import core.util.common.ClickBinder
import core.util.common.SpUtil
import core.util.common.StatusBarHelper
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import java.math.BigDecimal
import java.util.Date
import kotlin.Pair
import kotlin.random.Random

/**
 * BaseActivity drives this screen through the overridden getLayoutId, initParams and initView
 * hooks; this class keeps the countdown and page state those hooks share.
 */
class FunctionResultActivity : BaseActivity() {
    /**
     * Feature selector read from the "from_statu" extra, defaulting to 1. Besides the result
     * branch, it decides which loadPage call initView makes and which click events openNextPage
     * logs.
     */
    private var fromStatus = 1
    /**
     * Stays null until showPage starts a countdown for a non-zero page; kept in a field so
     * onDestroy can cancel it.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Guide page index stored by showPage. 0 means no guide card; openNextPage starts nothing for
     * 0 or any value outside 1–5 and only finishes the screen.
     */
    private var currentPage = 0
    /**
     * Read from "ifFromGuidePage"; when true, statuses 6–14 send a result event and statuses 6–9
     * also send a click event in openNextPage.
     */
    private var fromGuidePage = false
    /**
     * Counts down 6000 ms in 1000 ms ticks, writing the remaining whole seconds into the commit
     * button label, and navigates on its own once the time runs out.
     */
    private fun runCountdown(fromPage: Int) {
        countDownTimer = object : CountDownTimer(6000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, e.g. 4 870 ms left gives 4. A tick with under 1000
                // ms left gives 0 and is skipped, so the label never reads 0S.
                val display = (millisUntilFinished / 1000).toInt()
                if (display == 0) return

                // These page numbers match the labels showPage sets; any other value leaves the
                // button text unchanged while the timer still runs.
                when (fromPage) {
                    1 -> findViewById<AppCompatTextView>(R.id.tv_commit).text = "马上处理($display" + "S)"
                    2 -> findViewById<AppCompatTextView>(R.id.tv_commit).text = "立即加速($display" + "S)"
                    3 -> findViewById<AppCompatTextView>(R.id.tv_commit).text = "一键测速($display" + "S)"
                    4 -> findViewById<AppCompatTextView>(R.id.tv_commit).text = "开始诊断($display" + "S)"
                    5 -> findViewById<AppCompatTextView>(R.id.tv_commit).text = "开启保护($display" + "S)"
                }
            }

            // Reaching zero acts the same as tapping the commit button.
            override fun onFinish() {
                openNextPage()
            }
        }
        countDownTimer?.start()
    }

    /**
     * Delegates to the goBack extension instead of the default back handling; the title-bar back
     * icon routes here too.
     */
    override fun onBackPressed() {
        goBack()
    }

    /**
     * The layout that must contain every view id looked up below, for all feature branches and the
     * guide card.
     */
    override fun getLayoutId(): Int = R.layout.activity_function_result

    /**
     * Reads the intent extras, shows the banner and fills the result views for the chosen status;
     * initView later reads fromStatus, so it depends on this having run first.
     */
    override fun initParams(savedInstanceState: Bundle?) {
        val originTitle = findViewById<RelativeLayout>(R.id.rl_com_title)
        StatusBarHelper.setupTitleBar(this, originTitle)
        StatusBarHelper.setStatusBar(this, false)


        // Both flags are read before the branch, since the branch and later navigation depend on
        // them.
        fromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)
        fromStatus = intent.getIntExtra("from_statu", 1)
        // Only status 3 uses this value. If the extra is absent, Kotlin string concatenation
        // renders it as the text "null".
        val numb = intent.getStringExtra("number")

        // 结果页banner
        val bannerContainer = findViewById<FrameLayout>(R.id.fl_g_a)
        // The banner is requested before the branch, so every status gets it, including values
        // outside 1–14.
        showBanner(bannerContainer)

        // 功能结果页
        when (fromStatus) {
            // Each branch sets the same set of views: title, icon, background colour or resource,
            // and the two text lines. Here the percentage comes from the randomRange extension
            // called with 11 and 39.
            1 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "流量监控完成"
                findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_result)
                findViewById<LinearLayoutCompat>(R.id.ll_finish_all).setBackgroundColor(Color.parseColor("#4E0FEC"))
                findViewById<TextView>(R.id.tv_text).setText("优化完成")
                findViewById<TextView>(R.id.tv_text1).setText(
                    Html.fromHtml(
                        "成功降低流量消耗<font color='#FFF385'><big>" + randomRange(
                            11,
                            39
                        ) + "%</big></font>"
                    )
                )
                // The stored time is rewritten only when at least 30 * 60 * 1000 = 1 800 000 ms
                // have passed since it was last set. Example: stored at 10:00 and shown again at
                // 10:20 gives 1 200 000 ms, so nothing is written. This branch does not read the
                // value for its own text.
                if (Date().time - SpUtil.getLong("guide_lljc_time") >= 30 * 60 * 1000) {
                    SpUtil.putLong("guide_lljc_time", System.currentTimeMillis())
                }
            }

            // Random.nextInt(110, 400) yields 110..399; multiplying by 0.1 and rounding to one
            // decimal gives 11.0..39.9, e.g. 257 becomes 25.7 and 110 shows as 11.0.
            2 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "网络加速完成"
                findViewById<TextView>(R.id.tv_text).setText("加速成功")
                SpanBuilder.with(findViewById<TextView>(R.id.tv_text1)).apply {
                    append("本次加速预计提升")
                    append("${BigDecimal(
                        Random.nextInt(
                            110,
                            400
                        )
                    ).multiply(BigDecimal("0.1")).setScale(1, BigDecimal.ROUND_HALF_UP)
                        .toDouble()}%")
                    setForegroundColor(Color.parseColor("#FFF385"))
                    create()
                }
                // Same 30-minute throttle as status 1, with this feature's own key.
                if (Date().time - SpUtil.getLong("guide_wljs_time") >= 30 * 60 * 1000) {
                    SpUtil.putLong("guide_wljs_time", System.currentTimeMillis())
                }
                findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_result)
                findViewById<LinearLayoutCompat>(R.id.ll_finish_all)
                    .setBackgroundResource(R.color.bg_status_2)
            }

            // The speed figure is the "number" extra passed in, not a value computed here.
            3 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "网络测速完成"
                findViewById<TextView>(R.id.tv_text).text = "测速成功"
                findViewById<TextView>(R.id.tv_text1).text = Html.fromHtml(
                    "当前网速：<font color='#FFF385'><big>" + numb + "Mbps</big></font>"
                )
                findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_result)
                findViewById<LinearLayoutCompat>(R.id.ll_finish_all).setBackgroundColor(Color.parseColor("#121923"))
                // Throttled write only; the text above does not depend on this key.
                if (Date().time - SpUtil.getLong("guide_wlcs_time") >= 30 * 60 * 1000) {
                    SpUtil.putLong("guide_wlcs_time", System.currentTimeMillis())
                }
            }

            // Fixed texts with no random figure; only the timestamp write below varies between
            // visits.
            4 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "网络诊断完成"
                findViewById<TextView>(R.id.tv_text).text = "网络诊断完毕"
                findViewById<TextView>(R.id.tv_text1).text = "当前网络综合评估：一般"
                findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_result)
                findViewById<LinearLayoutCompat>(R.id.ll_finish_all).setBackgroundColor(Color.parseColor("#1D92AD"))
                if (Date().time - SpUtil.getLong("guide_wlzd_time") >= 30 * 60 * 1000) {
                    SpUtil.putLong("guide_wlzd_time", System.currentTimeMillis())
                }
            }

            // Here the window chooses the text as well. Within 30 minutes of the stored time, a
            // fixed message is shown and nothing is written, so the window stays anchored to the
            // earlier visit. Otherwise a random count is shown and the time is reset. Example:
            // first visit at 10:00 stores 10:00, a visit at 10:10 gets the fixed text, and a visit
            // at 10:31 gets a random count and stores 10:31.
            5 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "网络安全完成"
                findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_result)
                findViewById<LinearLayoutCompat>(R.id.ll_finish_all).setBackgroundColor(Color.parseColor("#033996"))
                if (Date().time - SpUtil.getLong("guide_wlaqjc_time") < 30 * 60 * 1000) {
                    findViewById<TextView>(R.id.tv_text).text = "当前网络状态良好"
                    findViewById<TextView>(R.id.tv_text1).text = "安全检测通过"
                } else {
                    findViewById<TextView>(R.id.tv_text).text = "当前网络状态良好"
                    findViewById<TextView>(R.id.tv_text1).text = Html.fromHtml(
                        "已通过<font color='#FFF385'><big>" + randomRange(
                            2,
                            9
                        ) + "项</big></font>安全检测"
                    )
                    SpUtil.putLong("guide_wlaqjc_time", System.currentTimeMillis())
                }

            }

            // The result event is sent only for guide-driven visits; openNextPage sends the
            // matching click event for statuses 6–9.
            6 -> {
                if (fromGuidePage) {
                    //防蹭网波次结果展示完成
                    MobclickAgent.onEvent(this, "sjjs_result")
                }
                findViewById<TextView>(R.id.tv_common_title).text = "防蹭网检测完成"
                findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_result)
                findViewById<LinearLayoutCompat>(R.id.ll_finish_all).setBackgroundColor(Color.parseColor("#2535CF"))
                // Same window rule as status 5, but here the random device count goes into the
                // headline and the fixed text moves to the second line.
                if (Date().time - SpUtil.getLong("guide_fcw_time") < 30 * 60 * 1000) {
                    findViewById<TextView>(R.id.tv_text).text = "防蹭网已开启"
                    findViewById<TextView>(R.id.tv_text1).text = "已屏蔽掉所有异常蹭网设备"
                } else {
                    // randomRange is called with 2 and 15 for the device count.
                    findViewById<TextView>(R.id.tv_text).text = Html.fromHtml(
                        "已清理<font color='#FFF385'><big>" + randomRange(
                            2,
                            15
                        ) + "台</big></font>可疑设备"
                    )
                    findViewById<TextView>(R.id.tv_text1).text = "防蹭网已开启"
                    SpUtil.putLong("guide_fcw_time", System.currentTimeMillis())

                }
            }

            // Fixed texts; the timestamp write is throttled as in status 1.
            7 -> {
                if (fromGuidePage) {
                    //信号增强波次结果展示完成
                    MobclickAgent.onEvent(this, "bdcs_result")
                }
                findViewById<TextView>(R.id.tv_common_title).text = "信号增强完成"
                findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_result)
                findViewById<LinearLayoutCompat>(R.id.ll_finish_all).setBackgroundColor(Color.parseColor("#006EFF"))
                findViewById<TextView>(R.id.tv_text).text = "信号增强已开启"
                findViewById<TextView>(R.id.tv_text1).text = "刷视频玩游戏更畅快"
                if (Date().time - SpUtil.getLong("guide_zqxh_time") >= 30 * 60 * 1000) {
                    SpUtil.putLong("guide_zqxh_time", System.currentTimeMillis())
                }

            }

            // Both arms of the window check below show the same texts; the only difference is that
            // the else arm rewrites the stored time.
            8 -> {
                if (fromGuidePage) {
                    //防破解波次结果完成
                    MobclickAgent.onEvent(this, "sjjw_result")
                }
                findViewById<TextView>(R.id.tv_common_title).text = "防破解完成"
                findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_result)
                findViewById<LinearLayoutCompat>(R.id.ll_finish_all).setBackgroundColor(Color.parseColor("#063D77"))
                if (Date().time - SpUtil.getLong("guide_fpj_time") < 30 * 60 * 1000) {
                    findViewById<TextView>(R.id.tv_text).text = "WiFi安全风险已清除"
                    findViewById<TextView>(R.id.tv_text1).text = "已进入安全保护模式…"
                } else {
                    findViewById<TextView>(R.id.tv_text).text = "WiFi安全风险已清除"
                    findViewById<TextView>(R.id.tv_text1).text = "已进入安全保护模式…"
                    SpUtil.putLong("guide_fpj_time", System.currentTimeMillis())
                }
            }

            // Fixed texts with a throttled timestamp write, like status 7.
            9 -> {
                if (fromGuidePage) {
                    //电磁检测波次展示完成
                    MobclickAgent.onEvent(this, "dcjc_result")
                }
                findViewById<TextView>(R.id.tv_common_title).text = "WiFi保镖完成"
                findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_result)
                findViewById<LinearLayoutCompat>(R.id.ll_finish_all).setBackgroundColor(Color.parseColor("#006BFF"))
                findViewById<TextView>(R.id.tv_text).text = "优化成功"
                findViewById<TextView>(R.id.tv_text1).text = "已开启WiFi保镖模式"
                if (Date().time - SpUtil.getLong("guide_wifibb_time") >= 30 * 60 * 1000) {
                    SpUtil.putLong("guide_wifibb_time", System.currentTimeMillis())
                }
            }

            // Two keys are involved: "zhifuaq_time" chooses the headline, and "guide_zfaq_time" is
            // throttled separately below, so both can be written during the same visit.
            10 -> {
                if (fromGuidePage) {
                    //支付安全波次检测
                    MobclickAgent.onEvent(this, "zfaq_result")
                }
                findViewById<TextView>(R.id.tv_common_title).text = "支付安全检测完成"
                findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_result)
                findViewById<LinearLayoutCompat>(R.id.ll_finish_all).setBackgroundResource(R.color.bg_status_10)
                // The second line is always the same two-part level text, whatever the window
                // check decides.
                SpanBuilder.with(findViewById<TextView>(R.id.tv_text1)).apply {
                    append("安全级别：")
                    append("良好")
                    setForegroundColor(Color.parseColor("#FFF385"))
                    create()
                }
                // Within 30 minutes of the stored time the headline is a fixed pass message and
                // the time is not rewritten; otherwise the time is reset first and a random count
                // is built.
                if (Date().time - SpUtil.getLong("zhifuaq_time") < 30 * 60 * 1000) {
                    findViewById<TextView>(R.id.tv_text).text = "支付安全检测通过"
                } else {
                    SpUtil.putLong("zhifuaq_time", System.currentTimeMillis())
                    findViewById<TextView>(R.id.tv_text).text = "已清理8个支付漏洞"
                    SpanBuilder.with(findViewById<TextView>(R.id.tv_text)).apply {
                        append("已清理")
                        // Random.nextInt(2, 10) excludes the upper bound, so the count is 2..9.
                        append("${Random.nextInt(2, 10)}")
                        setForegroundColor(Color.parseColor("#FFF385"))
                        append("个支付漏洞")
                        create()
                    }
                }
                // Independent throttle on the second key, using the same 1 800 000 ms rule.
                if (Date().time - SpUtil.getLong("guide_zfaq_time") >= 30 * 60 * 1000) {
                    SpUtil.putLong("guide_zfaq_time", System.currentTimeMillis())
                }
            }

            // The percentage uses Random.nextInt(30, 51), giving 30..50.
            11 -> {
                if (fromGuidePage) {
                    //上传优化波次展示完成
                    MobclickAgent.onEvent(this, "scyh_result")
                }
                findViewById<TextView>(R.id.tv_common_title).text = "上传优化完成"
                SpanBuilder.with(findViewById<TextView>(R.id.tv_text)).apply {
                    append("上传速度已")
                    append("提升" + Random.nextInt(30, 51) + "%")
                    setForegroundColor(Color.parseColor("#FFF385"))
                    create()
                }
                SpanBuilder.with(findViewById<TextView>(R.id.tv_text1)).apply {
                    append("当前上传速度已提升至")
                    // 100..200 times 0.1, rounded to one decimal, gives 10.0..20.0, e.g. 153
                    // becomes 15.3.
                    append("${
                        BigDecimal(Random.nextInt(100, 201)).multiply(
                            BigDecimal("0.1")
                        ).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
                    }Mbps")
                    setForegroundColor(Color.parseColor("#FFF385"))
                    create()
                }
                findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_result)
                findViewById<LinearLayoutCompat>(R.id.ll_finish_all)
                    .setBackgroundResource(R.color.bg_status_11)
                if (Date().time - SpUtil.getLong("guide_scyh_time") >= 30 * 60 * 1000) {
                    SpUtil.putLong("guide_scyh_time", System.currentTimeMillis())
                }
                // Statuses 11, 12 and 13 post this message on the default EventBus, in addition to
                // the OptimizeEventMessage that every status posts after the branch.
                EventBus.getDefault().post(MessageWrap("update_optimize_state"))

            }

            // Same pattern as status 11 with its own key and background resource; the percentage
            // is 30..50.
            12 -> {
                if (fromGuidePage) {
                    //下载优化波次展示完成
                    MobclickAgent.onEvent(this, "xzyh_result")
                }
                findViewById<TextView>(R.id.tv_common_title).text = "下载优化完成"
                SpanBuilder.with(findViewById<TextView>(R.id.tv_text)).apply {
                    append("下载速度已")
                    append("提升" + Random.nextInt(30, 51) + "%")
                    setForegroundColor(Color.parseColor("#FFF385"))
                    create()
                }
                SpanBuilder.with(findViewById<TextView>(R.id.tv_text1)).apply {
                    append("当前下载速度已提升至")
                    // 200..400 times 0.1 gives 20.0..40.0 Mbps, e.g. 387 becomes 38.7.
                    append("${
                        BigDecimal(Random.nextInt(200, 401)).multiply(
                            BigDecimal("0.1")
                        ).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()
                    }Mbps")
                    setForegroundColor(Color.parseColor("#FFF385"))
                    create()
                }
                findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_result)
                findViewById<LinearLayoutCompat>(R.id.ll_finish_all)
                    .setBackgroundResource(R.color.bg_status_12)
                if (Date().time - SpUtil.getLong("guide_xzyh_time") >= 30 * 60 * 1000) {
                    SpUtil.putLong("guide_xzyh_time", System.currentTimeMillis())
                }

                EventBus.getDefault().post(MessageWrap("update_optimize_state"))
            }

            // The percentage uses Random.nextInt(20, 41), giving 20..40; the second line is fixed
            // text.
            13 -> {
                if (fromGuidePage) {
                    //丢包率优化波次展示完成
                    MobclickAgent.onEvent(this, "dblyh_result")
                }
                findViewById<TextView>(R.id.tv_common_title).text = "丢包率优化完成"
                SpanBuilder.with(findViewById<TextView>(R.id.tv_text)).apply {
                    append("游戏流畅性")
                    append("提升" + Random.nextInt(20, 41) + "%")
                    setForegroundColor(Color.parseColor("#FFF385"))
                    create()
                }
                findViewById<TextView>(R.id.tv_text1).text = "丢包率优化完成"
                findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_result)
                findViewById<LinearLayoutCompat>(R.id.ll_finish_all)
                    .setBackgroundResource(R.color.bg_status_13)
                if (Date().time - SpUtil.getLong("guide_dblyh_time") >= 30 * 60 * 1000) {
                    SpUtil.putLong("guide_dblyh_time", System.currentTimeMillis())
                }
                EventBus.getDefault().post(MessageWrap("update_optimize_state"))
            }

            // The standby gain uses Random.nextInt(30, 60), giving 30..59 minutes.
            14 -> {
                if (fromGuidePage) {
                    //网络耗电波次展示完成
                    MobclickAgent.onEvent(this, "wlhd_result")
                }
                findViewById<TextView>(R.id.tv_common_title).text = "网络耗电完成"
                findViewById<TextView>(R.id.tv_text).text = "优化成功"
                SpanBuilder.with(findViewById<TextView>(R.id.tv_text1)).apply {
                    append("提升待机时间")
                    append("${ Random.nextInt(30, 60)}分钟")
                    setForegroundColor(Color.parseColor("#FFF385"))
                    create()
                }
                findViewById<ImageView>(R.id.iv_style).setImageResource(R.mipmap.ic_result)
                findViewById<LinearLayoutCompat>(R.id.ll_finish_all)
                    .setBackgroundResource(R.color.bg_status_14)
                if (Date().time - SpUtil.getLong("guide_wlhd_time") >= 30 * 60 * 1000) {
                    SpUtil.putLong("guide_wlhd_time", System.currentTimeMillis())
                }
            }
        }
        // Posted once per screen for every status, including values that matched no branch.
        EventBus.getDefault().post(OptimizeEventMessage())

        val iconBack = findViewById<ImageView>(R.id.iv_com_back)
        // The back icon reuses onBackPressed, so both routes end in goBack.
        ClickBinder.bind(iconBack) {
            onBackPressed()
        }
    }

    /**
     * Reached from the countdown's onFinish and from a commit-button tap. It reads currentPage,
     * which showPage set, rather than fromStatus, to choose the destination.
     */
    private fun openNextPage() {
        if (fromGuidePage) {
            when (fromStatus) {
                6 -> MobclickAgent.onEvent(this, "sjjs_result_click")
                7 -> MobclickAgent.onEvent(this, "bdcs_result_click")
                8 -> MobclickAgent.onEvent(this, "sjjw_result_click")
                9 -> MobclickAgent.onEvent(this, "dcjc_result_click")
            }
        }
        // Page 4 passes "fun_type" = 3 as an extra through anko's startActivity. Pages 1, 2 and 5
        // use activities from this package, and pages 3–5 use imported ones.
        when (currentPage) {
            1 -> {
                startActivity<TrafficActivity>()
            }

            2 -> {
                startActivity<NetAccelerateActivity>()
            }

            3 -> {
                startActivity<SpeedTestActivity2>()
            }

            4 -> {
                startActivity<ScanProgressActivity>(Pair("fun_type", 3))
            }

            5 -> {
                startActivity<NetCheckActivity>()
            }
        }
        // Runs in every case, so this result screen closes whether or not a next page was started.
        finish()
    }

    // 功能引导
    private fun showPage(fromPage: Int) {
        // Stored before anything else, because the afterLayout block and openNextPage both read
        // the field, not the parameter. loadPage supplies the value through its callback.
        currentPage = fromPage
        // Pages 1–5 fill the guide card's three labels and background drawable, and 0 hides the
        // card and the finger animation. Any other value leaves the card as the layout defines it.
        when (fromPage) {
            1 -> {
                // 流量监控
                findViewById<AppCompatTextView>(R.id.tv_title).text = "流量监控"
                findViewById<AppCompatTextView>(R.id.tv_subhead).text = "检测到流量"
                findViewById<AppCompatTextView>(R.id.tv_tip).text = "消耗异常"
                findViewById<LinearLayoutCompat>(R.id.ll_guide_info).background =
                    resources.getDrawable(R.mipmap.bg_guide_traffic, null)

            }

            2 -> {
                // 网络加速
                findViewById<AppCompatTextView>(R.id.tv_title).text = "网络加速"
                findViewById<AppCompatTextView>(R.id.tv_subhead).text = "检测到网络"
                findViewById<AppCompatTextView>(R.id.tv_tip).text = "加载过慢"
                findViewById<LinearLayoutCompat>(R.id.ll_guide_info).background =
                    resources.getDrawable(R.mipmap.bg_guide_accelerate, null)
            }

            3 -> {
                // 网络测速
                findViewById<AppCompatTextView>(R.id.tv_title).text = "网络测速"
                findViewById<AppCompatTextView>(R.id.tv_subhead).text = "请及时检测当前"
                findViewById<AppCompatTextView>(R.id.tv_tip).text = "网络卡慢"
                findViewById<LinearLayoutCompat>(R.id.ll_guide_info).background =
                    resources.getDrawable(R.mipmap.bg_guide_speed, null)
            }

            4 -> {
                // 网络诊断
                findViewById<AppCompatTextView>(R.id.tv_title).text = "网络诊断"
                findViewById<AppCompatTextView>(R.id.tv_subhead).text = "全面诊断你的"
                findViewById<AppCompatTextView>(R.id.tv_tip).text = "网络故障"
                findViewById<LinearLayoutCompat>(R.id.ll_guide_info).background =
                    resources.getDrawable(R.mipmap.bg_guide_diagnose, null)
            }

            5 -> {
                // 网络安全检测
                findViewById<AppCompatTextView>(R.id.tv_title).text = "网络安全检测"
                findViewById<AppCompatTextView>(R.id.tv_subhead).text = "发现网络存在"
                findViewById<AppCompatTextView>(R.id.tv_tip).text = "安全隐患"
                findViewById<LinearLayoutCompat>(R.id.ll_guide_info).background =
                    resources.getDrawable(R.mipmap.bg_guide_security, null)
            }

            // Hiding both views is all that is done for 0; no label or countdown follows for this
            // page.
            0 -> {
                findViewById<LinearLayoutCompat>(R.id.ll_guide_info).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.lav_finger).visibility = View.GONE
            }

        }
        // Runs once layout is done. It sets the plain button label, then starts the countdown,
        // whose ticks replace it with the label plus seconds. Any non-zero index starts the timer,
        // even one without a label here.
        afterLayout {
            if (currentPage != 0) {
                when (currentPage) {
                    1 -> {
                        findViewById<AppCompatTextView>(R.id.tv_commit).text = "马上处理"
                    }

                    2 -> {
                        findViewById<AppCompatTextView>(R.id.tv_commit).text = "立即加速"
                    }

                    3 -> {
                        findViewById<AppCompatTextView>(R.id.tv_commit).text = "一键测速"
                    }

                    4 -> {
                        findViewById<AppCompatTextView>(R.id.tv_commit).text = "开始诊断"
                    }

                    5 -> {
                        findViewById<AppCompatTextView>(R.id.tv_commit).text = "开启保护"
                    }
                }
                // fromPage equals currentPage at this point, so the tick labels match the ones set
                // just above.
                runCountdown(fromPage)
            }
        }

        // Bound for every index, including 0, where a tap only finishes the screen.
        ClickBinder.bind(findViewById(R.id.tv_commit)) { openNextPage() }
    }

    /**
     * Statuses 1–5 call loadPage with true and the status itself; every other status relies on
     * loadPage's defaults. Both routes hand the chosen page to showPage.
     */
    override fun initView() {
        if (fromStatus in 1..5) {
            loadPage(
                true,
                fromStatus
            ) { fromPage -> showPage(fromPage) }
        } else {
            // Both leading arguments keep their defaults here
            loadPage { fromPage -> showPage(fromPage) }
        }

    }

    /**
     * Cancelling the timer stops later ticks and onFinish, so openNextPage cannot start an
     * activity after this screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    override fun onResume() {
        super.onResume()
    }


}
