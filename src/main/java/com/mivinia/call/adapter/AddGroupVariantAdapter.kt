/*
 * Subclasses AddGroupAdapter over RealmObject items without adding any members.
 */
package com.mivinia.call.adapter

import android.content.Context

import io.realm.RealmObject

class AddGroupVariantAdapter<T:RealmObject>(ctx: Context, list: List<T>)  : AddGroupAdapter<RealmObject>(ctx, list){

}
