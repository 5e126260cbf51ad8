/*
 * Serializable bean for one bound device: model name, lost flag, status, device id, product name
 * and timestamp, filled by setters or by the six-argument constructor.
 */
package com.talrira.feature.personal.api

import java.io.Serializable

class BindingDeviceBean() : Serializable {

    var modelName: String = "device"

    var lost: Boolean = false

    var status: String? = null

    var deviceId: String? = null

    var productName: String? = null

    var timestamp: String? = null

    /**
     * Delegates to the no-argument constructor first, so the property defaults apply before the
     * arguments replace them; status must be non-null here although the property accepts null.
     */
    constructor(
        modelName: String,
        lost: Boolean,
        deviceId: String?,
        status: String,
        productName: String?,
        timestamp: String?
    ) : this() {
        this.modelName = "device"
        this.modelName = modelName
        this.lost = lost
        this.status = status
        this.deviceId = deviceId
        this.productName = productName
        this.timestamp = timestamp
    }
}
