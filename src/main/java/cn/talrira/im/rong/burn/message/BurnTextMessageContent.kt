/*
 * Holds a text message paired with a reading time in seconds, moving it to and from UTF-8 JSON and
 * an Android Parcel. Decoding takes content, readingSecondTime, extra, user and mentionedInfo from
 * the JSON. Encoding writes them back after expanding [/u<hex>] markers into characters. The
 * Parcel carries just content, extra and readingSecondTime, written and read in that order.
 */
package cn.talrira.im.rong.burn.message

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import io.rong.common.RLog
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject

@MessageTag(value = "EMPIM:BurnTxtMsg", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
class BurnTextMessageContent() : MessageContent() {
    private val TAG = "BurnTextMessage"
    var content: String? = null
    var extra: String? = null
    /**
     * Defaults to 10 seconds when neither the constructor nor the JSON gives a value.
     */
    var readingSecondTime = 10

    /**
     * A parse failure is only logged. Fields read before the failure keep their decoded values,
     * and the rest keep their defaults.
     */
    constructor(data: ByteArray) : this() {
        val jsonStr: String? = try {
            String(data, charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }
        try {
            val jsonObj = JSONObject(jsonStr)
            if (jsonObj.has("content")) {
                content = jsonObj.optString("content")
            }

            if (jsonObj.has("readingSecondTime")) {
                // optInt turns "15" into 15 and returns 10 for a value it cannot read as a number,
                // such as "abc".
                readingSecondTime = jsonObj.optInt("readingSecondTime", 10)
            }

            if (jsonObj.has("extra")) {
                extra = jsonObj.optString("extra")
            }

            if (jsonObj.has("user")) {
                userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
            }

            if (jsonObj.has("mentionedInfo")) {
                mentionedInfo = parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo"))
            }
        } catch (e: JSONException) {
            RLog.e("TextMessage", "JSONException " + e.message)
        }
    }

    constructor(messageText: String?, readingSecondTime: Int) : this() {
        content = messageText
        this.readingSecondTime = readingSecondTime
    }

    /**
     * Reads content, extra and readingSecondTime in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        content = parcel.readString()
        extra = parcel.readString()
        readingSecondTime = parcel.readInt()
    }

    /**
     * readingSecondTime and content are always written, with a null content sent as "". extra goes
     * only when non-empty, and user and mentionedInfo only when set.
     */
    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("readingSecondTime", readingSecondTime)
            jsonObj.put("content", getEmotion(content ?: ""))

            if (!TextUtils.isEmpty(extra)) {
                jsonObj.put("extra", extra)
            }
            if (jsonUserInfo != null) {
                jsonObj.putOpt("user", jsonUserInfo)
            }

            if (jsonMentionInfo != null) {
                jsonObj.putOpt("mentionedInfo", jsonMentionInfo)
            }
        } catch (e: JSONException) {
            RLog.e("TextMessage", "JSONException " + e.message)
        }
        try {
            return jsonObj.toString().toByteArray(Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return null
    }

    private fun getEmotion(content: String): String {
        var content = content
        // For example "x[/u263A]" has the hex 263A, which becomes the single character at that
        // code point, and the "x" is kept before it.
        val compile = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]")
        val matcher = compile.matcher(content)
        val sb = StringBuffer()
        while (matcher.find()) {
            // parseInt rejects a hex run that overflows an Int with NumberFormatException. That is
            // an IllegalArgumentException, so the marker stays as written.
            val s = matcher.group(1)
            // A code that is no code point keeps the marker as written.
            val codes = try { Character.toChars(Integer.parseInt(s, 16)) } catch (e: IllegalArgumentException) { matcher.group().toCharArray() }
            // The inserted text is quoted, so appendReplacement treats it literally.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String(codes)))
        }
        // Appends everything after the last match, or the whole input when nothing matched.
        matcher.appendTail(sb)
        content = sb.toString()
        return content
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        parcel.writeString(extra)
        parcel.writeInt(readingSecondTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Serves as the Parcelable creator. Both obtain overloads build instances typed as
     * MessageContent.
     */
    companion object CREATOR : Parcelable.Creator<BurnTextMessageContent> {
        fun obtain() :MessageContent{
            return BurnTextMessageContent()
        }

        fun obtain(messageText: String?, readingSecondTime: Int) :MessageContent{
            return BurnTextMessageContent(messageText, readingSecondTime)
        }

        override fun createFromParcel(parcel: Parcel): BurnTextMessageContent {
            return BurnTextMessageContent(parcel)
        }

        override fun newArray(size: Int): Array<BurnTextMessageContent?> {
            return arrayOfNulls(size)
        }
    }

}
