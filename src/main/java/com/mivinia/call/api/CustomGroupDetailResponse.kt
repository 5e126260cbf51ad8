/*
 * Typed response whose BaseResponse payload is CustomGroupDetailData.
 */
package com.mivinia.call.api

import com.mivinia.call.api.base.BaseResponse

class CustomGroupDetailResponse : BaseResponse<CustomGroupDetailData>()
