/*
 * Converts either a group detail response or a group model into a GroupInfo, mapping each user
 * through the toGroupMemberInfo extensions; both overloads return null for null input and copy id,
 * name and cid as manager id.
 */
package cn.rongcloud.rce.lib.model

import com.talrira.im.api.GroupDetailData
import com.talrira.im.model.Group

class GroupInfoCreator {

    companion object {

        fun create(data: GroupDetailData?): GroupInfo? {
            if (data == null) {
                return null
            }
            val ret = GroupInfo()
            ret.id = data.id
            ret.name = data.name
            ret.managerId = data.cid
            ret.members = ArrayList(data.users.map {
                it.toGroupMemberInfo()
            })
            // Counted after mapping, so memberCnt always equals the number of entries in members,
            // e.g. three users give 3.
            ret.memberCnt = ret.members.size
            return ret
        }

        fun create(data: Group?): GroupInfo? {
            if (data == null) {
                return null
            }
            val ret = GroupInfo()
            ret.id = data.groupId
            ret.name = data.name
            ret.managerId = data.cid
            ret.members = ArrayList(data.users.map {
               it?.toGroupMemberInfo()
            })
            ret.memberCnt = ret.members.size
            return ret
        }

    }
}
