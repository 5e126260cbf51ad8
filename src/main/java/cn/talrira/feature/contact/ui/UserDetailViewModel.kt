/*
 * Holds a contact member's detail state as LiveData and derives the member's duty name, department
 * path and company name from it. The member in bean and the department id in deptid should be set
 * first. When deptid is non-empty, the DaoUtils lookups use that department instead of the
 * member's stored data.
 */
package cn.talrira.feature.contact.ui

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.dao.DepartmentMemberBean

class UserDetailViewModel: ViewModel() {

    /**
     * 是否收藏
     */
    var isCollection = MutableLiveData(false)

    /**
     * 公司名
     */
    var companyName = MutableLiveData<String?>("")

    /**
     * userInfo
     */
    var bean: MutableLiveData<DepartmentMemberBean> = MutableLiveData<DepartmentMemberBean>()

    var deptid = MutableLiveData<String>()

    var dutyName: MutableLiveData<String> = MutableLiveData<String>()

    fun updateDutyName() {
        // The result is null when bean has no value. Otherwise it is the duty name from the
        // member's record in deptid if one is found, else the member's own dutyName.
        val tDutyName = bean.value?.dutyName.let { tDutyName ->
            bean.value?.let {
                deptid.value?.let {
                    if (it.isNotEmpty()) {
                        val department = DaoUtils.getInstance().getUserDepartMent(
                            bean.value?.id ?: "", deptid.value!!
                        )
                        if (department != null) department.dutyName else tDutyName
                    } else {
                        tDutyName
                    }
                } ?: tDutyName
            }
        }

        dutyName.postValue(tDutyName)
    }

    private fun getDepartmentPathText(): String? {
        var departmentPath = bean.value?.departmentPath
        deptid.value?.let {
            if (it.isNotEmpty()) {
                // A non-empty deptid replaces the member's stored path with that department's
                // parent chain.
                departmentPath = DaoUtils.getInstance().getAllParentDepartmentItems(it)
            }
        }
        val departmentNameList: List<String> = departmentPath?.mapNotNull { it.name } ?: listOf()
        // Null names are dropped, so items A, B, C give "A/B/C", and an empty or missing path
        // gives an empty string.
        return TextUtils.join("/", departmentNameList)
    }

    fun getDepartmentPathWithoutName(): String {
        val departmentPathText = getDepartmentPathText() ?: ""
        val index = departmentPathText.lastIndexOf("/")
        // For "A/B/C" this returns "A/B".
        return if (index != -1) departmentPathText.substring(0, index) else departmentPathText
    }

    fun fetchCompanyName(): String? {
        var name  = getDepartmentPathText()
        name = try {
            // For "A/B/C" this yields "A", the first path segment.
            name?.substring(0, name.indexOf("/"))
        } catch (e: java.lang.Exception) {
            // no "/" in the path: the whole path is the company name
            name
        }

        companyName.postValue(name)
        return name
    }

}
