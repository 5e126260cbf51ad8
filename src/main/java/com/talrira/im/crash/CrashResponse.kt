/*
 * Response model for the crash upload, carrying a String payload.
 */
package com.talrira.im.crash

import com.talrira.im.api.base.BaseResponse2

class CrashResponse : BaseResponse2<String>() {

}
