package base.privacy.common

import common.core.utils.SpUtils

/**
 * Whether the user agreed to the privacy policy, kept in the app's preferences.
 */
object PrivacyConfig {
    fun isAgreed() = SpUtils.getInstance().getBoolean("privacy_agreed", false)

    fun setAgreed(agreed: Boolean) = SpUtils.getInstance().putBoolean("privacy_agreed", agreed)
}
