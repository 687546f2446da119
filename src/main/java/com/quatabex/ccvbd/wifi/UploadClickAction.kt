/*
 * Branches on the icon_test_upload_button text: one label opens UploadSpeedupActivity, another
 * shows the speed-test tab of MainActivity, and any other text does nothing.
 */
package com.quatabex.ccvbd.wifi

import android.widget.TextView
import com.app.main.MainActivity
import com.app.module.speedup.UploadSpeedupActivity
import com.zj.wifi.zlwfys.R

class UploadClickAction(private val listener: UploadClickListener) : () -> Unit {
    override fun invoke() {

        // requireView throws IllegalStateException unless the fragment's view exists, so invoke
        // only while it is shown.
        val button = listener.fragment.requireView().findViewById<TextView>(R.id.icon_test_upload_button)

        // 检查按钮文字是否为"需优化"
        if (button.text.toString() == "需优化") {
            // 跳转到UploadSpeedupActivity
            listener.fragment.startActivityWithPairs(UploadSpeedupActivity::class.java)

        } else if (listener.fragment.requireView().findViewById<TextView>(R.id.icon_test_upload_button).text.toString()=="待测速") {


            (listener.fragment.requireActivity() as MainActivity).showSpeedTestTab()
        }

    }
}
