/*
 * Resolves a third-party token, decodes it and publishes either credentials or, on failure, the
 * raw token through LiveData. loading is set true first and reset only on the failure path, so
 * after success it stays true.
 */
package cn.talrira.feature.newlock.tokenlogin

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.talrira.business.thirdlogin.ThirdLoginManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ThirdTokenLoginViewModel : ViewModel() {
    val loading = MutableLiveData(false)
    val thirdToken = MutableLiveData<String?>(null)
    val credential = MutableLiveData<Credential?>(null)

    data class Credential(
        val username: String,
        val password: String,
        val extra: HashMap<String, String>? = null
    )

    suspend fun fetchThirdToken(context: Context, mThirdToken: String?) {
        withContext(Dispatchers.Main) {
            // With third-party login off, the call returns without touching any LiveData.
            if (!ThirdLoginManager.useThirdLogin) {
                return@withContext
            }
            loading.postValue(true)
            // A null or blank passed token triggers a fresh ThirdLoginManager.login; otherwise the
            // given token is used unchanged.
            val token = if (mThirdToken.isNullOrBlank() && ThirdLoginManager.useThirdLogin) {
                //从第三方登录获取
                ThirdLoginManager.login(context)
            } else {
                mThirdToken
            }
            if (!token.isNullOrBlank()) {
                val decodeToken = ThirdLoginManager.decodeToken(token)
                if (decodeToken != null) {
                    // token解析成功
                    credential.postValue(
                        Credential(
                            decodeToken.username,
                            decodeToken.password,
                            decodeToken.extra
                        )
                    )
                    return@withContext
                }
            }
            // token解析失败，尝试使用标准登录
            loading.postValue(false)
            // Posted when decoding failed or no token was obtained, so the value may be null or
            // blank.
            thirdToken.postValue(token)
        }
    }
}
