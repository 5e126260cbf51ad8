/*
 * Holds the device id and new name sent for a rename.
 */
package com.talrira.feature.personal.api

import java.io.Serializable

/**
 * Body of i/device/rename.
 */
class DeviceRenameParam : Serializable {

    var deviceId: String? = null

    var name: String? = null
}
