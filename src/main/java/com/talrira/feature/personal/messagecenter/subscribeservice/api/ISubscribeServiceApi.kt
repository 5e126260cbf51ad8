/*
 * Declares the four suspending operations used here: look up a public sign by id, subscribe to
 * one, list public service contacts, and fetch new message center entries.
 */
package com.talrira.feature.personal.messagecenter.subscribeservice.api

import com.talrira.feature.personal.api.PublicServiceContactParam
import com.talrira.feature.personal.messagecenter.MessageCenterEntity
import com.talrira.im.api.PublicSignInfoData

interface ISubscribeServiceApi {
    suspend fun getPublicSignByIdAsync(id: String): PublicSignInfoData
    suspend fun subscribe(mCid: String): SubscribeServiceSubscribeData
    suspend fun getPublicServiceContactAsync(): ArrayList<PublicServiceContactParam>
    suspend fun getIfMessageCenterHasNew(): ArrayList<MessageCenterEntity>
}
