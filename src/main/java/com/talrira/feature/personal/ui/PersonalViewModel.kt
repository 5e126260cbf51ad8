/*
 * Holds the signed-in user's profile for the personal screen as LiveData. It starts from the
 * cached copy in UserInfoManager, and load refreshes it from the server. On success, load writes
 * the response's fields into that same object, saves it back and posts it again so observers
 * redraw. The other helpers read a stored preference or split department paths of the form A/B/C.
 */
package com.talrira.feature.personal.ui

import android.app.Activity

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.talrira.common.ICallback
import com.talrira.common.preference.AppPreferenceHelper
import com.talrira.feature.personal.R
import com.talrira.feature.personal.api.ApiUtils
import com.talrira.feature.personal.api.UserDetailBean
import com.talrira.im.api.model.UserInfo
import com.talrira.im.utils.UserInfoManager

/**
 * 个人信息页面 viewModel
 */
open class PersonalViewModel : ViewModel() {
    var userDetail: MutableLiveData<UserInfo> = MutableLiveData(UserInfoManager.currentUserInfo)

    fun load(context: Activity) {
        val userInfo = UserInfoManager.currentUserInfo
        userDetail.postValue(userInfo)
        ApiUtils.getUserDetail(context, object : ICallback<UserDetailBean>(
            UserDetailBean::class.java
        ) {
            override fun onSuccess(data: UserDetailBean?) {
                // Copies the response into the current object in place; if userDetail holds no
                // value, no field is written. Every field comes through a safe call, so a null
                // data sets them all to null.
                userDetail.value?.apply {
                    departmentName = data?.deptName
                    name = data?.name
                    icon = data?.icon
                    deptFullName = data?.deptFullName
                    companyName = data?.companyName
                    // The match is case-sensitive because ignoreCase is false. "MALE" gives the
                    // localized male text, while "male" or a null gender gives an empty string.
                    gender = if (data?.gender.equals("MALE", false))
                        context.getString(R.string.personal_male)
                    else if (data?.gender.equals("FEMALE", false))
                        context.getString(R.string.personal_female)
                    else
                        ""
                    job = data?.dutyName
                    employeeId = data?.id
                    phone = data?.phone
                    telPhone = data?.mobile
                    email = data?.email
                    genderMemo = data?.genderMemo
                    officeLocation = data?.officeLocation
                    deptId = data?.deptId
                    departments = data?.departments
                }

                UserInfoManager.saveCurrentUserInfo(userDetail.value)
                // Re-posting the same instance still notifies observers, which makes the screen
                // redraw after the in-place edit.
                userDetail.postValue(userDetail.value)
            }

            override fun onError() {
            }
        })
    }

    /**
     * 获取当前用户的部门权限ID串
     */
    fun getCurrentUserDeptId(): String? {
        return AppPreferenceHelper().getString("CurrentUserDeptId", null);
    }

    //去掉部门最后一级
    fun getDepartmentPathWithoutName(departmentPath: String?): String {
        val path = departmentPath ?: ""
        // For example, "Co/Sales/East" gives "Co/Sales". With no slash, lastIndexOf returns -1 and
        // the elvis returns the whole path.
        return path.substring(0, path.lastIndexOf("/").takeIf {
            it != -1
        } ?: return path)
    }

    //获取第一级:公司名字
    fun getCompanyName(departmentName: String?): String {
        val path = departmentName ?: ""
        return try {
            // With no slash, indexOf returns -1 and substring throws, so the catch returns the
            // whole path. For example, "Co/Sales" gives "Co" and null gives an empty string.
            path.substring(0, path.indexOf("/", 0, false))
        } catch (e: Exception) {
            return path
        }
    }
}
