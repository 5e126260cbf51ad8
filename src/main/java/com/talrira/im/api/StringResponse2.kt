/*
 * Binds BaseResponse2 to String for replies whose payload is plain text.
 */
package com.talrira.im.api

import com.talrira.im.api.base.BaseResponse2

class StringResponse2 : BaseResponse2<String>()
