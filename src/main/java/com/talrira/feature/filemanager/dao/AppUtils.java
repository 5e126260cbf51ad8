/*
 * Keeps the file manager's user storage record and sort mode in app preferences. The storage
 * record is also held in a static field, so once it has been saved or loaded it is not parsed from
 * JSON again; getUserStorage fills a null used or total with "0B" or "2GB".
 */
package com.talrira.feature.filemanager.dao;

import android.text.TextUtils;

import com.talrira.common.preference.AppPreferenceHelper;
import com.talrira.feature.filemanager.dao.bean.UserStorage;
import com.talrira.im.utils.JSONUtils;

public class AppUtils {

    private static UserStorage mUser;

    /**
     * A null argument is ignored, and both the cached record and the stored JSON stay unchanged.
     */
    public static void saveUserStorage(UserStorage user) {
        if (user != null) {
            mUser = user;
            new AppPreferenceHelper().putString(FilePreferenceKey.USER_STORAGE, JSONUtils.toJsonString(user));
        }
    }

    public static UserStorage getUserStorage() {
        if (mUser == null) {
            String userInfo = getAppPreferenceHelper().getString(FilePreferenceKey.USER_STORAGE, null);
            if (!TextUtils.isEmpty(userInfo)) {
                mUser = JSONUtils.fromJsonString(userInfo, UserStorage.class);
            }
        }
        UserStorage user = mUser;
        // The fallback object is not cached, so later calls read preferences again; when a cached
        // record exists, the defaults below are written into it.
        if (user == null) {
            user = new UserStorage();//默认获取mUser为null
        }
        if (user.getUsed() == null)
            user.setUsed("0B");
        if (user.getTotal() == null)
            user.setTotal("2GB");
        return user;
    }

    public static void saveSortMode(int sortMode) {
        new AppPreferenceHelper().putInt(FilePreferenceKey.SORT_MODE, sortMode);
    }

    public static int getSortMode() {
        // Returns 0 until saveSortMode has stored a value.
        return getAppPreferenceHelper().getInt(FilePreferenceKey.SORT_MODE, 0);
    }

    private static AppPreferenceHelper getAppPreferenceHelper() {
        return new AppPreferenceHelper();
    }

}
