/*
 * Generates and checks short time-based debug tokens. The current time is floored to a 5-minute
 * boundary, its epoch seconds are joined with the ecode, and the first four hex characters of the
 * MD5 of that text form the token. checkToken accepts a token from either the current window or
 * the previous one.
 */
package com.talrira.debug.util

import java.security.MessageDigest
import java.util.Date

class DebugTokenCheckUtil {

    companion object {
        fun checkToken(token: String?, ecode: String?): Boolean {
            // A null token or ecode gives false; otherwise the token must exactly equal one of the
            // two 4-character strings.
            return token != null && ecode != null && getToken(ecode).contains(token)
        }

        //生成实时的token，包含当前Date和上一个5分钟对应的token
        fun getToken(ecode: String): ArrayList<String?> {
            //判断当前时间所在区间
            val date = Date()
            // For example, 10:17:43 becomes 10:15:00. Milliseconds stay set, but the later
            // division by 1000 drops them.
            date.minutes = flourRoundPer5Min(date.minutes)
            date.seconds = 0
            //取当前时间和5分钟前分别生成token
            val currentToken = getMd5("${date.time / 1000}${ecode}")?.substring(0, 4)
            // Five minutes earlier gives the previous window's boundary, for example 10:10:00.
            val prevToken = getMd5("${(date.time - 5 * 60 * 1000) / 1000}${ecode}")?.substring(0, 4)
            return arrayListOf(currentToken, prevToken)
        }

        private fun flourRoundPer5Min(num: Int): Int {
            return if (num < 5) {
                0
            } else {
                (5 * (num / 5)).toInt()
            }
        }

        private fun getMd5(key: String): String? {
            val instance: MessageDigest = MessageDigest.getInstance("MD5")
            val digest: ByteArray = instance.digest(key.toByteArray())
            return toHex(digest)
        }

        private fun toHex(byteArray: ByteArray): String {
            // 逐字节转换为两位十六进制字符串
            return with(StringBuilder()) {
                byteArray.forEach {
                    // Masks the signed byte to 0..255, so -1 gives "ff", and 10 gives "a", which
                    // is padded to "0a".
                    val hex = it.toInt() and (0xFF)
                    val hexStr = Integer.toHexString(hex)
                    if (hexStr.length == 1) {
                        append("0").append(hexStr)
                    } else {
                        append(hexStr)
                    }
                }
                toString()
            }
        }
    }
}
