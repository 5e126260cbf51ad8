/*
 * Builds preference keys scoped to the current account by putting its username in front of the
 * key.
 */
package com.talrira.util

import com.talrira.common.CommonContext

class CommonUtil {

    companion object {

        fun makePreferenceKey(key: String): String {
            return CommonContext.getComonCheckApiCallback().username + key
        }
    }
}
