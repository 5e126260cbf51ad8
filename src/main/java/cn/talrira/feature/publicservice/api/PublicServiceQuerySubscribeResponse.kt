/*
 * Pairs a BaseResponse2 holding a list of PublicServiceQuerySubscribeData with the relative
 * endpoint path for this query.
 */
package cn.talrira.feature.publicservice.api

import com.talrira.im.api.base.BaseResponse2

import java.util.ArrayList

class PublicServiceQuerySubscribeResponse : BaseResponse2<ArrayList<PublicServiceQuerySubscribeData>>()

const val PublicServiceQuerySubscribeEndpoint = "i/publicSign/querySubscribe"
