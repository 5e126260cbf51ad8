/*
 * Wraps SearchUserAndDepartmentAdapter and exposes the context and data list it received as
 * properties.
 */
package com.mivinia.call.adapter

import android.content.Context

class SearchUserAndDepartmentVaraintAdapter (val mContext: Context?, data: List<Any?>?) : SearchUserAndDepartmentAdapter(mContext, data) {
    val data: List<Any?>? = data
}
