package com.talrira.feature.newlock

import android.app.Activity

/**
 * Lets a lock screen hand control back once verification or reset is done.
 */
interface ILockFragment {
    /**
     * 密码验证完成，或者重置成功调用跳过按钮直接调用
     * @param lockActivity 当前
     * @param lockType 锁的类型
     */
    fun onJumpOver(lockActivity: Activity, lockType: Int)
}
