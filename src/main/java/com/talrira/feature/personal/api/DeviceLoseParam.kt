/*
 * Serializable parameter pairing a device id with a nullable lost flag.
 */
package com.talrira.feature.personal.api

import java.io.Serializable

class DeviceLoseParam : Serializable {

    var deviceId: String? = null

    var isLose: Boolean? = null

}
