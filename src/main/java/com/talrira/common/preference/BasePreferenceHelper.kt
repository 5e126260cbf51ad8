package com.talrira.common.preference

/**
 * An wrapper of {@link PreferenceHelper}.
 * @see AppPreferenceHelper
 * @see UserAppPreferenceHelper
 * @see UserSubAppPreferenceHelper
 */
abstract class BasePreferenceHelper {

    /**
     * Every accessor below routes the caller's key through this, so each subclass defines its own
     * namespace within the one shared preference file.
     */
    abstract fun getKey(key: String): String

    fun getString(
            key: String, defaultValue: String?): String? {
        return PreferenceHelper.getString(getKey(key), defaultValue)
    }

    fun putString(key: String, value: String?) {
        PreferenceHelper.putString(getKey(key), value)
    }

    fun removeString(key: String) {
        // All typed remove methods share this path, since a key holds only one value whatever its
        // type.
        remove(key)
    }

    fun remove(key: String) {
        // Removal goes through commit, so it is written synchronously, unlike the put methods.
        PreferenceHelper.removePre(getKey(key))
    }

    fun putBoolean(key: String, value: Boolean) {
        PreferenceHelper.putBoolean(getKey(key), value)
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return PreferenceHelper.getBoolean(getKey(key), defaultValue)
    }

    fun removeBoolean(key: String) {
        remove(key)
    }

    /**
     * Returns the int value associated with the key.
     *
     * @param key     the key
     * @param def     the default value when key is not found.
     * @return the int value associated with the key or default value if key not exist.
     */
    fun getInt(key: String, def: Int): Int {
        return PreferenceHelper.getInt(getKey(key), def)
    }

    /**
     * Sets the int value that is associated with the key. Call this method to persist your int into
     * disk.
     * @param key     the key
     * @param value   the value to set
     */
    fun putInt(key: String, value: Int) {
        PreferenceHelper.putInt(getKey(key), value)
    }

    /**
     * Removes the int value that is associated with the key.
     * @param key     the key
     */
    fun removeInt(key: String) {
        remove(key)
    }

    /**
     * Returns the long value associated with the key.
     *
     * @param key     the key
     * @param def     the default value when key is not found.
     * @return the long value associated with the key or default value if key not exist.
     */
    fun getLong(key: String, def: Long): Long {
        return PreferenceHelper.getLong(getKey(key), def)
    }

    /**
     * Sets the long value that is associated with the key. Call this method to persist your long into
     * disk.
     * @param key     the key
     * @param value   the value to set
     */
    fun putLong(key: String, value: Long) {
        PreferenceHelper.putLong(getKey(key), value)
    }

    /**
     * Removes the long value that is associated with the key.
     * @param key     the key
     */
    fun removeLong(key: String) {
        remove(key)
    }

    /**
     * Returns the float value associated with the key.
     *
     * @param key     the key
     * @param def     the default value when key is not found.
     * @return the float value associated with the key or default value if key not exist.
     */
    fun getFloat(key: String, def: Float): Float {
        return PreferenceHelper.getFloat(getKey(key), def)
    }

    /**
     * Sets the float value that is associated with the key. Call this method to persist your float into
     * disk.
     * @param key     the key
     * @param value   the value to set
     */
    fun putFloat(key: String, value: Float) {
        PreferenceHelper.putFloat(getKey(key), value)
    }

    /**
     * Removes the float value that is associated with the key.
     * @param key     the key
     */
    fun removeFloat(key: String) {
        remove(key)
    }

    /**
     * Returns the set<string> value associated with the key.
     *
     * @param key     the key
     * @param def     the default value when key is not found.
     * @return the set<string> value associated with the key or default value if key not exist.
     */
    fun getStringSet(key: String, def: Set<String>?): Set<String>? {
        return PreferenceHelper.getStringSet(getKey(key), def)
    }

    /**
     * Sets the set<string> value that is associated with the key. Call this method to persist your set<string> into
     * disk.
     * @param key     the key
     * @param value   the value to set
     */
    fun putStringSet(key: String, value: Set<String>?) {
        PreferenceHelper.putStringSet(getKey(key), value)
    }

    /**
     * Removes the Set<String> value that is associated with the key.
     * @param key     the key
     */
    fun removeStringSet(key: String) {
        remove(key)
    }

    /**
     * Ids are embedded in keys, with "_" and ":" as separators, so an id containing either could
     * make two different id and key pairs produce the same stored key.
     */
    fun check(s: String) {
        // An empty id passes this check.
        if (s.contains("_") || s.contains(":")) {
            throw Exception("Not support char _ : in SubAppPreferenceHelper userId")
        }
    }
}
