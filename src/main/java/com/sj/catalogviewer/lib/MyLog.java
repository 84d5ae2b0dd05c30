/*
 * Static wrappers that send text to android.util.Log under the tag "sq", but only while isDeubg is
 * true; clearing it silences every call.
 */
package com.sj.catalogviewer.lib;

import android.util.Log;

public class MyLog {

	public static boolean isDeubg = true;
	private static String tag = "sq";
	
	public static void v(String in) {
		if (isDeubg) {
			Log.v(tag, in);
		}
	}
	
	public static void e(String in) {
		if (isDeubg) {
			Log.e(tag, in);
		}
	}
	
	public static void d(String in) {
		if (isDeubg) {
			Log.d(tag, in);
		}
	}
	
	public static void i(String in) {
		if (isDeubg) {
			Log.i(tag, in);
		}
	}
	}
