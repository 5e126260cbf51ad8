/*
 * Stores and queries the contact directory in Realm: departments (DepartmentItem), members
 * (DepartmentMemberBean), one Department row per member and department, and user notes. Every
 * method gets its Realm through getRealm, which gives null unless AppUtils.isLogin() is true, so
 * most methods return null or an empty list when the user is logged out. With copyFromRealm true a
 * method copies the rows out and closes the Realm; with false it returns live Realm results and
 * leaves the Realm open. saveUserList writes each member's comma-terminated departmentString and
 * Department rows, and the member queries match on both. The shared DaoUtils object comes from
 * getInstance or instance.
 */
package com.mivinia.call.dao

import android.text.TextUtils
import android.util.Log
import cn.talrira.util.BuildConfigUtil
import com.talrira.business.BusinessContext
import com.mivinia.call.bridge.AppUtils
import com.mivinia.call.bridge.EventManager
import com.mivinia.call.model.UserNoteModel
import com.mivinia.call.model.UserNoteRealmModel
import com.mivinia.call.util.PinyinUtils
import com.mivinia.call.util.TaskScheduler
import io.realm.Case
import io.realm.Realm
import io.realm.RealmList
import io.realm.Sort
import kotlin.text.Regex
import org.greenrobot.eventbus.EventBus

class DaoUtils {

    /**
     * Returns the default Realm only while logged in, otherwise null. Realm counts the instances
     * opened on each thread, and each close releases one of them.
     */
    fun getRealm(): Realm? {
        return if (AppUtils.isLogin()) {
            Realm.getDefaultInstance()
        } else null
    }

    /**
     * Writes departments in a single transaction. Before writing, it puts "0" in place of an empty
     * parentId, so the root queries and getAllParentDepartmentItems treat those departments as top
     * level. It also fills departFirstSpell and departLetter from the name for
     * getDepartmentListByWord. If the pinyin conversion throws, those two fields keep their old
     * values. A null or empty list still closes the Realm it opened before returning.
     */
    @Synchronized
    fun saveDepartment(result: List<DepartmentItem>?) {
        val realm = getRealm() ?: return

        if (result == null || result.isEmpty()) {
            realm.close()
            return
        }

        for (item in result) {
            if ("" == item.parentId) {
                item.parentId = "0"
            }
            if (!item.name.isNullOrEmpty()) {
                try {
                    item.departFirstSpell = PinyinUtils.getFirstSpell(item.name)
                    item.departLetter = PinyinUtils.getPingYin(item.name)
                } catch (e: Exception) {
                }
            }
        }
        realm.executeTransaction { r -> r.insertOrUpdate(result) }
        realm.close()
    }

    /**
     * Wraps getAllMemberByDepartId to collect the members into a new list.
     */
    @JvmOverloads
    fun getAllMemberByDepartmentId(
        departmentId: String,
        copyFromRealm: Boolean = true
    ): MutableList<DepartmentMemberBean> {
        val userBeens = mutableListOf<DepartmentMemberBean>()
        getAllMemberByDepartId(userBeens, departmentId, copyFromRealm)
        return userBeens
    }

    /**
     * Collects the members of departId and of all its descendant departments in one OR group. For
     * example, department "5" with children "7" and "9" matches deptId 5, 7 or 9, or any
     * departmentString that starts with "5,", "7," or "9,", or contains ",5,", ",7," or ",9,".
     * Because it is one query, a member listed in several of these departments appears once.
     * Results are appended to userBeens. When the user is logged out nothing is added.
     */
    @JvmOverloads
    fun getAllMemberByDepartId(
        userBeens: MutableList<DepartmentMemberBean>,
        departId: String,
        copyFromRealm: Boolean = true
    ) {
        if (getRealm() == null) {
            return
        }

        val childDeparts = ArrayList<DepartmentItem>()
        getAllDepartByDepartId(childDeparts, departId, copyFromRealm)

        val query = getRealm()!!.where(
            DepartmentMemberBean::class.java
        ).beginGroup()
        // departmentString is matched on whole comma-terminated entries, so an id that is part of
        // a longer id, for example "12" inside "123,", does not match.
        query.equalTo(
            "deptId",
            departId
        ).or().beginsWith("departmentString", "$departId,")
            .or().contains("departmentString", ",$departId,")

        // Each descendant adds its three conditions to the same group. The group is only closed at
        // endGroup below.
        if (childDeparts.isNotEmpty()) {
            for (i in 0 until childDeparts.size) {
                query.or().equalTo("deptId", childDeparts[i].id).or()
                    .beginsWith("departmentString", "${childDeparts[i].id},").or()
                    .contains("departmentString", ",${childDeparts[i].id},")
            }
        }

        query.endGroup()
        val usList = query.findAll()
        // With copyFromRealm false the list holds managed objects, which stay readable only while
        // this thread's Realm is open.
        val list = if (copyFromRealm) getRealm()!!.copyFromRealm(usList) else usList
        userBeens.addAll(list)

        if (copyFromRealm) {
            getRealm()!!.close()
        }
    }

    /**
     * 清空通讯录数据
     */
    @Synchronized
    fun cleanData() {
        // Deletes every DepartmentItem and every DepartmentMemberBean, each in its own
        // transaction. Department rows and user notes are left in place. deleteAllUserDepartment
        // clears the Department rows.
        val db = getRealm() ?: return

        val departmentItems =
            db.where(
                DepartmentItem::class.java
            ).findAll()
        db.executeTransaction { departmentItems.deleteAllFromRealm() }

        val departmentMemberBeans = db.where(
            DepartmentMemberBean::class.java
        )
            .findAll()
        db.executeTransaction { departmentMemberBeans.deleteAllFromRealm() }

        db.close()
    }

    /**
     * Despite its name, this returns the child departments whose parentId equals id, copied out of
     * Realm.
     */
    @Deprecated(
        "use getDepartmentListByParentId(id: String, copyFromRealm: Boolean) ",
        replaceWith = ReplaceWith("getDepartmentById(id,false)")
    )
    @Synchronized
    fun getDepartmentById(id: String): List<DepartmentItem> {
        return getDepartmentListByParentId(id, true)
    }

    @Deprecated(
        "",
        replaceWith = ReplaceWith("getDepartmentListByParentId(id,copyFromRealm)")
    )
    /**
     * Same as above, but copyFromRealm decides whether managed or copied rows are returned.
     */
    @Synchronized
    fun getDepartmentById(
        id: String,
        copyFromRealm: Boolean
    ): List<DepartmentItem> {
        return getDepartmentListByParentId(id, copyFromRealm)
    }

    /**
     * Returns the departments whose parentId is id, sorted by sortNo. With copyFromRealm false the
     * result is a live RealmResults, and the Realm stays open for it.
     */
    @JvmOverloads
    @Synchronized
    fun getDepartmentListByParentId(
        id: String,
        copyFromRealm: Boolean = true
    ): List<DepartmentItem> {
        if (getRealm() == null) {
            return mutableListOf()
        }

        val departments =
            getRealm()?.where(DepartmentItem::class.java)
                ?.equalTo("parentId", id)
                ?.findAllSorted("sortNo")
        val list = if (copyFromRealm) getRealm()?.copyFromRealm(departments) else departments
        if (copyFromRealm) {
            getRealm()?.close()
        }
        return list ?: emptyList()
    }

    /**
     * Finds the department whose id equals id. Returns null when logged out or when no row
     * matches. With copyFromRealm true the row is copied and the Realm closed before returning.
     */
    @JvmOverloads
    @Synchronized
    fun getDepartmentDetailById(
        id: String?,
        copyFromRealm: Boolean = true
    ): DepartmentItem? {
        if (getRealm() == null) {
            return null
        }

        var departmentItems =
            getRealm()!!.where(DepartmentItem::class.java)
                .equalTo("id", id).findFirst()
        if (departmentItems != null) {
            departmentItems =
                if (copyFromRealm) getRealm()!!.copyFromRealm(departmentItems) else departmentItems
            if (copyFromRealm) {
                getRealm()!!.close()
            }
            return departmentItems
        }
        return null
    }

    @Synchronized
    fun saveUserSign(itembean: DepartmentMemberBean) {
    }

    /**
     * The query takes members whose deptId is id or whose departmentString lists id. Each
     * member's per-department sortNo, duty name and duty level are then taken from the Department
     * row keyed by member id plus department id, the same key saveUserList writes.
     */
    @JvmOverloads
    @Synchronized
    fun getUserList(id: String): List<DepartmentMemberBean> {
        if (getRealm() == null) {
            return mutableListOf()
        }

        // The sort uses dutyLevel, sortNo and userLetter as stored on the member row. The loop
        // below then replaces sortNo, dutyName and dutyLevel with this department's values, but
        // the list is not sorted again afterwards.
        val findAllSorted = getRealm()!!.where(
            DepartmentMemberBean::class.java
        )
            .equalTo("deptId", id)
            .or()
            .beginsWith("departmentString", "$id,")
            .or()
            .contains("departmentString", ",$id,").findAllSorted(
                arrayOf("dutyLevel", "sortNo", "userLetter"),
                arrayOf(Sort.ASCENDING, Sort.ASCENDING, Sort.ASCENDING)
            )

        val result = getRealm()!!.copyFromRealm(findAllSorted)
        for (bean in result) {
            val department = getRealm()!!.where(Department::class.java)
                .equalTo("uuid", bean.id + id)
                .findFirst()

            if (department != null) {
                val department1 = getRealm()!!.copyFromRealm(department)
                bean.sortNo = department1.sortNo
                bean.dutyName = department1.dutyName
                bean.dutyLevel = department1.dutyLevel
                // departments is filled only for members that have a Department row for this id.
                // Members without one keep whatever departments the copy carried.
                bean.departments = getUserDepartments(bean.id)
            }
        }

        getRealm()!!.close()

        return result
    }

    /**
     * Counts every stored member, or returns 0 when logged out.
     */
    @Synchronized
    fun getUsersize(): Int? {
        val realm = getRealm() ?: return 0
        val findAllSorted = realm.where(
            DepartmentMemberBean::class.java
        ).findAll()
        val size = findAllSorted.size
        realm.close()
        return size
    }

    /**
     * 获取用户在对应部门中的信息
     */
    @JvmOverloads
    @Synchronized
    fun getUserDepartMent(
        userId: String,
        departmentId: String,
        copyFromRealm: Boolean = true
    ): Department? {
        // The key is the plain concatenation userId + departmentId. For example, user "u1" in
        // department "42" gives "u142", the same form saveUserList writes.
        if (getRealm() == null) {
            return null
        }

        val findFirst =
            getRealm()!!.where(Department::class.java).equalTo(
                "uuid",
                userId + departmentId
            ).findFirst()
        val department = findFirst?.run {
            if (copyFromRealm) getRealm()!!.copyFromRealm(this) else this
        }

        if (copyFromRealm) {
            getRealm()!!.close()
        }

        return department
    }

    /**
     * 获取用户所在所有部门的信息
     */
    @Synchronized
    fun getUserDepartments(userid: String): RealmList<Department>? {
        if (getRealm() == null) {
            return null
        }
        // Rows whose key starts with userid only give candidate department ids; each row is then
        // read by its exact key, userid followed by the department id.
        val departments = getRealm()!!.let { realm ->
            realm.where(Department::class.java)
                .beginsWith("uuid", userid)
                .findAll()
                .map { it.deptId }.distinct()
                .mapNotNull { realm.where(Department::class.java).equalTo("uuid", userid + it).findFirst() }
        }
        // The lookup always yields a list, possibly empty, so this branch is always taken.
        if (departments != null) {
            // The rows are copied into an unmanaged RealmList, so the list can be attached to a
            // bean and read after the Realm is closed.
            val copyFromRealm = getRealm()!!.copyFromRealm(departments)
            val departmentRealmList = RealmList<Department>()
            departmentRealmList.addAll(copyFromRealm)
            getRealm()!!.close()
            return departmentRealmList
        }
        getRealm()!!.close()
        return null
    }

    /**
     * 根据ID查询用户
     */
    @Synchronized
    fun getUserById(id: String): DepartmentMemberBean? {
        // Looks up the member by id first and falls back to imid. The row is copied and the Realm
        // closed before userAddDept attaches departments, which opens its own Realm.
        val realm = getRealm() ?: return null
        var bean =
            realm.where(
                DepartmentMemberBean::class.java
            ).equalTo("id", id).findFirst()
        // The fallback runs only when no member has this id.
        if (bean == null) {
            bean =
                realm.where(DepartmentMemberBean::class.java)
                    .equalTo("imid", id).findFirst()
        }
        if (bean != null) {
            val userBean = realm.copyFromRealm(bean)
            realm.close()
            return userAddDept(userBean)
        }
        realm.close()
        return null
    }

    /**
     * 用户添加部门信息
     */
    fun userAddDept(userBean: DepartmentMemberBean?): DepartmentMemberBean? {
        // Attaches all of the user's Department rows through getUserDepartments. A null bean
        // returns null without touching Realm.
        if (userBean == null) return null
        userBean.departments = this.getUserDepartments(userBean.id)
        return userBean
    }

    /**
     * Returns a copied member whose imid equals id, with departments attached, or null when logged
     * out or not found.
     */
    @Synchronized
    fun getUserByImId(id: String): DepartmentMemberBean? {
        val realm = getRealm() ?: return null
        var bean =
            realm.where(DepartmentMemberBean::class.java)
                .equalTo(
                    "imid",
                    id
                )
                .findFirst()
        if (bean == null) {
            bean =
                realm.where(DepartmentMemberBean::class.java)
                    .equalTo("imid", id)
                    .findFirst()
        }
        if (bean != null) {
            val userBean = realm.copyFromRealm(bean)
            realm.close()
            return userAddDept(userBean)
        }
        realm.close()
        return null
    }

    /**
     * Reverse order of getUserById: imid is tried first, and id is the fallback.
     */
    @Synchronized
    fun getUserByImid(id: String): DepartmentMemberBean? {
        val realm = getRealm() ?: return null
        var bean =
            realm.where(DepartmentMemberBean::class.java)
                .equalTo(
                    "imid",
                    id
                )
                .findFirst()
        if (bean == null) {
            bean =
                realm.where(DepartmentMemberBean::class.java)
                    .equalTo("id", id)
                    .findFirst()
        }
        if (bean != null) {
            val userBean = realm.copyFromRealm(bean)
            realm.close()
            return userAddDept(userBean)
        }
        realm.close()
        return null
    }

    /**
     * Exact, case-sensitive match on username. The result is a copy with departments attached.
     */
    @Synchronized
    fun getUserByUserName(userName: String): DepartmentMemberBean? {
        val realm = getRealm() ?: return null
        val bean =
            realm.where(DepartmentMemberBean::class.java)
                .equalTo(
                    "username",
                    userName
                )
                .findFirst()
        if (bean != null) {
            val userBean = realm.copyFromRealm(bean)
            realm.close()
            return userAddDept(userBean)
        }
        realm.close()
        return null
    }

    @JvmOverloads
    @Synchronized
    fun getUserListByWord(
        string: String,
        copyFromRealm: Boolean = true
    ): List<DepartmentMemberBean>? {
        // Searches members by keyword. An empty keyword returns an empty list without querying. A
        // numeric keyword is matched against phone or mobile, and any other keyword against name,
        // userLetter and, in fuzzy mode, userFirstSpell. The conditions are joined with OR and
        // have no group.
        if (getRealm() == null) {
            return mutableListOf()
        }
        val userBeenList = ArrayList<DepartmentMemberBean>()
        if (string.isEmpty()) {
            return userBeenList
        }

        val departmentMemberBeans =
            getRealm()!!.where(
                DepartmentMemberBean::class.java
            )
        // The build flag searchModeAccurate chooses exact equality when true and substring
        // matching when false.
        val userStringFilter = BuildConfigUtil.getBoolean("searchModeAccurate")
        if (PinyinUtils.isNumber(string)) {
            //响应手机号查询 有一个手机号码  listUserList  contains 查询
            if (userStringFilter) {
                departmentMemberBeans
                    .equalTo("phone", string, Case.SENSITIVE)
                    .or()
                    .equalTo("mobile", string)
            } else {
                departmentMemberBeans
                    .contains("phone", string, Case.SENSITIVE)
                    .or()
                    .contains("mobile", string)
            }
        } else {
            Regex("\\d+").replace(string, "")
            if (userStringFilter) {
                departmentMemberBeans
                    .equalTo("name", string)
                    .or()
                    .equalTo("userLetter", string)
            } else {
                departmentMemberBeans
                    .contains("name", string)
                    .or()
                    .contains("userLetter", string)
            }

            // In fuzzy mode each lowercase character gets wildcards around it. For example, "abc"
            // becomes "*a*b*c*", which matches any userFirstSpell holding a, b and c in that
            // order, such as "xaybzc", ignoring case.
            if (!userStringFilter) {
                //响应 小写
                val s1 = string.toLowerCase()
                val cs = s1.toCharArray()
                if (cs.isNotEmpty()) {
                    val sb = StringBuffer()
                    cs.forEach {
                        sb.append("*")
                        sb.append(it)
                    }
                    sb.append("*")
                    departmentMemberBeans.or().like(
                        "userFirstSpell",
                        sb.toString(),
                        Case.INSENSITIVE
                    )
                }
            }
        }
        // With copyFromRealm true the rows are copied and the Realm closed. With false the live
        // results are returned and the Realm is left open for them.
        val findAll = departmentMemberBeans.findAll()
        if (findAll != null) {
            return if (copyFromRealm) {
                val o = getRealm()!!.copyFromRealm(findAll)
                getRealm()!!.close()
                o ?: userBeenList
            } else {
                findAll
            }
        }
        return userBeenList
    }

    @JvmOverloads
    @Synchronized
    fun getCallUserByWord(mobile: String): List<DepartmentMemberBean>? {
        // Only numeric input is searched, as a substring of phone or mobile. Any other input, or
        // an empty string, gives an empty list.
        if (getRealm() == null) {
            return mutableListOf<DepartmentMemberBean>()
        }
        val userBeenList = ArrayList<DepartmentMemberBean>()
        if (mobile.isEmpty()) {
            return userBeenList
        }
        
        val departmentMemberBeans =
            getRealm()!!.where(
                DepartmentMemberBean::class.java
            )
        //响应手机号查询 有一个手机号码  listUserList  contains 查询
        if (PinyinUtils.isNumber(mobile)) {
            departmentMemberBeans
                    .contains("phone", mobile, Case.SENSITIVE)
                    .or()
                    .contains("mobile", mobile)
            val findAll = departmentMemberBeans.findAll()
            return if (findAll != null) {
                val o = getRealm()!!.copyFromRealm(findAll)
                getRealm()!!.close()
                o ?: userBeenList
            } else {
                userBeenList
            }
        }

        return userBeenList
    }

    @JvmOverloads
    @Synchronized
    fun getDepartmentListByWord(
        string: String,
        copyFromRealm: Boolean = true
    ): List<DepartmentItem> {
        // Same search scheme as getUserListByWord, applied to department name, departLetter and
        // departFirstSpell, the fields saveDepartment fills. Numeric or empty input returns an
        // empty list.
        if (getRealm() == null) {
            return mutableListOf()
        }
        val list = ArrayList<DepartmentItem>()
        if (string.isEmpty() || PinyinUtils.isNumber(string)) {
            return list
        }

        val userStringFilter = BuildConfigUtil.getBoolean("searchModeAccurate")
        val departmentItem =
            getRealm()!!.where(DepartmentItem::class.java)
        Regex("\\d+").replace(string, "")
        if (userStringFilter) {
            departmentItem
                .equalTo("name", string)
                .or()
                .equalTo("departLetter", string)
        } else {
            departmentItem
                .contains("name", string)
                .or()
                .contains("departLetter", string)
        }

        if (!userStringFilter) {
            //响应 小写
            val s1 = string.toLowerCase()
            val cs = s1.toCharArray()
            if (cs.isNotEmpty()) {
                val sb = StringBuffer()
                cs.forEach {
                    sb.append("*")
                    sb.append(it)
                }
                sb.append("*")
                departmentItem.or().like(
                    "departFirstSpell",
                    sb.toString(),
                    Case.INSENSITIVE
                )
            }
        }
        val findAll = departmentItem.findAll()
        return if (findAll != null) {
            if (copyFromRealm) {
                val o = getRealm()!!.copyFromRealm(findAll)
                getRealm()!!.close()
                o ?: list
            } else {
                findAll
            }
        } else list
    }

    /**
     * Walks from departId up through its parents via getParentDeparts, starting with the
     * department itself. It returns the nearest department whose companyflag is 1, or null if none
     * in the chain has it. For example, in the chain 9 → 4 → 1 with only 4 flagged, it returns 4.
     */
    @Synchronized
    fun getCompanyDepartmentDetailById(departId: String): DepartmentItem? {
        var departmentItem: DepartmentItem? = null
        val parentDeparts = ArrayList<DepartmentItem>()
        this.getParentDeparts(parentDeparts, departId)
        for (departmentItem1 in parentDeparts) {
            if (departmentItem1.companyflag == 1) {
                departmentItem = departmentItem1
                break
            }
        }

        return departmentItem
    }

    /**
     * 获取常用联系人
     */
    @Deprecated(
        "use getFrequentDepartmentList",
        replaceWith = ReplaceWith("getFrequentDepartmentList()")
    )
    /**
     * Takes the user of each entry from getFrequentDepartmentList, in the same count order, and
     * skips entries whose user is null.
     */
    val frequentUser: List<UserBean>
        @Synchronized get() {
            val memberList = getFrequentDepartmentList()
            val userBeanList = mutableListOf<UserBean>()
            memberList.forEach {
                it.user?.run {
                    userBeanList.add(this)
                }
            }
            return userBeanList
        }

    /**
     * Recently visited members ordered by visit count, highest first. The Realm is closed before
     * returning.
     */
    fun getFrequentDepartmentList(): List<DepartmentMemberBean> {
        val realm = getRealm() ?: return mutableListOf()
        // isRecentVisit and count are both set by saveHistoryUser. deleteFrequentUser only sets
        // count to 0, so such members are still listed here, at the end.
        val departmentMemberBeans = realm.where(
            DepartmentMemberBean::class.java
        )
            .equalTo("isRecentVisit", true).findAllSorted(
                "count", Sort.DESCENDING
            )
        val list = realm.copyFromRealm(departmentMemberBeans)
        realm.close()
        return list
    }

    /**
     * 获取历史联系人
     */
    @Synchronized
    @Deprecated("use getHistoryDepartmentMember")
    fun getHistoryUser(): MutableList<UserBean> {
        // Recently visited members, newest first by time as set in saveHistoryUser. Only their
        // non-null user values are returned.
        val realm = getRealm() ?: return mutableListOf()
        val departmentMemberBeans = realm.where(
            DepartmentMemberBean::class.java
        )
            .equalTo("isRecentVisit", true).findAllSorted(
                "time", Sort.DESCENDING
            )
        val list = realm.copyFromRealm(departmentMemberBeans)
        realm.close()
        val userBeanList = mutableListOf<UserBean>()
        list.forEach {
            it.user?.run {
                userBeanList.add(this)
            }
        }
        return userBeanList
    }

    /**
     * 获取历史联系人
     */
    @JvmOverloads
    @Synchronized
    fun getHistoryDepartmentMember(): List<DepartmentMemberBean> {
        // Returns live results sorted by time, newest first, and does not close the Realm. The
        // list is only usable on this thread while the Realm stays open.
        if (getRealm() == null) {
            return mutableListOf()
        }
        return getRealm()!!.where(
            DepartmentMemberBean::class.java
        )
            .equalTo("isRecentVisit", true).findAllSorted(
                "time", Sort.DESCENDING
            )
    }

    /**
     * Clears isRecentVisit on the member with this id, which removes it from the history and
     * frequent lists. OnRecentContactChanged is posted only when the row exists. An unknown id
     * changes nothing.
     */
    @Synchronized
    fun deleteHistoryUser(userid: String) {
        val db = getRealm() ?: return

        db.executeTransaction { realm ->
            val deviceInfoTemp = realm.where(
                DepartmentMemberBean::class.java
            )
                .equalTo("id", userid).findFirst()
            if (deviceInfoTemp != null) {
                val departmentMemberBean = realm.copyToRealm(deviceInfoTemp)
                departmentMemberBean.isRecentVisit = false
                realm.copyToRealmOrUpdate(departmentMemberBean)
                EventBus.getDefault().post(EventManager.OnRecentContactChanged())
            }
        }
        db.close()
    }

    /**
     * Sets count to 0 for the member with this id but keeps isRecentVisit. The member stays in the
     * history and frequent lists, ranked last by count.
     */
    @Synchronized
    fun deleteFrequentUser(userid: String) {
        val db = getRealm() ?: return

        db.executeTransaction { realm ->
            val deviceInfoTemp = realm.where(
                DepartmentMemberBean::class.java
            )
                .equalTo("id", userid).findFirst()
            if (deviceInfoTemp != null) {
                val departmentMemberBean = realm.copyToRealm(deviceInfoTemp)
                departmentMemberBean.count = 0
                realm.copyToRealmOrUpdate(departmentMemberBean)
                EventBus.getDefault().post(EventManager.OnRecentContactChanged())
            }
        }
        db.close()
    }

    /**
     * Returns copies of the members whose id is in list. Null or empty input returns before any
     * Realm is opened.
     */
    @Synchronized
    fun getUserListByIds(list: List<String>?): List<DepartmentMemberBean> {
        if (list == null || list.isEmpty()) {
            return mutableListOf()
        }
        val realm = getRealm() ?: return mutableListOf()

        // Duplicate ids are removed first. For example, ["a","b","a"] becomes the query id == "a"
        // OR id == "b". The result follows Realm's order, not the order of the input.
        val idList = list.distinct()
        val departmentMemberBeans =
            realm.where(DepartmentMemberBean::class.java).beginGroup()
        for (i in idList.indices) {
            if (i == 0) {
                departmentMemberBeans.equalTo("id", idList[i])
            } else {
                departmentMemberBeans.or().equalTo("id", idList[i])
            }
        }
        departmentMemberBeans.endGroup()
        val findAll = departmentMemberBeans.findAll()
        return realm.copyFromRealm(findAll).also { realm.close() }
    }

    /**
     * Same as getUserListByIds but matches imid and keeps duplicate entries in the query. The
     * Realm is opened first and closed on both paths.
     */
    @Synchronized
    fun getUserListByImids(list: List<String>?): List<DepartmentMemberBean> {
        val realm = getRealm() ?: return mutableListOf()
        val result = mutableListOf<DepartmentMemberBean>()
        if (list != null && list.isNotEmpty()) {
            val departmentMemberBeans =
                realm.where(DepartmentMemberBean::class.java).beginGroup()
            for (i in list.indices) {
                if (i == 0) {
                    departmentMemberBeans.equalTo("imid", list[i])
                } else {
                    departmentMemberBeans.or().equalTo("imid", list[i])
                }
            }
            departmentMemberBeans.endGroup()
            val findAll = departmentMemberBeans.findAll()
            return realm.copyFromRealm(findAll).also { realm.close() }
        }

        realm.close()
        return result
    }

    @Deprecated("")
    @Synchronized
    fun getUserByJobNumber(jobNumber: String): DepartmentMemberBean? {
        if (getRealm() == null) {
            return null
        }
        return null
    }

    /**
     * Returns copies of the members whose username is in list. A null or empty list gives an empty
     * list.
     */
    fun getUserListByUserNames(list: List<String>?): MutableList<DepartmentMemberBean>? {
        val realm = getRealm() ?: return mutableListOf()
        var result: MutableList<DepartmentMemberBean>? = mutableListOf()
        if (list != null && list.isNotEmpty()) {
            val departmentMemberBeans = realm.where(
                DepartmentMemberBean::class.java
            )
            departmentMemberBeans.beginGroup()
            // Every condition except the last is followed by or(). For ["x","y"] this builds
            // username == "x" OR username == "y".
            for (i in list.indices) {
                if (i == list.size - 1) {
                    departmentMemberBeans.equalTo("username", list[i])
                } else {
                    departmentMemberBeans.equalTo("username", list[i]).or()
                }
            }
            departmentMemberBeans.endGroup()
            val findAll = departmentMemberBeans.findAll()
            result = realm.copyFromRealm(findAll)
        }
        realm.close()
        return result
    }

    /**
     * Saves members in two phases. Outside the transaction it fills the pinyin fields and
     * showExtraString. Inside it, for each member whose departments is non-null, it rebuilds
     * departmentString and upserts one Department row per department. For example, departments
     * with deptId "3" and "12" give departmentString "3,12," and rows keyed id+"3" and id+"12".
     * Rows for departments no longer listed are kept. When departments is null, departmentString
     * stays as the bean carries it.
     */
    @Synchronized
    fun saveUserList(result: List<DepartmentMemberBean>?) {
        if (result == null || result.isEmpty()) {
            return
        }
        val db = getRealm() ?: return
        val size = result.size
        for (i in 0 until size) {
            val bean = result[i]
            if (!bean.name.isNullOrEmpty()) {
                try {
                    bean.userFirstSpell = PinyinUtils.getFirstSpell(bean.name)
                    bean.userLetter = PinyinUtils.getPingYin(bean.name)
                } catch (e: Exception) {
                }
            }
            if (bean.showExtra != null) {
                bean.showExtraString = bean.showExtra.toString()
            }
        }
        db.executeTransaction { realm ->
            for (i in 0 until size) {
                val bean = result[i]
                val departments = bean.departments
                if (departments != null) {
                    // The string is reset so it lists only the current departments. The trailing
                    // comma after each id is what the "id," and ",id," matches in the queries
                    // depend on.
                    bean.departmentString = ""
                    for (department in departments) {
                        bean.departmentString = "" + bean.departmentString + department.deptId + ","
                        var department1 =
                            realm.where(Department::class.java).equalTo(
                                "uuid",
                                bean.id + department.deptId
                            )
                                .findFirst()
                        // createObject with a key value makes uuid the primary key of the new row.
                        // That key is bean.id + deptId, the same key getUserDepartMent and
                        // getUserList read.
                        if (department1 == null) {
                            department1 =
                                realm.createObject(
                                    Department::class.java,
                                    bean.id + department.deptId
                                )
                        }
                        department1!!.deptId = department.deptId
                        department1.dutyName = department.dutyName
                        department1.sortNo = department.sortNo
                        department1.dutyLevel = department.dutyLevel
                    }
                }
                realm.insertOrUpdate(bean)
            }
        }
        db.close()
    }

    /**
     * Upserts members with pinyin fields filled but leaves departmentString and the Department
     * rows as they are.
     */
    @Synchronized
    fun saveUserListWithoutDept(result: List<DepartmentMemberBean>?) {
        if (result == null || result.isEmpty()) {
            return
        }
        val db = getRealm() ?: return
        val size = result.size
        db.executeTransaction { realm ->
            for (i in 0 until size) {
                val bean = result[i]
                if (!bean.name.isNullOrEmpty()) {
                    try {
                        bean.userFirstSpell = PinyinUtils.getFirstSpell(bean.name)
                        bean.userLetter = PinyinUtils.getPingYin(bean.name)
                    } catch (e: Exception) {
                    }
                }
                realm.insertOrUpdate(bean)
            }
        }
        db.close()

        // When an IM service is present, each saved member's imid, name and icon are pushed to it
        // on a TaskScheduler task, after the Realm is closed.
        BusinessContext.im?.run {
            TaskScheduler.execute { //同步IM用户信息
                result.forEach {
                    this.refreshUser(it.imid, it.name, it.icon)
                }
            }
        }
    }

    /**
     * Records a visit to the member whose id matches bean.id. It sets time to now, sets
     * isRecentVisit and adds 1 to count (for example 2 becomes 3). Other fields of bean are
     * ignored. If no such member is stored, nothing changes and no event is posted.
     */
    @Synchronized
    fun saveHistoryUser(bean: DepartmentMemberBean?) {
        if (bean == null) {
            return
        }
        val db = getRealm() ?: return
        db.executeTransaction { realm ->
            val deviceInfoTemp =
                realm.where(DepartmentMemberBean::class.java).equalTo(
                    "id",
                    bean.id
                ).findFirst()
            if (deviceInfoTemp != null) {
                val bean1 = realm.copyToRealm(deviceInfoTemp)
                bean1.time = System.currentTimeMillis()
                bean1.isRecentVisit = true
                bean1.count = bean1.count + 1
                realm.copyToRealmOrUpdate(bean1)
                EventBus.getDefault().post(EventManager.OnRecentContactChanged())
            }
        }

        db.close()
    }

    /**
     * 批量保存服务端备注定义
     * */
    @Synchronized
    fun saveUserNoteList(modelList: List<UserNoteModel>?) {
        // Converts the notes to Realm models and upserts them. Null or empty input leaves the list
        // empty, so the transaction writes nothing. use closes the Realm afterwards.
        val list = mutableListOf<UserNoteRealmModel>()
        modelList?.takeIf { it.isNotEmpty() }?.forEach {
            val model = UserNoteRealmModel().apply {
                id = it.id
                noteUserId = it.noteUserId
                noteName = it.noteName
                noteMemo = it.noteMemo
            }
            list.add(model)
        }

        // The Realm is closed by use even if the transaction throws.
        this.getRealm()?.use {
            it.executeTransaction { realm -> realm.insertOrUpdate(list) }
        }
    }

    /**
     * Finds the first note whose noteUserId is userid, copies it and converts it to a
     * UserNoteModel. Returns null when logged out or when no note matches.
     */
    @Synchronized
    fun getUserNoteByUserId(userid: String): UserNoteModel? {
        val noteRealmModel = getRealm()?.where(
            UserNoteRealmModel::class.java
        )?.equalTo("noteUserId", userid)?.findFirst()
        return getRealm()?.use { realm ->
            noteRealmModel?.let {
                val model = realm.copyFromRealm(it)
                model?.let { copied -> UserNoteModel().copyFromNoteRealmModel(copied) }
            }
        }
    }

    /*****************************************查询  */
    fun getParentDeparts(departs: MutableList<DepartmentItem>, departId: String?) {
        // Adds the department and then each of its ancestors, recursing on parentId until an id
        // has no department row. The list therefore runs from the department itself up to the top.
        // Each lookup opens and closes its own Realm.
        val departmentItem = getDepartmentDetailById(departId)
        if (departmentItem != null) {
            departs.add(departmentItem)
            getParentDeparts(departs, departmentItem.parentId)
        }
    }

    /**
     * Returns the entry in the ancestor chain whose parentId is "0", or null if none has it.
     */
    fun getRootDepartment(id: String): DepartmentItem? {
        val parentDeparts = ArrayList<DepartmentItem>()
        this.getParentDeparts(parentDeparts, id)
        return parentDeparts.find { it.parentId == "0" }
    }

    /**
     * Returns a copy of the first department with parentId "0". If there is none, it logs a
     * warning and returns null.
     */
    @Synchronized
    fun getRootDepartment(): DepartmentItem? {
        if (getRealm() == null) {
            return null
        }

        val departmentItem =
            getRealm()!!.where(DepartmentItem::class.java).equalTo(
                "parentId",
                "0"
            ).findFirst()
        if (departmentItem == null) {
            Log.w(TAG, "root department is null")
            return null
        }
        val realmDepartMentBean = getRealm()!!.copyFromRealm(departmentItem)
        getRealm()!!.close()
        return realmDepartMentBean
    }

    /**
     * All top-level departments (parentId "0"), sorted by sortNo. With copyFromRealm false the
     * results are live.
     */
    @JvmOverloads
    fun getRootDepartmentList(copyFromRealm: Boolean = true): MutableList<DepartmentItem> {
        if (getRealm() == null) {
            return mutableListOf()
        }

        val departmentItems =
            getRealm()!!.where(DepartmentItem::class.java).equalTo(
                "parentId",
                "0"
            ).findAllSorted("sortNo")
        val realmDepartMentBeans =
            if (copyFromRealm) getRealm()!!.copyFromRealm(departmentItems) else departmentItems
        if (copyFromRealm) {
            getRealm()!!.close()
        }
        return realmDepartMentBeans
    }

    /**
     * Unlike getParentDeparts, this stops at an empty or "0" parentId without looking it up, and
     * returns the chain from the top down.
     */
    fun getAllParentDepartmentItems(departId: String): MutableList<DepartmentItem> {
        val items = mutableListOf<DepartmentItem>()
        getDepartmentDetailById(departId)?.also { item1 ->
            items.add(item1)
            var parentId = item1.parentId
            // The loop also ends when a parent id has no row. The chain collected so far is kept.
            while (!TextUtils.isEmpty(parentId) && "0" != parentId) {
                val item = getDepartmentDetailById(parentId)
                if (item != null) {
                    items.add(item)
                    parentId = item.parentId
                } else {
                    break
                }
            }
            // For example, 9 (parent 4) → 4 (parent 1) → 1 (parent "0") is collected as [9, 4, 1]
            // and reversed to [1, 4, 9].
            items.reverse()
        }

        return items
    }

    /*****************************************查询  */

    fun getUserByKeyword(keyword: String): List<DepartmentMemberBean>? {
        // Substring match on name, sorted by timestamp and copied. Unlike most finders, it returns
        // null when logged out.
        if (getRealm() == null) {
            return null
        }
        return getRealm()!!.where(DepartmentMemberBean::class.java)
            .contains("name", keyword)
            .findAllSorted("timestamp").let {
                getRealm()!!.copyFromRealm(it)
            }.also {
                getRealm()!!.close()
            }
    }

    /**
     * Substring match on department name, sorted by sortNo and copied. Returns an empty list when
     * logged out.
     */
    fun getDepartmentByKeyword(keyword: String): List<DepartmentItem> {
        if (getRealm() == null) {
            return ArrayList()
        }
        return getRealm()!!.where(DepartmentItem::class.java)
            .contains("name", keyword)
            .findAllSorted("sortNo").let {
                getRealm()!!.copyFromRealm(it)
            }.also {
                getRealm()!!.close()
            }
    }

    /**
     * Deletes members whose status is REMOVED or DISABLED. Exceptions are printed and swallowed.
     */
    fun deleteLeaveUserList() {
        try {
            if (getRealm() == null) {
                return
            }
            // The async transaction runs later on a background thread with its own Realm, so this
            // method returns before the rows are deleted.
            getRealm()!!.executeTransactionAsync { realm ->
                //获取用户里面的离职或者停用的用户
                val departmentMemberBeans =
                    realm.where(DepartmentMemberBean::class.java).equalTo("status", "REMOVED")
                        .or().equalTo("status", "DISABLED").findAll()
                departmentMemberBeans.deleteAllFromRealm()
            }

            getRealm()!!.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Synchronously deletes departments whose status is DISABLED. Exceptions are printed and
     * swallowed.
     */
    fun deleteDisableDepartmentList() {
        try {
            val db = getRealm() ?: return
            db.executeTransaction { realm ->
                val departmentMemberBeans = realm.where(DepartmentItem::class.java).equalTo(
                    "status", "DISABLED"
                ).findAll()
                departmentMemberBeans.deleteAllFromRealm()
            }

            db.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes every DepartmentItem row.
     */
    fun deleteAllDepartment() {
        try {
            val db = getRealm() ?: return
            db.executeTransaction { realm ->
                val departmentItems = realm.where(DepartmentItem::class.java).findAll()
                departmentItems.deleteAllFromRealm()
            }

            db.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes every DepartmentMemberBean row.
     */
    fun deleteAllDepartmentMember() {
        try {
            val db = getRealm() ?: return
            db.executeTransaction { realm ->
                val departmentMemberBeans =
                    realm.where(DepartmentMemberBean::class.java).findAll()
                departmentMemberBeans.deleteAllFromRealm()
            }

            db.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Deletes every Department row, the per-member department data that saveUserList writes.
     */
    fun deleteAllUserDepartment() {
        try {
            val db = getRealm() ?: return
            db.executeTransaction { realm ->
                val departmentMemberBeans = realm.where(Department::class.java).findAll()
                departmentMemberBeans.deleteAllFromRealm()
            }

            db.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Marks a department empty when no member has it as deptId and every subdepartment is empty,
     * then returns that result. Only deptId is checked here, not departmentString. A missing
     * department, or a logged-out user, counts as empty. It writes to managed objects, so it must
     * run inside a transaction, as handleEmptyDepartments provides.
     */
    private fun handleEmptyDepartment(departId: String): Boolean {
        getRealm() ?: return true
        return getDepartmentDetailById(departId, false)?.let {
            val currentDepartmentUserIsEmpty = getRealm()!!.where(
                DepartmentMemberBean::class.java
            ).equalTo("deptId", departId).count() == 0L
            val subDepartments =
                getDepartmentListByParentId(departId, false).mapNotNull { it.id }
                    .toMutableList()
            // map runs before all, so every subdepartment is visited and flagged even after one is
            // found non-empty. For example, A with no direct members and children B (one member)
            // and C (none): C is marked empty, B and A are not.
            val subDepartmentsIsEmpty =
                subDepartments.map { handleEmptyDepartment(it) }.all { it }
            val isEmpty = currentDepartmentUserIsEmpty && subDepartmentsIsEmpty
            // empty is set on the managed row, so the value is saved when the transaction commits.
            it.empty = isEmpty
            if (isEmpty) {
                Log.i(TAG, "department is empty:${it.id}")
            }
            isEmpty
        } ?: true
    }

    /**
     * Recomputes the empty flag for the whole tree, starting at each top-level department, inside
     * one transaction.
     */
    @Synchronized
    fun handleEmptyDepartments() {
        Log.i(TAG, "handleEmptyDepartments")
        getRealm() ?: return
        // The transaction lets handleEmptyDepartment write to the managed rows it gets with
        // copyFromRealm false.
        getRealm()!!.executeTransaction {
            getRootDepartmentList(false).mapNotNull { it.id }.forEach {
                handleEmptyDepartment(it)
            }
        }
    }

    /**
     * Returns managed rows for all descendants of departId.
     */
    private fun getAllDepartByDepartId(departId: String): ArrayList<DepartmentItem> {
        val items = ArrayList<DepartmentItem>()
        getAllDepartByDepartId(items, departId, false)
        return items
    }

    /**
     * Adds all descendants of departId depth-first. Each child comes before its own descendants,
     * and the department itself is not included. For example, if 1 has children 2 and 3, and 2 has
     * child 4, the result is [2, 4, 3]. Children are taken in Realm's unsorted order.
     */
    @JvmOverloads
    fun getAllDepartByDepartId(
        items: MutableList<DepartmentItem>,
        departId: String?,
        copyFromRealm: Boolean = true
    ) {
        if (getRealm() == null) {
            return
        }
        val departmentItems =
            getRealm()!!.where(DepartmentItem::class.java).equalTo(
                "parentId", departId
            ).findAll()
        var departList: List<DepartmentItem?>
        if (departmentItems.isNotEmpty()) {
            departList =
                if (copyFromRealm) getRealm()!!.copyFromRealm(departmentItems) else departmentItems
            for (i in departList.indices) {
                items.add(departList[i]!!)
                this.getAllDepartByDepartId(items, departList[i]!!.id, copyFromRealm)
            }
        }

        if (copyFromRealm) {
            getRealm()!!.close()
        }
    }

    /**
     * getInstance creates a DaoUtils on first use and stores it in utils. Later calls return that
     * stored object.
     */
    companion object {
        private const val TAG = "DaoUtils"
        var utils: DaoUtils? = null
        /**
         * Java callers see this getter as instance().
         */
        @get:JvmName("instance")
        val instance: DaoUtils get() = getInstance()

        fun getInstance(): DaoUtils {
            return utils
                ?: DaoUtils().also { utils = it }
        }

        val userid: String
            get() = ""
    }
}
