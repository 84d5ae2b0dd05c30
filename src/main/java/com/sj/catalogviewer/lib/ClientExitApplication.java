/*
 * Keeps a process-wide list of activities. On clearActvity it stops the download threads held by
 * GlobalVariable, waits briefly for them, finishes every listed activity and ends the process.
 * Activities must be registered with addActivity, and nothing here removes them.
 */
package com.sj.catalogviewer.lib;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.sj.catalogviewer.ui.GlobalVariable;

import java.util.LinkedList;
import java.util.List;

/**
 * 管理所有Activity，用來結束整個程式
 * 
 */
public class ClientExitApplication extends Application {

	private static ClientExitApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private ClientExitApplication() {

	}

	/**
	 * Lazily creates one shared instance on the first call.
	 */
	public static ClientExitApplication getInstance() {
		if (instance == null) {
			instance = new ClientExitApplication();
		}
		return instance;
	}

	/**
	 * 添加Activity到容器中
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 遍歷所有Activity，并finish
	 */
	public void clearActvity() {

		Log.d("Debug", "--先-檢查線程停止---");
		// At least one activity must be registered, since get(0) throws on an empty list; its
		// application context supplies the GlobalVariable.
		Activity firstActivity = activityList.get(0);

		GlobalVariable globalVariable = (GlobalVariable) firstActivity.getApplicationContext();
		globalVariable.stopAllDownloadThread();

		// 檢查線程停止，最多檢查6次
		boolean stillDownloading = true;
		int checkCount = 0; // 次數
		// Each pass sleeps 50 ms and checks the threads, then sleeps 50 ms more while checkCount
		// is 5 or less. The sixth pass breaks, so the wait is about 550 ms at most, and even a
		// first-pass success waits 100 ms.
		while (stillDownloading) {
			checkCount++; // 次數

			try {
				Thread.sleep(50); // 50毫秒
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			Log.d("Debug", "---檢查線程停止：  第 " + checkCount + " 次");
			if (globalVariable.isAllStopDownloadThread() == false) {
				stillDownloading = true; // 還有在跑的線程繼續判斷。
			} else {
				stillDownloading = false; // 代表線程停止了。
			}

			if (checkCount <= 5) {
				try {
					Thread.sleep(50); // 50毫秒
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			} else {
				Log.e("Debug", "--   1  分鐘後 ----等待時間太久，直接停止！"); // 不在判斷繼續執行了。

				break;
			}

		}

		for (Activity activity : activityList) {
			try {
				Log.i("Debug", "close Activity > " + activity.toString());
				activity.finish();
			} catch (Exception e) {
				Log.e("Debug", "Error when clearActivity:  " + e.toString());
			}
		}

		try {
			System.exit(0);
		} catch (Exception e) {
			Log.e("Debug", "System.exit(0); false >>> " + e.toString());

		}

	}

}
