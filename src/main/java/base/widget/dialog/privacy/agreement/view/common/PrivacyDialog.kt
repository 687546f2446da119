package base.widget.dialog.privacy.agreement.view.common

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * The privacy consent dialog: the consent text with agree and disagree buttons; it cannot be
 * dismissed without an answer.
 */
object PrivacyDialog {
    fun show(activity: Activity, cb: PrivacyCallback) {
        AlertDialog.Builder(activity)
            .setTitle("用户协议与隐私政策")
            .setMessage(
                "感谢您使用本应用！我们非常重视您的个人信息和隐私保护。在使用前，请您仔细阅读" +
                    "《用户协议》与《隐私政策》。点击“同意”即表示您已阅读并同意上述协议。"
            )
            .setPositiveButton("同意") { _, _ -> cb.onAgree() }
            .setNegativeButton("不同意") { _, _ -> cb.onDisagree() }
            .setCancelable(false)
            .show()
    }
}
