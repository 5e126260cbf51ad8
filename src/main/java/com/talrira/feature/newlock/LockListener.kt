/*
 * Callback contract for lock events: jumps to gesture setup, unlock success or failure carrying
 * LockManager result codes, the face-recognition switch, user changes, and fetching face
 * permission through an ICallback.
 */
package com.talrira.feature.newlock

import android.app.Activity
import android.content.Context
import com.talrira.common.ICallback

interface LockListener {
    /**
     * 跳转至设置手势密码
     */
    fun onJunpOverSetGesture(context: Context, res: Int)
    /**
     * 解锁成功
     */
    fun onUnLockSuccess(context: Context, suc: Int, mode: LockMode)
    /**
     * 解锁成功
     */
    fun onUnLockSuccess(context: Context, suc: Int)
    /**
     * 解锁失败
     */
    fun onUnLockFail(context: Context, err: Int)

    fun setFaceRecognitionSwitchOn(isop: Boolean)

    fun onUserChange(context: Activity, res: Int)

    fun getFace_user_permission(context: Context, url: String, callBack: ICallback<Any?>)

}
