/*
 * Logs each request and passes it to the web view provider from BusinessContext, so nothing opens
 * when that provider is null.
 */
package cn.talrira.feature.push

import android.content.Context
import android.util.Log
import com.talrira.business.BusinessContext

class WebViewService : IWebViewService {

    companion object {
        private const val TAG = "WebViewService"
    }
    override fun openWebApp(context: Context, url: String, title: String?, from: String?) {
        Log.i(TAG, "openWebApp:url=$url,title=$title,from=$from")
        BusinessContext.getWebView()?.openApp(context,url,title,from)
    }
}
