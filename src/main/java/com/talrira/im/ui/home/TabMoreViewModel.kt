/*
 * Publishes the card color and the current user info to the UI as LiveData. Each fetch method
 * reads a stored value and publishes it with postValue, so it can be called off the main thread
 * and observers receive it later. Nothing here sets currentDepartment.
 */
package com.talrira.im.ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.talrira.common.preference.UserAppPreferenceHelper
import com.talrira.feature.personal.PersonalContext
import com.talrira.im.api.model.UserDepartment
import com.talrira.im.api.model.UserInfo
import com.talrira.im.utils.UserInfoManager

class TabMoreViewModel : ViewModel() {

    //用户部门信息
    val currentDepartment = MutableLiveData<UserDepartment>()
    private val userAppPreferenceHelper: UserAppPreferenceHelper = PersonalContext.instance.userAppPreferenceHelper
    var cardColor: MutableLiveData<String> = MutableLiveData<String>()
    //用户信息
    var userinfo = MutableLiveData<UserInfo>()

    fun fetchCardColor() {
        // Falls back to "#FFFFFF" when no color is stored under "card_color".
        val color = userAppPreferenceHelper.getString("card_color", "#FFFFFF")
        cardColor.postValue(color)
    }

    fun fetchUserInfo() {
        userinfo.postValue(UserInfoManager.currentUserInfo)
    }

}
