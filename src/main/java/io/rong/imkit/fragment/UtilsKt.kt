/*
 * Opens the rich content message's URL by sending the webview action intent to this app's package.
 */
package io.rong.imkit.fragment

import android.content.Context
import android.content.Intent
import io.rong.message.PublicServiceRichContentMessage

fun PublicServiceRichContentMessage.onItemClick(context: Context) {
    val item = this.message
    val url = item.url
    val i = Intent("io.rong.imkit.intent.action.webview")
    i.setPackage(context.packageName)
    i.putExtra("url", url)
    // Throws ActivityNotFoundException if no activity in the package handles the action.
    context.startActivity(i)
}
