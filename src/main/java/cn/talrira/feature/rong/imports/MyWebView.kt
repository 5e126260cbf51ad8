/*
 * Starts a web view activity for a url and title through BusinessContext, and does nothing when no
 * web view is available.
 */
package cn.talrira.feature.rong.imports

import android.content.Context
import com.talrira.business.BusinessContext

object MyWebView {
    fun startCordovaWebViewActivity(
        context: Context,
        url: String?,
        title: String?,
    ) {
        BusinessContext.getWebView()?.startCordovaWebViewActivity(context, url, title)
    }
}
