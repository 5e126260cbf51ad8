/*
 * Turns a group detail response into a CustomGroupInfo, copying id, name and icon and converting
 * each listed user into a member; a null response gives null, and a null user list gives no
 * members.
 */
package com.mivinia.call.model

import com.mivinia.call.api.CustomGroupDetailData
import com.mivinia.call.dao.UserBean

object CustomGroupInfoCreator {

    @JvmName("create")
    @JvmStatic
    fun create(data: CustomGroupDetailData?): CustomGroupInfo? {
        data ?: return null
        return CustomGroupInfo(
                groupId = data.id,
                name = data.name,
                imageUrl = data.icon
        ).also {
            (it.members as MutableList<UserBean>).addAll(
                    data.users
                            ?.map {
                                // Gender fills two argument slots, and the status slot is fixed to
                                // ENABLED.
                                UserBean(it.id, null, it.name, it.gender, null, null, null, it.gender, "ENABLED", null)
                            }
                            ?: emptyList()
            )
        }
    }
}
