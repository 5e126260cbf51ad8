/*
 * Preference keys under which AppUtils stores the storage record and the sort mode.
 */
package com.talrira.feature.filemanager.dao;

/**
 * SharedPreference共享的key
 */
public class FilePreferenceKey {

    public static final String USER_STORAGE = "user_storage";

    public static final String SORT_MODE = "sort_mode";

}
