/*
 * Runs the app's launch screen. In onCreate it restores the saved language and company into the
 * shared application object, applies the locale, measures the screen, and lays out the welcome
 * image, hidden buttons and download folders under the OBB path. While
 * globalVariable.firstTimeINAPP is true, onResume starts a worker thread that unpacks bundled
 * asset data, seeds the local SQLite database if it is missing, and loads company data. The same
 * thread then downloads a fresh database and queues uncached media. Progress and screen changes go
 * back to the main thread only as myHandler messages, and the flow ends in gotoNextActivity, which
 * opens the image list and finishes this screen. A one-second timer watches the lock screen and
 * can close every tracked activity.
 */
package com.sj.catalogviewer.ui.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.sj.catalogviewer.db.DatabaseHelper;
import com.sj.catalogviewer.db.ViewtabCursor;
import com.sj.catalogviewer.lib.ClientExitApplication;
import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.lib.GcmRegistrationIntentService;
import com.sj.catalogviewer.lib.JSONParser;
import com.sj.catalogviewer.lib.LaunchCommonClickImpl;
import com.sj.catalogviewer.lib.LoadImageWay;
import com.sj.catalogviewer.lib.MyFileFunction;
import com.sj.catalogviewer.lib.MyLog;
import com.sj.catalogviewer.lib.NetUtil;
import com.sj.catalogviewer.model.DownFileModel;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.photo.Activity_Image_List;
import com.obsaRia.catalogviewer_plus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Each instance registers with ClientExitApplication in onCreate, so the back key, a long lock
 * timeout or a failed asset unpack can close all tracked activities at once.
 */
public class Activity_oWelcome_page extends Activity {
	/**
	 * Shared Application object, cast in onCreate; language, company, screen sizes and download
	 * paths written here are read by later screens.
	 */
	GlobalVariable globalVariable = null;

	/**
	 * Supplies the OBB base path that every file location in this class is built from; callers
	 * append text to it without adding a separator.
	 */
	LoadImageWay lazyImageHelper = new LoadImageWay();
	private String LANG_CODE = null; // 目前語系
	private String LANG_SHOW_NAME = null; // 目前語系意義
	/**
	 * Stays empty until getCompanyData or its catch block copies globalVariable.COM_URL_CODE; it
	 * becomes the first part of the database download URL.
	 */
	private String COM_URL_CODE = "";

	// >>>>>>>>>>>>>>>>>>更新資料庫相關>>>>>>>>>>>>>>>>>
	private String newDownLoadDatabaseFile = ""; // 下載到新版sqlite檔名空白
	// >>>>>>>>>>>>>>>>>>更新資料庫相關>>>>>>>>>>>>>>>>>

	private boolean CanUse = false;
	/**
	 * Set by the worker thread when the saved language was "none", and consumed once by
	 * tScreenSENSORtask; onResume schedules that task only if the flag is already true when it
	 * runs.
	 */
	private boolean autoChoseLanguage = false;
	// >>頁尾>>
	private int ScreenHeight = 0;
	/**
	 * Five transparent buttons built in initMain5Botton, kept GONE, each wired to one section of
	 * the app.
	 */
	private Button[] Btn = new Button[5];
	/**
	 * These rates are fractions of usable screen height and are replaced from globalVariable in
	 * onCreate before layout uses them; for example 0.8 of 1848 px gives a top margin of 1478 px.
	 */
	private double btn5Toptrate = (float) 0.8;
	private double btn5Heightrate = (float) 0.15;
	private double enterToptrate = (float) 0.8;
	private double choseLanguageToptrate = (float) 0.8;
	private Button ChoseLanguageBtn = null;
	private Button EnterBtn = null;

	private ProgressBar welcome_progress_progressBar = null;
	private TextView welcome_progress_text = null;

	/**
	 * Message codes for myHandler. Literal codes such as 21, 22, 25, 26, 27 and 221 are also sent,
	 * and a code with no case, such as 2 or 16, passes through the switch with no effect.
	 */
	public static final int GOTO_NextActivity_MESSAGE = 30000;
	public static final int MESSAGE_NO_NET_CLOSE_ALL = 30001;
	public static final int setProgressMax_MESSAGE = 30002; // 儲存寫進度，最大
	public static final int SET_Progress_BAR_STEP_MESSAGE = 30003;
	public static final int SHOW_Progress_BAR_MESSAGE = 30004;
	public static final int DOWNLOAD_SQLITE_OK_MESSAGE = 30005;

	/**
	 * Starts at -1, so the first tick makes it 0 and runs the lock check at once. It is then reset
	 * to 1, so later checks come every 59 ticks (about 59 seconds).
	 */
	private int stopTouchCount = -1;
	private Timer tTouchTimer = new Timer();
	/**
	 * Decremented on each check that finds the screen locked; all activities close once it drops
	 * below zero. That takes 6 locked checks from the start value, or 4 after an unlocked check
	 * resets it to 3.
	 */
	private int countDownClose = 5;
	/**
	 * count3Sec counts ticks while firstIn holds; once it passes 3 and the handler has set
	 * doneUpdateFile, the timer clears both flags.
	 */
	private int count3Sec = 0;
	private boolean doneUpdateFile = false;
	private boolean firstIn = true;

	/**
	 * Runs on the Timer's own thread, not the main thread, and shares doneUpdateFile with
	 * myHandler.
	 */
	TimerTask tTouchTimerTask = new TimerTask() {
		public void run() {

			stopTouchCount++;
			if (stopTouchCount % 60 == 0) {
				stopTouchCount = 1;
				FileUtils.myLog("d", "--檢查是否鎖屏----------:" + countDownClose);
				KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);

				// inKeyguardRestrictedInputMode is true while the keyguard is showing, so only
				// time spent locked counts toward closing.
				if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
					FileUtils.myLog("d", "                   Yes-");
					countDownClose--;
					if (countDownClose < 0) { // 鎖屏過久後關閉系統
						FileUtils.myLog("d", "---LOCK---goto Close all SYSTEM");
						ClientExitApplication.getInstance().clearActvity();
					}
				} else {
					countDownClose = 3;
					FileUtils.myLog("d", "                   No-");
				}
			}
			if (firstIn) {
				count3Sec++;
			}
			// Fires at most once per completed update: doneUpdateFile is cleared here and is set
			// again only by DOWNLOAD_SQLITE_OK_MESSAGE.
			if (count3Sec > 3 && doneUpdateFile) {
				doneUpdateFile = false;
				firstIn = false;

			}
		}
	};

	/**
	 * The flag is cleared before jumping so that the repeat schedule set in onResume (every 100000
	 * ms) cannot open the language chooser a second time.
	 */
	TimerTask tScreenSENSORtask = new TimerTask() {
		public void run() {

			if (autoChoseLanguage) {
				autoChoseLanguage = false; // 關閉自動選單
				jumpToChoseLanguage();

			}
		}
	};

	/**
	 * Cancelled in onDestroy; tTouchTimer is a separate Timer.
	 */
	private Timer tScreenSENSOR = new Timer();

	// ======================================
	private final String OBB_PATH = "/Android/obb/";
	/**
	 * COM_ID and COM_NAME are restored from "my_data" preferences, then replaced by the COMPANY
	 * row once getCompanyData succeeds.
	 */
	private String COM_ID = null; // 使用者目前公司ID
	private String COM_NAME = null; // 使用者目前公司名
	private String DatabaseName; // 目前資料庫檔名

	private static final String TAG = "MainActivity";
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	private boolean isReceiverRegistered;
	/**
	 * Request code passed to the Play Services error dialog; no result for it is handled here.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyLog.d("=============Start Welcome Activity==============");
		MyLog.d("=UID===" + getApplicationInfo().uid);
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		globalVariable = (GlobalVariable) getApplicationContext();
		// Reset before any global field is read, since every later step both reads and writes
		// globalVariable.
		globalVariable.initGlobalVariable();

		ClientExitApplication.getInstance().addActivity(this); // 將此Activity加入關閉堆疊中

		// Push registration runs only when a project id is configured; otherwise
		// mRegistrationBroadcastReceiver stays null.
		if (!globalVariable.google_project_id.equals("")) {
			mRegistrationBroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
					// Checking for token sent status
					sharedPreferences.getBoolean("sentTokenToServer", false);

				}
			};
			// Guarded by isReceiverRegistered, so the later call from onResume does not register
			// the receiver twice.
			registerReceiver();

			// The registration service starts only when Play Services reports SUCCESS; any other
			// result shows a dialog or finishes the activity.
			if (checkPlayServices()) {
				Intent intent = new Intent(this, GcmRegistrationIntentService.class);
				startService(intent);
			}
		}

		btn5Toptrate = globalVariable.btn5Toptrate;
		btn5Heightrate = globalVariable.btn5Heightrate;
		enterToptrate = globalVariable.enterToptrate;
		choseLanguageToptrate = globalVariable.choseLanguageToptrate;

		// 取出目前使用的語系
		SharedPreferences sp = getSharedPreferences("my_data", Activity.MODE_PRIVATE);
		// Defaults apply on a fresh install: "en" for the language and empty strings for the
		// company. A stored "none" later sends the user to the language chooser.
		LANG_CODE = sp.getString("LANG_CODE", "en");
		COM_ID = sp.getString("COM_ID", "");
		COM_NAME = sp.getString("COM_NAME", "");

		LANG_SHOW_NAME = sp.getString("LANG_SHOW_NAME", "");

		globalVariable.allData_imageSearch.clear(); // 清除圖片搜尋資料
		globalVariable.allData_videoSearch.clear();
		globalVariable.allData_catalogSearch.clear();

		// Falls back to the bundled string resource when the label lookup returns an empty string.
		unzipMessage = globalVariable.getLabelName("appUnzipMessage");
		if (unzipMessage.equals("")) {
			unzipMessage = getResources().getString(R.string.appUnzipMessage);
		}

		// This overload takes a second argument that serves as the text to use when the label is
		// not found.
		pleaseReboot = globalVariable.getLabelName("appPleaseReboot", "請重新啟動");
		appNoInternetTitle = globalVariable.getLabelName("appNoInternetTitle", "No Internet");
		missFileSystem = globalVariable.getLabelName("appMissFileSystem", "請重新安裝系統");
		pleaseReInstall = globalVariable.getLabelName("appPleaseReInstall", "請重新安裝系統");
		appBtnOK = globalVariable.getLabelName("appBtnOK", "确定");

		// 取得語系，修改系統設定
		globalVariable.LANG_CODE = LANG_CODE;
		// Only "zh-TW" and "zh-CN" get Chinese locales; every other code, "none" included, falls
		// back to English (US).
		if (globalVariable.LANG_CODE.equals("zh-TW")) {
			globalVariable.ChangeLanguage("zh", "TW", Locale.TRADITIONAL_CHINESE);
		} else if (globalVariable.LANG_CODE.equals("zh-CN")) {
			globalVariable.ChangeLanguage("zh", "CN", Locale.SIMPLIFIED_CHINESE);
		} else {
			globalVariable.ChangeLanguage("en", "US", Locale.ENGLISH);
		}

		globalVariable.COM_ID = COM_ID;
		globalVariable.COM_NAME = COM_NAME;
		globalVariable.LANG_SHOW_NAME = LANG_SHOW_NAME;

		// Captured after the language is set, because getCompanyData and goAutoDownloadPicture
		// open this file name.
		DatabaseName = globalVariable.DatabaseName; // 配合目前語系的sqlite檔名

		globalVariable.TabMode = isTablet(this); // 判斷為Phone還是Pad
		// Overrides the tablet check just above, so TabMode is always false whatever the screen
		// size.
		globalVariable.TabMode = false;
		// Must run before the download step, which passes globalVariable.ScreenWidth to the
		// file-list query.
		getScreenData(); // 得到螢幕寬度，橫式長度由大變小
		setMainPageImage(); // 設定進入畫面圖片

		// Needs the layout from setContentView, because it looks up views by id.
		initEnvironment(); // 檢驗目錄及設定畫面元件

		// First tick after 1 s, then one tick per second for the life of the timer.
		tTouchTimer.schedule(tTouchTimerTask, 1000, 1000);
	}

	/**
	 * Register the BroadcastReceiver
	 */
	private void registerReceiver() {
		// LocalBroadcastManager would add a duplicate entry if the same receiver were registered
		// again, so the flag gates it; onPause clears the flag.
		if (!isReceiverRegistered) {
			LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
					new IntentFilter("registrationComplete"));
			isReceiverRegistered = true;
		}
	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, display a dialog that allows users to download the APK from the
	 * Google Play Store or enable it in the device's system settings.
	 */
	private boolean checkPlayServices() {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (apiAvailability.isUserResolvableError(resultCode)) {
				apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			// Any result other than SUCCESS returns false, whether a resolution dialog was shown
			// or the activity was finished.
			return false;
		}
		return true;
	}

	// ==============下載目前SQLITE並更新資料庫
	private void checkNewUpdateFile() {
		//是否有網路
		FileUtils.myLog("e", "==============checkNewUpdateFile=======1111=======================================");
		// Runs on the worker thread. The offline path posts a toast, then the database-done step,
		// then the move to the next screen; the handler runs them in that order, so labels are
		// refreshed before leaving.
		if (!NetUtil.checkNetConnectde(this)) {
			FileUtils.myLog("e", "===11111========");
			Message msg = myHandler.obtainMessage(21, appNoInternetTitle);
			myHandler.sendMessage(msg);
			myHandler.sendEmptyMessage(DOWNLOAD_SQLITE_OK_MESSAGE);
			myHandler.sendEmptyMessage(GOTO_NextActivity_MESSAGE);
		} else {
			// 有網路
			FileUtils.myLog("e", "檢查更新文件,  url_code:" + COM_URL_CODE + ",  LANG_CODE:" + LANG_CODE);
			// Base64.DEFAULT wraps lines and ends with a line terminator, so "en" encodes as ZW4=
			// followed by that terminator, and this text goes into the URL as is.
			String B64Langcode = android.util.Base64.encodeToString(LANG_CODE.getBytes(), Base64.DEFAULT);
			FileUtils.myLog("d", "Base64 :" + B64Langcode);
			// URL shape: fixed prefix, then the company URL code, a hyphen, and the encoded
			// language.
			String downUrl = "http://catalog-server.example/sqlite/" + COM_URL_CODE + "-" + B64Langcode;
			String save_PATH = lazyImageHelper.getOBBPath(this);
			// Example: a language of zh-TW saves to the OBB base path plus "zh-TW.sqlite".
			newDownLoadDatabaseFile = save_PATH + LANG_CODE + ".sqlite"; // 下載到這個檔案
			FileUtils.myLog("d", "save_PATH:" + save_PATH);

			FileUtils.myLog("d", "downUrl:" + downUrl);
			try {
				URL url = new URL(downUrl);
				URLConnection conn = url.openConnection();
				// A blocking network read, which is acceptable here only because checkUpdateWork
				// calls this off the main thread.
				InputStream inStream = conn.getInputStream();
				FileOutputStream fs = new FileOutputStream(newDownLoadDatabaseFile);
				// Each pass writes exactly the bytes that read returned, so the buffer size only
				// sets the chunk size.
				byte[] buffer = new byte[1204];
				int byteread = 0;
				while ((byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}

				fs.close();
				FileUtils.myLog("e", "==========下載到新版SQLITE，直接更新！>>" + newDownLoadDatabaseFile);
				// Copies the downloaded file over the app's database; getCompanyData then reads
				// company fields from the new copy.
				setDatabase(newDownLoadDatabaseFile, globalVariable.DatabaseName, true); // 直接覆蓋資料庫
				// 直接更新Company資料
				try {
					FileUtils.myLog("e", "重新載入Compnay資料");
					getCompanyData();
				} catch (Exception e) {
					FileUtils.myLog("e", "重新載入Compnay資料出错");
					e.printStackTrace();
				}

				FileUtils.myLog("d", "----推播功能，送出UID注冊");
				JSONParser jParser = new JSONParser();
				jParser.registerUIDforC2DM();

				// Posted before the media step so the handler loads labels and the category tree
				// from the new database while files download.
				myHandler.sendEmptyMessage(DOWNLOAD_SQLITE_OK_MESSAGE); // 完整更新，下一步
				goAutoDownloadPicture(); // 進入自動下載緩存圖片模式
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				FileUtils.myLog("e", "下載失敗");
				Message msg = myHandler.obtainMessage(21, appNoInternetTitle);
				myHandler.sendMessage(msg);
				myHandler.sendEmptyMessage(DOWNLOAD_SQLITE_OK_MESSAGE);
				myHandler.sendEmptyMessage(GOTO_NextActivity_MESSAGE);
			} catch (IOException e) {
				e.printStackTrace();
				FileUtils.myLog("e", "下載失敗");
				Message msg = myHandler.obtainMessage(21, appNoInternetTitle);
				myHandler.sendMessage(msg);
				myHandler.sendEmptyMessage(DOWNLOAD_SQLITE_OK_MESSAGE);
				myHandler.sendEmptyMessage(GOTO_NextActivity_MESSAGE);
			}

		}
	}

	// ===================================================================================
	/**
	 * ======================================
	 * 
	 * @function_name: goAutoDownloadPicture
	 * @see: 啟動自動下載模式！
	 */
	// =====================================
	private void goAutoDownloadPicture() {
		FileUtils.myLog("d", "=================== 自動下載圖片   goAutoDownloadPicture   ===================");
		// 先測試有無網路？
		if (!NetUtil.checkNetConnectde(this)) {
			Message msg = myHandler.obtainMessage(21, appNoInternetTitle);
			myHandler.sendMessage(msg);
			myHandler.sendEmptyMessage(DOWNLOAD_SQLITE_OK_MESSAGE);
		} else {
			// Resets the bar to 0 and hides it until setProgressMax_MESSAGE reveals it.
			myHandler.sendEmptyMessage(SHOW_Progress_BAR_MESSAGE);
			ViewtabCursor cur = new ViewtabCursor(this, DatabaseName);
			// Candidate files come from the current language's database, limited by the
			// auto-download flags and sized by the screen width.
			List<Map<String, Object>> allUrlDownFileListData = cur.getAllNeedDownloadFileListFromDatabase(
					globalVariable.ScreenWidth, globalVariable.auto_down_photo, globalVariable.auto_down_big_photo2,
					globalVariable.auto_down_catalog);
			if (globalVariable.auto_down_video) {
				cur.get_all_video_list_down(allUrlDownFileListData); // 影片檔逐一加入
			}
			FileUtils.myLog("d", "======== Size：" + allUrlDownFileListData.size());

			// 找出需要下載的檔
			ViewtabCursor curlist = new ViewtabCursor(this, "mydb.db");
			List<DownFileModel> lessDownloadList = curlist.getdownFileList();
			List<Map<String, Object>> allData = new ArrayList<Map<String, Object>>();
			boolean markNeedDownloadFile = true;
			// A candidate is skipped only when a record matches both its THUMB_CONTENT_ID and its
			// pic_TYPE and has the same THUMBURL. Example: record (A12, 1, url1) against candidate
			// (A12, 1, url2) is queued; with url1 it is skipped; with no matching record it is
			// queued.
			for (Map<String, Object> map : allUrlDownFileListData) {
				markNeedDownloadFile = true;
				// 判斷目前有無下載列表
				for (DownFileModel dd : lessDownloadList) {
					if (dd.name.equals(map.get("THUMB_CONTENT_ID")) && dd.pic_type == (Integer) map.get("pic_TYPE")) {
						if (!dd.url.equals(map.get("THUMBURL"))) {
							markNeedDownloadFile = true;
						} else
							markNeedDownloadFile = false;
						// The first matching record alone decides the candidate; later records
						// with the same key are never checked.
						break;
					}
				}
				if (markNeedDownloadFile) {
					allData.add(map);
				}
			}

			FileUtils.myLog("d", "======== 需下載：" + allData.size());
			// Nothing to fetch, so the app moves to the next screen without showing progress.
			if (allData.size() == 0) {
				myHandler.sendEmptyMessage(GOTO_NextActivity_MESSAGE); // 完整更新，下一步
			} else {
				// Sets the bar's maximum to the file count, so one progress step stands for one
				// file.
				Message msg5 = new Message();
				msg5.what = setProgressMax_MESSAGE;
				msg5.arg1 = allData.size();
				myHandler.sendMessage(msg5);
				FileUtils.myLog("d", "======== 開始線程下載=============================================");
				// Receives myHandler, whose progress cases move to the next screen once the bar
				// reaches its maximum.
				globalVariable.downloadAllImaegFileThreadWait(this, allData, myHandler);
			}
		}
	}

	// =========================================================================================
	/**
	 * ============================
	 * 
	 * @function_name: checkUpdateWork
	 * @see: 1 解開系統資料Zip 2.更新資料庫 3.下載變動資料或校正資料
	 */
	// ============================
	private void checkUpdateWork() {
		FileUtils.myLog("d", "=================== 版本更新   checkUpdateWork   ===================");
		myHandler.sendEmptyMessage(2);
		// Unzipping, database copies and the network download all run on this new thread; only
		// myHandler messages touch the UI.
		Runnable runnable = new Runnable() {
			public void run() {

				Message msg = new Message();
				msg.what = 26;
				// 解開Asset
				FileUtils.myLog("d", "檢查asset 下的 zip.zip");
				try {
					// A successful unpack records firstTimeInstall=false in "my_data"; a false
					// result or an exception closes all activities.
					if (FileUtils.unAssetZip(Activity_oWelcome_page.this)) {
						SharedPreferences sp = getSharedPreferences("my_data", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putBoolean("firstTimeInstall", false);
						editor.commit();
					} else {
						FileUtils.myLog("d", "-沒有--LOCK---goto Close all SYSTEM");
						ClientExitApplication.getInstance().clearActvity();
					}
				} catch (Exception e) {
					FileUtils.myLog("e", "解開asset 下的 zip文件時出現錯誤！");
					e.printStackTrace();
					FileUtils.myLog("d", "---LOCK---goto Close all SYSTEM");
					ClientExitApplication.getInstance().clearActvity();
				}

				boolean toChoseLanguage = false;
				// "none" means no language has been chosen yet: English data is loaded for now and
				// the chooser is flagged.
				if (LANG_CODE.equals("none")) {
					LANG_CODE = "en"; // 預設為英文
					toChoseLanguage = true;
				}

				// 資料庫不存在時，從OBB目錄載入sqlite資料庫
				String obb_PATH = lazyImageHelper.getOBBPath(Activity_oWelcome_page.this) + "assets/db/" + LANG_CODE
						+ "/";
				obb_PATH += globalVariable.sourceDatabaseName;
				String DB_File_Path = getFilesDir().getPath() + "/databases/";
				DB_File_Path += globalVariable.DatabaseName;
				// The seed copy runs only when the app database file is missing, so an existing
				// database is never replaced by the seed.
				if (!FileUtils.isFileExist(DB_File_Path)) {
					FileUtils.myLog("e", "Database不存在,從OBB載入");
					if (!setDatabase(obb_PATH, globalVariable.DatabaseName, true)) {
						FileUtils.myLog("e", "OBB中沒有Database，系統結束！");
					}
				}
				try {
					FileUtils.myLog("d", "載入Compnay資料");
					getCompanyData();
				} catch (Exception e) {
					FileUtils.myLog("e", "重新載入Compnay資料 出错");
					// If the company query fails, the URL code still comes from globalVariable, so
					// the download URL can be built.
					COM_URL_CODE = globalVariable.COM_URL_CODE;
					e.printStackTrace();
				}

				// Set before the download starts so the timer task can open the chooser while the
				// download runs.
				autoChoseLanguage = toChoseLanguage;
				checkNewUpdateFile();

			}

		};
		Thread mythread = new Thread(runnable);
		mythread.start();
	}

	/**
	 * Searches downward from the current versionCode for a main OBB file. From version 5 it checks
	 * 5, 4, 3 and 2, then stops; from version 1 it checks only 1. When a file is found, the old
	 * assets folder is deleted, the file is unzipped into the package's OBB folder, and the OBB
	 * file is removed.
	 */
	private void unZipOBB() throws Exception {
		String packageName = getPackageName();

		File root = Environment.getExternalStorageDirectory();

		String newPath = root.toString() + OBB_PATH + packageName + File.separator;
		// OBB 版本對照APK版本，從本版開始找
		int nowVersionCode = getVersionCode();
		FileUtils.myLog("d", "當前 APK 版號:" + nowVersionCode);

		String FileName = ""; // 空白表示找不到！
		while (FileName.equals("")) {
			FileUtils.myLog("d", "檢查OBB 版號:" + nowVersionCode);
			// Patch version 0 means only the main expansion file is looked up.
			FileName = getAPKExpansionFiles(this, nowVersionCode, 0);
			nowVersionCode--;
			if (nowVersionCode <= 1) {
				break;
			}
		}
		if (!FileName.equals("")) {
			FileUtils.myLog("d", "找到OBB文件-:" + FileName);
			FileUtils.myLog("d", "刪除原資料目錄-:" + newPath + "assets");
			MyFileFunction.deleteDir(new File(newPath + "assets"));
			FileUtils.myLog("d", "解開OBBing");
			FileUtils.Unzip(FileName, newPath);
			FileUtils.myLog("d", "刪除OBB");
			FileUtils.toDeleteFile(FileName);
			FileUtils.myLog("d", "Done！");
		} else {
			FileUtils.myLog("d", "---無 OBB");
		}
	}

	/**
	 * A NameNotFoundException from getPackageInfo propagates to unZipOBB, which declares throws
	 * Exception.
	 */
	private int getVersionCode() throws Exception {

		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		return packInfo.versionCode;
	}

	// 使用Handler给的用户提示
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any exception in a case is logged and swallowed, so one bad message cannot crash the
			// screen.
			try {
				switch (msg.what) {
				// Debug builds only: copies the live database to the external storage root.
				// onDestroy posts this message.
				case 27:
					if (globalVariable.DebugshowMemoryData) { // only for debug
						FileUtils.myLog("d", "------備份資料庫 only for debug---");
						String toback1;
						Date myRight = new Date(); // 得到當前時間
						toback1 = Environment.getExternalStorageDirectory() + "/catalogview.sqlite";
						FileUtils.myCopyFile(getFilesDir().getPath() + "/databases/" + globalVariable.DatabaseName,
								toback1); // 備份
						FileUtils.myLog("d", " 得到當前時間--備份資料庫>> " + toback1);
					}
					break;
				// 得到訊息準備放入變數中=================
				case 21:
					String messageText = (String) msg.obj;
					if (messageText != null) {
						Toast.makeText(getApplication(), messageText, Toast.LENGTH_LONG).show();
					}
					break;
				// Only the raw numbers are logged; for example size 50 and length 200 give 25.0,
				// which is not shown anywhere.
				case 22: // 得到下載進度數字
					int size = (Integer) msg.obj;
					int length = msg.arg1;
					float percentage = ((float) size / (float) length * 100);
					FileUtils.myLog("d", "size:" + size + " --  length: " + length);
					break;
				case 25:
					// 更新確認
					dialog1();
					break;
				case 26:
					// 缺少系統文件
					FileUtils.myLog("e", "=缺少文件系統= 778");
					dialog2();
					break;
				// 進入下一頁
				case GOTO_NextActivity_MESSAGE:
					gotoNextActivity();
					FileUtils.myLog("d", "======== END=============================================");
					break;
				// Advances the bar by one. At max 40, progress 39 becomes 40:
				// setProgressTextPercent posts the next-screen message and this case also calls
				// gotoNextActivity directly.
				case 221:
					int pp = welcome_progress_progressBar.getProgress() + 1;
					setProgressTextPercent(pp);
					welcome_progress_progressBar.setProgress(pp);
					welcome_progress_progressBar.setVisibility(View.VISIBLE);
					FileUtils.myLog("d", "======== 2進度：" + pp);
					if (pp == welcome_progress_progressBar.getMax()) {
						gotoNextActivity();
					}
					break;
				// arg1 is an absolute position, not an increment.
				case SET_Progress_BAR_STEP_MESSAGE:
					welcome_progress_progressBar.setProgress(msg.arg1);
					welcome_progress_progressBar.setVisibility(View.VISIBLE);
					setProgressTextPercent(msg.arg1);
					FileUtils.myLog("d", "======== 1進度：" + msg.arg1 + "/" + welcome_progress_progressBar.getMax());
					break;
				// Despite the constant's name, the dialog's only button continues to the image
				// list rather than exiting.
				case MESSAGE_NO_NET_CLOSE_ALL:
					welcome_progress_progressBar.setVisibility(View.INVISIBLE);
					welcome_progress_text.setVisibility(View.GONE);
					new AlertDialog.Builder(Activity_oWelcome_page.this).setTitle(appNoInternetTitle)
							.setMessage(appNoInternetTitle)
							.setPositiveButton(appBtnOK, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									gotoNextActivity();
								}
							}).show();
					break;
				// Redraws the percentage against the new maximum; goAutoDownloadPicture sends this
				// only when the count is above zero.
				case setProgressMax_MESSAGE:
					welcome_progress_progressBar.setMax(msg.arg1);
					setProgressTextPercent(welcome_progress_progressBar.getProgress());
					welcome_progress_progressBar.setVisibility(View.VISIBLE);
					break;
				case SHOW_Progress_BAR_MESSAGE:
					welcome_progress_progressBar.setProgress(0);
					welcome_progress_progressBar.setVisibility(View.INVISIBLE);
					welcome_progress_text.setVisibility(View.INVISIBLE);
					welcome_progress_text.setText("Loading...");
					break;
				// Reloads language labels and the category tree from the current database, then
				// sets doneUpdateFile for the timer task.
				case DOWNLOAD_SQLITE_OK_MESSAGE:
					globalVariable.myLog("e", "---------------更新 SQLITE 完成！----------------------------");

					// 更新使用語系名稱
					FileUtils.myLog("d", " 更新多國語言字串");
					globalVariable.upateLanguageLabel(Activity_oWelcome_page.this); // 更新使用語系名稱

					FileUtils.myLog("d", "預載入左右目錄列表資料");
					globalVariable.getTreeCategory(Activity_oWelcome_page.this); // 右層目錄類別

					welcome_progress_progressBar.setVisibility(View.GONE);
					welcome_progress_text.setVisibility(View.GONE);
					doneUpdateFile = true;
					break;
				}
			} catch (Exception e) {
				FileUtils.myLog("d", " ------handler ERROR " + e.toString());
			}
		}
	};

	/**
	 * ======================================
	 * 
	 * @function_name: gotoNextActivity
	 * @see: 進入下一個Activity
	 */
	private void gotoNextActivity() {
		// Saves "firstRun" to the "Setting" preferences; onResume reads it to allow later offline
		// starts.
		saveSharedPreferencesData("firstRun", "YES");

		globalVariable.myLog("d", "進入photos, 在列表形式");
		Intent it = new Intent(this, Activity_Image_List.class);
		// CLEAR_TOP removes activities above an existing image-list instance, and finish takes
		// this screen off the back stack.
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		it.putExtra("PID", "0");
		startActivity(it);
		finish();
	}

	/**
	 * ======================================
	 * 
	 * @function_name: isTopActivity
	 * @param myPackName
	 *            : 本程式名稱
	 * @return :true 本程式在最前面
	 */
	private boolean isTopActivity(String myPackName) {
		boolean isTop = false;
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		FileUtils.myLog("d", "isTopActivity = " + cn.getClassName());
		if (cn.getClassName().contains(myPackName)) {
			isTop = true;
		}
		FileUtils.myLog("d", "isTop = " + isTop);
		return isTop;
	}

	public static boolean isTablet(Context context) {

		// True for LARGE or XLARGE screen-size buckets, false for SMALL, NORMAL or undefined.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public void saveSharedPreferencesData(String key, String selfData) {

		// Uses the "Setting" preferences file, separate from "my_data"; commit writes
		// synchronously.
		SharedPreferences sharedPreferences = getSharedPreferences("Setting", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, selfData);
		editor.commit();
	}

	public String loadSharedPreferencesData(String key) {
		// Returns "" for a missing key, which onResume treats as never having reached the next
		// screen.
		SharedPreferences sharedPreferences = getSharedPreferences("Setting", MODE_PRIVATE);
		Log.d("Debug", "---pp:" + sharedPreferences.getAll().toString());
		return sharedPreferences.getString(key, "");

	}

	@Override
	protected void onResume() {
		String firstRun = loadSharedPreferencesData("firstRun");
		// A first run with no network offers only an exit dialog; once firstRun has been saved,
		// offline starts continue.
		if (!NetUtil.checkNetConnectde(this) && firstRun.equals("")) { // 沒網，第一次執行
			CloseSystem();

		} else {
			if (autoChoseLanguage) {
				tScreenSENSOR.schedule(tScreenSENSORtask, 1500, 100000);
			}
			// Clearing the flag before starting the worker means later resumes only post
			// DOWNLOAD_SQLITE_OK_MESSAGE and do not repeat the download.
			if (globalVariable.firstTimeINAPP) {// 第一次開啟App
				globalVariable.firstTimeINAPP = false;
				checkUpdateWork();
			} else {
				myHandler.sendEmptyMessage(DOWNLOAD_SQLITE_OK_MESSAGE); // 完整更新，下一步
			}
		}

		// Registers again after onPause unregistered the receiver and cleared the flag.
		registerReceiver();
		super.onResume();
	}

	public void CloseSystem() {
		Dialog dialog = new AlertDialog.Builder(this).setTitle(globalVariable.getLabelName("appTitleDial"))
				.setMessage(appNoInternetTitle)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// System.exit ends the whole process, not just this activity.
						System.exit(0);
					}
				}).create();
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// The debug backup message is posted last, so it runs on the main looper after this
		// activity is destroyed.
		tScreenSENSOR.cancel();
		myHandler.sendEmptyMessage(27);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		FileUtils.myLog("d", "---->onStop");
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		FileUtils.myLog("d", "==onKeyDown=:" + keyCode);// 按下的如果是BACK，結束系統
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FileUtils.myLog("d", "==反回鍵==系統結束！=");
			ClientExitApplication.getInstance().clearActvity();
		}
		// Returning false leaves the key unhandled, so the system's default back behaviour still
		// runs after clearActvity.
		return false;

	}

	@Override
	protected void onPause() {
		FileUtils.myLog("d", "---333 ->onPause");

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// Captures the status bar height from the visible frame's top for other screens; the
		// bottom bar height is set to 0.
		globalVariable.ScreenFixTitlebar = frame.top;
		globalVariable.ScreenFixbottombar = 0;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				mRegistrationBroadcastReceiver);
		isReceiverRegistered = false;
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}



	/**
	 * Only writes a log line.
	 */
	private void getLanguage() {
		// 取得語言資料
		FileUtils.myLog("d", "取得語言資料");
	}

	private void initEnvironment() {
		FileUtils.myLog("d", "initEnvironment");
		String OBBpath = lazyImageHelper.getOBBPath(this);
		// checkDir creates one level at a time, so parents are created first: base, assets,
		// download, then its subfolders.
		checkDir(OBBpath);
		checkDir(OBBpath + "assets/");
		String save_PATH = OBBpath + "assets/download/";
		checkDir(save_PATH);
		globalVariable.download_PATH_image = save_PATH + "image/";
		checkDir(globalVariable.download_PATH_image);
		globalVariable.download_PATH_video = save_PATH + "video/";
		checkDir(globalVariable.download_PATH_video);
		globalVariable.download_PATH_catalog = save_PATH + "catalog/";
		checkDir(globalVariable.download_PATH_catalog);
		globalVariable.download_PATH_www = OBBpath + "assets/www/";
		checkDir(globalVariable.download_PATH_www);

		// 設定按鍵
		EnterBtn = (Button) findViewById(R.id.buttonEnter);
		ChoseLanguageBtn = (Button) findViewById(R.id.buttonChoseLanaguage);
		initMain5Botton(); // 主頁下方按鈕
		ChoseLanguageBtn.setVisibility(View.GONE); // 先關掉選語系按扭
		ChoseLanguageBtn.setOnClickListener(new OnClickListenerChoseLanguageBtn());

		// 上方進度列
		welcome_progress_progressBar = (ProgressBar) findViewById(R.id.welcome_progress_large);
		welcome_progress_text = (TextView) findViewById(R.id.welcome_progress_text);
		welcome_progress_text.setVisibility(View.GONE);
		welcome_progress_progressBar.setVisibility(View.GONE);

	}// ---------------------------------------

	/**
	 * ======================================
	 * 
	 * @function_name: getCompanyData
	 * @see: 讀取公司資料
	 */
	private void getCompanyData() {
		// Reads only the first COMPANY row; an empty table makes getString throw, and both callers
		// catch that.
		FileUtils.myLog("e", "－－－－ 取得公司基本資料");
		DatabaseHelper helper = new DatabaseHelper(this, DatabaseName);
		SQLiteDatabase mdb = helper.getReadableDatabase();
		String sql = "SELECT ID,COM_NAME,TEL,FAX,ADDRESS,WEBURL,EMAIL,QQ,WEBTHUMB,NAMECARD,KEYWORDS FROM COMPANY";
		Cursor result = mdb.rawQuery(sql, null);
		result.moveToFirst();
		globalVariable.COM_ID = result.getString(0);
		globalVariable.COM_NAME = result.getString(1);
		globalVariable.COM_TEL = result.getString(2);
		globalVariable.COM_FAX = result.getString(3);
		globalVariable.COM_ADDRESS = result.getString(4);
		globalVariable.COM_WEBURL = result.getString(5);
		globalVariable.COM_EMAIL = result.getString(6);
		globalVariable.COM_QQ = result.getString(7);
		globalVariable.COM_WEBTHUMB = result.getString(8);
		globalVariable.COM_NAMECARD = result.getString(9);
		globalVariable.COM_KEYWORDS = result.getString(10);
		
		// The URL code comes from globalVariable, not from this query.
		COM_URL_CODE = globalVariable.COM_URL_CODE;
		mdb.close();
	}

	// 設定五按鍵寬度
	private void initMain5Botton() {
		// getIdentifier returns 0 when the platform has no such dimension, and then no status bar
		// height is subtracted.
		int NOWstatus_bar_height = this.getResources().getIdentifier("status_bar_height", "dimen", "android"); // 手机有無狀態列
		int nobarHeight = 0;
		if (NOWstatus_bar_height > 0) {
			nobarHeight = getResources().getDimensionPixelSize(NOWstatus_bar_height);
		}
		float NOWheightPixels = getResources().getDisplayMetrics().heightPixels - nobarHeight; // 螢幕實際高度
		float NOWwidthPixels = getResources().getDisplayMetrics().widthPixels; // 螢幕實際寬度
		// Example: 1920 px screen height minus a 72 px bar gives 1848 px; a rate of 0.15 makes
		// buttons 277+50 px tall, and 1080/5 makes them 216 px wide. Their top margin is 1478-50 =
		// 1428 px.
		int btnHeight = (int) (NOWheightPixels * btn5Heightrate);
		int btnWidth = (int) (NOWwidthPixels / 5);
		RelativeLayout localRelativeLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutWelcome);
		for (int i = 0; i <= 4; i++) {
			Btn[i] = new Button(this);
			Btn[i].getBackground().setAlpha(0);
			// Ids 2000 to 2004 let RelativeLayout rules refer to these buttons.
			Btn[i].setId(2000 + i);
			Btn[i].setVisibility(View.GONE);
			RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight + 50);
			btParams.leftMargin = btnWidth * i;
			btParams.topMargin = ((int) (NOWheightPixels * btn5Toptrate)) - 50;
			localRelativeLayout.addView(Btn[i], btParams);
		}

		LaunchCommonClickImpl localDefaultClickImpl = new LaunchCommonClickImpl(
				this, false);
		Btn[0].setOnClickListener(localDefaultClickImpl.goPhotos);
		Btn[1].setOnClickListener(localDefaultClickImpl.goVideo);
		Btn[2].setOnClickListener(localDefaultClickImpl.goCatalog);
		Btn[3].setOnClickListener(localDefaultClickImpl.goWebsite);
		Btn[4].setOnClickListener(localDefaultClickImpl.goInfo);
		setContentView(localRelativeLayout);

		// 移動ENTER KEY
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) EnterBtn.getLayoutParams();
		lp.topMargin = (int) (NOWheightPixels * enterToptrate);
		EnterBtn.setLayoutParams(lp);

		// 設定設換語系按鍵位置
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) ChoseLanguageBtn.getLayoutParams();
		lp2.topMargin = (int) (NOWheightPixels * choseLanguageToptrate);
		ChoseLanguageBtn.setLayoutParams(lp2);

	}

	private void jumpToChoseLanguage() {
		Intent intent = new Intent(this, Activity_oChose_Language.class);
		// finish follows at once, so the request code 100 result never returns to this instance.
		startActivityForResult(intent, 100);
		finish();
	}

	private class OnClickListenerChoseLanguageBtn implements View.OnClickListener {
		public void onClick(View arg0) {
			// The chooser opens only when online; otherwise a toast shows the no-internet label.
			if (NetUtil.checkNetConnectde(Activity_oWelcome_page.this)) {
				jumpToChoseLanguage();
			} else {
				FileUtils.myLog("e", "－－－－－－－888999 ");
				Toast.makeText(Activity_oWelcome_page.this,
						globalVariable.getLabelName("appNoInternetTitle"), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 設定解版圖
	private void setMainPageImage() {
		ImageView imageMainPic = (ImageView) findViewById(R.id.mainImageView);
		// The welcome image follows the saved code; any code other than the two Chinese ones gets
		// the English image.
		if (LANG_CODE.equals("zh-TW")) { // 繁中
			lazyImageHelper.loadImagebyResourcesID(Activity_oWelcome_page.this, imageMainPic, R.drawable.tw_welcome);
		} else if (LANG_CODE.equals("zh-CN")) { // 簡中
			lazyImageHelper.loadImagebyResourcesID(Activity_oWelcome_page.this, imageMainPic, R.drawable.cn_welcome);
		} else { // 英文
			lazyImageHelper.loadImagebyResourcesID(Activity_oWelcome_page.this, imageMainPic, R.drawable.en_welcome);
		}
	}

	/**
	 * Stores the shorter side as ScreenWidth and the longer side as ScreenHeight. Example:
	 * 1920x1080 with frame.top 0 stores width 1080 and height 1920.
	 */
	private void getScreenData() { // 得到螢幕資料，各尺寸的長度與pix數量
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ScreenHeight = dm.heightPixels;

		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

		globalVariable.PACKAGENAME = getApplicationContext().getPackageName();
		globalVariable.ScreenWidth = dm.widthPixels;
		// Subtracts the visible frame's top, the status bar area, from the raw height before the
		// swap.
		globalVariable.ScreenHeight = dm.heightPixels - frame.top;
		if (globalVariable.ScreenWidth > globalVariable.ScreenHeight) {
			int tt = globalVariable.ScreenWidth;
			globalVariable.ScreenWidth = globalVariable.ScreenHeight;
			globalVariable.ScreenHeight = tt;
		}

		globalVariable.density = dm.density; // 分解距，代表 1吋幾個Pix
		globalVariable.densityDpi = dm.densityDpi; // 分解距，代表 1吋幾個Pix
		globalVariable.titlebarHeight = lazyImageHelper.dip2px(this, 40);
		globalVariable.tailbarHeight = lazyImageHelper.dip2px(this, 60);


		String strOpt = "----------------------------\n  Ver：0529 for Tab\n解析：W: " + dm.widthPixels + "  H: " + dm.heightPixels
				+ "\n   抬頭：" + globalVariable.titlebarHeight + "" + "----------------------------";
		FileUtils.myLog("d",
				"屏幕，ScreenWidth=" + globalVariable.ScreenWidth + "  ScreenHeight=" + globalVariable.ScreenHeight + strOpt);
	}

	// 目錄不存在時建立
	private void checkDir(String DB_PATH) {
		// mkdir creates a single level and does nothing if the parent is missing; failures are not
		// reported.
		File f = new File(DB_PATH);
		if (!f.exists()) {
			f.mkdir();
		}
	}

	// =========== 複製資料庫檔案 ========================
	private boolean setDatabase(String sourceFilename, String desFilename, boolean overWrite) {
		// Creates the app's "databases" folder first, so the copy has a destination directory.
		String DB_PATH = getFilesDir().getPath() + "/databases/";
		checkDir(DB_PATH);

		FileUtils.myLog("d", "複製 》    " + sourceFilename + "\n 進入》" + DB_PATH + desFilename);
		boolean result = true;

		// Returns false when the source is missing or the copy throws, and true otherwise.
		if (!mycopyFile(sourceFilename, DB_PATH + desFilename)) {
			FileUtils.myLog("e", "無法複製,文件可能不存在或目的地目錄錯誤！！！！");
			return false;
		}
		return result;
	}

	/**
	 * ======================================
	 * 
	 * @function_name: mycopyFile 複製單一檔案
	 */
	private boolean mycopyFile(String oldPath, String newPath) {
		// True only when the source exists and every byte was written; a missing source or an
		// exception returns false.
		boolean result = false;
		try {
			int bytesum = 0;
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				FileOutputStream fs = new FileOutputStream(newPath);
				byte[] buffer = new byte[1444];

				while ((byteread = inStream.read(buffer)) != -1) {
					// Running total of bytes copied; it is not returned.
					bytesum += byteread; // 字节数 文件大小
					fs.write(buffer, 0, byteread);
				}
				inStream.close();
				return true;
			} else {
				FileUtils.myLog("e", "不存在：" + oldPath);
			}

		} catch (Exception e) {
			FileUtils.myLog("e", "复制单个文件操作出错");
			e.printStackTrace();

		}
		return result;
	}

	// 得到SD卡目錄位置
	public String getSDPath() {
		// Returns the external storage root when media is mounted.
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory(); // 获取目录
		}
		return sdDir.toString();
	}

	// ============刪除檔案==================================
	private void myDeleteAfile(String Fname) { // 刪除指定檔案名
		File f = new File(Fname);
		if (f.exists()) {
			f.delete();
		}
	}

	// ===============================================
	// 刪除所有目錄
	public void myDeleteAllDir(File file) {
		// Files and empty folders are deleted directly. For a non-empty folder only its contents
		// are removed, while child folders are removed after their own contents.
		if (file.isFile() || file.listFiles().length == 0) {
			file.delete();
		} else {
			File[] files = file.listFiles();
			for (File f : files) {
				myDeleteAllDir(f); // 递规的方式删除文件夹
				f.delete();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Posts message 16 on every touch; the handler's switch has no case for it.
		Message msg2 = new Message();
		msg2.what = 16;
		myHandler.sendMessage(msg2);
		return super.onTouchEvent(event);
	}

	// ======================判斷有無OBB檔
	public String getAPKExpansionFiles(Context context, int mainVersion, int patchVersion) {
		// Returns the main file path, for example "main.12.<package>.obb" for version 12, or ""
		// when it is absent or storage is not mounted. The patch path is only collected into ret.
		String FileName = "";
		String packageName = context.getPackageName();
		Vector<String> ret = new Vector<String>();
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Build the full path to the app's expansion files
			File root = Environment.getExternalStorageDirectory();
			File expPath = new File(root.toString() + OBB_PATH + packageName);

			// Check that expansion file path exists
			if (expPath.exists()) {
				if (mainVersion > 0) {
					String strMainPath = expPath + File.separator + "main." + mainVersion + "." + packageName + ".obb";

					FileUtils.myLog("d", "----main expansions file path:" + strMainPath);
					File main = new File(strMainPath);
					if (main.isFile()) {
						ret.add(strMainPath);
						FileName = strMainPath;
					}
				}
				if (patchVersion > 0) {
					String strPatchPath = expPath + File.separator + "patch." + mainVersion + "." + packageName
							+ ".obb";
					File main = new File(strPatchPath);
					if (main.isFile()) {
						ret.add(strPatchPath);
					}
				}
			} else {
				FileUtils.myLog("d", "-NO expansion files !!!!");
				String strMainPath = expPath + File.separator + "main." + mainVersion + "." + packageName + ".obb";
				FileUtils.myLog("d", "----main expansions file path:" + strMainPath);
			}
		}
		String[] retArray = new String[ret.size()];
		ret.toArray(retArray);

		return FileName;
	}

	// =========================進度百分比文字==
	private void setProgressTextPercent(int pp) {
		welcome_progress_text.setVisibility(View.VISIBLE);
		// Integer percentage of the bar maximum: progress 39 of 40 gives 97.5, truncated to 97.
		int textPro = (int) (((float) pp / (float) welcome_progress_progressBar.getMax()) * 100);
		// Exactly 100% posts the next-screen message and resets the shared prdown counter.
		if (textPro == 100) {
			myHandler.sendEmptyMessage(GOTO_NextActivity_MESSAGE);
			GlobalVariable.prdown = 0;
		}
		welcome_progress_text.setText("Loading " + textPro + "%");
		FileUtils.myLog("d", "======== 3進度：" + pp + "/" + welcome_progress_progressBar.getMax() + "");
	}

	/**
	 * The dialog cannot be cancelled. Confirming copies the downloaded database over the live one
	 * and closes every activity; the other two buttons only dismiss it.
	 */
	protected void dialog1() {
		new AlertDialog.Builder(this).setTitle("有新的更新程式").setMessage("是否要進行升級?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						setDatabase(newDownLoadDatabaseFile, globalVariable.DatabaseName, true); // 強制更新
						Toast.makeText(Activity_oWelcome_page.this.getApplication(), pleaseReboot, Toast.LENGTH_SHORT)
								.show();
						ClientExitApplication.getInstance().clearActvity(); // 直接結束

					}

				}).setNegativeButton("下次升級", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNeutralButton("忽略", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setCancelable(false).show();

	}

	/**
	 * Confirming closes every tracked activity.
	 */
	protected void dialog2() {
		new AlertDialog.Builder(this).setTitle(missFileSystem).setMessage(pleaseReInstall)
				.setPositiveButton(appBtnOK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ClientExitApplication.getInstance().clearActvity();

					}

				}).show();

	}

	// =====語系字串=================================//
	private String unzipMessage = "";
	private String pleaseReboot = "請重新啟動！";
	private String appNoInternetTitle = "No Internet";
	private String missFileSystem = "缺少文件系統 998"; // 缺少系統文件
	private String pleaseReInstall = "請重新安裝系統";
	private String appBtnOK = "确定";

}
