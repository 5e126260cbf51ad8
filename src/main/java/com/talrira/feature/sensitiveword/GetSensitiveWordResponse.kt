package com.talrira.feature.sensitiveword

import com.talrira.feature.sensitiveword.dao.bean.SensitiveWordBean
import com.talrira.im.api.base.BaseResponse2

/**
 * Envelope of the sensitive-word query: data is the list of words changed since the given time,
 * timestamp is the server time saved for the next query.
 */
class GetSensitiveWordResponse : BaseResponse2<ArrayList<SensitiveWordBean>>()
