package com.talrira.im.db;

import android.content.Context;

import com.talrira.im.model.DaoMaster;
import com.talrira.im.model.DaoSession;

/**
 * Opens the local database once (with MyOpenHelper's upgrades) and hands out its session. The
 * first call must pass a context; later calls may pass null.
 */
public class DBManager {
    private static final String DB_NAME = "im.db";

    private static DBManager mInstance;

    private final DaoSession daoSession;

    private DBManager(Context context) {
        MyOpenHelper helper = new MyOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized DBManager getInstance(Context context) {
        if (mInstance == null) {
            if (context == null) {
                throw new IllegalStateException("DBManager is not initialised");
            }
            mInstance = new DBManager(context);
        }
        return mInstance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
