/*
 * Holds one process-wide Realm setup keyed to the logged-in user. init starts Realm and builds a
 * configuration, changeUser rebuilds it for the current AppUtils user, and getRealm opens the
 * default Realm that the configuration points to. Because changeUser skips Realm.init, init with a
 * non-empty userId has to run first.
 */
package com.mivinia.call.realm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talrira.contact.realm.modules.ContactModule;
import com.mivinia.call.bridge.AppUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmManager {
    public static final String TAG = "RealmManager";
    private static RealmManager ourInstance = new RealmManager();
    private RealmConfiguration config;

    public static RealmManager getInstance() {
        return ourInstance;
    }

    private RealmManager() {
    }

    public void init(Context context, String userId, String J_ECODE) {
        if (TextUtils.isEmpty(userId)) {
            Log.v(TAG, "init ignore,user not login");
            return;
        }
        Realm.init(context);
        config(userId, J_ECODE);
    }

    public void changeUser() {
        Log.v(TAG, "changeUser");
        config(AppUtils.getUserId(), AppUtils.getJ_ECODE());
    }

    private void config(String userId, String J_ECODE) {
        // Each user id and code pair gets its own file; for example, userId 42 with code ab gives
        // contract_2_0_42ab.realm. The new config replaces the default used by later getRealm
        // calls.
        config = new RealmConfiguration.Builder()
                .name(String.format("contract_2_0_%s%s.realm", userId, J_ECODE))
                .schemaVersion(MyRealmMigration_2_0.Companion.getSchemaVersion())
                .migration(new MyRealmMigration_2_0())
                .modules(new ContactModule())
                .deleteRealmIfMigrationNeeded()
                .build();

        Log.v(TAG, "config:" + config);

        Realm.setDefaultConfiguration(config);
        Log.v(TAG, "after migration");
    }

    public Realm getRealm() {
        return Realm.getDefaultInstance();
    }
}
