/*
 * Holds group list state for GroupListFragment. loadData fetches groups from GroupRepository,
 * stores the full set in groups_all and the shown set in groups. search derives groups from
 * groups_all by keyword. loading is raised and lowered around both operations.
 */
package com.talrira.im.ui.rong

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.talrira.im.api.UserGroupsDataItem
import com.talrira.im.api.predicateByKeyword
import com.talrira.im.repository.GroupRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GroupListViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = GroupRepository(application)
    val loading = MutableLiveData<Boolean>(false)
    /**
     * Unfiltered source that search and hasGroup read, while groups holds what the fragment
     * displays.
     */
    val groups_all = MutableLiveData<List<UserGroupsDataItem>>(listOf())
    val groups = MutableLiveData<List<UserGroupsDataItem>>(listOf())

    suspend fun groupFavoriteRemove(data: UserGroupsDataItem) {
        repository.unfavorite(data.id!!)
    }

    suspend fun loadData() {
        withContext(Dispatchers.Main) {
            // postValue hands values to the main thread later, so an observer may see only the
            // last of several quick updates.
            loading.postValue(true)
            val all = repository.listAsync()
            // When useGroupFavorite() returns false, every group is shown and searched.
            if (!useGroupFavorite()) {
                groups_all.postValue(all)
                groups.postValue(all)
                loading.postValue(false)
                return@withContext
            }
            // Only favorite groups are shown when favorites are enabled
            val favs = repository.getFavoriteIdsAsync()
            // Keeps repository order; for example, groups A, B and C with favorite ids {C, A} give
            // A, C.
            val filtered = all.filter { favs.contains(it.id) }
            groups_all.postValue(filtered)
            groups.postValue(filtered)
            loading.postValue(false)
        }
    }

    fun hasGroup(groupId: String): Boolean {
        // Returns false when nothing has been loaded yet or the id is not in the list.
        return groups_all.value?.any { it.id == groupId } == true
    }

    fun search(keyword: String) {
        loading.postValue(true)
        // Reads groups_all synchronously through value, so a value posted by loadData but not yet
        // delivered is not seen; a null source yields an empty list.
        groups.postValue(groups_all.value.let {
            if(TextUtils.isEmpty(keyword)) it
            else it?.filter { g -> g.predicateByKeyword(keyword) }
        } ?: emptyList())
        loading.postValue(false)
    }

}
