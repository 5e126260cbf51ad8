/*
 * Fetches group data through GroupRepository on a GlobalScope coroutine and hands it to
 * SimpleResultCallback listeners. getGroupInfo2 and getGroupMemberList both load the group by id
 * and convert the result with GroupInfoCreator or GroupMemberInfoCreator. membersCountInGroup
 * builds on getGroupMemberList to count how many of the given user ids belong to the group. Any
 * exception during loading or conversion is reported as RceErrorCode.NETWORK_ERROR.
 */
package cn.rongcloud.rce.lib

import android.content.Context
import android.os.Handler
import cn.rongcloud.rce.lib.model.GroupInfo
import cn.rongcloud.rce.lib.model.GroupInfoCreator
import cn.rongcloud.rce.lib.model.GroupMemberInfo
import cn.rongcloud.rce.lib.model.GroupMemberInfoCreator
import com.talrira.im.repository.GroupRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupTask2 {


    companion object {

        /**
         * 获取群组详情
         */
        fun getGroupInfo2(activity: Context, id: String, callback: SimpleResultCallback<GroupInfo>) {
            // Success is delivered by posting to the context's main looper, while the catch block
            // calls onFail directly on the coroutine's thread.
            GlobalScope.launch {
                try {
                    // A new GroupRepository is built from the given Context on every call.
                    val res = GroupRepository(activity).get(id)
                    Handler(activity.mainLooper).post(Runnable {
                        callback.onSuccess(GroupInfoCreator.create(res))
                    })
                } catch (e: Throwable) {
                    callback.onFail(RceErrorCode.NETWORK_ERROR)
                }
            }

        }

        /**
         * 获取群组成员列表
         */
        fun getGroupMemberList(activity: Context, groupId: String, callback: SimpleResultCallback<List<GroupMemberInfo>>) {
            GlobalScope.launch {
                try {
                    val res = GroupRepository(activity).get(groupId)
                    // Both the success and failure paths switch to Dispatchers.Main, so the
                    // callback runs on the main thread.
                    withContext(Dispatchers.Main) {
                        callback.onSuccess(GroupMemberInfoCreator.create(res))
                    }
                } catch (e: Throwable) {
                    withContext(Dispatchers.Main) {
                        callback.onFail(RceErrorCode.NETWORK_ERROR)
                    }
                }
            }
        }


        /**
         * 计算群成员中指定userids的在这个群中的数量
         * @param members 查询的用户id列表
         */
        fun membersCountInGroup(context: Context, groupId: String, members: List<String>, callback: SimpleResultCallback<Int>) {
            // An empty id list reports 0 straight away, without loading the group.
            if (members.isEmpty()) {
                callback.onSuccessOnUiThread(members.size)
            } else {
                getGroupMemberList(context, groupId, object : SimpleResultCallback<List<GroupMemberInfo>>() {
                    override fun onSuccessOnUiThread(groupMemberInfoList: List<GroupMemberInfo>) {
                        // Each entry of members is checked on its own, so duplicates count again:
                        // members [a, a, b] against a group containing only a gives 2.
                        val count: MutableList<String> = mutableListOf()
                        members.forEach {
                            if (groupMemberInfoList.any { memberInfo -> memberInfo.memberId == it }) {
                                count.add(it)
                            }
                        }
                        callback.onSuccessOnUiThread(count.size)
                    }

                })
            }
        }
    }

}
