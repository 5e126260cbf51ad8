/*
 * Binds BaseResponse2 to a list of UserGroupsDataItem.
 */
package com.talrira.im.api

import com.talrira.im.api.base.BaseResponse2

class UserGroupsResponse : BaseResponse2<ArrayList<UserGroupsDataItem>>()
