/*
 * Maps an int to a PublicServiceType: the app service value gives APP_PUBLIC_SERVICE, and any
 * other int gives PUBLIC_SERVICE.
 */
@file:JvmName("PublicServiceDetailActivity2Kt")

package com.talrira.im.ui.rong

import io.rong.imlib.model.Conversation

fun Int.toConversationType(): Conversation.PublicServiceType =
    when(this) {
        Conversation.PublicServiceType.APP_PUBLIC_SERVICE.value -> Conversation.PublicServiceType.APP_PUBLIC_SERVICE
        else -> Conversation.PublicServiceType.PUBLIC_SERVICE
    }
