/*
 * Holds two LiveData streams, toast messages and loading state. Any thread can update them through
 * postValue.
 */
package cn.talrira.feature.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SplashViewModel : ViewModel() {

    val message: MutableLiveData<String> = MutableLiveData<String>(null)
    val loading: MutableLiveData<String> = MutableLiveData<String>(null)


    fun toast(message: String) {
        this.message.postValue(message)
    }

    @JvmOverloads
    fun loadingShow(message: String = "") {
        // A null loading value means hidden. Any string, including the empty default, means shown.
        loading.postValue(message)
    }

    fun loadingDismiss() {
        loading.postValue(null)
    }


}
