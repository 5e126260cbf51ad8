/*
 * Passes the context and department list unchanged to GroupMenuAdapter and also keeps them as its
 * own private properties.
 */
package com.mivinia.call.adapter

import android.content.Context

import com.mivinia.call.dao.DepartmentItem

class GroupMenuVariantAdapter(private val context: Context, private var result: List<DepartmentItem>)
    : GroupMenuAdapter(context,result as List<DepartmentItem>)
