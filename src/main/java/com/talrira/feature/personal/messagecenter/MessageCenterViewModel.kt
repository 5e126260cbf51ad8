/*
 * Loads public service contacts through SubscribeServiceApi in a coroutine and posts them to
 * LiveData, grouped by type and limited to enabled ones.
 */
package com.talrira.feature.personal.messagecenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talrira.feature.personal.api.PublicServiceContactParam
import com.talrira.feature.personal.messagecenter.subscribeservice.api.SubscribeServiceApi

class MessageCenterViewModel : ViewModel() {

    val userIndexableList = MutableLiveData<List<PublicServiceContactParam>>(emptyList())

    /**
     * Sorting runs before filtering, and sortedBy is stable, so contacts of the same type keep the
     * API's order. postValue allows this to run off the main thread.
     */
    suspend fun filterByKeyword(scrollTop: Boolean) {
        val orgList = SubscribeServiceApi.getPublicServiceContactAsync();
        // 按分组排序，只保留已启用的服务
        userIndexableList.postValue(orgList.sortedBy { getHeaderId(it) }
            .filter { it.status == "ENABLED" })
    }

    /**
     * A type of subscribe gives 0, public gives 1, and null or any other value gives 2, so unknown
     * types sort last.
     */
    private fun getHeaderId(item: PublicServiceContactParam): Long {
        return if (item.type == "subscribe") {
            0
        } else if (item.type == "public") {
            1
        } else {
            2
        }
    }

}
