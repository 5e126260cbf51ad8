/*
 * Serializable holder for a group QR image carried as a Base64 string.
 */
package com.talrira.im.api

import java.io.Serializable

class GroupQrCodeData : Serializable {
    var base64QRImg: String? = null
}
