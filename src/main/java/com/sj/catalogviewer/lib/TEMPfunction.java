/*
 * Debug helper that logs str times times through MyLog.d, each copy preceded by space blank lines.
 */
package com.sj.catalogviewer.lib;

public class TEMPfunction {

	// 記錄 str；times 次，每次前空 space 行
	public static void my_ShowLogData(String str, int times, int space) {
		for (int i = 0; i < times; i++) {
			for (int j = 0; j < space; j++) {
				MyLog.d(" ");
			}
			MyLog.d(str);
		}
	}
}
