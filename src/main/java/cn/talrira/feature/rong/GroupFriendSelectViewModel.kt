/*
 * Holds observable state: an integer type that starts at 0, and a collection of selected User
 * objects that starts empty.
 */
package cn.talrira.feature.rong

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.talrira.im.model.User

class GroupFriendSelectViewModel : ViewModel() {
    val type = MutableLiveData(0)
    val selectedUsers = MutableLiveData<Collection<User>>(emptyList())

}
