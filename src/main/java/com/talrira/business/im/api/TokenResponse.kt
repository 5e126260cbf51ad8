/*
 * Success result carrying a nullable string plus a separate timestamp field.
 */
package com.talrira.business.im.api

import com.talrira.api.SuccessResult

class TokenResponse : SuccessResult<String?>() {
    var timestamp: Long = 0
}
