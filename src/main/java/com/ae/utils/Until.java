/*
 * Static helpers for network state, external storage and a short vibration, plus the ad unit id.
 */
package com.ae.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Vibrator;

public class Until {
	/**
	 * Ad unit id handed to AdView.
	 */
	public static String AdmodId = "fotosxor-banner";

	public static boolean CheckInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, so having no connection reads as false instead of
		// throwing.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean checkSdcardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void Vibrate(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 50 ms; when there is no vibrator service, nothing happens.
		if (vibrator != null) vibrator.vibrate(50);
	}
}
