/*
 * Gates an Activity on the user agreement. One check just shows AgreementDialog when an agreement
 * is configured but not yet accepted. A suspending variant waits for the dialog's answer and
 * reports it. A TextView helper turns two phrases in its text into clickable links that open the
 * agreement and privacy URLs in the web view.
 */
@file:JvmName("AgreementUtilKt")

package cn.talrira.feature.login.agreement

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import cn.talrira.feature.login.agreement.ui.AgreementDialog

import com.talrira.business.BusinessContext

/**
 * Shared with AgreementUtil, which reads and writes the acceptance flag under this key.
 */
const val KEY_AGREEMENT_AGREED = "key_agreement_agreed"

/**
 * 检查是否有用户协议以及同意用户协议选项
 * 无协议说明，不需要同意协议
 * 有协议，需要检查用户是否同意过用户协议，同意了直接返回，没有同意或者没有显示过提示对话框，先显示提示对话框
 */
fun Activity.checkUserAgreementConfig() {
    if (AgreementUtil.useAgreement && !AgreementUtil.agreementAgreed) {
        AgreementDialog(this, AgreementUtil.userAgreementUrl, AgreementUtil.userPrivacyUrl).show()
    }
}

/**
 * 检查是否有用户协议以及同意用户协议选项
 * 无协议说明，不需要同意协议
 * 有协议，需要检查用户是否同意过用户协议，同意了直接返回，没有同意或者没有显示过提示对话框，先显示提示对话框
 */
suspend fun Activity.checkUserAgreementConfigAsync(): Boolean {
    if (AgreementUtil.useAgreement && !AgreementUtil.agreementAgreed) {
        val dialog = AgreementDialog(this, AgreementUtil.userAgreementUrl, AgreementUtil.userPrivacyUrl)
        val ans = dialog.showAsync()
        // Only an answer of 1 counts as acceptance; any other value returns false.
        return ans == 1
    }
    // If no agreement is configured or it was already accepted, the caller may proceed.
    return true
}

/**
 * 在[userAgreementText]和[userPrivacyText]文字中设置点击超链接
 */
fun TextView.parseAgreementHyperlink(userAgreementText: String, userPrivacyText: String) {
    // ClickableSpan clicks are only dispatched when LinkMovementMethod is set.
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.WHITE
    // toString drops any spans already on the text, so calling this again does not stack links.
    val content = text.toString()

    val spannableStringBuilder = SpannableStringBuilder(content)
    spannableStringBuilder.clearSpans()
    spannableStringBuilder.setClickableSpan(content, userAgreementText, AgreementUtil.userAgreementUrl)
    spannableStringBuilder.setClickableSpan(content, userPrivacyText, AgreementUtil.userPrivacyUrl)
    text = spannableStringBuilder
}

private fun SpannableStringBuilder.setClickableSpan(content: String, text: String, url: String) {
    // Only the first occurrence is linked. For example, content "Read A and A" with text "A" spans
    // 5 to 6. If the phrase is missing, no link is added.
    val startIndex = content.indexOf(text)
    if (startIndex >= 0) {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                BusinessContext.webView!!.openWebView(textView.context, url, null)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The underline is removed; the link color comes from the ForegroundColorSpan set
                // below.
                ds.isUnderlineText = false
            }
        }

        setSpan(clickableSpan, startIndex, startIndex + text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(ForegroundColorSpan(Color.parseColor("#3478F6")), startIndex, startIndex + text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
