/*
 * Builds a new ArrayList of GroupMemberInfo from a group's users through the toGroupMemberInfo
 * extensions, without any GroupInfo wrapper.
 */
package cn.rongcloud.rce.lib.model

import com.talrira.im.api.GroupDetailData
import com.talrira.im.model.Group

class GroupMemberInfoCreator {

    companion object {

        fun create(data: GroupDetailData): ArrayList<GroupMemberInfo> {
            return ArrayList(
                data.users.map {
                    it.toGroupMemberInfo()
                }
            )
        }

        /**
         * A null group yields an empty list rather than null, and mapNotNull drops null users, so
         * three users with one null give two entries.
         */
        fun create(data: Group?): ArrayList<GroupMemberInfo> {
            if (data == null) {
                return arrayListOf()
            }
            return ArrayList(
                data.users.mapNotNull {
                    it?.toGroupMemberInfo()
                }
            )
        }

    }
}
