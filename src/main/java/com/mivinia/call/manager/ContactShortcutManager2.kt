/*
 * Keeps department shortcuts (常用联系人) in step between the local ContactShortcutManager list and the
 * remote ContactShortcutApi. Writes always go remote first, then local, and local work is posted
 * to the activity's UI thread while the caller suspends. initShortcuts pulls the server's entries
 * and applies each one through save2 or remove2. initSaveCurrentUserDepartment runs once per
 * preference flag and seeds shortcuts from the user's department ids.
 */
package com.mivinia.call.manager

import android.app.Activity
import android.text.TextUtils
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.util.PreferenceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import android.util.Log
import cn.talrira.feature.contact.shortcut.api.ContactShortcutApi
import com.talrira.business.BusinessContext
import com.talrira.im.utils.JSONUtils
import com.mivinia.call.bridge.EventManager
import com.mivinia.call.dao.DepartmentItem
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.greenrobot.eventbus.EventBus

/**
 * 首次进入时，将当前用户所在的部门添加到常用联系人
 */
class ContactShortcutManager2 {

    companion object {
        private const val exceptDepartmentName = "示例机构"

        fun initSaveCurrentUserDepartment(activity: Activity, departIds: String?) {
            if (!TextUtils.isEmpty(departIds)) {
                val init = PreferenceUtil.getBoolean("key_contact_shortcut_init", true)
                if (init) {
                    // departIds is comma-separated, so "a,b," splits into ["a","b",""] and the
                    // trailing empty item is dropped, leaving "a" and "b".
                    val departmentIDs = departIds?.split(",")

                    //去掉末尾的空项
                    val currentPartment = departmentIDs?.dropLastWhile { it.isEmpty() }
                    currentPartment?.forEach {
                        if (!TextUtils.isEmpty(it)) {
                            val detail = DaoUtils.getInstance().getCompanyDepartmentDetailById(it)
                            // A department that is itself the company is saved only below, where
                            // the excluded name is checked.
                            if (detail?.id != it) {
                                // This also runs when the lookup returns null, so an unknown id is
                                // still saved as given; the launched coroutine is not awaited.
                                GlobalScope.launch(Dispatchers.Main) {
                                    ContactShortcutManager.getInstance().save2(activity, it)
                                }
                            }
                            // When the detail's id differs from the input id, both ids get saved.
                            // A null name saves nothing here.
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
                // The flag is cleared whenever departIds is non-empty, before the launched saves
                // finish, so a failed save is not retried on a later call.
                PreferenceUtil.putBoolean("key_contact_shortcut_init", false)
            }
        }
    }
}

/**
 * Keeps the entries whose parent's root department has the given id. A null parentId throws
 * because of the !! assertion.
 */
fun ContactShortcutManager.getList(parentId:String) =
    list.filterNotNull().filter {
        val e = DaoUtils.instance.getRootDepartment(it.parentId!!)
        e?.id == parentId
    }.toList()
suspend fun ContactShortcutManager.saveAsync(context: Activity,id:String,toast:Boolean = true):Boolean  = suspendCoroutine { continuation->
    try {
        // save runs on the UI thread, and the caller stays suspended until the posted block
        // resumes it with save's result.
        context.runOnUiThread {
            val ret = save(id,toast)

            continuation.resume(ret)
        }
    } catch (e: Exception) {
        continuation.resumeWithException(e)
    }
}
suspend fun ContactShortcutManager.removeAsync(context: Activity,id:String,toast:Boolean = true):Unit  = suspendCoroutine { continuation->
    try {
        context.runOnUiThread {
            remove(id,toast)
            continuation.resume(Unit)
        }
    } catch (e: Exception) {
        continuation.resumeWithException(e)
    }
}
/**
 * Creates the shortcut on the server first and then saves it locally. A server failure returns
 * false without touching the local list.
 */
suspend fun ContactShortcutManager.save2(context: Activity,id:String,toast:Boolean = true):Boolean {
    try {
        val result = ContactShortcutApi(context).create(id)
    } catch (e: Exception) {

        Log.w("ContactShortcutManager","save2"+e.message)
        return false
    }

    try {
       return saveAsync(context,id,toast)
    } catch (e: Exception) {
        Log.w("ContactShortcutManager","save2"+e.message)
    }
    // Reached only when the local save threw after the server create succeeded.
    return false
}
/**
 * Works like save2, but a failed server delete skips the local removal.
 */
suspend fun ContactShortcutManager.remove2(context: Activity,id:String,toast:Boolean = true):Unit {
    try {
        val api = ContactShortcutApi(context).delete(id)
    } catch (e: Exception) {
        Log.w("ContactShortcutManager","remove2"+e.message)
        return
    }

    try {
        removeAsync(context,id,toast)
    } catch (e: Exception) {
        Log.w("ContactShortcutManager","remove2"+e.message)
    }
}
/**
 * Does nothing unless a user with userInfo is signed in.
 */
fun ContactShortcutManager.initShortcuts(context: Activity){
    if (BusinessContext.user?.userInfo != null) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val result = ContactShortcutApi().query()
                // Items are applied one after another because save2 and remove2 suspend. Each
                // ENABLED item calls create on the server again through save2.
                result?.forEach { item ->
                    item.departmentId?.let { id ->
                        when (item.status) {
                            "ENABLED" -> {
                                ContactShortcutManager.getInstance().save2(context, id, false)
                            }
                            "DISABLED" -> {
                                ContactShortcutManager.getInstance().remove2(context, id, false)
                            }
                            else -> {
                                Log.i("Contact", "Shortcut: not support status:" + item.status)
                            }
                        }
                    }
                }
                // The change event is posted once, after every item has been applied, and never if
                // the query or an earlier step throws.
                EventBus.getDefault().post(EventManager.OnShortcutChanged())
                Log.i("ContactShortcutApi", "result")
                Log.i("ContactShortcutApi", JSONUtils.toJsonString(result))
            } catch (e: Exception) {
                Log.e("ContactShortcutManager", e.message.toString(), e)
            }
        }
    }
}
