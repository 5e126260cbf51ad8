package com.talrira.im.db;

import android.content.Context;

import com.talrira.im.model.DaoMaster;
import com.talrira.im.model.DaoSession;

/**
 * Holds the one greenDAO session of the app. The first call passes the application context and
 * opens the database; later calls may pass null.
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
            mInstance = new DBManager(context);
        }
        return mInstance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
