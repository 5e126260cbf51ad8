/*
 * Implements ThemeStorage by passing each read and write straight to an AppPreferenceHelper that
 * this instance creates. getString passes null as the default, so an absent key reads as null.
 */
package cn.talrira.feature.ui.theme

import com.talrira.common.preference.AppPreferenceHelper

/**
 * 默认存储：主题数据存入应用级偏好设置
 */
class DefaultThemeStorage : ThemeStorage {

    private val preferenceHelper = AppPreferenceHelper()

    override fun getInt(key: String, defaultValue: Int): Int {
        return preferenceHelper.getInt(key, defaultValue)
    }

    override fun putInt(key: String, value: Int) {
        preferenceHelper.putInt(key, value)
    }

    override fun getString(key: String): String? {
        return preferenceHelper.getString(key, null)
    }

    override fun putString(key: String, value: String) {
        preferenceHelper.putString(key, value)
    }
}
