/*
 * Keeps notice screen state as LiveData, with edit mode starting off. load looks up a user by IM
 * ID through UserProvider, posts it to owner and also returns it, so callers can use the result
 * before observers run.
 */
package cn.talrira.feature.rong.im

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talrira.im.model.User
import com.talrira.im.ui.rong.provider.UserProvider

class GroupNoticeModifyViewModel : ViewModel() {
    val owner = MutableLiveData<User>()
    val memoTime = MutableLiveData<String>()
    val isEditStatus = MutableLiveData(false)

    fun load(cid: String?): User? {
        val userImId = UserProvider.instance.getUserByImId(cid)
        owner.postValue(userImId)
        return userImId
    }
}
