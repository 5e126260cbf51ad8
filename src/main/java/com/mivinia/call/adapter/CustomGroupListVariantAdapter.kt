/*
 * Fixes CustomGroupListAdapter to the item_customer_group row layout and passes the data and
 * activity straight through, keeping the activity as the property mContext.
 */
package com.mivinia.call.adapter

import android.app.Activity

import com.talrira.contactkit.R
import com.mivinia.call.activity.CustomGroupListAdapter
import com.mivinia.call.model.CustomGroupInfo

class CustomGroupListVariantAdapter(data: List<CustomGroupInfo>?, var mContext: Activity) : CustomGroupListAdapter(R.layout.item_customer_group, data, mContext) {

}
