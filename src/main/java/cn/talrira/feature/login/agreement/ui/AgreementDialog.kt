/*
 * Shows a dialog that cannot be cancelled, whose message turns each title in 《》 brackets into a
 * link, matched in order with the URLs given to the constructor. The links are first set as
 * URLSpans, then rebuilt as CustomClickUrlSpans, so a tap opens the URL through BusinessContext's
 * web view and not the system handler. showAsync stores the coroutine continuation and then shows
 * the dialog. The OK button records consent through AgreementUtil and resumes that continuation
 * with 1, while the cancel button ends the process.
 */
package cn.talrira.feature.login.agreement.ui

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Process
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import cn.talrira.feature.login.agreement.AgreementUtil
import cn.talrira.feature.login.agreement.R
import com.talrira.business.BusinessContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AgreementDialog @JvmOverloads constructor(
    context: Context, themeResId: Int = 0
) : AlertDialog(context, themeResId) {
    /**
     * Link targets in message order; with the context-only constructor it stays empty, and no
     * bracketed title gets a link.
     */
    private var mUrls = arrayOf<String>()
    private var mMessage: TextView? = null

    /**
     * @param urls 协议跳转链接，按顺序对应消息文本中《》括起的协议名称
     */
    constructor(context: Context, vararg urls: String) : this(context) {
        mUrls = arrayOf(*urls)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_dialog_agreement)
        mMessage = findViewById(R.id.login_agreement_dialog_message)

        // Outside touches and the back key cannot close the dialog, so the user must press one of
        // the two buttons.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val okView = findViewById<TextView>(R.id.agreement_ok)
        val cancelView = findViewById<TextView>(R.id.agreement_cancel)

        okView.setOnClickListener {
            dismiss()
            AgreementUtil.agreeAgreement()
            // Resumes the coroutine suspended in showAsync; when the dialog was opened with plain
            // show() this is null and nothing resumes.
            continuation?.resume(1)
        }
        cancelView.setOnClickListener {
            Process.killProcess(Process.myPid())
            exitProcess(0)
        }

        parseHyperlink(mMessage!!)
    }

    private var continuation: Continuation<Int>? = null

    private fun parseHyperlink(textView: TextView) {
        textView.movementMethod = LinkMovementMethod.getInstance()
        val text: CharSequence = textView.text
        if (text !is Spannable) {
            return
        }

        val valueOf = text.toString()
        var start = 0;
        var end = 0
        var index = 0;
        // Example: for "读《用户协议》和《隐私政策》" with two URLs, the first span covers 《用户协议》 including both
        // brackets and gets the first URL, and the second gets the second; bracket pairs past
        // mUrls.size get no span.
        while (-1 != valueOf.indexOf("《", end)) {
            start = valueOf.indexOf("《", end)
            end = valueOf.indexOf("》", start)
            if (index < mUrls.size) {
                val url = mUrls[index++]
                text.setSpan(URLSpan(url), start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        // Every URLSpan now in the text is collected, including any the layout text already had.
        // Their ranges are read from the original text because clearSpans below removes them from
        // the copy.
        val end1 = text.length
        val sp = textView.text as Spannable
        val urlSpans = sp.getSpans(0, end1, URLSpan::class.java)
        val sp2 = SpannableStringBuilder(text) //将要显示的内容复制到新的span里面，这样我们可以随意的处理新的span
        sp2.clearSpans() //清除所有属性，以便重新设置下面的属性

        for (url in urlSpans) {
            //通过传递自定义的回调，使得不用系统的处理方式
            sp2.setSpan(
                CustomClickUrlSpan(
                    object : CustomClickUrlSpan.OnLinkClickListener {
                        override fun onLinkClick(view: View) {
                            val webView = BusinessContext.getWebView()
                            webView!!.openWebView(context, url.url, null)
                        }
                    }), sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        //需要重新为textview设置点击属性
        textView.highlightColor = Color.WHITE
        textView.text = sp2
    }

    suspend fun showAsync(): Int {
        return withContext(Dispatchers.Main) {
            // The continuation is stored before show(), so the OK click, which can only come after
            // the dialog appears, always finds it set.
            suspendCoroutine { continuation ->
                this@AgreementDialog.continuation = continuation
                this@AgreementDialog.show()
            }
        }
    }
}
