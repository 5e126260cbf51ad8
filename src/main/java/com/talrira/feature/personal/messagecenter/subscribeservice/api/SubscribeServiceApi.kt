/*
 * Companion functions forward every call unchanged to the mutable instance, so callers use
 * class-level calls while the implementation behind them can be replaced at runtime.
 */
package com.talrira.feature.personal.messagecenter.subscribeservice.api

class SubscribeServiceApi {


    companion object {
        var instance: ISubscribeServiceApi = SubscribeServiceApi2()
        suspend fun getPublicSignByIdAsync(id: String) = instance.getPublicSignByIdAsync(id)

        suspend fun subscribe(mCid: String) = instance.subscribe(mCid)


        suspend fun getPublicServiceContactAsync() = instance.getPublicServiceContactAsync()


        suspend fun getIfMessageCenterHasNew() = instance.getIfMessageCenterHasNew()

    }
}
