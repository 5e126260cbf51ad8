package com.talrira.feature.newlock

import android.content.Context

/**
 * Hooks into the lock module's lifecycle, called from the Activity cycle.
 */
interface ILockCycle {
    /**
     * 模块创建后调用
     * @param context 上下文
     */
    fun onModuleCreate(context: Context)

    /**
     * 模块销毁前调用
     * @param context 上下文
     */
    fun onModuleDestory(context: Context?)

    /**
     * ViewPresenter解绑View之前调用
     * @param context 上下文
     */
    fun onModuleViewDestory(context: Context?)
}
