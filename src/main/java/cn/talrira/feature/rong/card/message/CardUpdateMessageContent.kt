/*
 * Carries a card update under its own message tag, using the same fields and JSON layout as the
 * card message: task id, card object, optional extra, and user and mention data from
 * MessageContent. The byte array constructor parses received payloads, and encode builds outgoing
 * ones. Its Parcel layout puts user and mention data first, so parcel bytes from the two card
 * classes are not interchangeable.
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
 * 卡片更新消息
 */
@MessageTag(value = "EMP:UpdateInterCardNtf", flag = 0)
class CardUpdateMessageContent : MessageContent {
    companion object CREATOR : Parcelable.Creator<CardUpdateMessageContent> {
        override fun createFromParcel(parcel: Parcel) = CardUpdateMessageContent(parcel)

        override fun newArray(size: Int): Array<CardUpdateMessageContent?> = arrayOfNulls(size)
    }

    var taskId: String? = null
    var card: JSONObject = JSONObject()
    var extra: String? = null


    /**
     * Mirrors writeToParcel field by field: user, mentions, card, extra, task id. Reordering
     * either side shifts every later value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        setUserInfo(parcel.readParcelable(UserInfo::class.java.classLoader))
        mentionedInfo = parcel.readParcelable(MentionedInfo::class.java.classLoader)
        card = JSONObject(parcel.readString() ?: "{}")
        extra = parcel.readString()
        taskId = parcel.readString()
    }

    constructor() {

    }

    @Keep
    constructor(data: ByteArray) : this() {
        // Each key overwrites its default only when present. Malformed JSON is logged and ends
        // parsing early, so keys after the failure point stay at their defaults.
        try {
            val jsonStr = String(data, Charset.forName("UTF-8"))
            val jsonObject = JSONObject(jsonStr)
            if (jsonObject.has("taskId")) {
                taskId = jsonObject.optString("taskId")
            }
            if (jsonObject.has("card")) {
                // If card holds a string or array, optJSONObject yields null and an empty object
                // is kept instead.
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

    /**
     * The write order here is the contract the Parcel constructor depends on.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(userInfo, flags)
        dest.writeParcelable(mentionedInfo, flags)
        dest.writeString(card.toString())
        dest.writeString(extra)
        dest.writeString(taskId)
    }

    override fun encode(): ByteArray? {
        val jsonObject = JSONObject()
        try {
            // With taskId null, no taskId key is written. An empty extra is dropped, so a decoded
            // copy sees extra as null rather than an empty string.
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
        // Returns null only if the UTF-8 charset cannot encode. Otherwise the bytes are whatever
        // JSON was built, even after a logged error.
        return try {
            jsonObject.toString().toByteArray(Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
