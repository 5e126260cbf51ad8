/*
 * Media message, registered under "EMPIM:BurnImgDestroyMsg", for an image that may be viewed for
 * `readingSecondTime` seconds. It adds `full` and the reading time to the base class's `mediaUrl`,
 * `localPath`, `extra` and user info. `encode` writes these as JSON under the keys imageUrl,
 * localPath, full, extra, readingSecondTime and user. The ByteArray constructor reads them back,
 * and any missing key keeps its default. `writeToParcel` and the Parcel constructor must keep the
 * same field order.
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

@MessageTag(value = "EMPIM:BurnImgDestroyMsg", flag = 1)
class BurnImageDestroyMessageContent : MediaMessageContent {
  var readingSecondTime = 10 // 阅读时长
  var full = false  // 只发压缩图

  override fun encode(): ByteArray {
    val jsonObj = JSONObject()
    try {
      // Null URIs are left out, so the decoder leaves those fields unset.
      if (mediaUrl != null) {
        jsonObj.put("imageUrl", mediaUrl!!.toString())
      }
      if (localPath != null) {
        jsonObj.put("localPath", localPath!!.toString())
      }
      jsonObj.put("full", full)
      // An empty or null `extra` is omitted.
      if (!TextUtils.isEmpty(extra)) {
        jsonObj.put("extra", extra)
      }

      jsonObj.put("readingSecondTime", readingSecondTime)

      if (jsonUserInfo != null) {
        jsonObj.putOpt("user", jsonUserInfo)
      }
    } catch (e: JSONException) {
      Log.e("JSONException", e.message ?: "")
    }
    // Kotlin's `toByteArray` uses UTF-8, which matches `String(data)` in the decoding constructor.
    return jsonObj.toString().toByteArray()
  }

  constructor(data: ByteArray) {
    val jsonStr = String(data)

    try {
      val jsonObj = JSONObject(jsonStr)
      if (jsonObj.has("imageUrl")) {
        val imageUrl = jsonObj.optString("imageUrl")
        // An empty imageUrl leaves `mediaUrl` unset, whereas `localPath` below is parsed even when
        // its value is empty.
        if (!TextUtils.isEmpty(imageUrl)) {
          mediaUrl = Uri.parse(imageUrl)
        }
      }
      if (jsonObj.has("localPath")) {
        localPath = Uri.parse(jsonObj.optString("localPath"))
      }
      if (jsonObj.has("extra")) {
        extra = jsonObj.optString("extra")
      }
      if (jsonObj.has("readingSecondTime")) {
        // `optInt` turns a numeric string such as "15" into 15 and falls back to 10 for a value
        // that is not numeric.
        readingSecondTime = jsonObj.optInt("readingSecondTime",10)//默认阅读时长10s
      }
      if (jsonObj.has("full")) {
        full = jsonObj.optBoolean("full")
      }
      if (jsonObj.has("user")) {
        this.userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
      }
    } catch (e: JSONException) {
      Log.e("JSONException", e.message.toString())
    }
  }

  constructor()

  /**
   * Leaves `full` false, so only the compressed image is sent.
   */
  constructor(thumbUri: Uri, localUri: Uri, readingSecondTime:Int) {
    mediaUrl = thumbUri
    localPath = localUri
    this.readingSecondTime = readingSecondTime
  }

  constructor(thumbUri: Uri, localUri: Uri, original: Boolean, readingSecondTime:Int) {
    mediaUrl = thumbUri
    localPath = localUri
    full = original
    this.readingSecondTime = readingSecondTime
  }

  /**
   * Reads in the order `writeToParcel` writes: extra, localPath, mediaUrl, userInfo, full,
   * readingSecondTime.
   */
  constructor(`in`: Parcel) : this() {
    extra = ParcelUtils.readFromParcel(`in`)
    localPath = ParcelUtils.readFromParcel(`in`, Uri::class.java)
    mediaUrl = ParcelUtils.readFromParcel(`in`, Uri::class.java)
    this.userInfo = ParcelUtils.readFromParcel(`in`, UserInfo::class.java)
    val isFull = ParcelUtils.readIntFromParcel(`in`)
    // Only 1 means true; null or any other value gives false.
    full = isFull != null && isFull == 1
    // `writeToParcel` always writes this int, so a parcel it produced never gives null here.
    readingSecondTime = ParcelUtils.readIntFromParcel(`in`)!!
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

  companion object CREATOR : Parcelable.Creator<BurnImageDestroyMessageContent> {

    /**
     * Returns a message with the defaults: 10 seconds, `full` false, and no URIs.
     */
    fun obtain(): BurnImageDestroyMessageContent {
      return BurnImageDestroyMessageContent()
    }

    override fun createFromParcel(`in`: Parcel): BurnImageDestroyMessageContent {
      return BurnImageDestroyMessageContent(`in`)
    }

    override fun newArray(size: Int): Array<BurnImageDestroyMessageContent?> {
      return arrayOfNulls(size)
    }
  }
}
