/*
 * Wraps RecyclerAdapter and also keeps the RealmObject list it was given as a public property.
 */
package com.mivinia.call.adapter

import android.content.Context

import io.realm.RealmObject

class RecyclerVariantAdapter(val context: Context, list: List<RealmObject>) : RecyclerAdapter(context,list) {
    val list: List<RealmObject> = list

}
