/*
 * Reads the active network's connection state and looks up string resources through a Context.
 */
package com.mivinia.call.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * 判断网络
	 * @param context
	 * @return
	 */
	public static boolean isNetworkValidate(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		// Returns true only when an active network exists, is connected, is in state CONNECTED and
		// is available; no active network gives false.
		if(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()){
			if (cm.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) {
				return cm.getActiveNetworkInfo().isAvailable();
			}
		}
		return false;
		}


		/**
		 * 获取String
		 * @param context
		 * @param resourceID
		 * @return
		 */
		public static String getString(Context context, int resourceID) {
			return context.getResources().getString(resourceID);
		}
}
