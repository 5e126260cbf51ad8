/*
 * Chooses the UI2 or standard home member-list row layout from isUi2() once, when the adapter is
 * constructed.
 */
package com.mivinia.call.adapter

import com.talrira.contactkit.R
import com.mivinia.call.dao.UserBean
import com.mivinia.call.fragment.isUi2

class UserVariantAdapter(data: MutableList<out UserBean>) :
        UserAdapter(data, if (isUi2()) R.layout.contact_ui2_member_list_item_home else R.layout.member_list_item_home) {

}
