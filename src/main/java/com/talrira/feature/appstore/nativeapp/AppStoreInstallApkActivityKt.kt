/*
 * Builds the intent for AppStoreInstallApkActivity with the two extras it reads, "app" and "file",
 * and starts it from any Context.
 */
@file:JvmName("AppStoreInstallApkActivityKt")

package com.talrira.feature.appstore.nativeapp

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.talrira.feature.appstore.bean.AppstoreApplicationInfo

fun Context.startAppStoreInstallApkActivity(
    app: AppstoreApplicationInfo,
    file: String
) {
    val intent = Intent(this, AppStoreInstallApkActivity::class.java).apply {
        putExtra("app", app)
        putExtra("file", file)
    }
    // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
}
