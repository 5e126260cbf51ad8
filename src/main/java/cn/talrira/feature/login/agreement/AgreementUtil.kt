/*
 * Reads agreement state from two sources: the app config supplies the agreement and privacy URLs,
 * and app preferences hold the acceptance flag. Each property re-reads its source on every access,
 * so changes show up immediately.
 */
package cn.talrira.feature.login.agreement

import com.talrira.business.BusinessContext
import com.talrira.common.preference.AppPreferenceHelper

object AgreementUtil {

    /**
     * 是否有用户协议
     */
    internal val useAgreement: Boolean
        get() = !BusinessContext.getAppConfigInfo().user_agreement_url.isNullOrBlank()

    /**
     * 是否同意用户协议
     */
    internal val agreementAgreed: Boolean
        get() = AppPreferenceHelper().getBoolean(KEY_AGREEMENT_AGREED, false)

    /**
     * Writes the same key that agreementAgreed reads, so later checks skip the dialog.
     */
    fun agreeAgreement() {
        AppPreferenceHelper().putBoolean(KEY_AGREEMENT_AGREED, true)
    }

    /**
     * 获取用户协议链接
     */
    internal val userAgreementUrl: String
        get() {
            // A null URL falls back to an empty string; callers check useAgreement to see whether
            // an agreement exists.
            return BusinessContext.getAppConfigInfo().user_agreement_url ?: ""
        }

    /**
     * 获取用户隐私政策连接
     */
    internal val userPrivacyUrl: String
        get() {
            return BusinessContext.getAppConfigInfo().network_privacy_url ?: ""
        }
}
