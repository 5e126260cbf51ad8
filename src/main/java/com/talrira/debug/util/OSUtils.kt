package com.talrira.debug.util

import android.os.Build
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Phone name and ROM version read with getprop, using the property names of the maker's system
 * (OSCMDHelper). Falls back to Build values when a property is unknown or empty.
 */
object OSUtils {
    @JvmStatic
    fun getPhoneName(): String {
        val os = OSCMDHelper.getOSImplByName(Build.MANUFACTURER ?: "")
        return getProp(os.phoneNameCmd()).ifEmpty { Build.MODEL ?: "" }
    }

    @JvmStatic
    fun getRomVersion(): String {
        val os = OSCMDHelper.getOSImplByName(Build.MANUFACTURER ?: "")
        val key = try {
            os.romCmd()
        } catch (e: NotImplementedError) {
            null
        }
        return key?.let { getProp(it) }?.ifEmpty { null } ?: (Build.DISPLAY ?: "")
    }

    private fun getProp(key: String): String {
        return try {
            val process = Runtime.getRuntime().exec(arrayOf("getprop", key))
            BufferedReader(InputStreamReader(process.inputStream)).use { it.readLine()?.trim() ?: "" }
        } catch (e: Exception) {
            ""
        }
    }
}
