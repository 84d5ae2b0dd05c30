/*
 * Shows image categories and photo entries from a local database, read through ViewtabCursor, as a
 * grid or a list, and moves through the category tree. Loading methods fill the shared allData
 * list according to DATALEVEL (1 top categories, 2 subcategories, 3 a category's photos, 4 search
 * results), set DoneGetData and post message 10 to myHandler. The handler then calls
 * updateShowMode, which attaches ImageListViewAdapter to whichever view is active. Taps go through
 * jumptonextlevel, which either reloads a deeper level or opens the single-image screen, and the
 * Back key walks DATALEVEL up again through parent IDs. Grid mode and column count persist in the
 * my_data preferences, and a 100 ms Timer task counts down timers and posts work back to the main
 * thread through myHandler.
 */
package com.sj.catalogviewer.ui.photo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sj.catalogviewer.db.ViewtabCursor;
import com.sj.catalogviewer.lib.ClientExitApplication;
import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.lib.LaunchCommonClickImpl;
import com.sj.catalogviewer.lib.LoadImageWay;
import com.sj.catalogviewer.lib.MRAActivity;
import com.sj.catalogviewer.lib.MyPageListView;
import com.sj.catalogviewer.lib.MyProgressBar;
import com.sj.catalogviewer.lib.PopMenuClickImpl_For_ImageList;
import com.sj.catalogviewer.lib.PullToRefresh_GridView;
import com.sj.catalogviewer.lib.TEMPfunction;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_List;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_Single;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_Single_Tab;
import com.sj.catalogviewer.ui.main.Activity_Login_Dialog;
import com.sj.catalogviewer.ui.main.Activity_oChose_Language;
import com.sj.catalogviewer.ui.main.Activity_oWelcome_page;
import com.sj.catalogviewer.ui.search.Activity_oSearch;
import com.sj.catalogviewer.ui.tree.Fragment_oTree_Category;
import com.sj.catalogviewer.ui.video.Activity_Video_List;
import com.sj.catalogviewer.ui.video.Activity_Video_Single;
import com.obsaRia.catalogviewer_plus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The lint suppression covers the anonymous Handler subclasses below (myHandler and the debug
 * memoryhandler), which hold an implicit reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class Activity_Image_List extends MRAActivity implements Fragment_oTree_Category.OnHeadlineSelectedListener {

	/**
	 * Chooses the next screen from ActivityType and isHasSon. A leaf node opens the single image,
	 * video or catalog screen, and a catalog leaf picks the tab variant when TabMode is set. A
	 * node with children opens the list screen of its type. Both paths get the same tree extras,
	 * and this activity then finishes. An ActivityType other than image, video or catalog leaves
	 * it null, and the null check below then calls clearActvity.
	 */
	@Override
	public void onCategoryNodeSelected(String ActivityType, String getCategoryID, String NodeName, int TreeLevel, String TreeID, Boolean isHasSon) {

		Intent it = null;

		if (!isHasSon)//最底層
		{
			//跳往TYPEID = 0的撈圖片畫面.
			if (ActivityType.equals("image")) {
				it = new Intent(this,
						Activity_Image_Single.class);
			} else

				if (ActivityType.equals("video")) {
					it = new Intent(this,
							Activity_Video_Single.class);

				} else

					if (ActivityType.equals("catalog")) {
						if (TabMode) {
							it = new Intent(this,
									Activity_Catalog_Single_Tab.class);
						} else {
							it = new Intent(this,
									Activity_Catalog_Single.class);

						}
					}

		} else  //還要下一層的情況
		{
			if (ActivityType.equals("image")) {
				it = new Intent(this,
						Activity_Image_List.class);
			} else

				if (ActivityType.equals("video")) {
					it = new Intent(this,
							Activity_Video_List.class);
				} else if (ActivityType.equals("catalog")) {

					it = new Intent(this,
							Activity_Catalog_List.class);
				}

			// Only the has-children branch passes TreeLevel and TreeID. A list screen of this
			// class reads CATEGORYID and TITLENAME when TreeMode is true (see onCreate).
			it.putExtra("TreeLevel", 2);
			it.putExtra("TreeID", TreeID);
		}
		if (it == null) {
			ClientExitApplication.getInstance().clearActvity();
		}
		// The snapshot is taken before startActivity and finish, while this screen's views are
		// still laid out.
		copyNowScreenPictureToGlobalVariable();
		it.putExtra("TreeMode", true);
		it.putExtra("CallActivity", "TreeCategory");

		it.putExtra("INDEXITEM", 0);//
		it.putExtra("TYPEID", 0);//從1階選取，所以SUB=0,此時只會有1階的類別
		it.putExtra("CATEGORYID", getCategoryID);//從1階選取，所以PID=0,此時只會有1階的類別
		it.putExtra("TITLENAME", NodeName);
		startActivity(it);
		// Finishing removes this list from the back stack, so Back on the new screen does not
		// return to it.
		finish();
	}

	/**
	 * Turning the drawing cache off destroys any cached bitmap, so turning it back on makes
	 * getDrawingCache render the root view's current content rather than an older frame.
	 */
	private void copyNowScreenPictureToGlobalVariable() {
		image_list_wholeview.setDrawingCacheEnabled(false);
		image_list_wholeview.setDrawingCacheEnabled(true);
		globalVariable.setTempActivityImageBitmap(image_list_wholeview.getDrawingCache());
	}

	String TAG = "Activity_Image_List";
	/**
	 * Filled from getApplicationContext in onCreate; nearly every setting this screen uses is
	 * copied from it.
	 */
	private GlobalVariable globalVariable = null;
	private ImageListViewAdapter adapter;// ListView Adapter
	/**
	 * Copied from globalVariable; in grid rows it decides whether the title under each picture is
	 * visible or invisible.
	 */
	private boolean picture_title = true;

	private MyPageListView listView;
	/**
	 * Copied from globalVariable in onCreate. COM_ID scopes the level-1 category query and the
	 * password dialog, and the phone and email go to the pop-up menu.
	 */
	private String COM_ID = null,
			COM_TEL = null,
			COM_EMAIL = null,
			DatabaseName = null;

	/**
	 * ScreenWidth and ScreenHeight are taken as portrait values; onCreate swaps them into
	 * nowScreenWidth and nowScreenHeight for landscape. tabBottomBarHeight stays 0 except in
	 * landscape tab mode.
	 */
	private int ScreenHeight = 0, ScreenWidth = 0,
			nowSONCOUNT = 0,//記得目前要進入的類別子項目,如果0 代表該類別沒有子分類
			moveAlldataposition = -1,

	tailbarHeight,
			titlebarHeight,

	ScreenFixTitlebar,
			tabBottomBarHeight = 0,//如果是Tab模式時，因為畫面是全螢幕
			LastTimePosition = -1,
			lastVisibleItemPosition;
	/**
	 * NOWTYPE is the content type passed to the level-1 query and used for every reload on this
	 * screen.
	 */
	private String PACKAGENAME = "", NOWTYPE = "image",

	download_PATH_image = "";//下載路徑,可快取圖片的實際儲存位置

	/**
	 * gridWHrate multiplies the grid cell width to give its height, so at 1 every cell is square;
	 * for example a 495 px wide cell is 495 px tall.
	 */
	private float mPosY = 0, mPosX = 0,
			mCurrentPosY = 0, mCurrentPosX = 0,
			gridWHrate = 1;//圖片長寬比例(=H/W)以一張為基準

	/**
	 * allData holds the rows the adapter shows. fatherList holds the sibling rows of the current
	 * category, with fatherListIndex pointing at the category that was entered.
	 */
	private List<Map<String, Object>> fatherList = null, allData = null;

	/**
	 * DoneGetData gates the adapter: getCount returns 0 until a load sets it, and message 9 clears
	 * it again.
	 */
	private boolean DoneGetData = false,//是否已經取完資料
			goinout = false,//是否從小圖跳回大圖
			goinoutRight = false,//進入跟退出左右方向
			intoSingleActivity = false,//true進入單選區圖檔
			haveOutPicture = false;

	/**
	 * Besides the levels in the comment, 4 marks search results and is set by the Enter key
	 * handler. get_DateByTypeAndLevel can also move 2 to 3 when a category has no subcategories.
	 * fatherListIndex is -1 at the top level.
	 */
	private int DATALEVEL = 1,//如果返回鍵時要判別是否再回上層的資料夾,1.目前是最上層,不必理會. 2 目前是次層,需回到通根重取資料,3.目前是孫層,則需先回到次層再回通根重取資料
			fatherListIndex = -1;

	// ANIMATION ---------------
	private int AnimationPos = -1,
			AnimationRightLeftSpeed = 400,//左右移動速度
			AnimationBigOneSpeed = 3600,//直接顯示時速度
			RightLeftOffsetMove = 100;//左右滑動距離的偵測(超過才認定),螢幕寬的1/3
	private Animation translateAnimation5 = null;
	private AnimationSet setAnimationOut = null;
	// this is END ---------------

	private boolean inGridViewMode = true;//Grid與List模式的切換

	//GRID 需要專用----------------
	private GridView myGridView = null;
	/**
	 * The pull-to-refresh wrapper owns the real GridView (myGridView); visibility is switched on
	 * both so neither is left showing alone.
	 */
	private PullToRefresh_GridView mPullRefreshGridView;//grid circle
	// grid end ----------------

	//圖片顯示XY跟寬高--------,BIG為移動時要更新
	private int smallImagecw = -1,
			smallImagech = -1,
			smallPicWidth = 0,
			smallPicHeight = 0,
			smallPicLeft = 0,
			smallPicTop = 0;

	/**
	 * Root layout of the inflated list screen; copyNowScreenPictureToGlobalVariable snapshots it
	 * as a bitmap.
	 */
	private RelativeLayout image_list_wholeview = null;

	// 搜尋功能切換或是點外面要隱藏
	private RelativeLayout image_search_layoutEditColumn = null;
	private RelativeLayout.LayoutParams searchLayoutParams;

	/**
	 * Set to true by each list-refresh message (10 to 13) in myHandler.
	 */
	private boolean SearchColumnShow = true;//一進來要顯示出來
	/**
	 * True only while the user drags with a finger (SCROLL_STATE_TOUCH_SCROLL); a fling or idle
	 * state sets it back to false.
	 */
	private boolean scrollFlag = false;// 標記是否滑動

	private ImageView image_search_imageView1search = null;
	private TextView image_search_appMsgPleaseKeyWord = null;
	private EditText search_editfield = null;

	/**
	 * Loads thumbnails into row ImageViews and converts dip values to pixels; its cache is cleared
	 * in onDestroy.
	 */
	private LoadImageWay lazyImageHelper = new LoadImageWay();//圖片緩存
	private TextView textViewTitleName = null;
	private RelativeLayout RelativeLayout_PageTitle;
	/**
	 * Set true at creation, false for tree entry, and cleared on the first onResume.
	 */
	private boolean firINmove = true;
	/**
	 * Built near the end of initEnvironment with myHandler and the company phone and email. Before
	 * that getGridNum finds it null and skips the icon update.
	 */
	private PopMenuClickImpl_For_ImageList popMenuImpl = null;
	private float baseScaleValue = 0;
	/**
	 * Derived from the current configuration in onCreate; it chooses 3 or 4 columns and the
	 * orientation swap of the screen sizes.
	 */
	private boolean ScreenVertical = true;
	//Tab模式-----------------
	private boolean TabMode = false;

	/**
	 * Number of grid columns; restored from preferences by getGridNum and clamped there, 2 when
	 * not in tab mode.
	 */
	private int  columnNum = 2;
	private String LastLevel_TYPEID = "";//如果是第三層就要紀錄回來的第二層ID


	//返回    back 動畫使用上
	private ImageView ImageCopyBack = null,
			ImageCopyBack2 = null,
			ImageCopyBack3 = null,
			ImageCopyBack4 = null,
			AnimationImageBig = null;//


	private int BigImagedw = -1,
			BigImagedh = -1,
			BigImagecw = -1,
			BigImagech = -1;

	/**
	 * Screen size in the current orientation. Grid column width, cell size and the swipe threshold
	 * are all computed from these.
	 */
	private float nowScreenWidth = 0, nowScreenHeight = 0;
	/**
	 * Set from the TreeMode extra; when true, Back restarts the list at the top level instead of
	 * climbing DATALEVEL.
	 */
	private boolean TreeMode = false;
	/**
	 * Stays "" unless TreeMode is on, then holds the CallActivity extra or "normal".
	 * "TreeCategory" changes Back handling and reopens the drawer in tab mode.
	 */
	private String fromWhichActivity = "";
	/**
	 * Assigned only in TabMode; the tree button and onResume open it only under TabMode as well.
	 */
	private DrawerLayout mDrawerLayout = null;
	private RelativeLayout LeftSlideLayout = null;
	private final String OBB_PATH = "/Android/obb/";//外部資料存取路徑

	/**
	 * fird initEnvironment.
	 *
	 * @param savedInstanceState
	 *            Bundle
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		FileUtils.myLog("d", "==== Activity_image_List Start ======");
		// requestWindowFeature must run before any setContentView call, which the platform
		// enforces, so it comes right after super.onCreate.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registering lets ClientExitApplication.clearActvity close this screen together with the
		// app's other registered activities.
		ClientExitApplication.getInstance().addActivity(
				this);
		globalVariable = (GlobalVariable) getApplicationContext();
		firINmove = true;


		globalVariable.myLog("d", "==== Activity_Image_List Start ======" + ScreenFixTitlebar);
		// Settings are copied into fields once here, so later changes in globalVariable do not
		// reach an existing instance.
		picture_title = globalVariable.picture_title;
		COM_ID = globalVariable.COM_ID;

		DatabaseName = globalVariable.DatabaseName;

		ScreenHeight = globalVariable.ScreenHeight;
		ScreenWidth = globalVariable.ScreenWidth;
		tailbarHeight = globalVariable.tailbarHeight;
		titlebarHeight = globalVariable.titlebarHeight;
		ScreenFixTitlebar = globalVariable.ScreenFixTitlebar;
		PACKAGENAME = globalVariable.PACKAGENAME;
		COM_TEL = globalVariable.COM_TEL;
		COM_EMAIL = globalVariable.COM_EMAIL;

		// Tab 模式---------------------
		TabMode = globalVariable.TabMode;
		//左右滑動的速度

		AnimationRightLeftSpeed = globalVariable.AnimationRightLeftSpeed;

		TITLENAME = globalVariable.getLabelName("appPhotoZone");

		download_PATH_image = globalVariable.download_PATH_image;

		// Tab mode uses a drawer parent layout and adds the list layout into it as a child. Other
		// modes set the list layout directly and lock portrait.
		if (TabMode)
		{

			super.setContentView(R.layout.activity_tab_drawer_father);

			mDrawerLayout = (DrawerLayout) findViewById(R.id.oTree_Category_DrawerLayout);
			mDrawerLayout.setScrimColor(Color.TRANSPARENT);
			LeftSlideLayout = (RelativeLayout) findViewById(R.id.oTree_Category_left);

			RelativeLayout mylayout = (RelativeLayout) super.findViewById(R.id.activity_tab_drawer_father_layout);
			// Inflating with a null parent drops the root's XML layout parameters; the view is
			// then added to mylayout with that layout's defaults.
			View convertView = LayoutInflater.from(this).inflate(R.layout.activity_image_list, null);
			mylayout.addView(convertView);

			setBottomColumnTabType();

		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//只支援直式
			super.setContentView(R.layout.activity_image_list);
		}

		// Tab 模式---------------------

		//判斷螢幕方向
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ScreenVertical = false;
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ScreenVertical = true;
		}

		//---------------------------------------------
		tabBottomBarHeight = 0;
		// In landscape the stored portrait sizes swap, e.g. 1080x1920 becomes width 1920, height
		// 1080. In tab mode the width then comes from display metrics, and the bar height is the
		// swapped height minus the display height, e.g. 1080 - 1008 = 72.
		if (ScreenVertical) {
			nowScreenWidth = ScreenWidth;

			nowScreenHeight = ScreenHeight;
		} else {

			nowScreenWidth = ScreenHeight;
			nowScreenHeight = ScreenWidth;

			//只有Tab模式才在這邊再處理
			if (TabMode) {
				nowScreenWidth = getDisplayScreenWidth();
				tabBottomBarHeight = (int) (nowScreenHeight - getDisplayScreenHeight());
				Log.e("Debug", "nowScreenWidth:" + nowScreenHeight + ",new " + getDisplayScreenHeight());
			}
		}
		//---------------------------------------------

		Intent it = super.getIntent();// 取得PutExtra的資料
		if (it == null) {
			ClientExitApplication.getInstance().clearActvity();
		}
		// L1_PID is the parent ID for the level-1 query; Back relaunches this screen with PID "0".
		L1_PID = it.getStringExtra("PID");//可能會是0為第一層

		TreeMode = it.getBooleanExtra("TreeMode", false);//要不要呼出Tree模式功能
		// Defaults to 0 when the extra is missing.
		fatherListIndex = it.getIntExtra("fatherListIndex", 0);

		// Tree entry uses the chosen category as both L1_PID and TYPEID, loads its siblings into
		// fatherList and sets level 2. The first load in initEnvironment then lists that
		// category's children, not the top level.
		if (TreeMode) {
			TITLENAME = it.getStringExtra("TITLENAME");

			firINmove = false;

			L1_PID = it.getStringExtra("CATEGORYID");//這裡是真實的PID //可能會是0為第一層
			TYPEID = it.getStringExtra("CATEGORYID");
			getFatherPageListViewData(TYPEID);
			DATALEVEL = 2;

			fromWhichActivity = it.getStringExtra("CallActivity");//如果有不同對方的activity過來的不管他.
			if (fromWhichActivity == null) {
				fromWhichActivity = "normal";

			} else {
				firINmove = false;
			}
		}

		// 左右滑動要觸發要超過這距離
		RightLeftOffsetMove = (int) (nowScreenWidth / 3.0f);
		// RightLeftOffsetMove has just become a third of the current width; for example 1080 px
		// gives 360 px.
		globalVariable.myLog("d", "==== 左右滑動距離的偵測-超過認定 =" + RightLeftOffsetMove);
		// Must follow the intent handling above, because it runs the first data load with the
		// DATALEVEL and TYPEID set there.
		initEnvironment();

		// The task first runs after 100 ms and then every 100 ms on the Timer's own thread;
		// onDestroy cancels the timer.
		tTouchTimer.schedule(tTouchTimerTask, 100, 100);
	}

	//--------------

	/**
	 * 加入功能選單
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// The three debug entries use item IDs 1, 2 and 3, which onOptionsItemSelected matches.
		if (globalVariable.DebugshowMemoryData) {
			menu.add(0, 1, 0, "刪除全部圖片");
			menu.add(0, 2, 0, "刪除影片");
			menu.add(0, 3, 0, "刪除型錄");
		}
		return super.onCreateOptionsMenu(menu);
	}

	//--------------

	/**
	 * 功能選單點擊
	 *
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 1: {
				globalVariable.myLog("e", "刪除全部圖片");
				globalVariable.myLog("e", "路徑=》" + download_PATH_image);

				// Deletes the image download folder and then clears the download records kept in
				// mydb.db.
				FileUtils.myDeleteAllDir(new File(download_PATH_image));

				ViewtabCursor cur = new ViewtabCursor(this, "mydb.db");
				cur.delete_ALL_downFile();

			}
			break;
			case 2: {

				globalVariable.myLog("e", "刪除影片");
				globalVariable.myLog("e", "路徑=》" + globalVariable.download_PATH_video);

				FileUtils.myDeleteAllDir(new File(globalVariable.download_PATH_video));
			}
			break;
			case 3: {
				globalVariable.myLog("e", "刪除型錄");
				globalVariable.myLog("e", "路徑=》" + globalVariable.download_PATH_catalog);

				// Catalog cleanup also deletes the download_PATH_www folder.
				FileUtils.myDeleteAllDir(new File(globalVariable.download_PATH_catalog));

				globalVariable.myLog("e", "路徑=》" + globalVariable.download_PATH_www);

				FileUtils.myDeleteAllDir(new File(globalVariable.download_PATH_www));
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	//--------------
	private void getFatherPageListViewData(String CATEGORYID)  //準備好上一個分類的資料
	{

		globalVariable.myLog("e", "getFatherPageListViewData");

		globalVariable.myLog("e", "getFatherPageListViewData");
		// Finds the parent of CATEGORYID and loads that parent's children, the siblings of
		// CATEGORYID, into fatherList. When the parent is "0" the siblings are the level-1 image
		// categories of COM_ID. The list object is reused and cleared first.
		ViewtabCursor cur = new ViewtabCursor(this, DatabaseName);
		if (fatherList == null) {
			fatherList = new ArrayList<Map<String, Object>>();
		}
		fatherList.clear();

		String FATHERID = cur.get_L2_fatherID_from_ID(CATEGORYID);

		//--- L1的下一層時slide要改從最上層開始
		if (FATHERID.equals("0")){
			cur.get_L1_Type_ListFromDatabase(COM_ID,
					"0", "image", fatherList);//一開始的資料

		}
		else{
			cur.get_L2_Type_ListFromDatabase(FATHERID,
					fatherList);//一開始的資料
		}

		globalVariable.myLog("e", "getFath====>> " + fatherList.size());

	}

	/**
	 * getDisplayScreenWidth.
	 *
	 * @return int.
	 */
	@SuppressWarnings("deprecation")
	private int getDisplayScreenWidth() {

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

		// Only the display metrics width is returned.
		return dm.widthPixels;
	}

	//--------------

	private int getDisplayScreenHeight() {

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

		return dm.heightPixels;
	}

	//--------------

	private void refalshGridWidthByColumn(int column) {
		// Column width is nowScreenWidth / column minus 80 px; for example 1080 / 2 - 80 = 460.
		// The new count is saved straight away.
		columnNum = column;
		myGridView.setColumnWidth((int) (nowScreenWidth / columnNum - 80.0f));
		saveGridNum();
	}

	//--------------

	/**
	 * setBottomColumnTabType.
	 */
	private void setBottomColumnTabType() {

		RelativeLayout Rview_photos_btn = (RelativeLayout) findViewById(R.id.Rview_photos_btn);
		RelativeLayout Rview_video_btn = (RelativeLayout) findViewById(R.id.Rview_video_btn);
		RelativeLayout Rview_ecatalog_btn = (RelativeLayout) findViewById(R.id.Rview_ecatalog_btn);
		RelativeLayout Rview_website_btn = (RelativeLayout) findViewById(R.id.Rview_website_btn);
		RelativeLayout Rview_info_btn = (RelativeLayout) findViewById(R.id.Rview_info_btn);

		// The same LayoutParams object, now 90 dp wide with weight 0, is set on all five buttons.
		// Any later change to it affects each of them.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) Rview_photos_btn.getLayoutParams();

		lp.width = lazyImageHelper.dip2px(this, 90);

		lp.weight = 0;
		Rview_photos_btn.setLayoutParams(lp);

		Rview_video_btn.setLayoutParams(lp);

		Rview_ecatalog_btn.setLayoutParams(lp);
		Rview_website_btn.setLayoutParams(lp);

		Rview_info_btn.setLayoutParams(lp);

	}

	//---$$$$$ Start

	/**
	 * Activity_First work initialization.
	 */
	private void initEnvironment() {

		globalVariable.myLog("d", "創建環境");

		// The debug branch shows total and max heap in a text view, refreshed once a second;
		// tapping it opens the options menu.
		final GlobalVariable ttglobalVariable = (GlobalVariable) getApplicationContext();
		if (ttglobalVariable.DebugshowMemoryData) {
			((TextView) findViewById(R.id.memory_textview)).setTextSize(16);
			findViewById(R.id.memory_textview).setVisibility(View.VISIBLE);
			findViewById(R.id.memory_textview).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					openOptionsMenu();
				}
			});

			// The Timer thread only posts a message; the handler runs on the main thread, the only
			// thread allowed to touch the TextView.
			final Handler memoryhandler = new Handler() {
				public void handleMessage(Message message) {
					((TextView) findViewById(R.id.memory_textview)).setText("  " + Runtime.getRuntime().totalMemory() + "-" + Runtime.getRuntime().maxMemory() + "  ");

				}
			};
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					Message msg = memoryhandler.obtainMessage(1);
					memoryhandler.sendMessage(msg);

				}

			}, 0L, 1000L);
		} else {
			findViewById(R.id.memory_textview).setVisibility(View.GONE);
		}

		// Marks every saved vertical item position as unknown.
		for (int x = 0; x < itemPosY.length; x++) {
			itemPosY[x] = -1;

		}

		// START
		image_list_wholeview = (RelativeLayout) findViewById(R.id.image_list_wholeview);

		// Edit Layout -----------------------

		image_search_layoutEditColumn = (RelativeLayout) findViewById(R.id.image_search_layoutEditColumn);
		searchLayoutParams = (RelativeLayout.LayoutParams) image_search_layoutEditColumn.getLayoutParams();

		//放大鏡
		image_search_imageView1search = (ImageView) findViewById(R.id.image_search_imageView1search);

		image_search_appMsgPleaseKeyWord = (TextView) findViewById(R.id.image_search_appMsgPleaseKeyWord);


		image_search_appMsgPleaseKeyWord.setText(globalVariable.getLabelName("appKeyWorldPlaceHold"));

		search_editfield = (EditText) findViewById(R.id.image_search_editfield);
		// The watcher toggles the placeholder hint as the field empties or fills.
		search_editfield.addTextChangedListener(search_editfield_watcher);

		search_editfield.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Only the key-up of Enter searches. The key board is hidden, the typed text is
				// passed with allData to search_key_word_in_image, and message 10 redraws.
				// DATALEVEL 4 makes the next Back return to the top list. Returning false lets the
				// EditText still handle the key itself.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					globalVariable.myLog("d", "===Enter======");
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					ViewtabCursor cur = new ViewtabCursor(Activity_Image_List.this,
							DatabaseName);
					cur.search_key_word_in_image(allData, search_editfield.getText().toString());
					DATALEVEL = 4;//
					Message msg = new Message();
					msg.what = 10;//一般
					myHandler.sendMessage(msg);
				}
				return false;
			}
		});
// Edit Layout-----------------------
		ImageCopyBack = (ImageView) findViewById(R.id.image_list_copyback);// 加入複製圖
		ImageCopyBack2 = (ImageView) findViewById(R.id.image_list_copyback2);// 加入複製圖

		// 直接刷白用的
		ImageCopyBack3 = (ImageView) findViewById(R.id.image_list_white2);// 加入複製圖
		ImageCopyBack4 = (ImageView) findViewById(R.id.image_list_white3);// 加入複製圖

		AnimationImageBig = (ImageView) findViewById(R.id.image_list_AnimationImage_big);// 加入動畫圖
		// this is END*************************

		textViewTitleName = (TextView) findViewById(R.id.title_bar_b_area_name);
		// TITLENAME is the localized photo-zone label, or the tree node name when TreeMode is set.
		textViewTitleName.setText(TITLENAME);
		textViewTitleName.getPaint().setFakeBoldText(true);//字體變粗

		// The load posts message 10 before the adapter and views below exist. Handler messages run
		// only after this method returns to the main loop, so by then adapter, list and grid are
		// ready.
		get_DateByTypeAndLevel(NOWTYPE);

		adapter = new ImageListViewAdapter(this);
		listView = (MyPageListView) super.findViewById(R.id.image_list_listview);

		//---------------------------
		listView.goPageScorll = false;//不能從上至下連續

		// A 10 dp empty header leaves a gap above the first list row. It is added before
		// setAdapter, which older platform versions require.
		final TextView textView = new TextView(this);

		textView.setText("");
		textView.setHeight(lazyImageHelper.dip2px(this,
				0.0f + 10.0f));

		listView.addHeaderView(textView);

		// END
		listView.setAdapter(null);
		listView.setVerticalScrollBarEnabled(false);
		listView.setScrollbarFadingEnabled(false);
		listView.setDividerHeight(0);
		// List and grid share this listener, so scrollFlag tracks whichever view is scrolled.
		listView.setOnScrollListener(OnmyListViewScrollListener);

		mPullRefreshGridView = (PullToRefresh_GridView) findViewById(R.id.image_list_pull_refresh_grid);
		myGridView = mPullRefreshGridView.getRefreshableView();
		myGridView.setAdapter(null);

		//-----從新設定擺放列數
		getGridNum();
		// getGridNum has just restored columnNum, so this sets the grid width from the saved count
		// and saves it back.
		refalshGridWidthByColumn(columnNum);
		myGridView.setVerticalScrollBarEnabled(false);
		myGridView.setScrollbarFadingEnabled(false);//  SHOW

		mPullRefreshGridView.setPullLabel("");
		mPullRefreshGridView.setReleaseLabel("");
		mPullRefreshGridView.setRefreshingLabel("");

		// The grid stays hidden until message 10 runs updateShowMode.
		mPullRefreshGridView.setVisibility(View.GONE);
		myGridView.setOnScrollListener(OnmyListViewScrollListener);

		// END Grid

		final LaunchCommonClickImpl localDefaultClickImpl = new LaunchCommonClickImpl(this,true);
		localDefaultClickImpl.setButtonText();
		localDefaultClickImpl.setCommandLunchButton_main_5();
		localDefaultClickImpl.changeFocusbyindex(0);

		// In tab mode the title bar's tree button slides out the category drawer; otherwise the
		// launcher wires the search and category buttons instead.
		if (TabMode) {
			localDefaultClickImpl.setCommandLunchButton_Search_Category_Tab();

			findViewById(R.id.title_bar_b_tree).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
						mDrawerLayout.openDrawer(LeftSlideLayout);
				}
			});


		} else {
			localDefaultClickImpl.setCommandLunchButton_Search_Category();//含有型錄,含有分類搜尋
		}

		RelativeLayout_PageTitle = (RelativeLayout) findViewById(R.id.image_list_column_title_bar_b);

		//取代定位功能----
		popMenuImpl = new PopMenuClickImpl_For_ImageList(this,
				myHandler,
				COM_EMAIL,
				COM_TEL,
				TabMode);

		popMenuImpl.showImageListMode();//--其他鈕

		// The menu icon shows the column count in grid mode and 1 in list mode.
		if (inGridViewMode) {
			popMenuImpl.setModeImage(columnNum);
		} else {
			popMenuImpl.setModeImage(1);
		}

		findViewById(R.id.title_bar_b_Others).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Log.e("Debug", "------ title_bar_b_Others");
				popMenuImpl.inGridMod(inGridViewMode);
				// The pop-up anchors to the title bar 60 px from the left, dropped by the title
				// height plus ScreenFixTitlebar minus 10 px.
				popMenuImpl.showWindow(RelativeLayout_PageTitle, 60, RelativeLayout_PageTitle.getHeight() + ScreenFixTitlebar - 10);

			}

		});


	}

	//--------------
	private void mybBackKey() {
		// Instrumentation.sendKeyDownUpSync may not be called from the main thread, so it runs on
		// a new thread. The injected Back then reaches onKeyDown like a real key press.
		new Thread() {
			@Override
			public void run() {
				try {
					Instrumentation inst = new Instrumentation();

					inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
				} catch (Exception e) {
					Log.e("Exception when onBack", e.toString());
				}
			}
		}.start();
	}

	//--------------

	/**
	 * 設定聚集項目
	 *
	 * @param view
	 *            View
	 */
	public void changeFocus(View view) {
		// Making the view focusable in touch mode is needed for requestFocus to take effect on a
		// touch device.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	//--------------

	/**
	 * After the user clicks the back button control.
	 *
	 * @param keyCode
	 *            int
	 * @param event
	 *            key event.
	 * @return Return to the state true OnKeyDown keys, and otherwise false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is handled and consumed; every other key returns false.
		boolean _result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Tree entry outside tab mode always restarts the list at the top. CLEAR_TOP with PID
			// "0" finishes this instance instead of climbing levels.
			if (TreeMode && !TabMode) {

				globalVariable.myLog("e", "====finish====》 ");
				Intent it = new Intent(this,
						Activity_Image_List.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				it.putExtra("PID", "0");//
				startActivity(it);
				finish();

			} else {

				// Tree entry in tab mode also resets the shared tree root list before restarting
				// at the top.
				if (fromWhichActivity.equals("TreeCategory")) {

					globalVariable.clearTreeNodeRootList();

					Intent it = new Intent(this,
							Activity_Image_List.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					it.putExtra("PID", "0");//
					startActivity(it);
					finish();

					return true;

				}

				// Clearing the text triggers the watcher, which shows the search hint again.
				search_editfield.setText("");//也清除搜尋視窗模組

				globalVariable.myLog("d", "---------------==反回鍵= onKeyDown=");

				//first and second no mode
				ImageCopyBack.setVisibility(View.INVISIBLE);// 加入複製圖
				// The current list or grid is copied into ImageCopyBack and the live view hidden.
				// The old rows stay visible while data reloads, and updateShowMode hides the copy
				// again.
				ImageCopyBack2.setVisibility(View.INVISIBLE);// 加入複製圖

				ImageCopyBack.clearAnimation();
				ImageCopyBack2.clearAnimation();

				ImageCopyBack.setVisibility(View.VISIBLE);// 露出來好抓

				if (inGridViewMode) {
					//body
					myGridView.setDrawingCacheEnabled(false);
					myGridView.setDrawingCacheEnabled(true);
					ImageCopyBack.setImageBitmap(myGridView.getDrawingCache());

					mPullRefreshGridView.setVisibility(View.INVISIBLE);//隱藏
					myGridView.setVisibility(View.INVISIBLE);//隱藏

				} else {
					//body
					listView.setDrawingCacheEnabled(false);
					listView.setDrawingCacheEnabled(true);
					ImageCopyBack.setImageBitmap(listView.getDrawingCache());
					listView.setVisibility(View.INVISIBLE);

				}
				//end

				goinout = true;
				// goinout stops updateShowMode's first visibility branch from showing the grid.
				goinoutRight = true;

				globalVariable.myLog("d", "=----找新资料--DATALEVEL： "
						+ DATALEVEL);
				// DATALEVEL decides what Back does. 1 leaves the app. 2 climbs to the parent
				// category, or to the top list when the parent ID is "0". 3 drops back to level 2,
				// or to the top list likewise. 4 (search results) returns to the top list.
				switch (DATALEVEL) {
					case 1:

						// At the top level Back closes every registered activity.
						ClientExitApplication.getInstance()
								.clearActvity();
						break;
					case 2:

						// DATALEVEL stays 2, so each Back climbs one parent. For example with
						// category 25 under 16 under 0, the first Back lists 16's children and the
						// second finds parent "0" and returns to the top list.
						if (allData == null) {
							allData = new ArrayList<Map<String, Object>>();
						}
						allData.clear();
						try {
							ViewtabCursor cur = new ViewtabCursor(
									this, DatabaseName);
							TYPEID = cur.get_L2_fatherID_from_ID(TYPEID);
							if (!TYPEID.equals("0")) {
								cur.get_L2_Type_ListFromDatabase(
										TYPEID, allData);
								DoneGetData = true;// 取得資料完成了
								Message msg = new Message();
								msg.what = 10;// 一般
								myHandler.sendMessage(msg);// 刷新Header_
								// Activity的狀態
								if (fatherList == null) {
									fatherList = new ArrayList<Map<String, Object>>();
								}
								fatherList.clear();

								String FATHERID = cur
										.get_L2_fatherID_from_ID(TYPEID);

								String FATHERNAME = cur
										.get_L2_fatherNAME_from_ID(TYPEID);
								textViewTitleName.setText(FATHERNAME);
								cur.get_L2_Type_ListFromDatabase(
										FATHERID, fatherList);
								// After climbing, fatherListIndex points at the first sibling
								// rather than the category that was left.
								fatherListIndex = 0;

							} else {
								backToL1DataLevel();
							}
						} catch (Exception e) {
							FileUtils
									.myLog("e",
											"Error!（8933431234）-------------------------------------");
						}
						break;
					// -----------------------------------------
					case 3:
						// Example: photos of category 25, whose parent is 16. TYPEID becomes 25,
						// then 16, and 16's subcategories load at level 2.
						DATALEVEL = 2;
						// Every row's PID is the listed category, which TYPEID already holds when
						// the category is empty.
						if (allData != null && !allData.isEmpty()) {
							TYPEID = (String) allData.get(0).get("PID");
						}
						if (allData == null) {
							allData = new ArrayList<Map<String, Object>>();
						}
						allData.clear();
						try {

							ViewtabCursor cur = new ViewtabCursor(
									this, DatabaseName);
							TYPEID = cur.get_L2_fatherID_from_ID(TYPEID);
							// A top-level category's parent is "0": back to the top list.
							if (TYPEID.equals("0")) {
								backToL1DataLevel();
								// This break leaves the switch from inside the try.
								break;
							}
							cur.get_L2_Type_ListFromDatabase(
									TYPEID, allData);

							DoneGetData = true;// 取得資料完成了
							Message msg = new Message();
							msg.what = 10;// 一般
							myHandler.sendMessage(msg);// 刷新Header_
							// Activity的狀態
							if (fatherList == null) {
								fatherList = new ArrayList<Map<String, Object>>();
							}
							fatherList.clear();

							String FATHERID = cur
									.get_L2_fatherID_from_ID(TYPEID);
							String FATHERNAME = cur
									.get_L2_fatherNAME_from_ID(TYPEID);
							textViewTitleName.setText(FATHERNAME);
							cur.get_L2_Type_ListFromDatabase(
									FATHERID, fatherList);
							fatherListIndex = 0;

						} catch (Exception e) {
							FileUtils
									.myLog("e",
											"Error!（893343122224）-------------------------------------");
						}
						break;

					// -----------------------------------------
					case 4: {
						backToL1DataLevel();
					}

					break;
					// -----------------------------------------
					default:
						FileUtils
								.myLog("e",
										"Error!（893334431234）-------------------------------------");
						break;
				}
			}
			// Back is consumed in every branch, so the platform never finishes this activity on
			// its own.
			_result = true;
		}
		return _result;
	}

	//--------------

	private void backToL1DataLevel()
	{
		// allData is emptied here because the level-1 branch of get_DateByTypeAndLevel does not
		// clear it before the query.
		DATALEVEL = 1;
		fatherListIndex = -1;
		allData.clear();
		get_DateByTypeAndLevel(NOWTYPE);
		textViewTitleName.setText(TITLENAME);
	}

	//--------------

	/**
	 * 從資料表撈出相對應local的分類資料
	 */
	// TYPEID 類別資料夾的代號 -----
	public void get_DateByTypeAndLevel(final String typename) {
		// Level 1 loads the top categories for COM_ID under L1_PID. Any other level first tries
		// TYPEID's subcategories at level 2. If that query returns false it falls back to TYPEID's
		// photo rows and sets level 3. Each path then sets DoneGetData and posts message 10.
		globalVariable.myLog("d", "===get_DateByTypeAndLevel 取出目前列表資料 ===");
		globalVariable.myLog("d", "資料層:" + DATALEVEL + "   ,TYPEID:" + TYPEID);

		ViewtabCursor cur = new ViewtabCursor(this,
				DatabaseName);
		if (allData == null) {
			allData = new ArrayList<Map<String, Object>>();
		}
		if (DATALEVEL == 1) {
			fatherListIndex = -1;
			cur.get_L1_Type_ListFromDatabase(COM_ID, L1_PID, typename,
					allData);
		} else {
			// --沒有L1情況
			globalVariable.myLog("d", "===  有些沒有目錄層，只有文件層直接進入L3");
			// Only this branch clears allData; level-1 callers must clear it themselves.
			allData.clear();

			DATALEVEL = 2;

			if (!cur.get_L2_Type_ListFromDatabase(TYPEID, allData)) {
				DATALEVEL = 3;
				cur.get_L3_Type_ListFromDatabase(TYPEID, allData);
			}
		}
		DoneGetData = true;// 取得資料完成了
		final Message msg = new Message();
		msg.what = 10;// 一般
		myHandler.sendMessage(msg);// 刷新Header_
		// Activity的狀態

	}

	//--------------

	@Override
	protected void onPause() {

		// Saving on pause keeps mode and column count when another screen or a restart follows.
		saveGridNum();
		super.onPause();
	}

	//--------------

	private void saveGridNum() {
		// commit writes synchronously, so the values are on disk before onPause continues.
		SharedPreferences sp = getSharedPreferences("my_data", Activity.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("LastTimeImageListGridMod", inGridViewMode);
		editor.putInt("GridNum", columnNum);
		editor.commit();//保存資料
	}

	//--------------

	private void getGridNum() {
		// Defaults are grid mode and 2 columns. In tab portrait any count above 3 becomes 3. In
		// tab landscape only 3 becomes 4, so 2 and 4 stay. Outside tab mode it is 2.
		SharedPreferences sp = getSharedPreferences("my_data", Activity.MODE_PRIVATE);
		inGridViewMode = sp.getBoolean("LastTimeImageListGridMod", true);
		columnNum = sp.getInt("GridNum", 2);// 如果不存在 就給予2

		TEMPfunction.my_ShowLogData("=====columnNum====》 " + columnNum, 3, 2);

		if (TabMode) {
			if (ScreenVertical) {
				if (columnNum >= 3) {
					columnNum = 3;
				}
			} else {
				if (columnNum == 3) {
					columnNum = 4;
				}
			}
		} else {
			columnNum = 2;
		}

		// Null on the first call from initEnvironment, which sets the icon itself once the menu
		// exists.
		if (popMenuImpl != null) {
			if (inGridViewMode) {
				popMenuImpl.setModeImage(columnNum);
			} else {
				popMenuImpl.setModeImage(1);
			}
		}

	}

	//--------------

	@Override
	protected void onStart() {

		Log.e("IL Debug3", "!onStart!");
		// A view hidden before leaving the screen is shown again and forgotten.
		if (lastShowView != null) {
			lastShowView.setVisibility(View.VISIBLE);//恢復原狀態
			lastShowView = null;

		}

		// Re-reads mode and column count each time the activity becomes visible.
		getGridNum();// 新設定排列模式
		super.onStart();

	}

	//--------------

	private void updateShowMode(boolean newmode) {
		// adapter.inGridView selects which row layout getView inflates. The adapter sits only on
		// the active view, with null on the other, so each view recycles rows of its own layout.
		inGridViewMode = newmode;
		adapter.inGridView = newmode;
		if (inGridViewMode) { //grid

			listView.setAdapter(null);
			listView.setVisibility(View.GONE);

			myGridView.setAdapter(adapter);
			if (!goinout) {
				myGridView.setVisibility(View.VISIBLE);

				mPullRefreshGridView.setVisibility(View.VISIBLE);
			}
		} else {//list

			myGridView.setAdapter(null);
			mPullRefreshGridView.setVisibility(View.GONE);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged(); // chnage listviwe grid

		ImageCopyBack.clearAnimation();
		ImageCopyBack.setVisibility(View.INVISIBLE);

		// In list mode the empty grid would lie over the list and take its taps.
		if (inGridViewMode) {
			myGridView.setVisibility(View.VISIBLE);
			mPullRefreshGridView.setVisibility(View.VISIBLE);
		}
	}


	//--------------
	// 往下個分類
	private void jumptonextlevel(int alldataposition, View oneview) {

		// Sets a 1000 ms touch wait that the timer task counts down 100 ms per tick.
		stopTouchCount = WaitTouchAgainTime;//委由按下聆聽作處理

		globalVariable.myLog("d", "======jumptonextlevel=======");
		search_editfield.setText("");

		// Entering moves forward, so goinoutRight is false; Back sets it true.
		goinout = true;
		goinoutRight = false;

		// The position comes from the row's click listener and indexes allData directly.
		Map<String, Object> map = allData.get(alldataposition);

		// 要先看該項目是否有鎖住
		final boolean unLock = ("," + globalVariable.LockCatalogString).contains("," + map
				.get("ID") + ",");

		try {
			globalVariable.myLog("d", "====ID :" + map.get("ID"));
			globalVariable.myLog("d", "====NAME :" + map.get("NAME"));
			globalVariable.myLog("d", "====IS_LOCKED :"
					+ map.get("IS_LOCKED"));

			// Locked entries open only if LockCatalogString ("16,25,") already holds this whole ID
			// between commas. Otherwise the password dialog starts and the tap goes no further. A
			// missing IS_LOCKED value throws and is caught below, so the tap then does nothing.
			if (map.get("IS_LOCKED").equals("Y")) {// 需要檢查是否有權限

				if (unLock) {
				} else {// 不洽合再去確認 密碼輸入認證有沒有解開. 如果有解開則不用再問
					checkLoginCategory((String) map.get("ID"));
					// -------------------
					return;
				}
			}

			String TYPEIDtemp = (String) map.get("ID");// ID等於什麼類別TYPEID就是等於什麼

			globalVariable.myLog("d", "======DATALEVEL:" + DATALEVEL);

			// SONCOUNT and LEVEL are cast from Integer; a row missing either throws and lands in
			// the catch below.
			int SONCOUNT = (Integer) map.get("SONCOUNT");

			// Entering a category makes the current rows its siblings. They are copied to
			// fatherList, the tapped position is remembered, and the level-2 load runs for that
			// ID.
			if (SONCOUNT > 0)//有子類
			{
				{
					// ----------進入項目
					globalVariable.myLog("d", "======nowSONCOUNT:"
							+ nowSONCOUNT);

					if (fatherList == null) {
						fatherList = new ArrayList<Map<String, Object>>();
					}
					fatherList.clear();
					fatherList.addAll(allData);//存放上層的資料，然後讓左右可以接續上下資料動畫

					fatherListIndex = alldataposition;//進下層的要存放上層的位置，在返回時可以回到該級的定位

					DATALEVEL = 2;
					TYPEID = TYPEIDtemp;// 下層的分類代碼有了
					globalVariable.myLog("d",
							"======取新的子類別目錄COM_ID="
									+ TYPEID);
					get_DateByTypeAndLevel(NOWTYPE);
					textViewTitleName.setText((String) map.get("NAME"));
				}

			} else // 如果沒有子項目就是同一層次次只是內容不同,因為已經檢查過是否LOCK是否可通過//單獨進入
			{
				// A leaf row keeps a snapshot of the visible list in globalVariable before the
				// single-image screen starts.
				if (inGridViewMode) {
					//body
					myGridView.setDrawingCacheEnabled(false);
					myGridView.setDrawingCacheEnabled(true);
					globalVariable.setTempActivityImageBitmap(myGridView.getDrawingCache());
				} else {
					//body
					listView.setDrawingCacheEnabled(false);
					listView.setDrawingCacheEnabled(true);
					globalVariable.setTempActivityImageBitmap(listView.getDrawingCache());
				}

				String TYPENAMEtemp = (String) map.get("NAME");// 大類別項名稱

				Intent it;

				it = new Intent(Activity_Image_List.this,
						Activity_Image_Single.class);
				// INDEXITEM stays 0 for a level-2 row; levels 3 and 4 replace it with the tapped
				// position.
				it.putExtra("INDEXITEM", 0);//
				// A content row's ID names a photo, not a category: a level-3 row opens its
				// category (PID) at that photo, a search result (level 4) opens the results.
				int LEVEL = (Integer) map.get("LEVEL");
				if (LEVEL == 3) {
					TYPEIDtemp = (String) map.get("PID");
					it.putExtra("INDEXITEM", alldataposition);
				} else if (LEVEL == 4) {
					globalVariable.oSearch_Result_List.clear();
					globalVariable.oSearch_Result_List.addAll(allData);
					it.putExtra("SearchModeImage", true);
					it.putExtra("INDEXITEM", alldataposition);
				}
				it.putExtra("TYPEID", TYPEIDtemp);//
				it.putExtra("CATEGORYID", TYPEIDtemp);//
				it.putExtra("TITLENAME", TYPENAMEtemp);
				// The single screen gets the tapped position as fatherListIndex.
				it.putExtra("fatherListIndex", alldataposition);//
				// Request code 100 makes onActivityResult set the touch wait when the screen
				// returns.
				startActivityForResult(it, 100);

			}
		} catch (Exception e) {
			// Casting or missing-key errors end the tap here after logging, so nothing opens.
			globalVariable.myLog("e", "======  ERRPR   jumptonextlevel=======" + e.toString());
		}

	}


	//--------------

	private void goSingleActivityOnly(String PID)  //純粹跳下一個畫面
	{
		// Opens the single screen for category PID starting at its first picture, titled with
		// TYPENAME.
		movePID = PID;

		moveAlldataposition = 0;

		Intent it;

		it = new Intent(Activity_Image_List.this,
				Activity_Image_Single.class);
		it.putExtra("INDEXITEM", 0);//
		it.putExtra("TYPEID", TYPEID);//
		it.putExtra("CATEGORYID", movePID);//
		it.putExtra("TITLENAME", TYPENAME);
		it.putExtra("inListView", false);
		it.putExtra("fatherListIndex", fatherListIndex);
		startActivityForResult(it, 100);

	}

	//--------------

	private void loadImageData(int position, ImageView iv) {
		Map<String, Object> map = allData.get(position);

		// For example THUMB_CONTENT_ID 42 gives the resource name img_512_42.
		String resourceName = "img_512_" + map.get("THUMB_CONTENT_ID");

		globalVariable.myLog("e", "-------------loadImageData--resourceName-------- " + resourceName);

		// Unlike getView, this load uses the row's ID and CONTENT_URL with mode 4, where getView
		// uses THUMB_CONTENT_ID and THUMBURL with mode 2.
		lazyImageHelper.LoadPictureMutilWay(this, (String) map.get("ID"),
				resourceName, "image",
				ScaleType.FIT_CENTER, ScaleType.FIT_CENTER, download_PATH_image,
				PACKAGENAME, iv, (String) map.get("CONTENT_URL"), false,
				4, myHandler);

	}

	//--------------

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
									final Intent data) {
		// 回報點擊的項目
		super.onActivityResult(requestCode, resultCode, data);

		globalVariable.myLog("e", "================onActivityResult ");

		// Code 100 comes from both the single-image screen and the language chooser.
		if (requestCode == 100) {//從圖檔詳細頁返回

			// A 2000 ms wait after returning, twice the wait set on a tap.
			stopTouchCount = WaitTouchAgainTime + WaitTouchAgainTime;//委由按下聆聽作處理

			intoSingleActivity = false;//從圖檔詳細頁返回,此有可能是左右滑動找圖片或是按下返回鍵
			try {
				// 返回的點擊項目
				int nowPos = data.getIntExtra("nowPos", 0);

				globalVariable.myLog("d", " 取得卷到指定位: " + nowPos);
				globalVariable.myLog("d", " DATALEVEL: " + DATALEVEL);

				data.getIntExtra(
						"newImagefatherListIndex",
						0);

			} catch (Exception e) {
				// A null result Intent also throws in the try and ends here.
				globalVariable.myLog("e", "Can not get result  value!");
			}
		}
	}

	//--------------
	private void changeViewNowType(int tt,
								   TextView viewNowText, RelativeLayout viewNowLayout,
								   int persent,//目前進行到哪呢?
								   MyProgressBar download_bar,
								   TextView downTimeText) {
		// The percent goes to both the bar and the text, e.g. 40 shows 40%. The switch then sets
		// visibility: 0 hides everything, 1 labels View Now but stays hidden, 2 shows the Download
		// button, 3 shows Cancel with the bar.
		download_bar.setProgress(persent);
		downTimeText.setText(persent + "%");

		viewNowLayout.setVisibility(View.VISIBLE);

		// Each label falls back to the English text given when no localized label exists.
		String appBtnDownloadCatalog = globalVariable.getLabelName("appBtnDownloadCatalog", " Download ");
		String appBtnCancel = globalVariable.getLabelName("appBtnCancelDownload", "  Cancel  ");
		String appBtnViewNow = globalVariable.getLabelName("appBtnViewNow", " View Now");

		switch (tt) {
			case 0: {
				viewNowLayout.setVisibility(View.INVISIBLE);
				download_bar.setVisibility(View.INVISIBLE);
				downTimeText.setVisibility(View.INVISIBLE);

			}
			break;
			case 1: {// 已下載直接看

				viewNowText.setText(appBtnViewNow);
				viewNowLayout.setBackgroundColor(getResources().getColor(R.color.myviewnowback));

				viewNowLayout.setVisibility(View.INVISIBLE);

				download_bar.setVisibility(View.INVISIBLE);
				downTimeText.setVisibility(View.INVISIBLE);

			}
			break;
			case 2: {// 點擊後開始下載

				viewNowText.setText(appBtnDownloadCatalog);
				viewNowLayout.setBackgroundColor(getResources().getColor(R.color.myblue));

				viewNowLayout.setVisibility(View.VISIBLE);

				download_bar.setVisibility(View.INVISIBLE);
				downTimeText.setVisibility(View.INVISIBLE);

			}
			break;

			case 3: {// 下載中不能點選

				viewNowText.setText(appBtnCancel);

				viewNowLayout.setBackgroundColor(getResources().getColor(R.color.red));

				viewNowLayout.setVisibility(View.VISIBLE);

				download_bar.setVisibility(View.VISIBLE);
				downTimeText.setVisibility(View.INVISIBLE);

			}
			break;
			default:
				break;
		}
	}

	//--------------

	private boolean checkFatherListMove(boolean RightorLeft)//true right , false Left
	{
		boolean moved = false;
		if (RightorLeft) {//right

			globalVariable.myLog("e", "fatherListIndex1===> " + fatherListIndex + ","
					+ fatherList.size());
			// For example with 5 siblings, index 4 cannot go right and index 0 cannot go left.
			// Then the view only nudges and false is returned.
			if (fatherListIndex + 1 >= fatherList.size()) {
				goAnimationNone(false);
			} else {
				moved = true;
			}
		} else {
			globalVariable.myLog("e", "fatherListIndex2===> " + fatherListIndex + ","
					+ fatherList.size());
			if (fatherListIndex - 1 < 0) {
				goAnimationNone(true);
			} else {
				moved = true;
			}

		}

		return moved;
	}

	//--------------

	private void goAnimationNone(boolean RightorLeft) {
		// Nudges the visible list or grid 100 px right or left over 100 ms as edge feedback,
		// without changing data.
		int mx;
		if (RightorLeft) {//right
			mx = 100;
		} else {
			mx = -100;
		}

		final TranslateAnimation translateAnimation = new TranslateAnimation(0,
				mx,
				0, 0);
		translateAnimation.setFillAfter(true);

		AnimationSet set = new AnimationSet(true);

		set.addAnimation(translateAnimation);
		set.setDuration(100);

		if (inGridViewMode) {
			mPullRefreshGridView.startAnimation(set);
		} else {
			listView.startAnimation(set);
		}

	}

	//--------------

	private void setTitleNamebyFixLength(String str) {

		textViewTitleName.setText(str);
	}

	//--------------

	@Override
	protected void onStop() {
		// Clears leftover transition animations and shows the grid again, so a view hidden for a
		// snapshot is not hidden on return.
		LastTimePosition = -1;

		ImageCopyBack3.clearAnimation();
		ImageCopyBack4.clearAnimation();

		if (inGridViewMode) {
			mPullRefreshGridView.clearAnimation();
			mPullRefreshGridView.setVisibility(View.VISIBLE);
			myGridView.setVisibility(View.VISIBLE);
		}

		AnimationImageBig.clearAnimation();

		ImageCopyBack.setVisibility(View.INVISIBLE);
		ImageCopyBack2.setVisibility(View.INVISIBLE);
		ImageCopyBack.clearAnimation();
		ImageCopyBack2.clearAnimation();

		// The timer task reads this flag on its own thread.
		Activity_Stop = true;
		super.onStop();
	}

	//--------------

	@Override
	protected void onDestroy() {
		globalVariable.myLog("i", "--------------onDestroy");
		lazyImageHelper.clearCache();
		// Cancelling stops the 100 ms task so it no longer posts to myHandler after destruction.
		tTouchTimer.cancel();
		super.onDestroy();
	}

	//--------------

	@Override
	protected void onResume() {
		globalVariable.myLog("i", " ！ onResume ！ =");
		// Grid mode hides the snapshot copies; list mode restores the list hidden by Back.
		LastTimePosition = -1;
		Activity_Stop = false;

		// The photos button in the bottom bar takes focus each time the screen resumes.
		changeFocus(findViewById(R.id.view_photos_btn));

		if (inGridViewMode) {
			ImageCopyBack2.setVisibility(View.INVISIBLE);
			ImageCopyBack.setVisibility(View.INVISIBLE);
			ImageCopyBack.clearAnimation();
			ImageCopyBack2.clearAnimation();
		} else {
			listView.clearAnimation();
			listView.setVisibility(View.VISIBLE);
		}

		if (firINmove) {
			firINmove = false;
		}

		// 從Tree選單進來時要再打開側邊選單
		if (TabMode && fromWhichActivity.equals("TreeCategory")) {
			// Tab-mode tree entry reopens the drawer on every resume, including the return from a
			// single-image screen.
			mDrawerLayout.openDrawer(LeftSlideLayout);
		}
		super.onResume();
	}

	//--------------

	// 被鎖住的分類要先輸入密碼
	private void checkLoginCategory(String category_id) {
		// Starts the password dialog with request code 1002. onActivityResult here acts only on
		// 100; the next tap rechecks LockCatalogString.
		Intent it = new Intent(this, Activity_Login_Dialog.class);
		it.putExtra("ASKPASS", true);
		it.putExtra("COM_ID", COM_ID);
		it.putExtra("CATEGORY_ID", category_id);
		startActivityForResult(it, 1002);
	}

	//--------------

	private boolean needCheckLogin(String id) {
		FileUtils.myLog("d", "check Category ID ：" + id);
		ViewtabCursor cur = new ViewtabCursor(this, DatabaseName);
		// Returns whatever the cursor reports as the category's lock state.
		return cur.checkCategoryIsLock(id);
	}

	//--------------

	public class ImageListViewAdapter extends BaseAdapter {
		/**
		 * Reads the outer class's allData, columnNum and screen sizes directly, so those fields
		 * must be set before a view asks for rows.
		 */
		private Context context =null;
		private LayoutInflater mInflater;
		public boolean inGridView = false;

		private int converViewWidth = 0,
				converViewHeight = 0;

		public ImageListViewAdapter(Context context) {
			this.context   =   context;
			mInflater = LayoutInflater.from(context);

		}

		// notify data change and reflash the listview
		public void reflashViewData() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Returns 0 until a load sets DoneGetData, so an empty or half-filled allData is not
			// drawn.
			return DoneGetData ? allData.size() : 0;
		}

		@Override
		public Object getItem(final int position) {
			// Rows are not exposed as items; clicks use the position captured in getView.
			return null;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							final ViewGroup parent) {
			// A new row inflates the layout for the current mode and stores its child views in a
			// ViewHolder tag. A recycled row reuses that holder.
			ViewHolder holder = null;
			FileUtils.myLog("d", "== List模式   getView: " + position);

			if (convertView == null) {

				holder = new ViewHolder();
				//----------------------
				if (inGridView)//GRID插入文字
				{//element

					convertView = mInflater.inflate(R.layout.item_info_image_grid_type, null);

					holder.llLogo = (ImageView) convertView
							.findViewById(R.id.item_info_image_grid_mainimage);
					holder.llLogo.setScaleType(ScaleType.FIT_CENTER);

					holder.llName = (TextView) convertView
							.findViewById(R.id.item_info_image_grid_title);

					holder.emmptyView = (ImageView) convertView.findViewById(R.id.firstline_empty);
					holder.emmptyView.setVisibility(View.GONE);

					if (picture_title) {
						holder.llName.setVisibility(View.VISIBLE);
					} else {
						holder.llName.setVisibility(View.INVISIBLE);
					}

					//-------
					converViewWidth = (int) (nowScreenWidth / columnNum - lazyImageHelper.dip2px(context,
							0.0f + 15.0f));
					convertView.setLayoutParams(new AbsListView.LayoutParams(converViewWidth, (int) (converViewWidth * gridWHrate)));


					holder.item_info_image_grid_download_RelativeLayout01 = (RelativeLayout) convertView
							.findViewById(R.id.item_info_image_grid_download_RelativeLayout01);

					holder.item_info_image_grid_download_RelativeLayout_download_btn = (RelativeLayout) convertView
							.findViewById(R.id.item_info_image_grid_download_RelativeLayout_download_btn);

					holder.item_info_image_grid_download_downtime = (TextView) convertView
							.findViewById(R.id.item_info_image_grid_download_downtime);

					holder.item_info_image_grid_download_downloadbar = (MyProgressBar) convertView
							.findViewById(R.id.item_info_image_grid_download_downloadbar);

					holder.item_info_image_grid_download_viewnow_textview = (TextView) convertView
							.findViewById(R.id.item_info_image_grid_download_viewnow_textview);

				} else {// 插入列表,更新圖片與顯示文字

					converViewWidth = (int) nowScreenWidth;

					//------------以螢幕寬度取得相等的圖高

					float BigimageWidth = nowScreenWidth;
					// The thumbnail keeps the aspect of the screen area below 100 dp of bars and
					// ScreenFixTitlebar. For example 1920 - 300 - 72 = 1548 px high and 1080 wide,
					// so a 210 px row gives a 146 px wide image.
					float BigimageHeight = nowScreenHeight - lazyImageHelper.dip2px(context,
							70f + 30f) - ScreenFixTitlebar;


					converViewHeight = lazyImageHelper.dip2px(context, 70f);
					////------------以螢幕寬度取得相等的圖高_End


					convertView = mInflater.inflate(R.layout.item_info_list_type, null);

					holder.llName = (TextView) convertView
							.findViewById(R.id.item_info_list_type_text);

					holder.llLogo = (ImageView) convertView
							.findViewById(R.id.item_info_list_type_image);

					// 使用原始長寬圖檔
					RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) holder.llLogo.getLayoutParams());
					lp.height = converViewHeight;
					lp.width = (int) (BigimageWidth / BigimageHeight * converViewHeight);
					holder.llLogo.setLayoutParams(lp);

					convertView.setLayoutParams(new AbsListView.LayoutParams(converViewWidth, converViewHeight));

				}

				// The thumbnail keeps its click listener but does not take focus.
				holder.llLogo.setFocusable(false);
				holder.llLogo.setFocusableInTouchMode(false);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();//啟用原始的ViewHolder
			}

			// Listeners are set on every bind because a recycled row now shows a different
			// position. List rows react to taps on the title and the picture, grid rows only on
			// the picture.
			if (!inGridView) {

				holder.llName.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View oneview) {

						touchText = true;
						jumptonextlevel(position, oneview);

					}
				});
			}
			holder.llLogo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View oneview) {
					touchText = false;

					jumptonextlevel(position, oneview);
				}
			});


			Map<String, Object> map = allData.get(position);
			final String titleName = (String) map.get("NAME");
			holder.llName.setText(titleName);

			// If the row's title uses marquee ellipsizing, being selected is what starts it
			// scrolling.
			holder.llName.setSelected(true);

			globalVariable.myLog("d", "--圖片網址>>>>>>>>>:  " + map.get("THUMBURL"));
			// The thumbnail loads by THUMB_CONTENT_ID from THUMBURL into the row's image, with
			// download_PATH_image as the storage folder.
			lazyImageHelper.LoadPictureMutilWay(context,
					(String) map.get("THUMB_CONTENT_ID"),
					"img_512_" + map.get("THUMB_CONTENT_ID"),
					"image",
					ScaleType.FIT_CENTER,
					ScaleType.FIT_CENTER,
					download_PATH_image,
					PACKAGENAME,
					holder.llLogo,
					(String) map.get("THUMBURL"),
					false,
					2,
					myHandler);

			//-----------------------------------------------

			if (inGridView) {

				// 隱藏下載區塊
				holder.item_info_image_grid_download_RelativeLayout01.setVisibility(View.GONE);
			}

			if (titleName.length() == 0 && holder.item_info_image_grid_title_view != null) {
				holder.item_info_image_grid_title_view.setVisibility(View.INVISIBLE);
			}


			return convertView;
		}

	}


	/**
	 * Holds the child views looked up once per inflated row. The download fields are filled only
	 * for grid rows, and the code touches them only when inGridView is set.
	 */
	public static class ViewHolder {
		public ImageView llLogo;
		public TextView llName;

		///----------------------
		public RelativeLayout item_info_image_grid_title_view;

		public ImageView emmptyView;//補最上排空 單空格、第一排空、直排第一格空、直排第二格空

		public RelativeLayout item_info_image_grid_download_RelativeLayout_download_btn;
		public RelativeLayout item_info_image_grid_download_RelativeLayout01;

		public TextView item_info_image_grid_download_downtime,
				item_info_image_grid_download_viewnow_textview;

		public MyProgressBar item_info_image_grid_download_downloadbar;

	}

	/**
	 * Created while the activity is built on the main thread, so every message below runs on the
	 * UI thread, including those the timer task posts.
	 */
	private Handler myHandler = new Handler() {// 主畫面
		// handlers
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Finishing first and then starting the welcome page rebuilds the screens after a
				// language change.
				case 53: {//改變系統語言

					finish();
					Intent intent = new Intent(Activity_Image_List.this, Activity_oWelcome_page.class);
					startActivity(intent);

					break;
				}
				// Redraws rows, for example after a thumbnail finishes loading.
				case 61:
					// refresh image
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					break;

				// Posted by the timer task; in grid mode it reattaches the adapter and scrolls to
				// AnimationPos.
				case 88://直接自動卷軸到指定位
				{

					if (inGridViewMode) {
						myGridView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						myGridView.setSelection(AnimationPos);
					}
				}
				break;
				// DoneGetData false makes getCount return 0, and both views lose their adapter.
				case 9: // 清除列表
				{
					DoneGetData = false;
					listView.setAdapter(null);
					myGridView.setAdapter(null);
				}
				break;

				// Reapplies the current mode after allData changed.
				case 10:// 更新資料列表 非背景處理
				{
					SearchColumnShow = true;
					if (inGridViewMode) {
						updateShowMode(true);
					} else {
						updateShowMode(false);
					}

				}
				break;

				// Cases 11, 12 and 13 clear goinout so the grid is shown, switch layout and save
				// the choice.
				case 11:// 更新資料列表 兩欄Grid
				{

					SearchColumnShow = true;
					goinout = false;
					refalshGridWidthByColumn(2);//第二格
					updateShowMode(true);
					saveGridNum();
				}
				break;
				case 12:// 更新資料列表 List模式
				{
					SearchColumnShow = true;
					goinout = false;
					updateShowMode(false);
					saveGridNum();
				}
				break;

				// Portrait uses 3 columns and landscape 4, matching the clamping in getGridNum.
				case 13:// 更新資料列表 三或四欄Grid
				{

					SearchColumnShow = true;
					goinout = false;
					if (ScreenVertical) {
						refalshGridWidthByColumn(3);//第三格
					} else {
						refalshGridWidthByColumn(4);//第四格
					}
					updateShowMode(true);
					saveGridNum();
				}
				break;

				case 80000:// 進入語系設定
				{
					Intent intent = new Intent(Activity_Image_List.this,
							Activity_oChose_Language.class);
					// Uses request code 100, so the return also sets the touch wait in
					// onActivityResult.
					startActivityForResult(intent, 100);
				}
				break;

				case 80001:// 進入搜尋
				{

					globalVariable.clearTreeNodeRootList();

					Intent inb = new Intent(Activity_Image_List.this,
							Activity_oSearch.class);

					// CLEAR_TOP returns to an existing search screen in the task instead of adding
					// another.
					inb.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					inb.putExtra("page", "tab search");

					startActivity(inb);
				}
				break;
				default:
					break;

			}
		}
	};

	//--------------

	private AbsListView.OnScrollListener OnmyListViewScrollListener = new AbsListView.OnScrollListener() {

		/*
		 * firstVisibleItem 目前顯示的第一個項目
		 * visibleItemCount 有顯示幾個項目
		 * totalItemCount  所有的項目
		 * */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {

			globalVariable.myLog("d", "firstVisibleItem：：" + firstVisibleItem + ":visibleItemCount:" + visibleItemCount + ":totalItemCount:" + totalItemCount);

		}

		@Override
		public void onScrollStateChanged(final AbsListView view, final int scrollState) {


			globalVariable.myLog("e", "------------------------onScrollStateChanged>  " + scrollState);

			// Only a finger drag counts; fling and idle reset the flag.
			scrollFlag = scrollState == SCROLL_STATE_TOUCH_SCROLL ? true : false;

		}

	};


	/**
	 * editTextWatch.
	 */
	private TextWatcher search_editfield_watcher = new TextWatcher() {

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before,
								  final int count) {

			globalVariable.myLog("d", "------------------1："
					+ start + ":2:" + before + ":3:" + count);

			// The magnifier and hint show only while the field is empty, including after code
			// clears it with setText("").
			if (s.length() == 0) {
				image_search_imageView1search.setVisibility(View.VISIBLE);
				image_search_appMsgPleaseKeyWord.setVisibility(View.VISIBLE);
			} else {
				image_search_imageView1search.setVisibility(View.INVISIBLE);
				image_search_appMsgPleaseKeyWord.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(final CharSequence s, final int start,
									  final int count, final int after) {
		}

		@Override
		public void afterTextChanged(final Editable s) {
		}
	};
	// --------------------------
	private String L1_PID = "";
	/**
	 * ID of the category whose contents are shown; Back replaces it with its parent ID.
	 */
	private String TYPEID = "";
	private String TITLENAME = "";
	/**
	 * Stays "" in the code shown; goSingleActivityOnly sends it as the title.
	 */
	private String TYPENAME = "";
	private String movePID = null;

	/**
	 * A view hidden before leaving; onStart shows it again and clears the reference.
	 */
	private View lastShowView = null;

	private View tempPosView = null,
			moveView = null;

	/**
	 * Thirty saved vertical positions, all reset to -1 in initEnvironment.
	 */
	private int[] itemPosY = new int[30];

	//---------------------------------------------
	private TimerTask tTouchTimerTask = new TimerTask() {
		@Override
		public void run() {
			// Runs on the Timer thread. After a tap sets 1000, the count reaches 0 after 10 ticks
			// and goes negative on the 11th.
			stopTouchCount -= 100;
			if (stopTouchCount<0) {
			}
			if (Activity_Stop) {

			} else {

			}

			// The check fires on the single tick where the counter lands exactly on 0; for example
			// a value of 5 fires 500 ms later. The scroll message goes through myHandler so view
			// work stays on the main thread.
			checkAgainWhenChangeSmall--;
			if (checkAgainWhenChangeSmall == 0) {
				if (AnimationPos > -1) {

					Message msg = new Message();

					msg.what = 88;// auto

					myHandler.sendMessage(msg);
				}

			}

		}
	};

	//---$$$$$ Start

	private int WaitTouchAgainTime = 1000;
	private int stopTouchCount = -1;// 如果該秒數較大於0, 則在點擊時會檢查是否大於0.大於0則不往下一張圖,因為點擊後下一張圖還沒秀出

	/**
	 * One Timer thread per activity, started in onCreate and cancelled in onDestroy.
	 */
	private Timer tTouchTimer = new Timer();

	/**
	 * Set in onStop and cleared in onResume.
	 */
	private boolean Activity_Stop = false;
	/**
	 * Counts down one per 100 ms tick; starting at -1 it keeps falling, so only a positive value
	 * set later can reach 0.
	 */
	private int checkAgainWhenChangeSmall = -1;// 進入列表時偵測自動卷軸

	private boolean have_itemAnimationSmall = false;// 是否有下載動畫的APPEND的小圖？

	private View AnimationSmallLogoView = null;// 點下小圖時的下載icon

	private View AnimationSmallLogoTitle = null;// 點下小圖時的下載iconTitle

	/**
	 * Records whether the last tap hit the title (true) or the picture (false) before
	 * jumptonextlevel runs.
	 */
	private boolean touchText = false;

}
