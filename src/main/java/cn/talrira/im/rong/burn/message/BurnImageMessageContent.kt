/*
 * Carries an image message meant to be viewed for a limited number of seconds, and converts it
 * between a JSON payload and an Android Parcel. The byte-array constructor and encode mirror each
 * other over the keys imageUrl, localPath, full, extra, readingSecondTime and user. The Parcel
 * constructor and writeToParcel must keep one shared field order. The companion is both the
 * Parcelable creator and a set of obtain factories that fill mediaUrl, localPath, full and the
 * timer.
 */
package cn.talrira.im.rong.burn.message

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import io.rong.common.ParcelUtils
import io.rong.imlib.MessageTag
import io.rong.imlib.model.UserInfo
import io.rong.message.MediaMessageContent
import org.json.JSONException
import org.json.JSONObject

/**
 * 阅读后即焚消息定义
 */
@MessageTag(value = "EMPIM:BurnImgMsg", flag = MessageTag.ISCOUNTED or MessageTag.ISPERSISTED)
class BurnImageMessageContent() : MediaMessageContent() {
    /**
     * Viewing time in seconds. It stays 10 when neither a constructor nor the decoded JSON
     * supplies a value.
     */
    var readingSecondTime = 10

    /**
     * Set from the original flag of the four-argument constructor. encode always writes it.
     */
    var full = false

    /**
     * A JSONException is logged and keeps the fields already read, so defaults survive only for
     * keys not yet reached.
     */
    constructor(data: ByteArray) : this() {
        val jsonStr = String(data)
        try {
            val jsonObj = JSONObject(jsonStr)
            if (jsonObj.has("imageUrl")) {
                val uri = jsonObj.optString("imageUrl")
                // An empty imageUrl leaves mediaUrl unset, while localPath below is parsed even
                // when it is empty.
                if (!TextUtils.isEmpty(uri)) {
                    mediaUrl = Uri.parse(uri)
                }
            }
            if (jsonObj.has("localPath")) {
                this.localPath = Uri.parse(jsonObj.optString("localPath"))
            }
            if (jsonObj.has("extra")) {
                extra = jsonObj.optString("extra")
            }
            if (jsonObj.has("readingSecondTime")) {
                // optInt coerces numeric strings, so "15" gives 15, and it falls back to 10 for a
                // value such as "abc".
                readingSecondTime = jsonObj.optInt("readingSecondTime", 10)
            }

            if (jsonObj.has("full")) {
                full = jsonObj.optBoolean("full")
            }
            if (jsonObj.has("user")) {
                userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
            }


        } catch (e: JSONException) {
            Log.e("JSONException", e.message.toString())
        }
    }

    constructor(thumbUri: Uri, localUri: Uri, readingSecondTime: Int) : this() {
        mediaUrl = thumbUri
        localPath = localUri
        this.readingSecondTime = readingSecondTime
    }

    constructor(thumbUri: Uri, localUri: Uri, original: Boolean, readingSecondTime: Int) : this() {
        mediaUrl = thumbUri
        localPath = localUri
        full = original
        this.readingSecondTime = readingSecondTime

    }

    /**
     * Reads in the same order that writeToParcel writes: extra, localPath, mediaUrl, userInfo,
     * full, readingSecondTime. Reordering either side shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        setExtra(ParcelUtils.readFromParcel(parcel))
        setLocalPath(ParcelUtils.readFromParcel(parcel, Uri::class.java))
        mediaUrl = ParcelUtils.readFromParcel(parcel, Uri::class.java)
        setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo::class.java))
        // full travels as an int, where 1 means true and 0 means false.
        full = ParcelUtils.readIntFromParcel(parcel)?.toInt() == 1
        readingSecondTime = ParcelUtils.readIntFromParcel(parcel)
    }

    /**
     * full and readingSecondTime are always written, and the other keys only when present. A
     * JSONException keeps the keys added before it.
     */
    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            mediaUrl?.let {
                jsonObj.put("imageUrl", mediaUrl.toString())
            }
            this.localPath?.let {
                jsonObj.put("localPath", localPath.toString())
            }

            jsonObj.put("full", full)
            if (!TextUtils.isEmpty(extra)) {
                jsonObj.put("extra", extra)
            }
            jsonObj.put("readingSecondTime", readingSecondTime)
            this.jsonUserInfo?.let {
                jsonObj.putOpt("user", this.jsonUserInfo)
            }

        } catch (e: JSONException) {
            Log.e("JSONException", e.message.toString())
        }
        return jsonObj.toString().toByteArray()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        ParcelUtils.writeToParcel(dest, extra)
        ParcelUtils.writeToParcel(dest, localPath)
        ParcelUtils.writeToParcel(dest, mediaUrl)
        ParcelUtils.writeToParcel(dest, userInfo)
        ParcelUtils.writeToParcel(dest, if (full) 1 else 0)
        ParcelUtils.writeToParcel(dest, readingSecondTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework can find it when rebuilding instances. The obtain
     * overloads only forward to the matching constructors.
     */
    companion object CREATOR : Parcelable.Creator<BurnImageMessageContent?> {
        fun obtain(thumbUri: Uri, localUri: Uri, readingSecondTime: Int): BurnImageMessageContent {
            return BurnImageMessageContent(thumbUri, localUri, readingSecondTime)
        }

        fun obtain(
            thumbUri: Uri,
            localUri: Uri,
            isFull: Boolean,
            readingSecondTime: Int
        ): BurnImageMessageContent {
            return BurnImageMessageContent(thumbUri, localUri, isFull, readingSecondTime)
        }

        fun obtain(): BurnImageMessageContent {
            return BurnImageMessageContent()
        }

        override fun createFromParcel(parcel: Parcel): BurnImageMessageContent? {
            return BurnImageMessageContent(parcel)
        }

        override fun newArray(size: Int): Array<BurnImageMessageContent?> {
            return arrayOfNulls(size)
        }


    }


}
