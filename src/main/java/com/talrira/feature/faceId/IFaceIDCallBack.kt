/*
 * Defines the contract the host app implements to tell the face ID module whether it is on and
 * which credentials and endpoint to use.
 */
package com.talrira.feature.faceId

interface IFaceIDCallBack{
    fun isFaceIDEnable(): Boolean
    fun getFaceIDAppKey(): String
    fun getFaceIDAppSecret(): String
    fun getFaceIDApiUrl(): String
    fun getFaceIDAppId():String

    fun getFaceIDTransCode():String
    fun getFaceIDChannelType():String
}
