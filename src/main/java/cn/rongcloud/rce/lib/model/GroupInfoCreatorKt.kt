/*
 * Two extension functions build a GroupMemberInfo from a user record, copying imid as the id, a
 * name field as name and a picture field as portraitUrl.
 */
@file:JvmName("GroupInfoCreatorKt")

package cn.rongcloud.rce.lib.model

import com.talrira.im.api.GroupDetailDataUser
import com.talrira.im.model.User

fun GroupDetailDataUser.toGroupMemberInfo(): GroupMemberInfo {
    return GroupMemberInfo().apply {
        setId(imid)
        // The label is needed because a bare name inside apply refers to the GroupMemberInfo being
        // built.
        this.name = this@toGroupMemberInfo.name
        this.portraitUrl = icon
    }
}

fun User.toGroupMemberInfo(): GroupMemberInfo {
    return GroupMemberInfo().apply {
        setId(imid)
        this.name = realName
        this.portraitUrl = empLivingPhoto
    }
}
