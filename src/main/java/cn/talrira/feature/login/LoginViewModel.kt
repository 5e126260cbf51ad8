/*
 * Holds login screen state as LiveData and turns a third-party login token into credentials.
 * fetchThirdToken takes the token it is given, or gets one from ThirdLoginManager, and then tries
 * to decode it. load refreshes, from the app config, whether username and password login is
 * enabled.
 */
package cn.talrira.feature.login

import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.talrira.business.thirdlogin.ThirdLoginManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginViewModel: ViewModel() {
    val TAG: String = "LoginViewModel"
    val typeUsernamePwdEnable = MutableLiveData(true)
    val loading = MutableLiveData(false)
    val thirdToken = MutableLiveData<String?>(null)
    val credential = MutableLiveData<Credential?>(null)




    data class Credential(
        val username:String,
        val password:String,
        val extra:HashMap<String,String>? = null
    )

    /**
     * Does nothing when third-party login is off. With a decodable token it posts the credential
     * and returns without posting loading or thirdToken again. Otherwise it posts loading false
     * and the token, which may be null or blank.
     */
    suspend fun fetchThirdToken(context: Context, mThirdToken: String?) = withContext(Dispatchers.Main){
        Log.d(TAG,"fetchThirdToken(),mThirdToken:${if (mThirdToken.isNullOrBlank()) "<empty>" else "<present>"}")
        if(!ThirdLoginManager.useThirdLogin){
            return@withContext
        }
        loading.postValue(true)
        val token = if(mThirdToken.isNullOrBlank() && ThirdLoginManager.useThirdLogin){
            ThirdLoginManager.login(context)
        }else{
            mThirdToken
        }
        token?.let{
            if (!it.isNullOrBlank()) {
                ThirdLoginManager.decodeToken(it)?.let {credential->
                    this@LoginViewModel.credential.postValue(Credential(credential.username,credential.password,credential.extra))
                    return@withContext
                }
            }
        }
        loading.postValue(false)
        thirdToken.postValue(token)


    }

    fun load(){
        typeUsernamePwdEnable.postValue(useLoginTypeUsernamePwd())
    }
}
