/*
 * A concrete MemberAdapter whose only contribution is the member_list_item layout for each member
 * row.
 */
package com.mivinia.call.adapter

import android.content.Context

import com.talrira.contactkit.R
import com.mivinia.call.dao.DepartmentMemberBean

class MemberVariantAdapter(ctx: Context, data: MutableList<DepartmentMemberBean>?) : MemberAdapter(ctx, data, R.layout.member_list_item){

}
