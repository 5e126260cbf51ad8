/*
 * Adds a one-shot redirect and a URL filter on top of CordovaWebViewClient. If loadUrl is given,
 * the first navigation seen by either override is replaced by loading that URL, and the field is
 * then cleared so later navigations go through the filter. urlFilter, also callable on its own
 * through the companion, opens tel:, sms: and non-web schemes in other activities and hands PDF
 * links to the PDF reader. Returning true tells the web view not to load the URL itself.
 */
package org.apache.cordova.engine

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebView

import cn.talrira.util.BuildConfigUtil

import com.talrira.common.CommonContext
import com.talrira.plugins.pdf.PdfReader

open class MyCordovaWebViewClient(parentEngine: SystemWebViewEngine, private var loadUrl: String? = null) : CordovaWebViewClient(parentEngine) {
    companion object {
        fun urlFilter(activity: Context, url: String?): Boolean {
            if (url != null) {

                if (url.startsWith("tel:") || url.startsWith("sms:")) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else if (url.contains("://") && !url.startsWith("http") && !url.startsWith("https") && !url.startsWith("file://")) {
                    val uriBuilder = Uri.parse(url).buildUpon()
                    uriBuilder.appendQueryParameter("usertoken", CommonContext.getComonCheckApiCallback().getUserToken())
                    // If starting the activity fails, for example because no app handles the
                    // scheme, the exception is swallowed and the URL still counts as handled.
                    try {
                        activity.startActivity(Intent(Intent.ACTION_VIEW, uriBuilder.build()))
                    } catch (e: Exception) {
                    }
                    return true
                } else if (url.endsWith(".pdf") || url.contains(".pdf?")) {
                    // The orientation comes from the pdfViewerOrientation config value and is hor
                    // when that value is unset.
                    PdfReader.getInstance()
                            .readPdf(activity, "url", url, BuildConfigUtil.getString("pdfViewerOrientation", "hor"), false)
                    return true
                }
            }
            return false
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (loadUrl != null) {
            parentEngine.webView.loadUrl(loadUrl!!)
            loadUrl = null;
            return true;
        }
        // urlFilter always returns a non-null Boolean, so the let block always runs. When it
        // returns false, the method returns false and the web view loads the URL. The superclass
        // is not called here.
        urlFilter(view!!.context, url)?.let {
            if (it) {
                return true
            }
        }
        return false
    }

    /**
     * This follows the same flow as the String overload, so CordovaWebViewClient's tel:/sms:
     * handling in this method is bypassed in favour of urlFilter.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (loadUrl != null) {
            parentEngine.webView.loadUrl(loadUrl!!)
            loadUrl = null;
            return true;
        }
        var url: String? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            url = request?.url.toString()
        } else {
            url = request.toString()
        }
        urlFilter(view!!.context, url)?.let {
            if (it) {
                return true
            }
        }
        return false
    }
}
