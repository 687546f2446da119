/*
 * Picks a screen from the current text of the tv_top_xhzq_button view: the speed-test label opens
 * SpeedTestActivity2, and any other text opens WifiScanActivity with fun_type 1.
 */
package com.quatabex.ccvbd.wifi

import android.widget.TextView
import com.melrizo.app.wifi.SpeedButtonAction
import com.zennora.guard.SpeedTestActivity2
import com.zennora.guard.WifiScanActivity
import com.zj.wifi.zlwfys.R

class SpeedButtonClickAction(private val listener: SpeedButtonAction) : () -> Unit {
    /**
     * The match is exact, so any other text, including a localized label, takes the
     * WifiScanActivity branch.
     */
    override fun invoke() {
        // 获取按钮的当前文字
        val tvSafe = listener.fragment.requireView().findViewById<TextView>(R.id.tv_top_xhzq_button)
        
        // 检查按钮文字是否为"网络测速"
        if (tvSafe.text.toString() == "网络测速") {
            // 跳转到SpeedTestActivity2
            listener.fragment.startActivityWithPairs(SpeedTestActivity2::class.java)
        } else {
            // 跳转到WifiScanActivity
            listener.fragment.startActivityWithPairs(WifiScanActivity::class.java,
                "fun_type" to 1)
        }
    }
}
