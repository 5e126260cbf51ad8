/*
 * Reports network facts as short strings for display, reading the system services on every call. A
 * missing service gives an empty string, and the two methods that catch SecurityException turn a
 * denied permission into a fallback value instead of throwing.
 */
package com.talrira.debug.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager

/**
 * Network facts for the debug device screen: connection type, carrier, Wi-Fi name and the HTTP
 * proxy in use. Each returns "" (or "none") when unknown.
 */
class NetUtils {

    fun getEnabledNetType(context: Context): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return ""
        // A denied permission and no active network both end in "none"; only a missing
        // ConnectivityManager gives "".
        val caps = try {
            cm.getNetworkCapabilities(cm.activeNetwork)
        } catch (e: SecurityException) {
            null
        } ?: return "none"
        // The checks run in this order, so a network that reports both Wi-Fi and VPN transports
        // gives "WIFI".
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "VPN"
            else -> "OTHER"
        }
    }

    fun getOperatorName(context: Context): String {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return ""
        return tm.networkOperatorName ?: ""
    }

    @SuppressLint("MissingPermission")
    @Suppress("DEPRECATION")
    fun getWifiName(context: Context): String {
        val wm = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return ""
        return try {
            // removeSurrounding drops one enclosing pair of double quotes, so "\"Office\"" becomes
            // Office; a value without quotes at both ends is left unchanged.
            wm.connectionInfo?.ssid?.removeSurrounding("\"") ?: ""
        } catch (e: SecurityException) {
            ""
        }
    }

    val proxy: String
        get() {
            val host = System.getProperty("http.proxyHost")
            val port = System.getProperty("http.proxyPort")
            // Read from JVM system properties, so it reflects the proxy set for this process. For
            // example, host proxy.local with port 8080 gives "proxy.local:8080", and a missing
            // port leaves a trailing colon.
            return if (host.isNullOrEmpty()) "none" else "$host:${port ?: ""}"
        }
}
