/*
 * Stores and queries a workspace's app entries and banners in a Realm database, and turns them
 * into JSON for callers. `init` builds the configuration and opens the shared `mRealm`, and every
 * other method reaches the database through `getRealm`, which reopens the instance whenever it is
 * null or closed. Most methods finish by calling `closeRealm`, so the next call opens a fresh
 * instance. Entries are always copied out with `copyFromRealm` before closing, so returned lists
 * stay usable afterwards. Server data enters through `dealAppList` and `dealBannList`, and the
 * read methods filter entries by the current environment code from `CommonContext`.
 */
package com.talrira.realm

import android.content.Context
import android.util.Log

import cn.talrira.util.BuildConfigUtil

import com.talrira.common.CommonContext
import com.talrira.feature.work.bean.ViewPagerInfo
import com.talrira.feature.work.bean.WorkAppComparator
import com.talrira.feature.work.bean.WorkApplicationInfo
import com.talrira.feature.work.bean.WorkSearchResultInfo
import com.talrira.feature.work.preference.WorkPreference
import com.talrira.feature.work.realm.WorkModule
import com.talrira.im.base.MyActivityManager
import com.talrira.util.Cn2Spell
import com.google.gson.Gson
import com.google.gson.JsonArray

import io.realm.Realm
import io.realm.RealmConfiguration

import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap

import org.json.JSONException
import org.json.JSONObject

object WorkRealmUtils {

    /**
     * Set only by init and not read in this object; lateinit means reading it before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    /**
     * Shared instance that every method reuses; it is replaced lazily by getRealm after closeRealm
     * has closed it.
     */
    var mRealm: Realm? = null

    /**
     * Null until init runs, so init must be called before any other method here opens the
     * database.
     */
    var config: RealmConfiguration? = null

    /**
     * Each ecode gets its own database file, so switching workspaces calls init again with a new
     * code; on a schema mismatch the file is deleted and rebuilt instead of migrated.
     */
    fun init(context: Context, ecode: String) {
        Realm.init(context)
        config = RealmConfiguration.Builder().run {
            name("fgyd-work$ecode.realm")
            deleteRealmIfMigrationNeeded()
            modules(WorkModule())
            build()
        }
        // Any instance opened under the previous configuration is closed before the new one
        // replaces it.
        closeRealm()
        mRealm = Realm.getInstance(config)
        mContext = context
    }


    @Deprecated("use getRealm",ReplaceWith("getRealm()"))
    fun getRealm(context: Context): Realm? {
        return getRealm()
    }

    /**
     * Reopens with the stored config when the instance is missing or closed, so callers never get
     * back a closed instance.
     */
    fun getRealm(): Realm? {
        if (mRealm == null || mRealm!!.isClosed) {
            mRealm = Realm.getInstance(config)
        }
        return mRealm
    }

    private fun closeRealm() {
        if (mRealm == null || mRealm!!.isClosed) {
            return
        }
        mRealm!!.close()
    }

    /**
     * Commits any transaction left open on the current instance, for example after an exception
     * between a begin and a commit, so later beginTransaction calls don't fail on a nested
     * transaction.
     */
    fun closeRealmWithException() {
        if (getRealm()?.isInTransaction!!) {
            getRealm()?.commitTransaction()
        }
    }


    /**
     * Returns a detached copy of the entry whose primary key matches; when there is no match it
     * returns null without closing the instance.
     */
    fun getWorkAppInfoByEntryId(entryId: String?): WorkApplicationInfo? {
        var results = getRealm()?.where(WorkApplicationInfo::class.java)?.equalTo("id", entryId)?.findFirst()
        results?.let { getRealm()?.copyFromRealm(it) }?.let {
            closeRealm()
            return it
        }
        return null
    }

    /**
     * Several entries can share one appId, so all matches are copied out and returned as a list.
     */
    fun getWorkEntrysByAppId(appId: String?): List<WorkApplicationInfo>? {
        val results = getRealm()?.where(WorkApplicationInfo::class.java)?.equalTo("appId", appId)?.findAll()
        getRealm()?.copyFromRealm(results)?.let {
            closeRealm()
            return it
        }
        return null
    }

    /**
     * A null id does nothing; otherwise only the first entry with that id is updated, inside a
     * single transaction.
     */
    fun updateReminderNum(entryId: String?, num: Int) {
        if (entryId == null) {
            return
        }

        getRealm()?.executeTransaction(Realm.Transaction {
            val item = getRealm()?.where(WorkApplicationInfo::class.java)?.equalTo("id", entryId)?.findFirst()
            item?.run {
                setReminder(num)
            }
        })
        closeRealm()
    }

    /**
     * Linear search by id in the snapshot taken before a refresh; it returns the old copy so its
     * sortNo and display flag can be carried over, or null for a new app.
     */
    private fun getAppExist(app: WorkApplicationInfo?, localWorkAppList: List<WorkApplicationInfo>?): WorkApplicationInfo? {
        app?.also {
            localWorkAppList?.forEach {
                if (it.id.equals(app.id)) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Replaces all stored apps with the server groups while keeping the user's order and hidden
     * state. Each group must have an "apps" array, an int "sortNo" and a string "title";
     * displayArray holds ids that start hidden.
     */
    fun dealAppList(groupsList: JsonArray, displayArray: JsonArray) {

        getRealm()?.beginTransaction()
        val localWorkAppList = getRealm()?.where(WorkApplicationInfo::class.java)?.findAll()
        // The snapshot is detached before deleting, so it remains readable after
        // deleteAllFromRealm and is the only record of the previous sortNo and display values.
        val localAppList = WorkRealmUtils.getRealm()?.copyFromRealm(localWorkAppList)
        localWorkAppList?.deleteAllFromRealm()
        getRealm()?.commitTransaction()
        for (group in groupsList) {
            val appArray = group.asJsonObject.getAsJsonArray("apps")

            for (appElement in appArray) {
                var app = Gson().fromJson(appElement, WorkApplicationInfo::class.java)
                // The group's sortNo becomes the app's section, so apps are grouped by their
                // group's position rather than by title.
                app.setSection(group.asJsonObject.get("sortNo").asInt)
                app.setSectionName(group.asJsonObject.get("title").asString)
                app.setDisplay(true)

                // Any id in displayArray marks the app hidden; duplicate ids have no further
                // effect.
                for (dis in displayArray) {
                    if (app.id.equals(dis.asString)) {
                        app.setDisplay(false)
                    }
                }
                // 判断是一新加的应用还是更新
                var realmApp = getRealm()?.where(WorkApplicationInfo::class.java)?.equalTo("id", app.id)?.findFirst()
                if (realmApp == null) {
                    getRealm()?.beginTransaction()
                    // If createObject throws, realmApp stays null, the empty transaction is still
                    // committed, and the update block below is skipped for this app.
                    try {
                        realmApp = getRealm()?.createObject(WorkApplicationInfo::class.java,
                                app.id)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    getRealm()?.commitTransaction()
                }

                getRealm()?.beginTransaction()

                realmApp?.run {
                    this.name = app.name
                    this.address = app.address
                    this.setIcon(app.icon)
                    this.setBundleId(app.bundleId)
                    this.setTitleColor(app.titleColor)
                    this.setCanHide(app.isCanHide)
                    this.setSectionName(app.sectionName)
                    this.setAppId(app.appId)
                    this.setType(app.type)
                    this.setOperationType(app.operationType)
                    this.setBadge(app.isBadge)
                    this.setwType(app.getwType())
                    this.setFullscreen(app.isFullscreen())
                    this.setTitleColor(app.titleColor)
                    this.setDisplay(app.isDisplay)

                    // A previously stored app keeps its old sortNo and display flag, which
                    // override the server's displayArray; a new app gets Int.MAX_VALUE so it sorts
                    // after every known app in its section.
                    getAppExist(app, localAppList!!).let {
                        if (it != null) {
                            this.setSortNo(it.sortNo)
                            this.setDisplay(it.isDisplay)
                        } else {
                            this.setSortNo(Int.MAX_VALUE)
                        }
                    }

                    this.setSection(app.section)

                    // The record is stamped with the current environment code, which the read
                    // queries below filter on.
                    this.setEnvironment(CommonContext.getComonCheckApiCallback().getECode())
                    this.setCurrentVersion(app.currentVersion)
                    this.setInstallVersion(app.installVersion)
                    this.setAddressParam(app.isAddressParam)
                    this.userTokenAlias = app.userTokenAlias
                }
                // Each app is written in its own short transactions instead of one large one.
                getRealm()?.commitTransaction()
            }

        }

        closeRealm()
    }

    /**
     * Deletes every banner and then inserts the new ones keyed by uri; if two items share a uri,
     * the later item's fields overwrite the earlier one's.
     */
    fun dealBannList(bannerList: JsonArray) {
        getRealm()?.beginTransaction()
        val deleteList = getRealm()?.where(ViewPagerInfo::class.java)?.findAll()
        deleteList?.deleteAllFromRealm()
        getRealm()?.commitTransaction()
        for (bookmark in bannerList) {
            val item = Gson().fromJson(bookmark, ViewPagerInfo::class.java)
            var existBookmark = WorkRealmUtils.getRealm()?.where(
                    ViewPagerInfo::class.java)?.equalTo("uri", item.getUri())?.findFirst()
            if (existBookmark == null) {

                getRealm()?.beginTransaction()
                // The uri is passed as the primary key, so it cannot be changed afterwards through
                // the setters below.
                existBookmark = getRealm()?.createObject(ViewPagerInfo::class.java, item.getUri())
                getRealm()?.commitTransaction()

            }

            getRealm()?.beginTransaction()
            existBookmark?.run {
                this.setTitleColor(item.getTitleColor())
                this.setAddress(item.getAddress())
                this.setTitle(item.getTitle())
                this.setFullScreen(item.isFullScreen())
                this.setSortNo(item.getSortNo())

            }
            getRealm()?.commitTransaction()
        }
        closeRealm()
    }


    /**
     * Counts distinct section values, so the per-section tallies in the map do not affect the
     * result; appList must not be null.
     */
    private fun getAppListGroupCount(appList: List<WorkApplicationInfo>?)
            : Int {
        var groupNum = LinkedHashMap<String, Int?>()
        appList!!.forEach {
            if (!groupNum.containsKey(it.section.toString())) {
                groupNum.put(it.section.toString(), 1)
            } else {
                var num = groupNum.get(it.section.toString())

                groupNum.put(it.section.toString(), num!! + 1)
            }
        }
        return groupNum.size
    }

    fun setNativeAppListCount(appList: List<WorkApplicationInfo>?) {
        var appCount = getAppListHorCount(appList)
        WorkPreference.saveWorkHomeAppListRowCount(appCount)
    }


    // Total number of rows needed when each section is laid out with appNumPerCol apps per row
    private fun getAppListHorCount(appList: List<WorkApplicationInfo>?)
            : Int {
        var middleCount = 0
        // With no foreground activity and the widget build flag on, a fixed row count of 5 is
        // returned, because no resources are available to measure.
        if (MyActivityManager.getInstance().currentActivity == null && BuildConfigUtil.getBoolean("useAppWidget", false)) return 5
        var appNumPerCol = MyActivityManager.getInstance().currentActivity!!.getResources().getDimension(com.talrira.feature.work.R.dimen.appNumPerCol)
        // The dimension comes back in pixels; dividing by density gives the dp value, and
        // truncating it to an int gives the number of apps per row.
        var leftMargin: Float = (appNumPerCol / MyActivityManager.getInstance().currentActivity!!.getResources().getDisplayMetrics().density)
        var leftCount = leftMargin.toInt()
        var groupNum = LinkedHashMap<String, Int?>()
        appList!!.forEach {
            if (!groupNum.containsKey(it.section.toString())) {
                groupNum.put(it.section.toString(), 1)
            } else {
                var num = groupNum.get(it.section.toString())

                groupNum.put(it.section.toString(), num!! + 1)
            }

        }
        // Each section needs the ceiling of its size divided by apps per row. With 4 per row and
        // sections of 5 and 8 apps, this gives 2 + 2 = 4 rows.
        groupNum.keys.forEach {
            val num = groupNum.get(it)
            val nextRowLeft = num!! % leftCount
            if (nextRowLeft > 0) {
                middleCount = middleCount + num / leftCount + 1
            }
            if (nextRowLeft == 0) {
                middleCount = middleCount + num / leftCount
            }
        }
        return middleCount
    }


    fun setNativeAppGroupCount(appList: List<WorkApplicationInfo>?) {
        WorkPreference.saveWorkHomeAppListGroupCount(getAppListGroupCount(appList))
    }


    /**
     * Builds the home page JSON from apps that are shown and belong to the current environment,
     * plus every banner, after saving the row and group counts for that list.
     */
    fun dealResult(): JSONObject {
        val localAppList = ArrayList<WorkApplicationInfo>()
        val localBannerList = ArrayList<ViewPagerInfo>()
        val result = JSONObject()
        // The query and the copies run inside a transaction, and the data is detached before
        // closeRealm so the lists survive the close.
        getRealm()?.beginTransaction()
        val workAppResult = getRealm()?.where(WorkApplicationInfo::class.java)
                ?.equalTo("display", true)
                ?.equalTo("environment", CommonContext.getComonCheckApiCallback().getECode())
                ?.findAll()

        val workBannerResult = getRealm()?.where(ViewPagerInfo::class.java)?.findAll()

        val resultAppList = WorkRealmUtils.getRealm()?.copyFromRealm(workAppResult)
        val viewPagerList = getRealm()?.copyFromRealm(workBannerResult)

        getRealm()?.commitTransaction()
        closeRealm()

        // The counts depend only on how many apps each section has, so saving them before sorting
        // gives the same values.
        setNativeAppListCount(resultAppList)
        setNativeAppGroupCount(resultAppList)
        resultAppList?.let {
            val comparator = WorkAppComparator();
            Collections.sort(it, comparator);
        }
        result.put("workAppList", resultAppList)
        result.put("bannerList", viewPagerList)


        return result
    }

    @Throws(JSONException::class)
    fun dealSearchResult(appName: String?): JSONObject {
        val resultAppList = ArrayList<WorkSearchResultInfo>()
        val result = JSONObject()

        getRealm()?.beginTransaction()
        val workAppResult = getRealm()?.where(WorkApplicationInfo::class.java)
                ?.equalTo("environment", CommonContext.getComonCheckApiCallback().getECode())
                ?.findAll()

        var resultAppListInfo = getRealm()?.copyFromRealm(workAppResult)

        getRealm()?.commitTransaction()
        closeRealm()

        (resultAppListInfo as ArrayList<WorkApplicationInfo>).forEach {
            val pinyin = Cn2Spell.getPinYin(it.getName())
            // Logs the pinyin of every stored name at ASSERT level, which is not filtered by the
            // usual log level settings.
            Log.println(Log.ASSERT, "PinYin", pinyin)
            // The accurate mode needs an exact match, for example "ab" matches only a name or
            // pinyin equal to "ab". Otherwise a substring is enough, so "ab" also matches "xaby".
            if (BuildConfigUtil.getBoolean("searchModeAccurate")) {
                when (appName!!) {
                    it.getName(), pinyin -> {
                        val item = WorkSearchResultInfo()
                        item.setName(it.getName())
                        item.setAddress(it.getAddress())
                        item.setId(it.getId())
                        item.setAppId(it.getAppId())
                        item.setType(it.getType())
                        item.setOperationType(it.getOperationType())
                        item.setIcon(it.getIcon())
                        // Every result is placed in one fixed section 0 with a fixed section name,
                        // whatever section the app was stored in.
                        item.setSection(0)
                        item.setSectionName("应用")

                        item.setCurrentVersion(it.getCurrentVersion())
                        item.setInstallVersion(it.getInstallVersion())
                        item.setInstalled(it.isInstalled())
                        item.setFullscreen(it.isFullscreen())
                        item.setTitleColor(it.getTitleColor())
                        item.setAddressParam(it.isAddressParam())
                        item.setUserTokenAlias(it.userTokenAlias)

                        resultAppList?.add(item)

                    }
                }
            } else {
                when {

                    it.getName().contains(appName!!) || pinyin.contains(appName) -> {
                        val item = WorkSearchResultInfo()
                        item.setName(it.getName())
                        item.setAddress(it.getAddress())
                        item.setId(it.getId())
                        item.setAppId(it.getAppId())
                        item.setType(it.getType())
                        item.setOperationType(it.getOperationType())
                        item.setIcon(it.getIcon())
                        item.setSection(0)
                        item.setSectionName("应用")

                        item.setCurrentVersion(it.getCurrentVersion())
                        item.setInstallVersion(it.getInstallVersion())
                        item.setInstalled(it.isInstalled())
                        item.setFullscreen(it.isFullscreen())
                        item.setTitleColor(it.getTitleColor())
                        item.setAddressParam(it.isAddressParam())

                        item.setUserTokenAlias(it.userTokenAlias)

                        resultAppList?.add(item)

                    }
                }
            }
        }

        result.put("searchAppList", resultAppList)

        return result
    }

    @Throws(JSONException::class)
    fun dealSearchResultWithUrl(url: String?): JSONObject {
        val result = JSONObject()

        getRealm()?.beginTransaction()
        val workAppResult = getRealm()?.where(WorkApplicationInfo::class.java)
                ?.equalTo("environment", CommonContext.getComonCheckApiCallback().getECode())
                ?.findAll()

        var resultAppListInfo = getRealm()?.copyFromRealm(workAppResult)

        getRealm()?.commitTransaction()
        closeRealm()
        var searchApp: WorkSearchResultInfo? = null
        for (app in resultAppListInfo as ArrayList<WorkApplicationInfo>) {
            if (url == null) continue
            // Every stored app must have a non-null address for this check.
            if (url.contains(app.getAddress()!!)) {
                val item = WorkSearchResultInfo()
                item.setName(app.getName())
                item.setAddress(app.getAddress())
                item.setId(app.getId())
                item.setAppId(app.getAppId())
                item.setType(app.getType())
                item.setOperationType(app.getOperationType())
                item.setIcon(app.getIcon())
                item.setSection(0)
                item.setSectionName("应用")

                item.setCurrentVersion(app.getCurrentVersion())
                item.setInstallVersion(app.getInstallVersion())
                item.setInstalled(app.isInstalled())
                item.setFullscreen(app.isFullscreen())
                item.setTitleColor(app.getTitleColor())
                item.setAddressParam(app.isAddressParam())

                item.setUserTokenAlias(app.userTokenAlias)
                searchApp = item
                break
            }
        }


        result.put("searchApp", searchApp)

        return result
    }


    /**
     * Treats the list as the complete set of hidden ids: every hidden app is shown again first,
     * then each listed id is hidden, all in one transaction. An empty list shows every app, null
     * changes nothing, and unknown ids are ignored.
     */
    fun saveAppDisplayStatus(displayArray: ArrayList<String>?) {
        if (displayArray == null) {
            return
        }
        WorkRealmUtils.getRealm()?.executeTransaction(Realm.Transaction { realm ->
            val result = realm.where(WorkApplicationInfo::class.java)?.equalTo("display", false)?.findAll()
            result!!.forEach { it?.setDisplay(true) }
            displayArray.forEach {
                val appInfo = realm.where(WorkApplicationInfo::class.java)?.equalTo("id", it)?.findFirst()
                appInfo?.setDisplay(false)
            }
        })
        closeRealm()

    }

    /**
     * Copies only sortNo from each given app to the stored entry with the same id; ids that are
     * not stored are skipped, and each item is written in its own transaction.
     */
    fun saveNewAppList(groupsList: List<WorkApplicationInfo>?) {
        if (groupsList == null) {
            return
        }
        groupsList.forEach {
            WorkRealmUtils.getRealm()?.beginTransaction()
            var itemInfo = WorkRealmUtils.getRealm()?.where(WorkApplicationInfo::class.java)?.equalTo("id", it.id)?.findFirst()
            itemInfo?.sortNo = it.sortNo
            WorkRealmUtils.getRealm()?.commitTransaction()

        }
        closeRealm()
    }


    @Throws(JSONException::class)
    fun getWorkManagerNativeResult(): JSONObject {
        val localAppList = ArrayList<WorkApplicationInfo>()

        val result = JSONObject()
        getRealm()?.beginTransaction()
        val appList = getRealm()?.where(WorkApplicationInfo::class.java)
                ?.equalTo("environment", CommonContext.getComonCheckApiCallback().getECode())
                ?.findAll()
        val appListResult = WorkRealmUtils.getRealm()?.copyFromRealm(appList!!)
        getRealm()?.commitTransaction()
        closeRealm()

        // Sorts by section and then by sortNo. For two apps in section 1 with sortNo 3 and 7, the
        // section difference is 0, so 3 − 7 = −4 puts the first one ahead.
        Collections.sort(appListResult, Comparator { p1, p2 ->
            val result = p1.section - p2.section
            val result1 = p1.sortNo - p2.sortNo
            if (result == 0) {
                result1
            } else {
                result
            }
        })


        setNativeAppGroupCount(appListResult)
        setNativeAppListCount(appListResult)
        result.put("workAppList", appListResult)
        return result
    }

    /**
     * Several entries can share one appId, so the installed flag is set on every matching entry in
     * a single transaction.
     */
    fun updateInstallStatus(appId: String?, isInstall: Boolean) {
        if (appId == null) {
            return
        }

        getRealm()?.executeTransaction(Realm.Transaction { realm ->

            val query = realm.where(WorkApplicationInfo::class.java)
            query?.equalTo("appId", appId) ?.findAll()?.forEach {
                it.isInstalled = (isInstall)
            }

        })
        closeRealm()
    }

    /**
     * Deletes every entry with the given appId; a null id or no matches leaves the database
     * unchanged.
     */
    fun deleteAppEntry(appId: String?) {

        if (appId == null) {
            return
        }

        getRealm()?.executeTransaction(Realm.Transaction { realm ->

            val query = realm.where(WorkApplicationInfo::class.java)
            query?.equalTo("appId", appId)?.findAll()?.also { it ->
                if (!it.isEmpty()) {
                    it.deleteAllFromRealm()
                }
            }
        })
        closeRealm()

    }

    /**
     * Empties every table in the current database file within one transaction, and leaves the
     * instance open.
     */
    fun clear() {
        getRealm()?.executeTransaction(Realm.Transaction {
            it.deleteAll()
        })
    }

}
