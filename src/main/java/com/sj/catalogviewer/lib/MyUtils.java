/*
 * App helpers: the installed version code, the device's Android ID, and string storage in the
 * private "Setting" preferences file.
 */
package com.sj.catalogviewer.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class MyUtils {

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// 0 stands for a failed lookup of this package.
			return 0;
		}
	}

	public static String getAndroidID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void saveSharedPreferencesData(Context context, String key, String selfData) {
		SharedPreferences sp = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		// commit writes synchronously, so a load right after this call sees the new value.
		sp.edit().putString(key, selfData).commit();
	}

	// 沒有資料時回傳空字串
	public static String loadSharedPreferencesData(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
}
