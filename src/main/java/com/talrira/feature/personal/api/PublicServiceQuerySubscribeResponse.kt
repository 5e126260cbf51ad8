/*
 * Fixes BaseResponse2's payload as a list of PublicServiceQuerySubscribeData and declares the
 * relative endpoint path for that query.
 */
package com.talrira.feature.personal.api

import com.talrira.im.api.base.BaseResponse2
import java.util.ArrayList

class PublicServiceQuerySubscribeResponse : BaseResponse2<ArrayList<PublicServiceQuerySubscribeData>>()

const val PublicServiceQuerySubscribeEndpoint: String = "i/publicSign/querySubscribe"
