/*
 * Fetches a web page and turns its metadata into a RichContentMessage link preview. Open Graph
 * tags are preferred, with the page title, the description meta tag and the first image as
 * fallbacks. Any failure is logged and yields null.
 */
package cn.talrira.feature.rong.rich

import android.net.Uri
import android.util.Log
import io.rong.imlib.model.MessageContent
import io.rong.message.RichContentMessage
import org.jsoup.Jsoup

/**
 * 解析为 RichContentMessage
 * [text] 必须为 http/https 协议的 url
 */
fun parseRichContentMessage(text: String?): MessageContent? {
    if (text.isNullOrBlank() || !text.startsWith("http")) return null
    try {
        val url = Uri.parse(text).toString()
        // Performs a blocking network fetch and parses the HTML.
        val doc = Jsoup.connect(url).get()
        val title =
            doc.select("meta[property=og:title]")?.attr("content").let {
                if (it.isNullOrEmpty()) doc.title() else it
            }
        val desc =
            doc.select("meta[property=og:description]")?.attr("content").let {
                if (it.isNullOrEmpty()) {
                    doc.select("meta[name=description]")?.attr("content")
                } else {
                    it
                }
            }.let {
                // If neither description tag has content, the title is reused as the description.
                if (it.isNullOrEmpty()) {
                    title
                } else {
                    it
                }
            }
        val img =
            doc.select("meta[property=og:image]")?.attr("content").let {
                if (it.isNullOrEmpty()) {
                    // When there is no og:image, the absolute src of the first img is used. A page
                    // with no img makes first() null, the resulting exception is caught, and the
                    // call returns null.
                    doc.select("img").first()!!.absUrl("src")
                } else {
                    it
                }
            }
        return RichContentMessage.obtain(title, desc, img, url)
    } catch (e: Exception) {
        Log.e("Rong", "MyConversationFragment,onSendButtonClick," + e.message, e)
    } catch (e: Error) {
        Log.e("Rong", "MyConversationFragment,onSendButtonClick," + e.message, e)
    }
    return null
}
