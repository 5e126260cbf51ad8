/*
 * Defines a chat message that carries a card as a JSON object, plus a task id and an optional
 * extra string, on top of the user and mention data of MessageContent. Received bytes are parsed
 * by the byte array constructor, and encode produces the bytes to send; both use the same JSON
 * keys, so a field added to one must be added to the other. Parcel transfer pairs writeToParcel
 * with the Parcel constructor, and the two must keep the same field order.
 */
package cn.talrira.feature.rong.card.message

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import io.rong.common.RLog
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MentionedInfo
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

import org.json.JSONException
import org.json.JSONObject

/**
 * 卡片消息
 */
@MessageTag(value = "EMP:InterCardMsg", flag = 3)
class CardMessageContent : MessageContent {
    companion object CREATOR : Parcelable.Creator<CardMessageContent> {
        override fun createFromParcel(parcel: Parcel) = CardMessageContent(parcel)

        override fun newArray(size: Int): Array<CardMessageContent?> = arrayOfNulls(size)
    }

    var taskId: String? = null
    var card: JSONObject = JSONObject()
    var extra: String? = null


    constructor(parcel: Parcel) : this() {
        // Reads in the order writeToParcel writes: card, extra, user, mentions, then task id. A
        // null card string falls back to an empty object.
        card = JSONObject(parcel.readString() ?: "{}")
        extra = parcel.readString()
        setUserInfo(parcel.readParcelable(UserInfo::class.java.classLoader))
        mentionedInfo = parcel.readParcelable(MentionedInfo::class.java.classLoader)
        taskId = parcel.readString()
    }

    constructor() {

    }

    /**
     * Annotated to survive code shrinking even though nothing in this code calls it. Invalid JSON
     * is logged and stops parsing, so fields not yet reached keep their defaults.
     */
    @Keep
    constructor(data: ByteArray) : this() {
        try {
            val jsonStr = String(data, Charset.forName("UTF-8"))
            val jsonObject = JSONObject(jsonStr)
            if (jsonObject.has("taskId")) {
                taskId = jsonObject.optString("taskId")
            }
            if (jsonObject.has("card")) {
                // A card key whose value is not an object still leaves an empty object rather than
                // null.
                card = jsonObject.optJSONObject("card") ?: JSONObject()
            }
            if (jsonObject.has("extra")) {
                extra = jsonObject.optString("extra")
            }

            if (jsonObject.has("user")) {
                setUserInfo(this.parseJsonToUserInfo(jsonObject.getJSONObject("user")))
            }

            if (jsonObject.has("mentionedInfo")) {
                setMentionedInfo(this.parseJsonToMentionInfo(jsonObject.getJSONObject("mentionedInfo")))
            }
        } catch (e: JSONException) {
            RLog.e("TextMessage", "JSONException " + e.message)
        }
    }

    override fun encode(): ByteArray? {
        val jsonObject = JSONObject()
        try {
            // Android's JSONObject drops the key when taskId is null instead of writing a JSON
            // null. Extra is also left out when null or empty, so the smallest payload is
            // {"card":{}}.
            jsonObject.put("taskId", taskId)
            jsonObject.put("card", card)
            if (!extra.isNullOrEmpty()) {
                jsonObject.put("extra", extra)
            }
            if (jsonUserInfo != null) {
                jsonObject.putOpt("user", this.jsonUserInfo)
            }

            if (jsonMentionInfo != null) {
                jsonObject.putOpt("mentionedInfo", this.jsonMentionInfo)
            }
        } catch (e: JSONException) {
            RLog.e("TextMessage", "JSONException " + e.message)
        }
        // Null is returned only if UTF-8 encoding is unavailable. JSON errors above just leave
        // keys out.
        return try {
            jsonObject.toString().toByteArray(Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(card.toString())
        dest.writeString(extra)
        dest.writeParcelable(userInfo, flags)
        dest.writeParcelable(mentionedInfo, flags)
        dest.writeString(taskId)
    }

    override fun describeContents(): Int {
        return 0
    }
}
