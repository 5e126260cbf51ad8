/*
 * Converts between PublicSignInfoData and the Rong IM PublicServiceProfile in both directions,
 * mapping mCid to targetId, the icon string to a portrait Uri and subscribe to the follow flag.
 */
package com.talrira.im.ui.rong.utils

import android.net.Uri
import com.talrira.im.api.PublicSignInfoData
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.PublicServiceProfile

/**
 * 根据公众号信息创建公众号资料，data 为空时返回 null
 */
fun create(data: PublicSignInfoData?): PublicServiceProfile? {
    if (data == null) return null
    return PublicServiceProfile().apply {
        targetId = data.mCid
        publicServiceType = Conversation.ConversationType.APP_PUBLIC_SERVICE
        name = data.name
        portraitUri = if (data.icon != null) Uri.parse(data.icon) else null
        introduction = data.description
        setIsFollow(data.subscribe)
    }
}

/**
 * The !! cannot fail here, because create returns null only for a null argument.
 */
fun PublicSignInfoData.toPublicServiceProfile(): PublicServiceProfile =
    create(this)!!

fun PublicServiceProfile.toPublicSignInfoData(): PublicSignInfoData = PublicSignInfoData().also { data ->
    data.mCid = this.targetId
    data.name = this.name
    data.icon = this.portraitUri?.toString()
    data.description = this.introduction
    // Only an explicit true counts as subscribed.
    data.subscribe = this.isFollow == true
}
