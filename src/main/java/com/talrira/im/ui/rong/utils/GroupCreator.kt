package com.talrira.im.ui.rong.utils

import android.net.Uri
import com.talrira.im.api.GroupDetailData
import com.talrira.im.model.Group
import com.talrira.im.model.User
import com.talrira.im.ui.rong.provider.UserProvider

object GroupCreator {

    /**
     * Makes the app's group from the group-detail payload; null in, null out. The group is owned
     * by the current user when its cid (owner IM id) is the current user's IM id.
     */
    @JvmStatic
    fun create(data: GroupDetailData?): Group? {
        if (data == null) return null
        return Group().apply {
            groupId = data.id
            name = data.name ?: ""
            icon = data.icon
            empLivingPhoto = data.icon
            cid = data.cid
            setIsManage(data.manage)
            gType = data.gType
            memo = data.memo
            strMemoTime = data.memoTime
            setIsOwner(data.cid != null && data.cid == UserProvider.instance?.currentUserImId)
            users = data.users.map { u ->
                User().apply {
                    userId = u.id
                    imid = u.imid ?: ""
                    realName = u.name ?: ""
                    empLivingPhoto = u.icon ?: ""
                }
            }.toMutableList()
        }
    }

    /**
     * Makes the IM kit's group (id, name, portrait) from the app's group; null in, null out.
     */
    @JvmStatic
    fun create(data: Group?): io.rong.imlib.model.Group? {
        if (data == null) return null
        val portrait = data.icon ?: data.empLivingPhoto
        return io.rong.imlib.model.Group(data.groupId, data.name, portrait?.let { Uri.parse(it) })
    }
}
