package cn.talrira.business.thirdlogin

import android.util.Base64
import android.util.Log
import java.nio.charset.StandardCharsets

object ExtraToken {

    private const val TAG = "ExtraToken"

    fun isExtraToken(token: String): Boolean {
        // Prefix match only, same as BasicToken.
        return token.startsWith("Extra")
    }

    data class ExtraDetail(val key: String, val value: String)
    data class Credential(
        val username: String,
        val password: String,
        val extra: HashMap<String, String>? = null
    )

    /**
     * Extra pairs are joined as key:value with ";" between them, then base64-encoded and appended
     * after a colon. For example {a=1} gives "user:pw:YToxAA..."-style inner text before the outer
     * encoding.
     */
    fun encode(
        username: String, password: String,
        extra: HashMap<String, String>? = null
    ): String {
        var extraToken = ""
        if (extra != null) {
            extraToken += ":"
            var extraString = ""
            // Keys containing ":", or keys or values containing ";", cannot be split back apart by decode.
            extra.keys.forEachIndexed { index, key ->
                extraString += "$key:${extra[key]}" + if (index < extra.keys.size - 1) ";" else ""
            }
            extraToken += Base64.encodeToString(extraString.toByteArray(), Base64.NO_WRAP)
        }
        return "Extra ${
            Base64.encodeToString(
                "$username:$password$extraToken".toByteArray(),
                Base64.NO_WRAP
            )
        }"
    }

    fun decode(token: String): Credential? {
        runCatching {
            if (isExtraToken(token)) {
                val unwarpString = token.substring(5)
                val (username, rest) = String(
                    Base64.decode(unwarpString.trim(), Base64.NO_WRAP), StandardCharsets.UTF_8
                ).split(":", limit = 2)
                // Tokens encoded without extra carry only username and password
                if (!rest.contains(":")) return Credential(username, rest)
                // The extra block is base64 and holds no ":", so it follows the last colon and any
                // earlier colon stays in the password.
                val password = rest.substringBeforeLast(":")
                val extraString = rest.substringAfterLast(":")
                val extra = HashMap<String, String>()
                // An empty map encodes to an empty string, which decodes to one empty entry.
                // That entry is skipped, so the map stays empty.
                String(Base64.decode(extraString, Base64.NO_WRAP), StandardCharsets.UTF_8).split(";").forEach {
                    if (it.isEmpty()) return@forEach
                    // A missing value throws and nulls the whole result; the value keeps any
                    // further ":" after the first.
                    val (key, value) = it.split(":", limit = 2)
                    extra[key] = value
                }
                return Credential(username, password, extra)
            }

            Log.i(TAG, "is not extra token")
        }.onFailure {
            Log.e(TAG, "decode error:${it.message}", it)
        }

        return null
    }
}
