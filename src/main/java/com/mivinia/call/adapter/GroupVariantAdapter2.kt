/*
 * A concrete subclass that makes the abstract GroupAdapter2 instantiable without adding members.
 */
package com.mivinia.call.adapter

import android.app.Activity

import io.realm.RealmObject

class GroupVariantAdapter2(ctx: Activity, list: List<RealmObject>) : GroupAdapter2(ctx, list){

}
