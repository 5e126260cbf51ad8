/*
 * Response type whose payload, per BaseResponse2, is UserResponseData.
 */
package com.talrira.im.api;

import com.talrira.im.api.base.BaseResponse2;
import com.talrira.im.api.model.UserResponseData;

public class UserResponse extends BaseResponse2<UserResponseData> {
	
}
