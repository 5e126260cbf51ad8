/*
 * Device registration contract whose default registerDevice ignores its extras and never invokes
 * the callback.
 */
package com.talrira.business.device

import com.talrira.common.ICallback

interface IDeviceProvider {
    fun registerDevice(extra: HashMap<String,String>, callback: ICallback<String>) {}
}
