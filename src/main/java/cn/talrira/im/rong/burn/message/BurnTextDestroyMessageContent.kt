/*
 * Carries a text message with a reading time in seconds, converting between a UTF-8 JSON payload
 * and an Android Parcel. The byte-array constructor reads content, readingSecondTime, extra, user
 * and mentionedInfo. encode writes the same keys after turning [/u<hex>] markers in the content
 * into characters. Only content, extra and readingSecondTime pass through the Parcel, in that
 * order on both sides.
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

/**
 * 文本立即销毁消息类，文本消息内容
 */
@MessageTag(value = "EMPIM:BurnTxtDestroyMsg", flag = MessageTag.ISPERSISTED)
class BurnTextDestroyMessageContent() : MessageContent() {
    private val TAG = "BurnTextDestroyMessage"
    var content: String? = null
    var extra: String? = null
    /**
     * Reading time in seconds. It is 10 unless set by the constructor or by the decoded JSON.
     */
    var readingSecondTime = 10


    /**
     * A JSONException is logged and leaves the fields read before it in place, so defaults remain
     * only for keys not yet reached.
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
                // A non-numeric value such as "abc" yields 10, while a numeric string such as "15"
                // yields 15.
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
     * Must read in the same order that writeToParcel writes.
     */
    constructor(parcel: Parcel) : this() {
        content = parcel.readString();
        extra = parcel.readString();
        readingSecondTime = parcel.readInt();
    }

    /**
     * content and readingSecondTime are always written, with a null content sent as an empty
     * string. extra, user and mentionedInfo are written only when present.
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
        // Matches markers such as [/u41], whose hex digits become code point 0x41, so "a[/u41]b"
        // is sent as "aAb".
        val compile = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]")
        val matcher = compile.matcher(content)
        val sb = StringBuffer()
        while (matcher.find()) {
            // A hex run too long for an Int makes parseInt throw NumberFormatException, which is
            // an IllegalArgumentException, so that marker is also kept.
            val s = matcher.group(1)
            // A code that is no code point keeps the marker as written.
            val codes = try { Character.toChars(Integer.parseInt(s, 16)) } catch (e: IllegalArgumentException) { matcher.group().toCharArray() }
            // The replacement is quoted, so appendReplacement inserts it literally.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String(codes)))
        }
        // Copies the text after the last marker, or the whole string when nothing matched.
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
     * Serves as the Parcelable creator. obtain returns an empty instance typed as MessageContent.
     */
    companion object CREATOR : Parcelable.Creator<BurnTextDestroyMessageContent> {
        fun obtain(): MessageContent {
            return BurnTextDestroyMessageContent()
        }
        override fun createFromParcel(parcel: Parcel): BurnTextDestroyMessageContent {
            return BurnTextDestroyMessageContent(parcel)
        }

        override fun newArray(size: Int): Array<BurnTextDestroyMessageContent?> {
            return arrayOfNulls(size)
        }
    }

}
