/*
 * Serializable parameter holding a single nullable device id, null by default.
 */
package com.talrira.feature.personal.api

import java.io.Serializable

class DeviceUnbindParam : Serializable {

    var deviceId: String? = null
}
