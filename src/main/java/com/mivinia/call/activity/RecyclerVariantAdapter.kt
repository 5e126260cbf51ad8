/*
 * Adapter subclass that adds nothing and behaves exactly like RecyclerAdapter.
 */
package com.mivinia.call.activity

import android.content.Context

class RecyclerVariantAdapter (context: Context, userIndexableList: ArrayList<PublicServiceContactParam>): RecyclerAdapter(context, userIndexableList) {
}
