/*
 * Reports network connectivity; a missing ConnectivityManager or no active network both count as
 * not connected.
 */
package com.sj.catalogviewer.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	// 是否有網路連線
	public static boolean checkNetConnectde(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
