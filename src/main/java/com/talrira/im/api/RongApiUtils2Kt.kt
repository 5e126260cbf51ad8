/*
 * Suspend wrapper over RongAPIUtils.getGroupById that resumes with the group's GroupDetailData.
 */
package com.talrira.im.api

import com.talrira.im.api.base.BaseModelCallback2Coroutine2
import kotlin.coroutines.suspendCoroutine

/**
 * Uses the GroupResponse class instead of a type token, and also passes apiUtils to the callback.
 */
suspend fun RongAPIUtils.getGroupByIdAsync(id: String): GroupDetailData? =
    suspendCoroutine { continuation ->
        getGroupById(
            id,
            BaseModelCallback2Coroutine2<GroupResponse, GroupDetailData>(
                GroupResponse::class.java,
                continuation, apiUtils
            )
        )
    }
