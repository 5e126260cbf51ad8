/*
 * Declares two login-for-result entry points, one from an Activity and one from a Fragment. Each
 * takes a request code, and each is held by WeakReference, which does not keep that screen from
 * being garbage collected.
 */
package com.talrira.business.xinbuyun

import android.app.Activity

import androidx.fragment.app.Fragment

import java.lang.ref.WeakReference

/* 新不云外部接口 */
interface IXinbuyunProvider {
    fun doLoginForResult(activityReference: WeakReference<Activity>, xbyAppId: String, requestCode: Int)
    fun doLoginForResult2(fragmentReference: WeakReference<Fragment>, xbyAppId: String, requestCode: Int)
}
