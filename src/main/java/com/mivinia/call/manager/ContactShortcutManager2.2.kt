package com.mivinia.call.manager

import android.app.Activity
import android.util.Log

import cn.talrira.feature.contact.shortcut.api.ContactShortcutApi

import com.talrira.business.BusinessContext
import com.talrira.im.utils.JSONUtils
import com.mivinia.call.bridge.EventManager
import com.mivinia.call.dao.DaoUtils
import com.mivinia.call.dao.DepartmentItem

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

fun ContactShortcutManager.getList(parentId:String) =
    list.filterNotNull().filter {
        val e = DaoUtils.instance.getRootDepartment(it.parentId!!)
        e?.id == parentId
    }.toList()
/**
 * Suspends until save runs on the UI thread and resumes with its result; the catch only sees
 * exceptions from posting, not from save itself.
 */
suspend fun ContactShortcutManager.saveAsync(context: Activity,id:String,toast:Boolean = true):Boolean  = suspendCoroutine { continuation->
    try {
        context.runOnUiThread {
            val ret = save(id,toast)

            // An exception thrown by save escapes the Runnable on the UI thread, so the
            // continuation is never resumed and the caller stays suspended.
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
suspend fun ContactShortcutManager.save2(context: Activity,id:String,toast:Boolean = true):Boolean {
    try {
        // The server-side create must succeed before the local save; any failure returns false and
        // leaves local state unchanged.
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
    return false
}
suspend fun ContactShortcutManager.remove2(context: Activity,id:String,toast:Boolean = true):Unit {
    try {
        // The local remove is skipped when the server-side delete throws, keeping local state as
        // it was.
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
fun ContactShortcutManager.initShortcuts(context: Activity){
    if (BusinessContext.user?.userInfo != null) {
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Runs on the main dispatcher, so each save2 and remove2 below runs in order
                // within this one coroutine.
                val result = ContactShortcutApi().query()
                result?.forEach { item ->
                    item.departmentId?.let { id ->
                        when (item.status) {
                            "ENABLED" -> {
                                // Toasts are off because this is a bulk sync, not a user action.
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
                // Posted once after all items are processed, including when the query result is
                // null.
                EventBus.getDefault().post(EventManager.OnShortcutChanged())
                Log.i("ContactShortcutApi", "result")
                Log.i("ContactShortcutApi", JSONUtils.toJsonString(result))
            } catch (e: Exception) {
                Log.e("ContactShortcutManager", e.message.toString(), e)
            }
        }
    }
}
