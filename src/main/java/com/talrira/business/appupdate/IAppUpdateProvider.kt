/*
 * Update-check contract with three checkUpdate overloads. They differ only in whether a no-update
 * toast and a check dialog are requested, and each reports its result to a CheckCallBack. The
 * interface also has clear-data methods: a needClearData query, an activity launcher and a check
 * fragment.
 */
package com.talrira.business.appupdate

import android.content.Context
import androidx.fragment.app.Fragment
import com.talrira.feature.appupdate.CheckCallBack

interface IAppUpdateProvider {

    /**
     * 检查更新
     * @param showTips 是否显示没有更新的toast
     */
    fun checkUpdate(context: Context, showTips: Boolean, checkCallBack: CheckCallBack)

    /**
     * 检查更新
     * @param showTips 是否显示没有更新的toast
     * @param needDialog 是否显示检测更新对话框
     */
    fun checkUpdate(context: Context, showTips: Boolean, needDialog: Boolean, checkCallBack: CheckCallBack)

    /**
     * 检查更新
     */
    fun checkUpdate(context: Context, checkCallBack: CheckCallBack)

    /**
     * 清除缓存数据
     */
    fun showClearDataActivity(context: Context)

    /**
     * 是否需要清除缓存
     */
    fun needClearData(context: Context): Boolean

    /**
     * This method has no doc of its own; it returns a Fragment built from the given Context.
     */
    fun newClearDataCheckFragment(context: Context): Fragment
}
