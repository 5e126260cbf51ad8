/*
 * Binds DepartmentMemberBeanIndexableProxy rows through MemberIndexableAdapter using the
 * member_list_item_home layout and adds no other behaviour.
 */
package com.mivinia.call.adapter

import android.content.Context

import com.talrira.contactkit.R
import com.mivinia.call.proxy.DepartmentMemberBeanIndexableProxy

class MemberIndexableVariantAdapter(context: Context, data: List<DepartmentMemberBeanIndexableProxy>) : MemberIndexableAdapter(context, R.layout.member_list_item_home, data) {
}
