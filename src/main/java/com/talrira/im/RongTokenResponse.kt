/*
 * SuccessResult with a String payload plus a timestamp defaulting to 0.
 */
package com.talrira.im

import com.talrira.api.SuccessResult

class RongTokenResponse : SuccessResult<String>() {
    var timestamp: Long = 0
}
