/*
 * Inspects running tasks, services and processes through ActivityManager and routes notification
 * taps to a target activity. startActivityWithAppIsRunning and isAppWithNoticeOpen share
 * noticeToken: when the app is not running, the first stores a fresh UUID in it and in the launch
 * intent. The launcher activity must then call the second, which forwards to the wrapped intent
 * only when the tokens match. The token lives only in process memory, so a launch intent from an
 * earlier process finds no match.
 */
package com.talrira.im.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Process
import android.text.TextUtils
import java.util.UUID
import kotlin.collections.arrayListOf

class ApplicationUtils2

/**
 * 获取应用运行的状态
 * 2 表示应用在后台运行
 * 1 表示应用在前台运行
 * 0 表示应用退出
 * */
fun isAppAlive(context: Context, packageName: String = ApplicationUtils.getPackageName()): Int {
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Only the first 20 tasks are examined. Example: with tasks ordered [other app, this app], the
    // first check fails and the loop matches the second task, giving 2.
    val tasksInfo = activityManager.getRunningTasks(20)
    // 判断程序是前台进程
    if (packageName == tasksInfo.firstOrNull()?.topActivity?.packageName) {
        return 1
    }
    // 判断程序是后台进程
    if (tasksInfo.isNotEmpty()) {
        for (taskInfo in tasksInfo) {
            if (packageName == taskInfo.topActivity?.packageName) {
                return 2
            }
        }
    }
    return 0
}

fun isServiceRunning(context: Context, runService: Class<out Service>): Boolean {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Compares the class name with up to 1024 running services and stops at the first match.
    val l = manager.getRunningServices(1024) as ArrayList<ActivityManager.RunningServiceInfo>
    var serviceRunning = false
    for (i in l.indices) {
        val si = l[i]
        if (runService.name == si.service.className) {
            serviceRunning = true
            break
        }
    }
    return serviceRunning
}

fun isProcessRunning(context: Context, proessName: String): Boolean {
    var isRunning = false

    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val lists = activityManager.runningAppProcesses
    // Scans the whole list without breaking; any match gives true.
    for (si in lists) {
        if (si.processName == proessName) {
            isRunning = true
        }
    }
    return isRunning
}

fun isExistMainActivity(context: Context, cls: Class<*>): Boolean {
    val intent = Intent(context, cls)
    // An unresolvable class gives false at once; otherwise the result is true only when the class
    // is the base activity of one of the first 10 tasks.
    var component = intent.resolveActivity(context.packageManager)
    if (component != null) {
        val am = context.getSystemService(Activity.ACTIVITY_SERVICE) as ActivityManager
        val taskList = am.getRunningTasks(10)
        for (taskInfo in taskList) {
            if (taskInfo.baseActivity == component) {
                return true
            }
        }
    }
    return false
}

private var noticeToken: String? = null

// 如果程序重新打开是通知栏打开
fun startActivityWithAppIsRunning(context: Context, intent: Intent) {
    val packageName = ApplicationUtils.getPackageName()
    // The extras must hold the target activity Class under "activity"; the !! and the cast fail if
    // they do not.
    if (isAppAlive(context, packageName) != 0) { // 程序已经启动
        val behindIntent = Intent(
            context,
            intent.extras!!.getSerializable("activity") as Class<*>
        )
        behindIntent.putExtras(intent.extras!!)
        behindIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(behindIntent)
    } else { // 程序未启动
        // When the app is not running, the launcher intent carries the original intent as "next"
        // plus a new token, so the main activity can replay the navigation after start-up.
        val name = context.packageManager.getLaunchIntentForPackage(packageName);
        name?.run {
            this.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            this.putExtra("from", "notification")
            this.putExtra("next", intent)
            val token = UUID.randomUUID().toString()
            noticeToken = token
            this.putExtra("noticeToken", token)
            context.startActivity(this)

        }
    }
}


// 如果重打开程序后点击通知栏跳转到指定页面
fun isAppWithNoticeOpen(mainActivity: Activity) {
    try {
        val intent = mainActivity.intent
        val extras = intent.extras
        extras?.let {
            val next = extras.getParcelable<Intent>("next")
            // Forwards only when the token in the extras equals the one stored by
            // startActivityWithAppIsRunning; any exception, such as a missing "activity" entry, is
            // swallowed and nothing is started.
            if (noticeToken != null && noticeToken == extras.getString("noticeToken")) next?.let {
                val behindIntent =
                    Intent(mainActivity, next.extras?.getSerializable("activity") as Class<*>)
                behindIntent.putExtras(next.extras!!)
                mainActivity.startActivity(behindIntent)
            }
        }
    } catch (e: Exception) {
    }
}


fun Context.getCurProcessName(): String? {
    val pid = Process.myPid()
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Returns the name of the entry whose pid matches this process, or null when none does.
    activityManager.runningAppProcesses.forEach {
        if (pid == it.pid) {
            return it.processName
        }
    }
    return null
}

fun Context.isTopProcessBelongs2App(pkgName: String): Boolean {
    val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val list = manager.runningAppProcesses
    // Only the first entry in the process list is checked, against the package name or that name
    // with the ":kinggrid_pdfshow" suffix.
    return list[0].processName in arrayListOf(pkgName, "$pkgName:kinggrid_pdfshow")
}

// 强制结束进程
fun Context.killProcess(proessName: String): Boolean {
    if (TextUtils.isEmpty(proessName)) return false
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Kills the first process with a matching name and returns true once the kill is issued,
    // without confirming that the process ended.
    activityManager.runningAppProcesses.forEach {
        if (it.processName == proessName) {
            Process.killProcess(it.pid)
            return true
        }
    }
    return false
}
