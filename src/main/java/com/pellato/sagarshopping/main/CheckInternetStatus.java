/*
 * Returns false when there is no active network, or when one exists but is not connected, and true
 * otherwise.
 */
package com.pellato.sagarshopping.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckInternetStatus {

	/**
	 * True when the device has a connected network.
	 */
	public static boolean isInternetAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}
}
