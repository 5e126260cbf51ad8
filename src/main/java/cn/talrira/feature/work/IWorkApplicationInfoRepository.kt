/*
 * Defines a repository whose getList returns work apps paired with view pager info. It also gives
 * default code for getByIdAsync, which looks up an app by id, and for getWorkAppList, which reads
 * the list straight from WorkRealmUtils.
 */
package cn.talrira.feature.work

import com.talrira.feature.work.bean.ViewPagerInfo
import com.talrira.feature.work.bean.WorkApplicationInfo
import com.talrira.realm.WorkRealmUtils
import org.json.JSONException

interface IWorkApplicationInfoRepository {

    fun getList(): Pair<List<WorkApplicationInfo>, List<ViewPagerInfo>>

    /**
     * On a miss it calls refreshAsync once and then searches again, so a null result means the id
     * was still absent after that one refresh.
     */
    suspend fun getByIdAsync(id: String): WorkApplicationInfo? {
        val source = getList()

        val app = source.first.firstOrNull { it.id == id }
        if (app != null) {
            return app
        }
        refreshAsync()
        return getList().first.firstOrNull { it.id == id }
    }

    suspend fun refreshAsync()

    @Throws(JSONException::class)
    fun getWorkAppList(): ArrayList<WorkApplicationInfo> {
        return WorkRealmUtils.getWorkManagerNativeResult()["workAppList"] as java.util.ArrayList<WorkApplicationInfo>
    }
}
