/*
 * Holds the search keyword and a searching flag as LiveData that observers can watch and update.
 */
package cn.talrira.im.rong.subscribeservice.ui.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SubscribeServiceSearchViewModel : ViewModel() {
    var keyword: MutableLiveData<String> = MutableLiveData()
    val searching: MutableLiveData<Boolean> = MutableLiveData()

}
