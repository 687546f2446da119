package base.widget.dialog.privacy.agreement.view.common

/**
 * The user's answer in [PrivacyDialog].
 */
interface PrivacyCallback {
    fun onAgree()

    fun onDisagree()
}
