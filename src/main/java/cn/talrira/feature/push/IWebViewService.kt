/*
 * Declares opening a URL as a web app, given title and source.
 */
package cn.talrira.feature.push

import android.content.Context

interface IWebViewService {
    fun openWebApp(context: Context,url:String,title:String?,from:String?)
}
