package com.talrira.feature.filemanager.realm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Process-wide holder of the file manager's Realm configuration (my files, cloud disk cache) for
 * the logged-in user. Kept apart from the default configuration used by the contacts.
 */
public class FileRealmManager {
    public static final String TAG = "FileRealmManager";
    public static final FileRealmManager instance = new FileRealmManager();
    private RealmConfiguration config;

    public static FileRealmManager getInstance() {
        return instance;
    }

    private FileRealmManager() {
    }

    public void init(Context context, String userId) {
        // With no user id no database is opened; the previous user's configuration stays.
        if (TextUtils.isEmpty(userId)) {
            Log.v(TAG, "init ignore,user not login");
            return;
        }
        Realm.init(context);
        // one database file per user
        config = new RealmConfiguration.Builder()
                .name(String.format("files_%s.realm", userId))
                .modules(new FilesModule())
                .deleteRealmIfMigrationNeeded()
                .build();
        Log.v(TAG, "config:" + config);
    }

    /**
     * Before init this falls back to the default configuration.
     */
    public Realm getRealm() {
        if (config == null) {
            return Realm.getDefaultInstance();
        }
        return Realm.getInstance(config);
    }
}
