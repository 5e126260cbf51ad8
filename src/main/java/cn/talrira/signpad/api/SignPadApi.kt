/*
 * Holds a replaceable ISignPadApi that defaults to OAAPIUtils's instance; init swaps it for later
 * getInstance calls.
 */
package cn.talrira.signpad.api

import com.talrira.im.api.OAAPIUtils

class SignPadApi {
    companion object {
        private var instance:ISignPadApi = OAAPIUtils.getInstance()

        fun getInstance(): ISignPadApi = instance

        fun init(instance: ISignPadApi) {
            Companion.instance = instance
        }
    }
}
