/*
 * Binds the generic BaseResponse2 to GroupQrCodeData as the typed payload of a QR reply.
 */
package com.talrira.im.api

import com.talrira.im.api.base.BaseResponse2

class GroupQrCodeResponse : BaseResponse2<GroupQrCodeData>()
