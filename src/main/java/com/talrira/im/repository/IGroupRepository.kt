/*
 * Contract for listing, loading and searching groups; here listAsync may return null, but
 * GroupRepository returns non-null.
 */
package com.talrira.im.repository

import com.talrira.im.api.UserGroupsDataItem
import com.talrira.im.model.Group

import kotlinx.coroutines.flow.Flow

interface IGroupRepository {

    suspend fun listAsync(): ArrayList<UserGroupsDataItem>?
    suspend fun get(groupId: String): Group?
    fun search(keyword: String, count: Int): Flow<List<Group>>
}
