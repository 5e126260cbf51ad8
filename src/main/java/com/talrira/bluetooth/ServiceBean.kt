package com.talrira.bluetooth

/** Answer of onBeaconServiceChange: whether the adapter is on and a discovery is running. */
class ServiceBean : ErrBean() {
    var available: Boolean = false
    var discovering: Boolean = false
}
