package cn.talrira.feature.contact.api

import com.mivinia.call.activity.PublicServiceContactParam
import com.talrira.im.api.base.BaseResponse2

/**
 * Envelope whose data is the list of subscription/public accounts.
 */
class PublicServiceContactResponse : BaseResponse2<ArrayList<PublicServiceContactParam>>()
