/*
 * Reads constants by reflection from a BuildConfig class handed in at init, falling back to a
 * caller default and logging a warning when a field is missing or unreadable. Because
 * buildConfigClass is accessed inside each try block, getters called before init also just return
 * their defaults. J_ECODE is cached after its first read, and init refreshes it.
 */
package cn.talrira.util

import android.app.Application
import android.util.Log

object BuildConfigUtil {

    lateinit var application: Application

    private lateinit var buildConfigClass: Class<*>

    fun init(application: Application, buildConfigClass: Class<*>) {
        this.application = application
        this.buildConfigClass = buildConfigClass
        // Assigning here replaces any value the getter cached before init, such as an empty
        // string.
        J_ECODE = getString("J_ECODE", "").trim { it <= ' ' }
    }

    // Read from BuildConfig on first access unless already set
    var J_ECODE: String? = null
        get() {
            // Only null triggers a read, so an empty result is cached and kept until init assigns
            // again.
            if (field == null) {
                field = getString("J_ECODE", "").trim { it <= ' ' }
            }
            return field
        }

    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        var value = defaultValue
        try {
            // The field must be a String: a real Boolean field fails the cast and yields the
            // default, and parseBoolean gives true only for "true" in any case.
            value = java.lang.Boolean.parseBoolean(
                buildConfigClass.getField(key).get(null) as String
            )
        } catch (e: Exception) {
            Log.w(
                "ApiUtils",
                String.format(
                    "BuildConfig.%s is not exist,use default value:%s",
                    key,
                    value
                )
            )
        }
        return value
    }


    fun getString(key: String, defaultValue: String): String {
        var value = defaultValue
        try {
            // Indexing a Field with null reads it as a static field.
            value = buildConfigClass.getField(key)[null] as String
        } catch (e: Exception) {
            Log.w(
                "ApiUtils",
                String.format(
                    "BuildConfig.%s is not exist,use default value:%s",
                    key,
                    value
                )
            )
        }
        return value
    }

    fun getLong(key: String, defaultValue: Long): Long {
        var value = defaultValue
        try {
            // A value that isn't numeric, such as "12a", makes parseLong throw, so the default is
            // returned.
            value = java.lang.Long.parseLong(buildConfigClass.getField(key).get(null) as String)
        } catch (e: Exception) {
            Log.w(
                "ApiUtils",
                String.format(
                    "BuildConfig.%s is not exist,use default value:%s",
                    key,
                    value
                )
            )
        }
        return value
    }

    fun getInt(key: String, defaultValue: Int): Int {
        var value = defaultValue
        try {
            value = java.lang.Integer.parseInt(buildConfigClass.getField(key).get(null) as String)
        } catch (e: Exception) {
            Log.w(
                "ApiUtils",
                String.format(
                    "BuildConfig.%s is not exist,use default value:%s",
                    key,
                    value
                )
            )
        }
        return value
    }

}
