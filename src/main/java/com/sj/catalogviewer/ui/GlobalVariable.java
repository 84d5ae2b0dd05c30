/*
 * Holds app-wide state for the viewer's screens: build flags copied in at start-up, screen
 * metrics, search and category-tree lists, language labels read from SQLite, and a file download
 * system. Downloads run on thread pools and write to a name ending in "t" that is renamed only
 * after the whole stream is read, so a partial file does not carry the final name. Each tracked
 * download in downLoadFileThread owns a map in downLoadThreadData, keyed "id_downType". The worker
 * thread updates that map, and callers poll it through get_downLoadThreadData_Map_ByID or
 * check_downLoadFileThread while messages go to the caller's Handler. The download_PATH_* fields
 * must be set before initGlobalVariable runs, since a version change makes it delete those
 * folders.
 */
package com.sj.catalogviewer.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obsaRia.catalogviewer_plus.BuildConfig;
import com.sj.catalogviewer.db.DatabaseHelper;
import com.sj.catalogviewer.db.ViewtabCursor;
import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.lib.JSONParser;
import com.sj.catalogviewer.lib.MyLog;
import com.sj.catalogviewer.lib.MyUtils;
import com.sj.catalogviewer.lib.NetUtil;
import com.sj.catalogviewer.lib.TreeElementBean;
import com.sj.catalogviewer.model.DownFileModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Android creates one instance of this Application subclass per process, so its public fields
 * serve as state shared by every screen.
 */
public class GlobalVariable extends Application {
	private static Date lastFrameDate;
	String TAG = "GlobalVariable";
	/**
	 * onCreate replaces these defaults with the build settings, except auto_down_photo, which
	 * keeps the value given here.
	 */
	public boolean auto_down_catalog = false; // 是否要自動下載型錄
	public boolean auto_down_video = false; // 是否要自動下載影片
	public boolean auto_down_big_photo2 = true; // 是否要自動下載中圖
	public boolean auto_down_photo = true; // 是否要自動下載小圖

	public boolean picture_title = true; // 是否要顯示標題

	/**
	 * All three are overwritten from BuildConfig in onCreate.
	 */
	public String google_project_id = "";
	public String app_no = "";
	public String is_debug = "";

	public String gcm_token;

	/**
	 * Both come from BuildConfig in onCreate. COM_FUD_CODE is also sent in the catalog zip request
	 * and names the sub-folder that unZipCatalog copies from.
	 */
	public String COM_URL_CODE = "samplecorp";
	public String COM_FUD_CODE = "422";
	public String PACKAGENAME;
	public String sourceDatabaseName = "150615001.sqlite";

	/**
	 * Set by initGlobalVariable and compared there with the value stored under KEY_VERSION to
	 * detect an upgrade.
	 */
	public static int VersionCode = 0;
	public static String DEVICE_ID = "";

	// ---可修改參數---
	public boolean DebugshowMemoryData = false;
	public boolean testDebugDown = true; // 測試 強制下載

	public double btn5Toptrate = 0.7599999904632568;
	public double btn5Heightrate = 0.11999999731779099;
	public double enterToptrate = 0.8899999856948853;
	public double choseLanguageToptrate = 0.8899999856948853;

	public int showOutPicSpeed = 150;
	public int AnimationRightLeftSpeed = 300;
	public int mainPageInfofontSize = 16;

	// ---可修改參數---

	public ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
	/**
	 * Entries are only added, in downLoadFileThread, and none are ever removed. A finished entry
	 * keeps delete=true, and deleteMapByID blanks its ID so it no longer matches a lookup.
	 */
	private List<Map<String, Object>> downLoadThreadData = new ArrayList<Map<String, Object>>();
	/**
	 * Read after each chunk in the downLoadFileThread read loop. Nothing in this class resets it
	 * to false.
	 */
	private boolean StopAllDownloadThread = false;
	// ======公司參數
	public String COM_ADDRESS;
	public String COM_EMAIL;
	public String COM_FAX;
	public String COM_ID;
	public String COM_KEYWORDS;
	public String COM_NAME;
	public String COM_NAMECARD;
	public String COM_QQ;
	public String COM_TEL;
	public String COM_WEBTHUMB;
	public String COM_WEBURL;
	public String LANG_CODE;
	public String LANG_SHOW_NAME;

	// ======公司參數
	public String LockCatalogString = "";

	// ---數據庫相關---
	public String DatabaseName = "privecloudtw.db"; // 數據庫名
	public boolean TabMode = false; // 是否是TabMode
	
	public Context nowContext = null;

	public int image_single_area_descriptionShowSpeed = 500; //顯示縮圖詳細資料
	public int image_show_area_descriptionShowSpeed = 500;    //顯示大圖詳細資料
	public int catalog_show_tab_change_Speed = 300;			 //顯示CATEGORY選取變色的文字動畫
	
	// ===下載物件的路徑===
	public String download_PATH_image = "";
	public String download_PATH_video = "";
	public String download_PATH_catalog = "";
	public String download_PATH_www = "";

	// ===螢幕設定===
	public int ScreenWidth = 0;
	public int ScreenHeight = 0;
	public int tailbarHeight = 0;
	public int titlebarHeight = 0;
	public int ScreenFixTitlebar = 0; // 修正後TitleBar 高度
	public int ScreenFixbottombar = 0; // 修正後shareHeight 高度
	public float density = 0;
	public int densityDpi = 0;
	public double diagonalPixels = 0;
	public double screenSize = 0;
	// ------------

	// ===搜尋系統===
	public boolean firstTimeINAPP = true; // 第一次進入APP
	public List<Map<String, Object>> oSearch_Type = new ArrayList<Map<String, Object>>();
	public List<Map<String, Object>> oSearch_Result_List = new ArrayList<Map<String, Object>>();
	public int nowFocus_image = 0; // 焦點
	public String nowFocusID_image;
	public int nowFocus_video = 0; // 焦點
	public String nowFocusID_video;
	public int nowFocus_catalog = 0; // 焦點
	public String nowFocusID_catalog;

	// ===程式圖片 暫存區===

	private Bitmap tempActivityImage = null; // Activity 暫存圖片
	public Bitmap tempTreeCategoryImage = null; // 樹狀結構樣式暫存圖片

	// ===Tree Structure====
	public ArrayList<TreeElementBean> nodeList_image = new ArrayList<TreeElementBean>();
	public ArrayList<TreeElementBean> nodeList_video = new ArrayList<TreeElementBean>();
	public ArrayList<TreeElementBean> nodeList_catalog = new ArrayList<TreeElementBean>();
	
	public ArrayList<TreeElementBean> rootEleList_image = new ArrayList<TreeElementBean>();
	public ArrayList<TreeElementBean> rootEleList_video = new ArrayList<TreeElementBean>();
	public ArrayList<TreeElementBean> rootEleList_catalog = new ArrayList<TreeElementBean>();

	
	// ===Search =====
	public List<Map<String, Object>> allData_imageSearch = new ArrayList<Map<String, Object>>();
	public List<Map<String, Object>> allData_videoSearch = new ArrayList<Map<String, Object>>();
	public List<Map<String, Object>> allData_catalogSearch = new ArrayList<Map<String, Object>>();
	
	public int nowSearchType = 0;  //=0:image  ;1:video ; 2 catalog
	public String nowSearchString = "";
	// ===Search =====

	// ===語言標籤===
	private Map<String, String> LanguageLabel = new HashMap<String, String>(); // 語系標籤

	public int Activity_Image_show_INDEXITEM = 0;

	/**
	 * Runs before any activity, so every screen sees the build values rather than the field
	 * defaults.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// 取得 build 設定
		COM_URL_CODE = BuildConfig.COM_URL_CODE;
		COM_FUD_CODE = BuildConfig.COM_FUD_CODE;
		auto_down_big_photo2 = BuildConfig.auto_down_big_photo2;
		auto_down_catalog = BuildConfig.auto_down_catalog;
		auto_down_video = BuildConfig.auto_down_video;
		picture_title = BuildConfig.picture_title;
		google_project_id = BuildConfig.google_project_id;
		app_no = BuildConfig.app_no;
		is_debug = BuildConfig.is_debug;
	}

	/**
	 * The default Locale is built from Language and Country, but the resource configuration
	 * receives loc. The two diverge if the caller passes a loc that does not match that pair.
	 */
	public void ChangeLanguage(String Language, String Country,Locale loc) {
		  Locale myLocale = new Locale(Language, Country);
		  Locale.setDefault(myLocale);
		  Configuration config = getResources().getConfiguration();
		  DisplayMetrics metrics = getResources().getDisplayMetrics();
		  config.locale = loc;
		  getResources().updateConfiguration(config, metrics);
	}

	/**
	 * Example: if the stored KEY_VERSION is "12" and the installed version code is 13, "13" is
	 * saved and every downloaded file and record is deleted. If the stored value equals the
	 * current version code, nothing is touched.
	 */
	public void initGlobalVariable() {
		VersionCode = MyUtils.getVersionCode(this.getApplicationContext());
		DEVICE_ID = MyUtils.getAndroidID(this.getApplicationContext());
		MyLog.v("==DEVICE_ID:" + DEVICE_ID);
		MyLog.v("==VERSIONCode:" + VersionCode); // 应用的版本号
		// 版本變更時清除所有已下載的資料
		String oldVer=MyUtils.loadSharedPreferencesData(this.getApplicationContext(), "KEY_VERSION");
		if (!oldVer.equals("" + VersionCode)) {
			MyUtils.saveSharedPreferencesData(this.getApplicationContext(), "KEY_VERSION", "" + VersionCode);
			clearAllDownloadData();
		}
	}

	/**
	 * Does nothing unless DebugshowMemoryData is true. A type other than e, i, d or v is silently
	 * ignored.
	 */
	public void myLog(String type, String str) {
		if (DebugshowMemoryData) {
			if (type.equals("e")) {
				Log.e("Debug", str);
			} else if (type.equals("i")) {
				Log.i("Debug", str);
			} else if (type.equals("d")) {
				Log.d("Debug", str);
			} else if (type.equals("v")) {
				Log.v("Debug", str);
			}
		}
	}
	// 清除
	public void clearAllDownloadData(){
		MyLog.d("刪除全部圖片");
		MyLog.d("路徑=》"+download_PATH_image);
		FileUtils.myDeleteAllDir(new File(download_PATH_image));
		ViewtabCursor cur = new ViewtabCursor(getApplicationContext(),"mydb.db");
		cur.delete_ALL_downFile();
		
		MyLog.d("刪除影片");
		MyLog.d("路徑=》"+download_PATH_video);
		FileUtils.myDeleteAllDir(new File(download_PATH_video));
		
		MyLog.d("刪除型錄");
		MyLog.d("路徑=》"+download_PATH_catalog);
		FileUtils.myDeleteAllDir(new File(download_PATH_catalog));
		MyLog.d("路徑=》"+download_PATH_www);
		FileUtils.myDeleteAllDir(new File(download_PATH_www));
		
	}
	// 設定暫時Activity 圖片Bitmap
	public void setTempActivityImageBitmap(Bitmap ttMap) {
		if (tempActivityImage != null) {
			tempActivityImage.recycle();
			tempActivityImage = null;
		}
		tempActivityImage = Bitmap.createScaledBitmap(ttMap, ttMap.getWidth(), ttMap.getHeight(), true);
	}
	// 取出暫時Activity 圖片Bitmap
	public Bitmap getTempActivityImageBitmap() {
		return tempActivityImage;
	}
	// 暫時Activity 圖片Bitmap 並刪除
	public void cleanTempActivityImageBitmap() {
		if (tempActivityImage != null) {
			tempActivityImage.recycle();
			tempActivityImage = null;
		}
	}
	
	/**
	 * Empties only the root lists. The nodeList_* lists are left alone.
	 */
	public void clearTreeNodeRootList(){
		rootEleList_image.clear();
		rootEleList_video.clear();
		rootEleList_catalog.clear();		
	}

	// --------語言標籤相關---------
	public boolean upateLanguageLabel(Context context) {
		boolean result = true;
		try {
			this.LanguageLabel.clear();
			
			MyLog.d("--upateLanguageLabel DatabaseName="+DatabaseName);
			
			DatabaseHelper helper = new DatabaseHelper(context,this.DatabaseName);
			SQLiteDatabase mdb = helper.getReadableDatabase();
			String sql = "SELECT LABEL_NAME,LABEL_STRING FROM LANG_LABEL";
			Cursor result2 = mdb.rawQuery(sql, null);
			result2.moveToFirst();
			while (!result2.isAfterLast()) {
				this.LanguageLabel.put(result2.getString(0), result2.getString(1));
				MyLog.d("-->>>>"+result2.getString(0)+"  ==  "+result2.getString(1));
				result2.moveToNext();
			}
			mdb.close();
		} catch (Exception e) {
			MyLog.d("--ERROR  upateLanguageLabel");
			result = false;
		}
		return result;
	}

	/**
	 * An unknown label yields "" and an error log entry rather than null.
	 */
	public String getLabelName(String label) {
		String tt = this.LanguageLabel.get(label);
		if (tt == null) {
			tt = "";
			MyLog.e("---------------在資料庫中 表:LANG_LABEL--語言標籤不存在！》》》》       " + label);
		}
		return tt;
	}

	/**
	 * Same lookup as the one-argument overload, but an unknown label returns defString.
	 */
	public String getLabelName(String label, String defString) {
		String tt = this.LanguageLabel.get(label);
		if (tt == null) {
			tt = defString;
			MyLog.e("---------------在資料庫中 表:LANG_LABEL--語言標籤不存在！》》》》       " + label);
		}
		return tt;
	}

	// --------語言標籤相關---------
	
	public void getTreeCategory(final Context context) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					nodeList_image.clear();
					nodeList_video.clear();
					nodeList_catalog.clear();
					initTreeData(context,nodeList_image,"image");
					initTreeData(context,nodeList_video,"video");
					initTreeData(context,nodeList_catalog,"ecatalog");
				} catch (Exception e) {
					MyLog.e("------getTreeCategory--   取值出現錯誤！！！！！=");
				}
			}
		};
		new Thread(runnable).start();
	}

	 
	/**
	 * Fills nodeList in place through ViewtabCursor from the database named by DatabaseName, for
	 * the given treeType.
	 */
	private void initTreeData(Context context,ArrayList<TreeElementBean> nodeList,String treeType) {
		ViewtabCursor cur = new ViewtabCursor(context,this.DatabaseName);
		cur.get_tree_category_FromDatabase("",treeType,nodeList);
	}

	// =============================================
	public void sendBroadcaseActivity(String ActivityName) {
		Intent intent = new Intent("ActivityBroadcast");
		intent.putExtra("ActivityName", ActivityName);
		sendBroadcast(intent);
	}

	// =============================================
	private void deleteMapByID(String id) {
		for (Map<String, Object> map : downLoadThreadData) {
			if (map.get("ID").equals(id) && (Boolean) map.get("delete")) {
				Log.i("Debug", "--< GlobalVariable >---deleteMapByID---" + id);
				map.put("ID", "");
			}
		}
	}

	private void sendHandlerMessage(Handler myHandler, int what) {
		Message msg = new Message();
		msg.what = what;
		myHandler.sendMessage(msg);
	}

	// =============下載系統=================
	// String downUrl: URL
	// String NEWNAME: 下載下來的 檔名
	// String NEWPATH: 下載後存放 路徑
	// int downType: 下載完成後 自訂動作 碼
	// Handler myHandler：接收下載進度與完成的消息
	public boolean downLoadFileThread(final String id, final String downUrl, final String NEWNAME, final String NEWPATH,
			final int downType, final Handler myHandler) {

		// NEWNAME must resolve inside NEWPATH. For types 4, 5 and 6, a name built from id is
		// checked as well, because id becomes part of the path of the scaled copy written later.
		if (!isInsideFolder(NEWPATH, NEWNAME)
				|| ((downType == 4 || downType == 5 || downType == 6) && !isInsideFolder(NEWPATH, "img_512_" + id + ".jpg"))) {
			MyLog.d("--< GlobalVariable >- invalid file name: " + NEWNAME);
			return false;
		}
		// Without a network connection nothing is queued, and the call falls through to return
		// false.
		if (NetUtil.checkNetConnectde(this)) {
			MyLog.d("--< GlobalVariable >- id: " + id);
			MyLog.d("--< GlobalVariable >- downUrl: " + downUrl);
			MyLog.d("--< GlobalVariable >- NEWNAME: " + NEWNAME);
			MyLog.d("--< GlobalVariable >- NEWPATH: " + NEWPATH);
			MyLog.d("--< GlobalVariable >- downType: " + downType);
			// The tracking key joins id and type, so "A7" with type 4 becomes "A7_4". The same id
			// under another type is tracked on its own.
			final String ID = id + "_" + downType;
			// ===========是否有重複的 正在下載的File=======
			boolean haveDown = false;
			int totalDownPICThread = 0;
			int totalDownFileThread = 0;
			// A live entry (delete=false) with the same key means this file is already
			// downloading, so no second worker is started.
			for (Map<String, Object> map : downLoadThreadData) {
				if (map.get("ID").equals(ID)) {
					if (!(Boolean) map.get("delete")) {
						MyLog.d("--< GlobalVariable >--------------already have---文件正在下載中");
						return false;
					}
				} else {
					if (!(Boolean) map.get("delete")) {
						if (downType == 1) {
							totalDownPICThread++;
						} else {
							totalDownFileThread++;
						}
					}
				}
			}
			// Runs before the new entry is added, so the new map is the only one carrying this
			// key.
			deleteMapByID(ID); // 先刪除ID 點
			totalDownPICThread = 0;
			if (!haveDown) {
				if (totalDownPICThread > 10) {
					MyLog.d("--< GlobalVariable >------------下載圖形太多--最多10個下載圖形");
					return false;
				}
			}

			// =======不重複建立下載執行緒===========
			if (!haveDown) {
				MyLog.d("--< GlobalVariable >-------------new a -----Downloader");
				// Entry lifecycle: "delete" is false while the task runs and becomes true on
				// cancel, on an error or after completion. viewnowType is 1 done, 2 stopped, 3
				// downloading.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ID", ID); // 下載FILE 的 ID
				map.put("startDown", 0); // 開始下載的時間
				map.put("Pvalue", 0); // 下載數值 進度 byte
				map.put("nowDown", 0); // 這一次的下載數值
				map.put("Pmax", 0); // 進度 的最大 值
				map.put("Pvalue", 0); // 現在的 值
				map.put("viewnowType", 3); // 件 View 現在下載狀態 ：1 完成 2:停止 3:正在下載
				map.put("CancelDown", false); // 是否要停止下載
				map.put("delete", false); // 是否要刪除下載點
				map.put("DownOK", false);
				// Added before the task is queued so that the worker's own lookup by id and
				// downType finds it.
				downLoadThreadData.add(map); // 加入 Map
				try {
					// =======啟動下載============ 以下為執行緒
					cachedThreadPool.execute(new Runnable() {
						@Override
						public void run() {
							MyLog.d("--< GlobalVariable >------------Run a Downloader Thread");
							int bytesum = 0;
							// The trailing "t" marks an incomplete file. It is renamed to
							// newFileFinish only after a clean read.
							String newFileTemp = NEWPATH + NEWNAME + "t";
							String newFileFinish = NEWPATH + NEWNAME;
							String CatalogdownUrl = "";
							// Type 3 ignores downUrl and asks JSONParser for the catalog zip path.
							// It then writes NEWNAME.zipt and renames it to NEWNAME.zip.
							if (downType == 3) {
								MyLog.d("--< GlobalVariable >-------get Catalog Zip Link File");
								JSONParser jParser = new JSONParser();
								CatalogdownUrl = "http://catalog.example/" + jParser.getCatalogZipUrl(
										COM_ID, NEWNAME, LANG_CODE, COM_FUD_CODE);
								MyLog.d("-< GlobalVariable >---The Catalog Zip Url: " + CatalogdownUrl);
								newFileTemp = NEWPATH + NEWNAME + ".zipt";
								newFileFinish = NEWPATH + NEWNAME + ".zip";
							}

							// Removes a temp file left by an earlier, interrupted run so the new
							// stream starts from an empty file.
							if (FileUtils.isFileExist(newFileTemp)) {
								// =======如果已經有檔案要先刪除===========
								FileUtils.toDeleteFile(newFileTemp);
							}
							MyLog.d("-< GlobalVariable >-  downLoadFileThread   to File:" + newFileTemp);
							try {
								String nndownUrl = downUrl;
								if (downType == 3) {
									nndownUrl = CatalogdownUrl;
								}
								URL url = new URL(nndownUrl);// still does
																// not open the
																// connection
								URLConnection conn = url.openConnection();
								// URLConnection returns -1 when the server sends no length, and
								// that value is stored as Pmax.
								int fileSize = conn.getContentLength();
								// 以上为取得文件大小
								Map<String, Object> map = get_downLoadThreadData_Map_ByID(
										id, downType);

								
								// If the entry is no longer live, nothing is read and the thread
								// simply ends.
								if (map == null) {
									MyLog.d("--< GlobalVariable >------找不到該ID 的Map");
								} else {
									map.put("Pmax", fileSize);
									MyLog.e("==--------== fileSize : " + fileSize);
									InputStream inStream = conn
											.getInputStream();
									FileOutputStream fs = new FileOutputStream(
											newFileTemp);
									map.put("startDown",
											System.currentTimeMillis());
									byte[] buffer = new byte[1204];
									int byteread = 0;
									boolean cStop = false;
									try {
										while ((byteread = inStream
												.read(buffer)) != -1) {
											bytesum += byteread;
											fs.write(buffer, 0, byteread);
											// Both stop flags are checked after the chunk has been
											// written, so a stop takes effect within one buffer.
											if (StopAllDownloadThread) {
												MyLog.d("-< GlobalVariable >------收到----終止命令");
												cStop = true;
												break;
											} else if ((Boolean) map
													.get("CancelDown")) {
												MyLog.d("-< GlobalVariable >------收到----取消鍵");
												map.put("delete", true);
												cStop = true;
												break;
											}
											// Progress lives in the shared map. Each chunk posts
											// message 3210001 with obj=id, and the handler is
											// expected to read Pvalue and Pmax from the map.
											map.put("Pvalue", bytesum);
											map.put("nowDown",
													System.currentTimeMillis());
											map.put("viewnowType", 3);
											// =======更新下載值============
											float downnnn = (float) bytesum
													/ fileSize;
											if (myHandler != null) {
												Message msg = new Message();
												msg.what = 3210001;
												msg.obj = id;
												myHandler.sendMessage(msg);
											}
										}
									} catch (FileNotFoundException e) {
										e.printStackTrace();
										MyLog.d("-< GlobalVariable >-下載失敗111");
										cStop = true;
									} catch (IOException e) {
										e.printStackTrace();
										MyLog.d("-< GlobalVariable >--下載失敗----刪除本線程----可能斷網 22");
										cStop = true;
										map.put("delete", true);
										map.put("Pmax", 0);
										map.put("Pvalue", 0);
										map.put("viewnowType", 2);
										map.put("CancelDown", true);
										if (FileUtils.isFileExist(newFileTemp)) {
											FileUtils.toDeleteFile(newFileTemp);
										}
									} finally {
										fs.close();
									}
									// A stop, a cancel or a read error all reset the progress, set
									// viewnowType 2 and delete the temp file, so no partial file
									// remains. Because delete=true, the same key can be started
									// again.
									if (cStop) {
										map.put("delete", true);
										map.put("Pmax", 0);
										map.put("Pvalue", 0);
										map.put("viewnowType", 2);
										map.put("CancelDown", true);
										if (FileUtils.isFileExist(newFileTemp)) {
											FileUtils.toDeleteFile(newFileTemp);
										}
										
										MyLog.d("-< GlobalVariable >------停止線程 ID："+id);			
									} else {
										// On a clean read the entry is marked complete before the
										// rename and the per-type post-processing.
										map.put("Pvalue", bytesum);
										map.put("viewnowType", 1);
										map.put("DownOK", true);
										FileUtils.renameFile(newFileTemp,
												newFileFinish);
										Message msg;
										String changpic = "";
										// Types 4, 5 and 6 write a scaled copy only when a handler
										// was supplied. For example, NEWPATH "dir/" with id "A7"
										// and type 5 produces "dir/vid_512_A7.jpg" before message
										// 61 is sent.
										switch (downType) { // 自訂動作
										case 1:
											if (myHandler != null) {

												MyLog.e("-< GlobalVariable >-圖片類 下载完成---送出消息："
														+ newFileFinish);
												msg = new Message();
												msg.what = 61;
												myHandler.sendMessage(msg);
											} else {
												MyLog.d("-< GlobalVariable >----myHandler： null");
											}
											break;
										// Unzip errors are only printed. The entry still ends with
										// DownOK true.
										case 3: // 型錄資料
											try {
												unZipCatalog(newFileFinish);
											} catch (Exception e) {
												e.printStackTrace();
											}
											break;
										case 4: // 縮圖
											if (myHandler != null) {
												MyLog.d("-< GlobalVariable >----送出消息：");
												changpic = NEWPATH + "img_512_"
														+ id + ".jpg";
												try {
													changeSizeJpgFile(newFileFinish, ScreenWidth, changpic);
												} catch (IOException e) {
													e.printStackTrace();
												}
												msg = new Message();
												msg.what = 61;
												myHandler.sendMessage(msg);
											} else {
												MyLog.d("-< GlobalVariable >----myHandler： null");
											}
											break;
										case 5: // 影片的縮圖
											if (myHandler != null) {
												changpic = NEWPATH + "vid_512_"+ id + ".jpg";
												MyLog.d("-< GlobalVariable >---完成  圖片大圖  -送出消息："+ changpic);
												try {
													changeSizeJpgFile(newFileFinish, ScreenWidth, changpic);
												} catch (IOException e) {
													e.printStackTrace();
												}
												msg = new Message();
												msg.what = 61;
												myHandler.sendMessage(msg);
											} else {
												FileUtils.myLog("d", "-< GlobalVariable >----myHandler： null");
											}
											break;
										case 6: // 型錄的縮圖
											if (myHandler != null) {
												MyLog.d("-< GlobalVariable >----送出消息：");
												changpic = NEWPATH + "eca_512_"+ id + ".jpg";
												try {
													changeSizeJpgFile(newFileFinish, ScreenWidth, changpic);
												} catch (IOException e) {
													e.printStackTrace();
												}
												msg = new Message();
												msg.what = 61;
												myHandler.sendMessage(msg);
											} else {
												MyLog.d("-< GlobalVariable >----myHandler： null");
											}
											break;
										case 20: // 圖片中的影片
											MyLog.d("--< GlobalVariable >--- 圖片中的影---:"+ NEWPATH + NEWNAME);
											FileUtils.renameFile(newFileFinish, NEWPATH+NEWNAME);

											break;

										case 221:
										
											if (myHandler != null) {
												msg =new Message();
												msg.what = 221;
												myHandler.sendMessage(msg);
											} else {
												MyLog.d("-< GlobalVariable >----myHandler221： null");
											}
											break;
										default:
											break;
											
										}
										// Marking the entry finished after post-processing keeps
										// check_downLoadFileThread reporting the download as
										// running until the scaled copy or the unzip is done.
										map.put("delete", true);
									}
								}
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								MyLog.d("-< GlobalVariable >-下載失敗3333");
								stopFailedDownload(id, downType);
							} catch (IOException e) {
								e.printStackTrace();
								MyLog.d("-< GlobalVariable >-下載失敗44444");
								stopFailedDownload(id, downType);
							}
						}
						});
				} catch (Exception e1) {
					MyLog.d("-< GlobalVariable >生成線程失敗-----");
				}
				}
			// true here means a worker was queued, not that the file has arrived.
			return !haveDown;
			}
			MyLog.d("--< GlobalVariable >----------無法連接網路");
			return false;
		}
	
	
	/**
	 * 設定產生多執行緒來下載檔案
	 */
	public static int prdown=0;
	/**
	 * Starts a new four-thread pool on each call, queues one task per item and returns without
	 * waiting. Each task downloads synchronously, reports progress, and records the file only if
	 * the download succeeded.
	 */
	public void downloadAllImaegFileThreadWait(final Context context,List<Map<String, Object>> allData,final Handler myHandler) {
		try {
			prdown=0;
			ExecutorService threadPool = Executors.newFixedThreadPool(4);
			for (int i = 0; i < allData.size(); i++) {
				// Each item gets its own ViewtabCursor on "mydb.db", so the record is appended
				// from the worker thread that did the download.
				final ViewtabCursor curlist = new ViewtabCursor(context, "mydb.db");
				final Map<String, Object> map = allData.get(i);
				threadPool.execute(new Runnable() {// 放置线程池中执行
							@Override
							public void run() {
								MyLog.d(" --downloadAllImaegFileThreadWait == resourceName: "+ map.get("resourceName") + "----- pic_TYPE:"+ map.get("pic_TYPE"));
								boolean downOK = false;
								// pic_TYPE must hold an Integer, or the cast fails inside the
								// task. For a value outside 1 to 4, downOK stays false, but the
								// progress message is still sent so the count keeps moving.
								switch (((int) map.get("pic_TYPE"))) {

								case 1:
								case 2:
									try {
										String downURL = ((String) map.get("THUMBURL"));
										String repStr = ((String) map.get("width"));
										// The size tokens in THUMBURL are replaced by the item's
										// "width" value. For example, with width W,
										// "path/320x320xf-a.jpg" becomes "path/" + W + "a.jpg".
										String newPicSt512 = downURL.replace("320x320xf-",repStr);
										newPicSt512 = newPicSt512.replace("279x156-",repStr);
										downOK = downLoadTFileForThread(newPicSt512,(String) map.get("resourceName"),download_PATH_image,(int) map.get("pic_TYPE"),myHandler);
									} catch (Exception e) {
										MyLog.e("> -ERROR TRANSFER :");
									}

									break;
								case 3:
									downOK = downLoadTFileForThread((String) map.get("CONTENT_URL"),(String) map.get("NEWNAME"),download_PATH_video,(int) map.get("pic_TYPE"),myHandler);
									break;
								case 4:
									// The catalog is saved under its CATALOG_ID.
									// downLoadTFileForThread treats type 4 as a catalog zip and
									// unzips it.
									downOK = downLoadTFileForThread((String) map.get("CONTENT_URL"),(String) map.get("CATALOG_ID"),download_PATH_catalog,(int) map.get("pic_TYPE"),myHandler);
									break;
								}
								Message msg=new Message();
								msg.what=30003;
								// arg1 carries how many items have finished so far, which the
								// handler can compare with allData.size(). Four threads count, so
								// the count is taken under a lock, or the last one can be lost.
								synchronized (GlobalVariable.class) {
									msg.arg1=++prdown;
								}
								// Sent whether or not the item succeeded, so the handler can tell
								// when arg1 reaches allData.size(). A null myHandler makes this
								// throw inside the task.
								myHandler.sendMessage(msg);
								
								//----------更新一筆下載資訊----------
								MyLog.d("> -----完成  一個線程下載 ID:"+ map.get("resourceName")+ "        url:");
								
								//----------記錄此下載檔案----------							
								DownFileModel downFile =new DownFileModel();
								downFile.name = (String) map.get("THUMB_CONTENT_ID");
								downFile.url =(String) map.get("THUMBURL");
								downFile.pic_type=(int) map.get("pic_TYPE");
								MyLog.d(prdown+"> -----記錄下載成功  name:"+downFile.name +" URL :"+downFile.url);
								if (downOK) {
									curlist.append_a_downFile(downFile);
								}
								//----------記錄此下載檔案----------	
								
							}
						});
			}
		} catch (Exception e) {
			MyLog.e("-< allDown > 下載更新失敗，自動進入   線程失敗-----");
			myHandler.sendEmptyMessage(30000);
		}
	}
	
	
	/**
	 * 下载檔案，此为直接下载，不建立线程 String NEWNAME 下載後的檔案名稱 String NEWPATH 下載後的存取全路徑 int
	 * downType //下載類別:型錄：4，大圖：2
	 */
	public boolean downLoadTFileForThread(String downUrl, String NEWNAME,
			String NEWPATH, int downType, Handler myHandler) {
		boolean result = false;
		if (!isInsideFolder(NEWPATH, NEWNAME)) {
			MyLog.e("-< " + NEWNAME + " >-invalid file name");
			return result;
		}
		String newFileTemp = NEWPATH + NEWNAME + "t";
		String newFileFinish = NEWPATH + NEWNAME;
		MyLog.d("====newFileTemp="+newFileTemp);
		MyLog.d("====downUrl="+downUrl);
		if (FileUtils.isFileExist(newFileTemp)) {
			// =======如果已經有檔案要先刪除===========
			FileUtils.toDeleteFile(newFileTemp);
		}
		try {
			String nndownUrl = downUrl;
			if (downType == 4) {
				// For type 4, only the final name gets ".zip". With NEWNAME "C9", the data goes to
				// "dir/C9t", becomes "dir/C9.zip", and is then unzipped into download_PATH_www.
				newFileFinish = newFileFinish + ".zip";
				JSONParser jParser = new JSONParser();
				nndownUrl = "http://catalog.example/"
						+ jParser.getCatalogZipUrl(COM_ID, NEWNAME, LANG_CODE,COM_FUD_CODE);
				FileUtils.myLog("d","-< GlobalVariable >---The Catalog Zip Url: " + nndownUrl);
			}
			URL url = new URL(nndownUrl);// still does not open the connection

			URLConnection conn = url.openConnection();// opens the connection
			InputStream inStream = conn.getInputStream();
			FileOutputStream fs = new FileOutputStream(newFileTemp);
			byte[] buffer = new byte[1204];
			int byteread = 0;
			// Read errors are logged and rethrown, so a partial file is neither renamed nor
			// post-processed and false is returned.
			try {
				while ((byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
			} catch (FileNotFoundException e) {
				MyLog.e("-< " + newFileFinish + " >-下載失敗-1");
				throw e;
			} catch (IOException e) {
				MyLog.e("-< " + newFileFinish + " >-下載失敗-2");
				throw e;
			} finally {
				fs.close();
			}
			FileUtils.renameFile(newFileTemp, newFileFinish);
			
			// The full-size file is kept, and a copy scaled to ScreenWidth is saved beside it with
			// "bb" appended to the name.
			if (downType == 2) { // 如果是大圖就另存縮放後的"檔名bb"
				String newFileFinishbb = NEWPATH + NEWNAME + "bb";
				try {
					changeSizeJpgFile(newFileFinish, ScreenWidth, newFileFinishbb);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (downType == 4) { // 如果是型錄就解壓縮
				try {
					unZipCatalog(newFileFinish);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			result = true;

		} catch (FileNotFoundException e) {
			MyLog.e("-< " + newFileFinish + " >-下載失敗-3");
		} catch (IOException e) {
			MyLog.e("-< " + newFileFinish + " >-下載失敗-4");
		}
		return result;
	}
	
	
	
	/**
	 * 此为直接下载的参数介绍 String downUrl URL String NEWNAME 下載後的檔案名稱 String NEWPATH
	 * 下載後的存取全路徑 int downType //下載類別:大圖：2 Handler myHandler：下載結束後派送 221
	 */
	public void downLoadALLImageFileThread(final String downUrl,
			final String NEWNAME, final String NEWPATH, final int downType,
			final Handler myHandler) {
		// Validation failure, lack of a network and a rejected task all send downType as the
		// message code. A finished task sends 221 whether it succeeded or failed. myHandler must
		// be non-null on every path.
		if (!isInsideFolder(NEWPATH, NEWNAME)) {
			MyLog.e("-< allDown >-invalid file name");
			myHandler.sendEmptyMessage(downType);
			return;
		}
		if (NetUtil.checkNetConnectde(this)) {
			try {
				try {
					// =======啟動下載============ 以下為執行緒
					cachedThreadPool.execute(new Runnable() {
						@Override
						public void run() {
							MyLog.d("--< allDown >------------Run a Downloader Thread");
							String newFileTemp = NEWPATH + NEWNAME + "t";
							String newFileFinish = NEWPATH + NEWNAME;
							if (FileUtils.isFileExist(newFileTemp)) {
								// =======如果已經有檔案要先刪除===========
								FileUtils.toDeleteFile(newFileTemp);
							}
							try {
								String nndownUrl = downUrl;
								URL url = new URL(nndownUrl);// still does not open
															// the connection
								URLConnection conn = url.openConnection();

								InputStream inStream = conn.getInputStream();
								FileOutputStream fs = new FileOutputStream(newFileTemp);
								byte[] buffer = new byte[1204];
								int byteread = 0;
								try {
									while ((byteread = inStream.read(buffer)) != -1) {
										fs.write(buffer, 0, byteread);
									}
								} catch (FileNotFoundException e) {
									MyLog.e("-< allDown >-下載失敗-1");
									throw e;
								} catch (IOException e) {
									MyLog.e("-< allDown >---------下載失敗-2");
									throw e;
								} finally {
									fs.close();
								}
								FileUtils.renameFile(newFileTemp, newFileFinish);
								if (downType == 2) { // 如果是大圖就另存縮放後的"檔名bb"
									String newFileFinishbb = NEWPATH + NEWNAME
											+ "bb";
									try {
										changeSizeJpgFile(newFileFinish,
												ScreenWidth, newFileFinishbb);
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								myHandler.sendEmptyMessage(221);
							} catch (FileNotFoundException e) {
								MyLog.e("-< allDown >-下載失敗-3");
								myHandler.sendEmptyMessage(221);
							} catch (IOException e) {
								MyLog.e("-< allDown >-下載失敗-4");
								myHandler.sendEmptyMessage(221);
							}
						}
					});
				} catch (Exception e1) {
					MyLog.e("-< allDown >    線程失敗-----");
					myHandler.sendEmptyMessage(downType);
				}
			} catch (Throwable e1) {
				throw e1;
			}
		} else {
			MyLog.d("--< allDown >----------無法連接網路");
			myHandler.sendEmptyMessage(downType);
		}
	}

	/**
	 * The first decode reads only the image size. inSampleSize is the integer width ratio; for
	 * example, 2048 px scaled toward 720 gives 2048 / 720 = 2, so the saved JPEG is about 1024 px
	 * wide rather than exactly 720. A ratio below 1 is treated as 1 by the decoder. Any failure,
	 * such as an unreadable file or outWidth 0, returns null without writing.
	 */
	public Bitmap changeSizeJpgFile(String inFile, int outWidth,String outFile) throws IOException {

		Bitmap bm = null;
		try {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(inFile, options);
			options.inSampleSize = options.outWidth / outWidth;
			MyLog.d("===---" + options.outWidth + "----->" + outWidth+ "-----" + options.inSampleSize);
			int height = options.outHeight * outWidth / options.outWidth;
			options.outWidth = outWidth;
			options.outHeight = height;
			options.inJustDecodeBounds = false;
			options.inInputShareable = true;
			options.inPurgeable = true;
			bm = BitmapFactory.decodeFile(inFile, options);
			saveBitmap2JPG(bm, outFile, 100);
		} catch (Exception e) {
			bm = null;
		}
		return bm;
	}
	/**
	 * Writes at the given JPEG quality. File and IO errors are printed and not thrown, so a
	 * caller's IOException handler does not see them.
	 */
	public void saveBitmap2JPG(Bitmap bitmap, String Fname, int quality)throws IOException {
		File file = new File(Fname);
		try {
			FileOutputStream out = new FileOutputStream(file);
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
				out.flush();
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	

	// 檢查 folder + name 是否仍在 folder 所在的目錄內
	private static boolean isInsideFolder(String folder, String name) {
		if (folder == null || name == null) {
			return false;
		}
		try {
			File base = new File(folder + "x").getAbsoluteFile().getParentFile().getCanonicalFile();
			File target = new File(folder + name).getAbsoluteFile().getCanonicalFile();
			String basePath = base.getPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			return target.getPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	// 解壓縮 型錄
	private void unZipCatalog(String FileName) throws Exception {
		MyLog.e("--========>  Start  Unzip Catalog: " + FileName);
		FileUtils.Unzip(FileName, download_PATH_www);
		String NEWNAME = FileUtils.myGetFileMianName(FileName);
		String copyFp = download_PATH_www + "offlineplayer/";
		FileUtils.myCopyFile(copyFp + COM_FUD_CODE+"/"+NEWNAME+".xml", copyFp + NEWNAME+".xml");
		MyLog.d("Copy From》"+copyFp + COM_FUD_CODE+"/"+NEWNAME+".xml");
		MyLog.d("Copy   to》"+copyFp + NEWNAME+".xml");			
	}

	
	

	// A download that fails before its data arrives (no connection, unknown file) ends like a
	// cancel, so the row offers the download again and the same id can be started once more.
	private void stopFailedDownload(String id, int downType) {
		// Only a live entry is changed. Pmax and Pvalue keep whatever values they already had.
		Map<String, Object> map = get_downLoadThreadData_Map_ByID(id, downType);
		if (map != null) {
			map.put("delete", true);
			map.put("viewnowType", 2);
			map.put("CancelDown", true);
		}
	}

	// 取得資料
	public Map<String, Object> get_downLoadThreadData_Map_ByID(String id,int downType) {
		String ID = id + "_" + downType;
		Map<String, Object> map;
		Iterator<Map<String, Object>> iterator = downLoadThreadData.iterator();
		while (iterator.hasNext()) {
			map = iterator.next();
			if (map.get("ID").equals(ID)) {
				if (!(Boolean) map.get("delete")) {
					return map;
				}
			}
		}
		return null;
	}

	
	// 取得資料
	public Map<String, Object> get_downLoadThreadData_Map_ByFileName(String Fname) {
		Map<String, Object> map;
		Iterator<Map<String, Object>> iterator = downLoadThreadData.iterator();
		while (iterator.hasNext()) {
			map = iterator.next();
			if (map.get("ID").equals(Fname)) {
				if (!(Boolean) map.get("delete")) {
					return map;
				}
			}
		}
		return null;
	}
	// 檢查是否正在下載
	public boolean check_downLoadFileThread(String id, int downType) {
		String ID = id + "_" + downType;
		Map<String, Object> map;
		Iterator<Map<String, Object>> iterator = downLoadThreadData.iterator();
		while (iterator.hasNext()) {
			map = iterator.next();
			if (map.get("ID").equals(ID)) {
				if (!(Boolean) map.get("delete")) {
					return true;
				}
			}
		}
		return false;
	}

	// 是否已經停止所有下載線程
	public boolean isAllStopDownloadThread() {
		Map<String, Object> map;
		Iterator<Map<String, Object>> iterator = downLoadThreadData.iterator();
		while (iterator.hasNext()) {
			map = iterator.next();
			if (!(Boolean) map.get("delete")) {
				MyLog.d("----當有線程未停止");
				return false;
			}
		}
		MyLog.d("----全部線程己停止");
		return true;
	}

	// =======停止所有下載進程======
	public void stopAllDownloadThread() {
		StopAllDownloadThread = true;
	}

}
