package com.talrira.bluetooth

/** Answer of getBeacons / onBeaconUpdate: the beacons seen so far. */
class ListBean : ErrBean() {
    var beacons: List<iBeaconClass.iBeacon> = emptyList()
}
