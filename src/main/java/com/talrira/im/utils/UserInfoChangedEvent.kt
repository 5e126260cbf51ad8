/*
 * Event posted on the default EventBus each time the current user is saved or cleared.
 */
package com.talrira.im.utils

import com.talrira.im.api.model.UserInfo

data class UserInfoChangedEvent(val userInfo: UserInfo?)
