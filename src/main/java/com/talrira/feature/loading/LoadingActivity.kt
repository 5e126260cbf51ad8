/*
 * Extension that lets any Context open LoadingActivity with an optional URL.
 */
package com.talrira.feature.loading

import android.content.Context

import com.talrira.im.ui.LoadingActivity

fun Context.startLoadingActivity(
    url: String?
) = LoadingActivity.start(this@startLoadingActivity, url)
