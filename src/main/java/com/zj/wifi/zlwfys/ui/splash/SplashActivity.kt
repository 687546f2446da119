/*
 * Shows the splash screen, refreshes the stored agreement links, asks for privacy consent if
 * needed, then opens the next screen. initParams calls getAgreementList first. It then either
 * posts jumpRunnable on the shared handler for three seconds or shows PrivacyDialog, whose agree
 * path posts it too. jumpRunnable reaches startNextScreen through launchNext, which opens YOUTR or
 * MainActivity and finishes this activity. onDestroy clears the handler, so a jump that is still
 * pending never runs.
 */
package com.zj.wifi.zlwfys.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import base.network.common.ProtocolApi
import base.privacy.common.PrivacyConfig
import base.util.common.AppConfig
import base.util.common.ChannelUtils
import base.widget.dialog.privacy.agreement.view.common.PrivacyCallback
import base.widget.dialog.privacy.agreement.view.common.PrivacyDialog
import com.app.main.MainActivity
import com.app.ui.base.BaseActivity
import com.quatabex.ccvbd.wwssd.YOUTR
import com.sssdf.cvfds.App
import com.zj.wifi.zlwfys.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity() {
    /**
     * Created on the main thread, so posted runnables run there; scheduleJump and onDestroy both
     * use it.
     */
    private val handler = Handler()
    private val jumpRunnable = Runnable {
        launchNext(this@SplashActivity)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Null removes every pending callback, so a jump posted before destroy never starts
        // another screen.
        handler.removeCallbacksAndMessages(null)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            // 屏蔽返回键
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun scheduleJump() {
        // 延迟 3 秒
        handler.postDelayed(jumpRunnable, 3000L)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {
    }

    override fun initParams(bundle: Bundle?) {
        // Does not wait: outside the baidu channel the links are stored later on an IO thread.
        getAgreementList()
        // 检测隐私政策是否已同意
        if (PrivacyConfig.isAgreed()) {
            scheduleJump()
        } else {
            PrivacyDialog.show(this, object : PrivacyCallback {
                override fun onAgree() {
                    // 用户同意，设置已同意状态并开始跳转
                    PrivacyConfig.setAgreed(true)
                    App.instance.setupStatusBar()
                    scheduleJump()
                }

                override fun onDisagree() {
                    // 用户不同意，关闭应用
                    finish()
                }
            })
        }
    }

    companion object {
        /**
         * Lets jumpRunnable call the private startNextScreen on the given activity.
         */
        private fun launchNext(activity: SplashActivity) {
            activity.startNextScreen()
        }
    }

    private fun startNextScreen() {
        var intent: Intent
        // Defaults to true when unset, so a fresh install opens the guide (YOUTR); this class never
        // writes the key.
        if (AppConfig.getBoolean("isFirstInstallApp", true)) {
            //首次进入
            intent = Intent(this@SplashActivity, YOUTR::class.java)
        } else {
            intent = Intent(this@SplashActivity, MainActivity::class.java)
        }
        // If the target is already in the task, the activities above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        //关闭启动页面
        finish()
    }

    private fun getAgreementList() {
        // The baidu channel stores four fixed links synchronously and returns without any network
        // call.
        if (ChannelUtils.getChannel(this).equals("baidu")) {
            AppConfig.putString(
                "privacy_agreement",
                "https://h5.protocol.example/protocol-config/app/1a39f4e533b64bd0bb86928f252bc836.html"
            )
            AppConfig.putString(
                "user_agreement",
                "https://h5.protocol.example/protocol-config/app/cd5c080b6d634954a1f1c4ad1b1d921a.html"
            )
            AppConfig.putString(
                "sdk_list_agreement",
                "https://h5.protocol.example/protocol-config/app/422d7ea39afe448898c771c2d5652ef5.html"
            )
            AppConfig.putString(
                "detailed_list_agreement",
                "https://h5.protocol.example/protocol-config/app/30e43258fc7541edb9b37721a28d9364.html"
            )
            return
        }
        // This scope is not bound to the activity, so the request can still finish after the
        // activity is destroyed.
        CoroutineScope(Dispatchers.IO).launch {
            // A failed request ends the coroutine quietly and leaves the previously stored links
            // as they were.
            val response = try {
                ProtocolApi(1).service().getAgreementList()
            } catch (_: Exception) {
                return@launch
            }
            try {
                // Non-200 codes and unlisted protocol types change nothing. A repeated type
                // overwrites its key, so types 1, 2, 1 leave privacy_agreement holding the third
                // entry's URL.
                if (response.code == 200) {
                    response.data?.forEach {
                        if (it?.protocolType == 1) {
                            AppConfig.putString("privacy_agreement", it?.protocolUrl)
                        }
                        if (it?.protocolType == 2) {
                            AppConfig.putString("user_agreement", it?.protocolUrl)
                        }
                        if (it?.protocolType == 7) {
                            AppConfig.putString("sdk_list_agreement", it?.protocolUrl)
                        }
                        if (it?.protocolType == 8) {
                            AppConfig.putString("detailed_list_agreement", it?.protocolUrl)
                        }
                    }
                }
            } catch (_: Exception) {
            }
        }
    }
}
