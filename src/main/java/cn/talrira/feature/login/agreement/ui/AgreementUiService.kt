/*
 * Implements IAgreementUiService by passing each call on to AgreementUtil or to the Activity and
 * TextView extension functions of the agreement package. Hilt builds it through the injectable
 * constructor, and AgreementModule binds it to the interface.
 */
package cn.talrira.feature.login.agreement.ui

import android.app.Activity
import android.widget.TextView
import cn.talrira.business.agreement.ui.IAgreementUiService
import cn.talrira.feature.login.agreement.AgreementUtil
import cn.talrira.feature.login.agreement.checkUserAgreementConfigAsync
import cn.talrira.feature.login.agreement.parseAgreementHyperlink
import javax.inject.Inject

class AgreementUiService @Inject constructor() : IAgreementUiService {
    override suspend fun checkUserAgreementConfigAsync(activity: Activity): Boolean =
        activity.checkUserAgreementConfigAsync()

    /**
     * Returns only the useAgreement flag; the activity argument is not read.
     */
    override suspend fun hasUserAgreementAsync(activity: Activity): Boolean = AgreementUtil.useAgreement

    override fun parseAgreementHyperlink(
        textView: TextView, userAgreementText: String, userPrivacyText: String
    ) = textView.parseAgreementHyperlink(
        userAgreementText, userPrivacyText
    )
}
