/*
 * Keeps the lock callback in a static field, then passes the application and callback on to
 * LockContext2.
 */
package com.talrira.feature.newlock;

import android.app.Application;

public class LockContext {

    @Deprecated
    public static  ILockCallBack instance;

    public static void init(Application app, ILockCallBack lockCallBack){
        instance = lockCallBack;
        LockContext2.INSTANCE.init(app, lockCallBack);
    }
}
