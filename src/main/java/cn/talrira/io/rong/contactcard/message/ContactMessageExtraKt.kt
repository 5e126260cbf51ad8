/*
 * Parses a card's extra JSON: null or empty gives a null type, and unparseable text gives type
 * "unknown".
 */
package cn.talrira.io.rong.contactcard.message

import com.talrira.im.utils.JSONUtils

fun String?.getContactMessageExtra(): ContactMessageExtra {  if (this == null || this.isEmpty()) {
    return ContactMessageExtra()
}
    return try {
        JSONUtils.fromJsonString(this, ContactMessageExtra::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        ContactMessageExtra(type = "unknown")
    }
}
