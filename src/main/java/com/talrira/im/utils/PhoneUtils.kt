package com.talrira.im.utils

/**
 * Phone number display helpers.
 */
object PhoneUtils {

    /**
     * Masks the middle of a phone number for display, e.g. 13812345678 -> 138****5678.
     * A null number gives an empty text; numbers shorter than 7 characters are shown as they are.
     */
    @JvmStatic
    fun setPhone(phone: String?): String {
        if (phone == null) {
            return ""
        }
        val number = phone.trim()
        if (number.length < 7) {
            return number
        }
        return number.substring(0, 3) + "****" + number.substring(number.length - 4)
    }
}
