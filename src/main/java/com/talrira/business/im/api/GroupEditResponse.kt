/*
 * Response wrapper whose payload type is the empty GroupEditData.
 */
package com.talrira.business.im.api

import com.talrira.im.api.base.BaseResponse2

class GroupEditResponse : BaseResponse2<GroupEditData>()
