package com.mivinia.call.manager

import android.app.Activity
import android.text.TextUtils
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.util.PreferenceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 首次进入时，将当前用户所在的部门添加到常用联系人
 */
class ContactShortcutManager2 {

    companion object {
        private const val exceptDepartmentName = "示例机构"

        fun initSaveCurrentUserDepartment(activity: Activity, departIds: String?) {
            if (!TextUtils.isEmpty(departIds)) {
                // The flag defaults to true, so a fresh install takes this branch exactly once.
                val init = PreferenceUtil.getBoolean("key_contact_shortcut_init", true)
                if (init) {
                    // "a,b," splits into ["a","b",""]; the trailing empty entry is dropped next.
                    val departmentIDs = departIds?.split(",")

                    //去掉末尾的空项
                    val currentPartment = departmentIDs?.dropLastWhile { it.isEmpty() }
                    currentPartment?.forEach {
                        // Empty entries in the middle of the list, as in "a,,b", survive
                        // dropLastWhile and are skipped here.
                        if (!TextUtils.isEmpty(it)) {
                            GlobalScope.launch(Dispatchers.Main) {
                                ContactShortcutManager.getInstance().save2(activity, it)
                            }

                            // Runs on the calling thread, while both save2 calls are posted to the
                            // main thread and finish later.
                            val detail = DaoUtils.getInstance().getCompanyDepartmentDetailById(it)
                            detail?.apply {
                                //名称为排除部门时不再保存
                                name?.let { name ->
                                    if (name != exceptDepartmentName) {
                                        GlobalScope.launch(Dispatchers.Main) {
                                            ContactShortcutManager.getInstance().save2(activity, id!!)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs whenever departIds is non-empty, even if the flag was already false, so the
                // first call with any department IDs closes the one-time window for every later
                // call.
                PreferenceUtil.putBoolean("key_contact_shortcut_init", false)
            }
        }
    }
}
