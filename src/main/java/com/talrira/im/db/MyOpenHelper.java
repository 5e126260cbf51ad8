/*
 * Upgrades the greenDAO database schema one step at a time, starting from the stored version. The
 * switch has no break until the last case, so it enters at oldVersion and falls through every
 * later case, applying each migration in order. For example, upgrading from 4 adds IMID, IS_MANAGE
 * and QSID, creates the join table, adds G_TYPE, creates the call-log table and adds
 * STR_MEMO_TIME.
 */
package com.talrira.im.db;

import android.content.Context;
import android.util.Log;

import cn.rongcloud.rce.lib.calllog.CallLogInfoDao;

import com.talrira.im.model.DaoMaster;
import com.talrira.im.model.JoinGroupWithUsersDao;
import com.talrira.im.model.UserDao;
import com.talrira.im.utils.LogUtils;

import org.greenrobot.greendao.database.Database;

public class MyOpenHelper extends DaoMaster.OpenHelper{
    public MyOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        LogUtils.i("db version update from " + oldVersion + " to " + newVersion);
        // newVersion plays no part in the switch, so every step up to the last case runs. An
        // oldVersion outside 1 to 13 matches no case and changes nothing.
        switch (oldVersion) {
            case 1:
            	UserDao.createTable(db, true);
                db.execSQL("ALTER TABLE 'USER' " + "ADD 'REAL_NAME' TEXT;"); // add the column 'REAL_NAME'
            case 2:
                db.execSQL("ALTER TABLE 'USER' " + "ADD 'PASSWORD' TEXT;"); // add the column 'PASSWORD'
            case 3:
                db.execSQL("ALTER TABLE 'GROUP' " + "ADD 'CID' TEXT;"); // add the column 'CID'
            case 4:
                db.execSQL("ALTER TABLE 'USER' " + "ADD 'IMID' TEXT;"); // add the column 'IMID'
            case 5:
                db.execSQL("ALTER TABLE 'GROUP' " + "ADD 'IS_MANAGE' INTEGER;"); // add the column 'IS_MANAGE'
            case 6:
            	// Only this step is wrapped, so if it fails (for example, because the column
            	// already exists) the error is logged and later steps still run. A failure in any
            	// other step throws out of onUpgrade.
            	try {
            		db.execSQL("ALTER TABLE 'USER' " + "ADD 'QSID' TEXT;"); // add the column 'QSID'
            	}
            	catch(Exception e) {
            		e.printStackTrace();
            		Log.v("MyOpenHelper", "onUpgrade:USER:"+e.getMessage(), e);
            	}
            case 7:
            case 8:
                // Passing true creates the table only if it does not exist, so running both this
                // call and the one in case 9 does not fail.
                JoinGroupWithUsersDao.createTable(db, true);
            case 9:
                JoinGroupWithUsersDao.createTable(db, true);
            case 10:
                db.execSQL("ALTER TABLE 'GROUP' " + "ADD 'G_TYPE' TEXT;"); // add the column 'G_TYPE'
            case 11:
            case 12:
                CallLogInfoDao.createTable(db, true);
            case 13:
                // The last step ends with break. A new migration would go in a further case after
                // this one, with the break moved down to it.
                db.execSQL("ALTER TABLE 'GROUP' " + "ADD 'STR_MEMO_TIME' TEXT;"); // add the column 'STR_MEMO_TIME'
                break;
        }
    }
}
