/*
 * Holds the detail screen's subscription flag, message list and service info; messages starts out
 * holding an empty list, while subscribe and data start with no value.
 */
package cn.talrira.im.rong.subscribeservice.ui.subscribeservicedetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.talrira.im.rong.subscribeservice.api.SubscribeServiceMessage

import com.talrira.im.api.PublicSignInfoData

class SubscribeServiceDetailViewModel : ViewModel() {
    val subscribe = MutableLiveData<Boolean>()
    var messages: MutableLiveData<ArrayList<SubscribeServiceMessage>> = MutableLiveData()
    var data : MutableLiveData<PublicSignInfoData> = MutableLiveData()

    init {
        messages.value = ArrayList<SubscribeServiceMessage>()
    }
}
