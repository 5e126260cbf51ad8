/*
 * Handlers for location results and JSON success or error replies, each a no-op unless an
 * implementer overrides it.
 */
package com.talrira.business.location

import org.json.JSONObject

interface LocationCallback {
    fun onLocate(locationData: LocationData?) {

    }

    fun success(res: JSONObject) {

    }

    fun error(err: JSONObject) {

    }

    fun onError() {

    }
}
