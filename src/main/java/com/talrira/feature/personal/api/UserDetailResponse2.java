/*
 * Binds BaseResponse2's data type to UserDetailBean for user detail replies.
 */
package com.talrira.feature.personal.api;

import com.talrira.im.api.base.BaseResponse2;

public class UserDetailResponse2 extends BaseResponse2<UserDetailBean> {
}
