/*
 * A response type whose payload is a list of OnlineTypeData, used to parse the online-type result.
 */
package com.talrira.feature.userinfo.api

import com.talrira.im.api.base.BaseResponse2

class OnlineTypeResponse : BaseResponse2<ArrayList<OnlineTypeData>>()
