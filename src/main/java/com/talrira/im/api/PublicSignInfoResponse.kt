/*
 * Binds BaseResponse2 to PublicSignInfoData for the public sign info endpoint.
 */
package com.talrira.im.api

import com.talrira.im.api.base.BaseResponse2

class PublicSignInfoResponse : BaseResponse2<PublicSignInfoData>()
