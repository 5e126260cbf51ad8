/*
 * Agreement hooks with defaults: the config check passes, no agreement is reported, and
 * parseAgreementHyperlink leaves the TextView untouched unless overridden.
 */
package cn.talrira.business.agreement.ui

import android.app.Activity
import android.widget.TextView

interface IAgreementUiService {
    suspend fun checkUserAgreementConfigAsync(activity: Activity): Boolean {
        return true
    }

    suspend fun hasUserAgreementAsync(activity: Activity): Boolean {
        return false
    }

    fun parseAgreementHyperlink(textView: TextView, userAgreementText: String, userPrivacyText: String) {

    }
}
