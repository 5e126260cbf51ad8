/*
 * Immutable value type holding one mCid string, compared by value.
 */
package cn.talrira.im.rong.subscribeservice.api

data class SubscribeServiceSubscribeEvent(val mCid: String)
