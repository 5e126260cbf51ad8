/*
 * Holds the ILockCallBack given to init, which must run before instance is read. init also adds
 * LockActivity's class name to both of BusinessContext's activity name lists and initializes
 * LockManager with the application.
 */
package com.talrira.feature.newlock

import android.app.Application
import com.talrira.business.BusinessContext

object LockContext2 {
    lateinit var instance: ILockCallBack

    fun init(application: Application, config: ILockCallBack) {
        instance = config
        BusinessContext.lockIgnoreActivityNameList.add(LockActivity::class.java.name)
        BusinessContext.lockSkipActivityNameList.add(LockActivity::class.java.name)
        LockManager.instance.init(application)
    }
}

/** Kotlin form of a static getter, for callers that write LockContext2.getInstance(). */
fun LockContext2.getInstance(): ILockCallBack = LockContext2.instance
