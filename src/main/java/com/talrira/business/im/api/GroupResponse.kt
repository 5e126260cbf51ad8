/*
 * Response wrapper carrying a single GroupDetailData as its payload.
 */
package com.talrira.business.im.api

import com.talrira.im.api.base.BaseResponse2

class GroupResponse : BaseResponse2<GroupDetailData>()
