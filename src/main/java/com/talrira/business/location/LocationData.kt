package com.talrira.business.location

/**
 * One located position: the address text and its coordinates.
 */
class LocationData {
    var address: String? = null
    var latitude: Double = 0.0
    var longitude: Double = 0.0
}
