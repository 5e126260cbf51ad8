/*
 * Carries a notice that a screenshot was taken, holding a message and an extra string that travel
 * as UTF-8 JSON or through a Parcel. encode and the byte-array constructor share the keys message
 * and extra. The Parcel side writes and reads the two fields in that same order.
 */
package cn.talrira.im.rong.burn.message

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import io.rong.imlib.MessageTag
import io.rong.message.NotificationMessage
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject

/**
 * 截屏通知消息
 */
@MessageTag(value = "EMPIM:ScreenshotNtf", flag = MessageTag.ISPERSISTED)
class ScreenshotNotificationMessageContent(var message: String?, var extra: String?) : NotificationMessage() {

    constructor() : this(null, null)

    constructor(parcel: Parcel) : this() {
        message = parcel.readString()
        extra = parcel.readString()
    }

    /**
     * optString is used without a has check, so a missing key decodes as an empty string rather
     * than null.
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
            message = jsonObj.optString("message")
            extra = jsonObj.optString("extra")
        } catch (e: JSONException) {
            Log.e("JSONException", e.message.toString())
        }

    }

    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            // org.json's put removes the key when the value is null. A null message or extra is
            // therefore left out, and it comes back as an empty string after decoding.
            jsonObj.put("message", message)
            jsonObj.put("extra", extra)
        } catch (e: JSONException) {
            Log.e("JSONException", e.message.toString())
        }
        try {
            return jsonObj.toString().toByteArray(Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return null
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeString(extra)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScreenshotNotificationMessageContent> {
        /**
         * extra defaults to null, so obtain(text) gives a notification that holds only a message.
         */
        fun obtain(message: String?, extra: String? = null): ScreenshotNotificationMessageContent {
            return ScreenshotNotificationMessageContent(message, extra)
        }

        override fun createFromParcel(parcel: Parcel): ScreenshotNotificationMessageContent {
            return ScreenshotNotificationMessageContent(parcel)
        }

        override fun newArray(size: Int): Array<ScreenshotNotificationMessageContent?> {
            return arrayOfNulls(size)
        }
    }

}
