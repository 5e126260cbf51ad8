/*
 * Holds a sign-pad reply: status code, optional message and optional payload.
 */
package com.talrira.feature.signpad

import cn.talrira.signpad.api.SignPadResponseData

data class SignPadResponse(
    val code: Int,
    val msg: String?,
    val data: SignPadResponseData?
)
