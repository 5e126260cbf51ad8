/*
 * Declares location lookup with a release hook; both default to doing nothing.
 */
package com.talrira.business.location

import android.content.Context

interface ILocationProvider {

    fun release(){}


    fun getLocation(context: Context, callBack: LocationCallback?){
    }
}
