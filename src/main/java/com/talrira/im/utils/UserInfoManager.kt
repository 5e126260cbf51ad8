/*
 * Keeps the current user in a process-wide in-memory field, backed by a JSON copy in preferences
 * under "current_user_info". Every save writes both places and posts a UserInfoChangedEvent.
 * Reading lazily restores the field from preferences.
 */
package com.talrira.im.utils

import android.text.TextUtils
import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.im.api.model.UserInfo
import org.greenrobot.eventbus.EventBus

object UserInfoManager {

    var mCurrentUserInfo: UserInfo? = null

    fun saveCurrentUserInfo(userInfo: UserInfo?) {
        if (userInfo != null) {
            // This mutates the caller's object before it is cached and serialized.
            userInfo.companyPhone = userInfo.phone
            mCurrentUserInfo = userInfo
            val appPreference = AppPreferenceHelper()
            appPreference.putString("current_user_info", JSONUtils.toJsonString(userInfo))
        } else {
            mCurrentUserInfo = null
            AppPreferenceHelper().remove("current_user_info")
        }
        // Posted for both a real user and null, so subscribers also learn of a logout.
        EventBus.getDefault().post(UserInfoChangedEvent(userInfo))
    }

    val currentUserInfo: UserInfo
        get() {
            if (mCurrentUserInfo == null) {
                val appPreference = AppPreferenceHelper()
                val userInfoJson =
                    appPreference.getString("current_user_info", null)
                if (!TextUtils.isEmpty(userInfoJson)) {
                    mCurrentUserInfo =
                        JSONUtils.fromJsonString(userInfoJson, UserInfo::class.java)
                }
            }
            // When nothing is stored, a new empty UserInfo is returned but not cached. Each such
            // call returns a distinct instance until a save happens.
            return if (mCurrentUserInfo == null) UserInfo() else mCurrentUserInfo!!
        }
}
