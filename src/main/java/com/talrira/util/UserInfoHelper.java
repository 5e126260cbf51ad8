/*
 * Builds an IM UserInfo from a personal-feature UserDetailBean by copying its profile and contact
 * fields one to one, with mobile going to telPhone and dutyName to job, and turns the gender code
 * into a localized label. Each call returns a new object and only reads the bean.
 */
package com.talrira.util;

import android.content.Context;

import cn.rongcloud.rce.R;

import com.talrira.feature.personal.api.UserDetailBean;
import com.talrira.im.api.model.UserInfo;

public class UserInfoHelper {

    /**
     * The gender value must be exactly "MALE" or "FEMALE" to get a label; any other value, including
     * null, gives an empty string.
     */
    public static UserInfo convertUserInfo(UserDetailBean userDetailBean, Context context) {
        // A null bean throws NullPointerException on the first getter.
        UserInfo userInfo = new UserInfo();
        userInfo.setDepartmentName(userDetailBean.getDeptName());
        userInfo.setName(userDetailBean.getName());
        userInfo.setIcon(userDetailBean.getIcon());
        if ("MALE".equals(userDetailBean.getGender())) {
            // The male and female labels are read from different resource classes.
            userInfo.setGender(context.getString(R.string.business_male));
        } else if ("FEMALE".equals(userDetailBean.getGender())) {
            userInfo.setGender(context.getString(com.talrira.im.R.string.business_female));
        } else {
            userInfo.setGender("");
        }
        userInfo.setJob(userDetailBean.getDutyName());
        userInfo.setEmployeeId(userDetailBean.getId());
        userInfo.setPhone(userDetailBean.getPhone());
        userInfo.setTelPhone(userDetailBean.getMobile());
        userInfo.setEmail(userDetailBean.getEmail());
        userInfo.setDeptId(userDetailBean.getDeptId());
        userInfo.setDepartments(userDetailBean.getDepartments());
        userInfo.setJobNumber(userDetailBean.getJobNumber());
        return userInfo;
    }
}
