/*
 * Encrypts text with an RSA public key that is fetched from the server and cached in app
 * preferences, and hashes text with MD5. The callback-based API post is turned into a suspend
 * call, and its result is stored only when the key is non-empty. Encryption reads the cached key
 * first; the suspending path falls back to a network fetch when nothing is cached. An empty input
 * or a missing key yields "" instead of an exception.
 */
package cn.talrira.encrypt

import android.util.Base64

import com.talrira.business.BusinessContext
import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.im.api.base.BaseModelCallback2Coroutine2

import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.PublicKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class Encrypt {

    companion object {

        private const val KEY_RSA_PUBLIC_KEY = "encrypt_rsa_public_key"

        /**
         * Resumes with null at once when no API is available; otherwise the continuation goes to
         * the callback together with the PublicKeyResponse type.
         */
        suspend fun fetchPublicKeySync() = suspendCoroutine<PublicKeyInfoData?> {
            val requestParams = HashMap<String, String>()
            val api = BusinessContext.getApi() ?: return@suspendCoroutine it.resume(null)
            api.post("am/encryption/rsa", requestParams, BaseModelCallback2Coroutine2(object : TypeToken<PublicKeyResponse>() {
            }.type, it))
        }

        /**
         * Returns the fetched key after caching it, or "" when the fetch gives null or an empty
         * key, which leaves the cached value untouched.
         */
        suspend fun fetchPublicKey(): String {
            val publicKeyInfo: PublicKeyInfoData? = fetchPublicKeySync()
            val publicKey = publicKeyInfo?.publicKey
            if (!publicKey.isNullOrEmpty()) {
                val preferenceHelper = AppPreferenceHelper()
                preferenceHelper.putString(KEY_RSA_PUBLIC_KEY, publicKey)
                return publicKey!!
            }
            return ""
        }

        /**
         * Launches in GlobalScope so the caller never suspends or sees the result.
         */
        fun fetchPublicKeyAndSave() {
            GlobalScope.launch {
                val publicKeyInfo: PublicKeyInfoData? = fetchPublicKeySync()
                val publicKey = publicKeyInfo?.publicKey
                if (!publicKey.isNullOrEmpty()) {
                    val preferenceHelper = AppPreferenceHelper()
                    preferenceHelper.putString(KEY_RSA_PUBLIC_KEY, publicKey)
                }
            }
        }

        fun getPublicKey(): String {
            val preferenceHelper = AppPreferenceHelper()
            return preferenceHelper.getString(KEY_RSA_PUBLIC_KEY, "")!!
        }

        /**
         * The key must be Base64 of an X.509 encoding. With PKCS#1 padding a 2048-bit key takes at
         * most 256 - 11 = 245 bytes of text. A bad key or text that is too long is printed and
         * returns "".
         */
        fun rsaPublicKeyEncrypt(text: String = "", key: String = ""): String {
            var result = ""
            try {
                val decodeValue = Base64.decode(key, Base64.NO_PADDING or Base64.NO_WRAP)
                val keyFactory: KeyFactory = KeyFactory.getInstance("RSA")
                val pubKey: PublicKey = keyFactory.generatePublic(X509EncodedKeySpec(decodeValue))
                val rsaPublicKey: RSAPublicKey = pubKey as RSAPublicKey
                val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey)

                result = Base64.encodeToString(cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
            } catch (t: Exception) {
                t.printStackTrace()
            }

            return result
        }

        /**
         * Suspends on a network fetch only when no key is cached.
         */
        suspend fun doRSAPublicKeyEncrypt(text: String? = ""): String {
            if (text.isNullOrEmpty()) {
                return ""
            }
            var rsaKey = getPublicKey()
            if (rsaKey.isEmpty()) {
                rsaKey = fetchPublicKey()
            }
            if (rsaKey.isEmpty()) {
                return ""
            }
            return rsaPublicKeyEncrypt(text, rsaKey)
        }

        /**
         * Never fetches, so it returns "" until some key has been cached.
         */
        fun doRSAPublicKeyEncryptLocal(text: String = ""): String {
            if (text.isEmpty()) {
                return ""
            }
            val rsaKey = getPublicKey()
            if (rsaKey.isEmpty()) {
                return ""
            }
            if (rsaKey.isEmpty()) {
                return ""
            }
            return rsaPublicKeyEncrypt(text, rsaKey)
        }

        @Throws(IOException::class)
        fun ByteArray.hex(): String {
            return joinToString(separator = "") { "%02X".format(it) }
        }

        fun String.md5(): String {
            val md = MessageDigest.getInstance("MD5")
            return md.digest(this.toByteArray())!!.hex()
        }

        /**
         * Empty input is returned unchanged rather than hashed.
         */
        fun doMD5Encrypt(text: String = ""): String {
            if (text.isEmpty()) {
                return text
            }
            return text.md5()
        }
    }
}
