/*
 * Response wrapper whose payload is a nullable list of group items.
 */
package com.talrira.business.im.api

import com.talrira.im.api.base.BaseResponse2

class UserGroupsResponse : BaseResponse2<ArrayList<UserGroupsDataItem>?>()
