/*
 * Builds an app-launch record that holds the given coordinates plus the current network type,
 * Wi-Fi SSID and Wi-Fi MAC. These are gathered once in the constructor from the system Wi-Fi and
 * connectivity services. The public fields keep placeholder labels until those lookups overwrite
 * them. The remaining helpers query connectivity on demand and do not touch the record.
 */
package com.talrira.stomp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class AppLaunch {
    public String type="appLaunch";
    public String networkType;//网络类型
    public Double longitude;
    public Double latitude;
    public String wifiIdentity;
    public String wifiMac;

    public AppLaunch(Context context,Double longitude,Double latitude) {
        this.longitude=longitude;
        this.latitude=latitude;
        networkType="网络类型";
        wifiIdentity="wifi名称";
        wifiMac="wifi mac地址";
        // Wi-Fi details are read before the network type, and the two lookups are independent.
        // networkType keeps its placeholder when neither Wi-Fi nor mobile qualifies.
        getConnectWifiSsid(context);
        setNetWorkConnectionType(context);

    }

    /**
     * Returns nothing; it copies the SSID and MAC of the current Wi-Fi connection into the fields.
     */
    private void getConnectWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Log.d("wifiInfo",wifiInfo.toString());
        Log.d("SSID",wifiInfo.getSSID());
        Log.d("MAC",wifiInfo.getMacAddress());
        wifiIdentity=wifiInfo.getSSID();
        wifiMac=wifiInfo.getMacAddress();
    }

    public final boolean hasNetWorkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    public final boolean hasWifiConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Unlike the other checks, Wi-Fi counts here while it is still connecting.
        return info != null && info.isConnectedOrConnecting();

    }

    public final boolean hasGPRSConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isAvailable();

    }

    /**
     * Prefers Wi-Fi: it returns TYPE_WIFI when Wi-Fi is connected, otherwise TYPE_MOBILE when
     * mobile is merely available, otherwise -1. For example, Wi-Fi off with a mobile network
     * present gives TYPE_MOBILE.
     */
    public static final int getNetWorkConnectionType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (wifiInfo != null && wifiInfo.isConnected()) {
            return ConnectivityManager.TYPE_WIFI;
        } else if (mobileInfo != null && mobileInfo.isAvailable()) {
            return ConnectivityManager.TYPE_MOBILE;
        }
        return -1;
    }

    /**
     * Uses the same precedence as getNetWorkConnectionType, but stores a label instead of
     * returning a constant.
     */
    private void setNetWorkConnectionType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (wifiInfo != null && wifiInfo.isConnected()) {
            networkType="WIFI";
        } else if (mobileInfo != null && mobileInfo.isAvailable()) {
            networkType="3G/4G";
        }
    }

}
