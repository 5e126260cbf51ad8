/*
 * Stores one organization member as a Realm record keyed by id. The user and duty properties
 * lazily build a UserBean or DutyBean from the member's fields and cache it in unpersisted fields,
 * so later field edits do not reach an object that has already been built. department resolves
 * deptId through DaoUtils, and the two path properties climb parentDepartment links from that
 * result.
 */
package com.mivinia.call.dao

import com.google.gson.JsonObject
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required

@Suppress("PrivatePropertyName")
open class DepartmentMemberBean() : RealmObject() {

    @PrimaryKey
    var id: String = ""

    //助手的imid
    var imid: String = ""

    //userId为vailet user id
    //id为组织架构的id
    var userId: String = ""

    var sortNo :Int = 0

    //员工姓名
    var name: String? = null

    //员工电话号码
    var phone: String? = null

    //员工手机号码
    var mobile: String? = null

    //员工邮箱
    var email: String? = null

    //男，女=MALE,FEMALE，保密=空字符串
    var gender: String? = null

    //保密性别要用genderMemo填入“保密”二字
    var genderMemo: String? = null

    @Required
    var status: String = ""

    //助手
    @Ignore
    var isHassel = false

    //办公地点
    var officeLocation: String? = null

    //实体领导对应Vailet用户的职位级别 CREATER=3 DIRECTOR=2 MANAGER=1 NORMAL= 0
    var dutyLevel: Float = 0f

    //职位(CREATER(董事长), DIRECTOR(总监), MANAGER(经理), NORMAL(员工);)
    var dutyName: String? = null
    //职位
    var position: String? = null

    var departments: RealmList<Department>? = null;

    var departmentString: String? = ""
    /**
     * Key for the department lookup; when null, department is null, getDepartmentName returns an
     * empty string and both path lists are empty.
     */
    var deptId: String? = null

    //头像
    var icon: String? = null

    //是否禁用
    @Ignore
    var isDisable: Boolean = false

    //是否最近访问
    var isRecentVisit: Boolean = false

    //用户名字拼音
    var userLetter: String? = null

    //用户名字拼音首字母
    var userFirstSpell: String? = null

    //被选中的次数
    var count: Long = 0L

    //vailet用户名
    var username: String? = null

    //vqrcode uid
    var remark: String? = null

    var time: Long = System.currentTimeMillis()

    var timestamp: Long = 0

    var showExtraString: String? = "{}"

    @Ignore
    private var _duty:DutyBean? = null

    @Ignore
    private var _user:UserBean? = null
    @Ignore
    var showExtra: JsonObject? = null

    var user:UserBean?
       get(){
      // Built once, on first read: userName, region and empBusinessPhone stay null, nickname comes
      // from name, portraitUri from icon and sex from gender.
      if(null == _user){
          _user =UserBean(id,
          null ,
          name,
          icon,
          null,
          phone,
          email,
          gender,
          status,
          null )
      }
      return _user

    }
       set(value) {
            _user = value
    }
    @Deprecated("")
    var  duty:DutyBean?
    get(){
    if(null == _duty){
    _duty = DutyBean(dutyName)
    }
       return _duty
  }
    set(value) {
       _duty = value
  }

    override fun equals(other: Any?): Boolean {
        when(other){
            is DepartmentMemberBean ->
                return this.id == other.id
            else ->
                return false
        }
    }

    override fun hashCode(): Int {
        return 29 * this.id.hashCode()
    }

    /**
     * 根据关键字过滤字段
     * @param keyword 关键字
     * @param input DepartmentMemberBean
     */
    companion object {
        fun predicateByKeyword(keyword: String, input: DepartmentMemberBean): Boolean {
            // Each test is a case-sensitive substring match, and a null field counts as no match,
            // so keyword "zs" matches a member whose userFirstSpell is "zs" even when name is
            // null.
            return input.name?.contains(keyword) ?: false
                || input.userLetter?.contains(keyword) ?: false
                    || input.userFirstSpell?.contains(keyword) ?: false
        }
    }

    /**
     * 同步来自IM的用户信息字段
     */
    @JvmName("syncFromIMUser")
    fun syncFromIMUser(userId:String, empLivingPhoto: String, realName: String) {
        // Reading user here builds the cached UserBean if needed, so it starts from the member's
        // fields before id, nickname and portraitUri are overwritten; the member's own id and icon
        // stay unchanged.
        name = realName
        user?.apply {
            id = userId
            nickname = realName
            portraitUri = empLivingPhoto
        }
    }

    val department : DepartmentItem?
    get() = deptId?.let { DaoUtils.getInstance().getDepartmentDetailById(it) }

    val departmentPath: List<DepartmentItem>
    get() {
        val resultList = mutableListOf<DepartmentItem>()
        var bean = this.department
        // Climbs from the member's own department to the topmost ancestor and then reverses, so a
        // member of Team under Sales under Company yields [Company, Sales, Team].
        while (bean != null) {
            resultList.add(bean)
            bean = bean.parentDepartment
        }
        resultList.reverse()
        return resultList
    }

    val departmentPathWithoutCompany: List<DepartmentItem>
    get() {
        val resultList = mutableListOf<DepartmentItem>()
        var bean = this.department
        // Stops at the first department whose companyflag is 1 and leaves it out, so the same
        // chain yields [Sales, Team]; if the member's own department carries the flag, the list is
        // empty.
        while (bean != null && bean.companyflag != 1) {
            resultList.add(bean)
            bean = bean.parentDepartment
        }
        resultList.reverse()
        return resultList
    }

    fun getDepartmentName(): String {
        return department?.name ?:""
    }
}
