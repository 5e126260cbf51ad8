/*
 * Notification message, registered under the tag "EMPIM:BurnDestroyNtf", whose only field is the
 * UId of the message to destroy. `encode` writes that field as a one-key JSON object in UTF-8, and
 * the ByteArray constructor reads it back. The Parcel constructor and `writeToParcel` carry the
 * same single string, and `obtain` builds a message from an id.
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

@MessageTag(value = "EMPIM:BurnDestroyNtf", flag = 1)
class BurnDestroyNotificationMessageContent : NotificationMessage {
  var destroyMessageUId: String? = null

  override fun encode(): ByteArray? {
    val jsonObj = JSONObject()
    try {
      // `JSONObject.put` with a null value removes the key, so a null UId encodes as "{}".
      jsonObj.put("destroyMessageUId", destroyMessageUId)
    } catch (e: JSONException) {
      Log.e("JSONException", e.message.toString())
    }

    try {
      return jsonObj.toString().toByteArray(Charset.forName("UTF-8"))
    } catch (e: UnsupportedEncodingException) {
      e.printStackTrace()
    }

    // Reached only if the UTF-8 conversion throws.
    return null
  }

  constructor()

  constructor(parcel: Parcel) : this() {
    destroyMessageUId = parcel.readString()
  }

  constructor(data: ByteArray) {
    var jsonStr: String? = null

    try {
      jsonStr = String(data, Charset.forName("UTF-8"))
    } catch (e: UnsupportedEncodingException) {
      e.printStackTrace()
    }

    try {
      val jsonObj = JSONObject(jsonStr)
      // `optString` gives an empty string when the key is missing, so a "{}" payload decodes to ""
      // rather than null. On malformed JSON the error is logged and the field stays null.
      destroyMessageUId = jsonObj.optString("destroyMessageUId")
    } catch (e: JSONException) {
      Log.e("JSONException", e.message ?: "")
    }

  }

  private constructor(destroyMessageId: String) {
    destroyMessageUId = destroyMessageId
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // The one string written here is the one string the Parcel constructor reads.
    dest.writeString(destroyMessageUId)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<BurnDestroyNotificationMessageContent> {

    fun obtain(destroyMessageId: String): BurnDestroyNotificationMessageContent {
      return BurnDestroyNotificationMessageContent(destroyMessageId)
    }

    override fun createFromParcel(parcel: Parcel): BurnDestroyNotificationMessageContent {
      return BurnDestroyNotificationMessageContent(parcel)
    }

    override fun newArray(size: Int): Array<BurnDestroyNotificationMessageContent?> {
      return arrayOfNulls(size)
    }
  }
}
