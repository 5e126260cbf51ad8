/*
 * Builds and parses tokens of the form "Basic " plus Base64 of "username:password". decode
 * reverses encode. It logs and returns null for any other token or for bad input.
 */
package cn.talrira.business.thirdlogin

import android.util.Base64
import android.util.Log
import java.nio.charset.StandardCharsets

object BasicToken {

    private const val TAG = "BasicToken"

    fun isBasicToken(token: String): Boolean {
        return token.startsWith("Basic")
    }

    data class Credential(val username: String, val password: String)

    fun encode(username: String, password: String): String {
        return "Basic ${Base64.encodeToString("$username:$password".toByteArray(), Base64.NO_WRAP)}"
    }

    fun decode(token: String): Credential? {
        runCatching {
            if (isBasicToken(token)) {
                val unwarpString = token.substring(5)
                // Splits at the first colon, so the password keeps any later colons. Text with no
                // colon throws during destructuring, and decode then returns null.
                val (username, password) = String(Base64.decode(unwarpString.trim(), Base64.NO_WRAP), StandardCharsets.UTF_8)
                    .split(":", limit = 2)

                return Credential(username, password)
            }

            Log.i(TAG, "is not basic token")
        }.onFailure {
            Log.e(TAG, "decode error:${it.message}", it)
        }

        return null
    }
}
