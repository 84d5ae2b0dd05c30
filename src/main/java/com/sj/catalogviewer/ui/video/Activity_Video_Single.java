/*
 * Shows one video category as a grid of rows, each with a thumbnail, title, description and a
 * button that downloads, cancels or plays the video. onCreate copies shared settings from the
 * GlobalVariable application object and the intent extras. initEnvironment then loads the rows
 * into allData, and the sibling categories into fatherList, before FindVideoAdapter draws them.
 * Downloads are owned by GlobalVariable; runUp_SyncUiThread copies their progress into each row
 * map and posts message 21, which myHandler turns into a redraw only while getviewRefrash is set.
 * A 10 ms timer re-arms that flag and runs the key debounce. Horizontal swipes step through
 * fatherList with slide animations.
 */
package com.sj.catalogviewer.ui.video;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sj.catalogviewer.db.ViewtabCursor;
import com.sj.catalogviewer.lib.ClientExitApplication;
import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.lib.LaunchCommonClickImpl;
import com.sj.catalogviewer.lib.LoadImageWay;
import com.sj.catalogviewer.lib.MyLog;
import com.sj.catalogviewer.lib.MyProgressBar;
import com.sj.catalogviewer.lib.NetUtil;
import com.sj.catalogviewer.lib.PopMenuClickImpl_For_ImageList;
import com.sj.catalogviewer.lib.PullToRefresh_GridView;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_List;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_Single;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_Single_Tab;
import com.sj.catalogviewer.ui.main.Activity_oChose_Language;
import com.sj.catalogviewer.ui.main.Activity_oWelcome_page;
import com.sj.catalogviewer.ui.photo.Activity_Image_List;
import com.sj.catalogviewer.ui.photo.Activity_Image_Single;
import com.sj.catalogviewer.ui.search.Activity_oSearch;
import com.sj.catalogviewer.ui.tree.Fragment_oTree_Category;
import com.obsaRia.catalogviewer_plus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/*
 * Video 
 */
public class Activity_Video_Single extends Activity implements
		Fragment_oTree_Category.OnHeadlineSelectedListener {

	/**
	 * Application object, cast in onCreate. It supplies screen sizes, paths, labels, the search
	 * results and the registry of download threads.
	 */
	GlobalVariable globalVariable = null;
	private String COM_ID = null;
	private String COM_TEL = null;
	private String COM_EMAIL = null;
	private String DatabaseName = null;
	private int ScreenHeight = 0;
	private int ScreenWidth = 0;
	private String PACKAGENAME = ""; // app img path
	private String download_PATH_image = ""; // download img path
	private String download_PATH_video = ""; // download video path
	private boolean StopAllDownloadThread = false; // set true when the activity is destroyed
	private int LastPosition = -1;

	private int INDEXITEM = 0;
	private String TYPEID = "";
	private String CATEGORYID = "";
	private String TITLENAME = "";

	/**
	 * Copied from GlobalVariable. When false, the screen is locked to portrait, portrait shows one
	 * column, the drawer is never set up and the tree button is hidden.
	 */
	private boolean TabMode = false;
	private LoadImageWay lazyImageHelper = new LoadImageWay();
	private FindVideoAdapter mysingleAdapter = null;
	/**
	 * Rows of the current category, rebuilt by getPageListViewData. Besides the content fields
	 * (CONTENT_ID, CONTENT_URL, NEWNAME, TITLE, DESCRIPTION, THUMBURL), each map holds UI state
	 * keys that getView reads: viewnowType, Pvalue, Pmax, startDown, nowDown and CancelDown.
	 */
	private List<Map<String, Object>> allData = null; // all data from Content
	/**
	 * Set by checkTheColumn from orientation and TabMode; it only feeds the column width
	 * arithmetic there.
	 */
	private int columnNum = 2;
	/**
	 * Set on rotation and cleared whenever getView inflates a fresh row view.
	 */
	private boolean reflashAdapterData = false; // when change screen H--V , then true
	private TextView textViewTitleName = null;
	/**
	 * Sibling categories of CATEGORYID. Swipes move fatherListIndex through this list. It stays
	 * null in search mode, so checkTouchAction ignores swipes there.
	 */
	private List<Map<String, Object>> fatherList = null; // from database
															// the father
															// 2level
															// category list
	private int fatherListIndex = -1;

	/**
	 * Incremented by tTouchTimerTask every 10 ms. Past 100 (about one second) it resets and
	 * re-arms getviewRefrash.
	 */
	private int getviewTime = 0; // count for too many getview
	/**
	 * Handler case 21 clears this after one notifyDataSetChanged. The sync threads, the cancel
	 * button and the timer set it again, which limits how often progress redraws happen.
	 */
	private boolean getviewRefrash = true; // when true , it can call
											// getview update to UI

	/* listview */
	private int top_column_height = 0;

	/**
	 * In search mode, rows come from the global search result list rather than the database, and
	 * the menu and search buttons are hidden.
	 */
	private boolean SearchMode = false; // true Search
	private boolean TreeMode = false;
	/**
	 * Row view size in pixels, computed by checkTheColumn and applied when a row view is inflated.
	 */
	private int columnWidthPix = 0;
	private int columnHeigthPix = 0;

	/**
	 * "TreeCategory" changes the back key to return to Activity_Video_List, and makes onResume
	 * open the drawer.
	 */
	private String fromWhichActivity = ""; // CallActivity extra, "normal" when missing

	private int tailbarHeight;
	private int titlebarHeight;
	/**
	 * Extra vertical offset added when placing the popup menu under the title bar.
	 */
	private int ScreenFixTitlebar;

	/**
	 * Runs tTouchTimerTask every 10 ms from onCreate until onDestroy cancels it.
	 */
	private Timer tTouchTimer = new Timer();
	/**
	 * Key debounce countdown in milliseconds. onKeyDown and onResume set it to WaitTouchAgainTime
	 * (1000), and the timer subtracts 10 per tick. Any key arriving while it is still at or above
	 * zero is dropped, so keys within about one second of the last accepted key, or of resuming,
	 * are ignored.
	 */
	private int stopTouchCount = -1;
	private int WaitTouchAgainTime = 1000;
	private boolean Activity_Stop = false;

	// tree
	private PopMenuClickImpl_For_ImageList popMenuImpl = null;
	/**
	 * Only set in TabMode; it stays null otherwise, so the code that opens the drawer assumes tab
	 * mode.
	 */
	private DrawerLayout mDrawerLayout = null;
	private RelativeLayout LeftSlideLayout = null;
	private String L1_PID = "";
	private String TYPENAME = "";
	// Animation right/Left
	private ImageView ImageCopyBack = null;
	/**
	 * Duration in ms of both the outgoing and incoming slide animations.
	 */
	private int AnimationRightLeftSpeed = 400;
	private int AnimationBigOneSpeed = 600;
	/**
	 * Minimum horizontal travel in pixels before a drag counts as a category swipe.
	 */
	private int RightLeftOffsetMove = 100;
	/**
	 * True from the moment goAnimationRight copies the grid into ImageCopyBack until the incoming
	 * animation ends. It tells goAnimationRightBack to also slide that snapshot out.
	 */
	private boolean haveOutPicture = false;

	/**
	 * Outgoing slide for the snapshot. It is built in goAnimationRight and started later in
	 * goAnimationRightBack, so the two must run in that order.
	 */
	private Animation translateAnimation5 = null;
	private AnimationSet setAnimationOut = null;

	/**
	 * True only when the intent carried no CallActivity extra and TreeMode is off. onResume clears
	 * it after logging.
	 */
	private boolean firINmove = false;
	/**
	 * Set by handler message 71. onResume then detaches the adapter and rebuilds both lists.
	 */
	private boolean needReLoadData = false;

	private PullToRefresh_GridView mPullRefreshGridView;
	private GridView gridView;
	/**
	 * Swipe start point and latest point. A start X of 0 is treated as "no start recorded" and is
	 * replaced by the next move.
	 */
	private float mPosX, mPosY, mCurrentPosX, mCurrentPosY;

	/**
	 * Title bar used as the anchor for the popup menu.
	 */
	private RelativeLayout RelativeLayout_PageTitle;

	// 更新視頻進度條
	private boolean[] updateDownloadBar;

	/**
	 * Picks the next screen from the node type. A leaf opens the single-item activity: image,
	 * video, or catalog (the tab variant when TabMode is set). A node with children opens the
	 * matching list activity at tree level 2. Either way it snapshots the grid, passes the
	 * category and name, starts the target and finishes this activity.
	 */
	@Override
	public void onCategoryNodeSelected(String ActivityType,
			String getCategoryID, String NodeName, int TreeLevel, String TreeID,
			Boolean isHasSon) {
		Intent it = null;
		if (!isHasSon) { // 是最後樹節點
			if (ActivityType.equals("image")) {
				it = new Intent(Activity_Video_Single.this,
						Activity_Image_Single.class);
			} else if (ActivityType.equals("video")) {
				it = new Intent(Activity_Video_Single.this,
						Activity_Video_Single.class);
			} else if (ActivityType.equals("catalog")) {
				if (TabMode) {
					it = new Intent(Activity_Video_Single.this,
							Activity_Catalog_Single_Tab.class);
				} else {
					it = new Intent(Activity_Video_Single.this,
							Activity_Catalog_Single.class);
				}
			}
		} else {
			if (ActivityType.equals("image")) {
				it = new Intent(Activity_Video_Single.this,
						Activity_Image_List.class);
			} else if (ActivityType.equals("video")) {
				it = new Intent(Activity_Video_Single.this,
						Activity_Video_List.class);
			} else if (ActivityType.equals("catalog")) {
				it = new Intent(Activity_Video_Single.this,
						Activity_Catalog_List.class);
			}
			// List screens are told to open at tree level 2 under the selected TreeID.
			it.putExtra("TreeLevel", 2);
			it.putExtra("TreeID", TreeID);
		}
		if (it == null) {
			ClientExitApplication.getInstance().clearActvity();
		}
		// Taken before finish() while the grid still shows this category; the image is stored in
		// GlobalVariable for the next screen to use.
		copyNowScreenPictureToGlobalVariable();
		it.putExtra("TreeMode", true);
		it.putExtra("CallActivity", "TreeCategory");
		it.putExtra("INDEXITEM", 0);
		it.putExtra("TYPEID", 0);
		it.putExtra("CATEGORYID", getCategoryID);
		it.putExtra("TITLENAME", NodeName);
		startActivity(it);
		// Finishing here makes tree navigation replace this screen instead of stacking copies.
		finish();
	}

	/**
	 * Disabling and then re-enabling the drawing cache discards the old cached bitmap, so
	 * getDrawingCache renders the grid's current content.
	 */
	private void copyNowScreenPictureToGlobalVariable() {
		mPullRefreshGridView.setDrawingCacheEnabled(false);
		mPullRefreshGridView.setDrawingCacheEnabled(true);
		globalVariable.setTempActivityImageBitmap(mPullRefreshGridView
				.getDrawingCache());

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onCreate must run in this order: shared values first, then orientation and columns, then
		// the layout, then the extras, and finally initEnvironment.
		FileUtils.myLog("d", "===Start Activity_Vdieo_Single ==============");
		globalVariable = (GlobalVariable) getApplicationContext();
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before any setContentView, which happens a few
		// lines below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registers with ClientExitApplication, whose clearActvity is called from
		// onCategoryNodeSelected.
		ClientExitApplication.getInstance().addActivity(this);
		DatabaseName = globalVariable.DatabaseName;
		COM_ID = globalVariable.COM_ID;
		COM_TEL = globalVariable.COM_TEL;
		COM_EMAIL = globalVariable.COM_EMAIL;
		ScreenHeight = globalVariable.ScreenHeight;
		ScreenWidth = globalVariable.ScreenWidth;
		tailbarHeight = globalVariable.tailbarHeight;
		titlebarHeight = globalVariable.titlebarHeight;
		ScreenFixTitlebar = globalVariable.ScreenFixTitlebar;
		TabMode = globalVariable.TabMode;
		PACKAGENAME = globalVariable.PACKAGENAME;
		download_PATH_image = globalVariable.download_PATH_image;
		download_PATH_video = globalVariable.download_PATH_video;
		if (!TabMode) {
			// 不是 Tab 强制竖屏
			 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// set screen
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Orientations that are neither landscape nor portrait leave ScreenVertical at its
			// default of true.
			ScreenVertical = false;
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ScreenVertical = true;
		}
		// Must run after ScreenVertical is known and before initEnvironment applies columnWidthPix
		// to the grid.
		checkTheColumn();

		int sonResoureID = R.layout.activity_video_single_vertical;
		// In tab mode the video layout is inflated into the drawer parent, so the tree drawer can
		// slide over it. Otherwise the video layout is the whole content.
		if (TabMode) {
			super.setContentView(R.layout.activity_tab_drawer_father);
			mDrawerLayout = (DrawerLayout) findViewById(R.id.oTree_Category_DrawerLayout);
			LeftSlideLayout = (RelativeLayout) findViewById(R.id.oTree_Category_left);
			// A transparent scrim colour opens the drawer without dimming the page.
			mDrawerLayout.setScrimColor(Color.TRANSPARENT);
			RelativeLayout mylayout = (RelativeLayout) super
					.findViewById(R.id.activity_tab_drawer_father_layout);
			View convertView = LayoutInflater.from(this).inflate(sonResoureID,
					null);
			// Once added, the child's ids are reachable through the activity's findViewById, so
			// initEnvironment works the same in both modes.
			mylayout.addView(convertView);
			setBottomColumnTabType();
		} else {
			super.setContentView(sonResoureID);
		}

		Intent it = super.getIntent();
		INDEXITEM = it.getIntExtra("INDEXITEM", 0);
		CATEGORYID = it.getStringExtra("CATEGORYID");
		TITLENAME = it.getStringExtra("TITLENAME");
		SearchMode = it.getBooleanExtra("SearchMode", false);

		TreeMode = it.getBooleanExtra("TreeMode", false);

		fromWhichActivity = it.getStringExtra("CallActivity");
		// Defaults to 0 when the extra is missing, replacing the field's -1. The value is taken as
		// the current category's position in fatherList, and it enables swipes.
		fatherListIndex = it.getIntExtra("fatherListIndex", 0);

		if (fromWhichActivity == null) {
			fromWhichActivity = "normal";
			firINmove = true;
		} else {
			firINmove = false;
		}

		if (TreeMode) {
			firINmove = false;
		}

		FileUtils.myLog("d", "INDEXITEM：" + INDEXITEM + "   ,TYPEID：" + TYPEID
				+ "   ,CATEGORYID:" + CATEGORYID + "----" + firINmove
				+ ",   TreeMode:>" + TreeMode);
		// Needs the content view set above, because it looks up views by id.
		initEnvironment();
		// Starts the 10 ms tick that drives the key debounce and the redraw throttle.
		tTouchTimer.schedule(tTouchTimerTask, 10, 10);
	}

	@Override
	protected void onDestroy() {
		// The flag is raised and the image cache cleared before super.onDestroy. Cancelling the
		// timer stops tTouchTimerTask from ticking after the activity is gone.
		StopAllDownloadThread = true;
		lazyImageHelper.clearCache();
		tTouchTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Landscape divides ScreenHeight, because ScreenWidth and ScreenHeight are taken as the
	 * portrait values. Example: portrait, not tab mode, ScreenWidth 1080 gives 1 column, width
	 * 1080-25=1055 and height (int)(1055*0.7)=738. Landscape with ScreenHeight 1920 gives 2
	 * columns, width 935 and height 654.
	 */
	private void checkTheColumn() {
		if (!ScreenVertical) {
			if (TabMode) {
				columnNum = 2;
			} else {
				columnNum = 2;
			}
			columnWidthPix = ScreenHeight / columnNum - 25;
			columnHeigthPix = (int) (columnWidthPix * 0.7);
		} else {
			if (TabMode) {
				columnNum = 2;
			} else {
				columnNum = 1;
			}
			columnWidthPix = (ScreenWidth / columnNum) - 25;
			columnHeigthPix = (int) (columnWidthPix * 0.7);
		}
	}

	/**
	 * Request code 3001 with RESULT_OK restarts this screen with its original intent. Other codes,
	 * including 100 used for the language picker, are ignored here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		FileUtils.myLog("d", "====onActivityResult====》 " + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 3001:
			if (resultCode == RESULT_OK) {
				FileUtils.myLog("d", "====REstartActivity===");
				Intent intent = getIntent();
				finish();
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/*
	 * fixed-width bottom tab buttons in tab mode
	 */
	private void setBottomColumnTabType() {
		RelativeLayout Rview_photos_btn = null;
		RelativeLayout Rview_video_btn = null;
		RelativeLayout Rview_ecatalog_btn = null;
		RelativeLayout Rview_website_btn = null;
		RelativeLayout Rview_info_btn = null;

		Rview_photos_btn = (RelativeLayout) findViewById(R.id.Rview_photos_btn);
		Rview_video_btn = (RelativeLayout) findViewById(R.id.Rview_video_btn);
		Rview_ecatalog_btn = (RelativeLayout) findViewById(R.id.Rview_ecatalog_btn);
		Rview_website_btn = (RelativeLayout) findViewById(R.id.Rview_website_btn);
		Rview_info_btn = (RelativeLayout) findViewById(R.id.Rview_info_btn);

		// One LayoutParams object is shared by all five buttons, so each gets a fixed 90 dp width
		// and weight 0 instead of sharing the row by weight.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) Rview_photos_btn
				.getLayoutParams();
		lp.width = lazyImageHelper.dip2px(this, 90);
		lp.weight = 0;
		Rview_photos_btn.setLayoutParams(lp);

		Rview_video_btn.setLayoutParams(lp);
		Rview_ecatalog_btn.setLayoutParams(lp);
		Rview_website_btn.setLayoutParams(lp);
		Rview_info_btn.setLayoutParams(lp);
	}

	/**
	 * Debounce: the first key after the countdown expires is accepted and restarts the 1000 ms
	 * countdown, whatever the key. Keys arriving during the countdown are rewritten to -1 and
	 * reported as not consumed. Back is the only key this method consumes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		if (stopTouchCount >= 0) {
			FileUtils.myLog("d", "=====取消本次操作=====》 " + stopTouchCount);
			keyCode = -1;
		} else {
			stopTouchCount = WaitTouchAgainTime;
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FileUtils.myLog("d", "==反回鍵=finish==");

			// The snapshot is stored for the next screen before leaving, as in
			// copyNowScreenPictureToGlobalVariable.
			mPullRefreshGridView.setDrawingCacheEnabled(false);
			mPullRefreshGridView.setDrawingCacheEnabled(true);
			globalVariable.setTempActivityImageBitmap(mPullRefreshGridView
					.getDrawingCache());

			// After tree navigation, back returns to Activity_Video_List with CLEAR_TOP and PID
			// "0" instead of finishing. If that list is already in the task, CLEAR_TOP removes the
			// activities above it.
			if (fromWhichActivity.equals("TreeCategory")) {
				globalVariable.clearTreeNodeRootList();
				Intent it = new Intent(Activity_Video_Single.this,
						Activity_Video_List.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("PID", "0");
				startActivity(it);
			} else {
				finish();
			}
		} else {
			consumed = false;
		}
		return consumed;
	}

	/*
	 * get all father left list
	 */
	private void getFatherPageListViewData() {
		ViewtabCursor cur = new ViewtabCursor(this, DatabaseName);
		if (fatherList == null) {
			fatherList = new ArrayList<Map<String, Object>>();
		}
		fatherList.clear();
		String FATHERID = cur.get_L2_fatherID_from_ID(CATEGORYID);
		if (FATHERID.equals("0")) {
			cur.get_L1_Type_ListFromDatabase(COM_ID, "0", "video", fatherList);
		} else {
			cur.get_L2_Type_ListFromDatabase(FATHERID, fatherList);
		}
	}

	/*
	 * get all data from database by ID
	 */
	private void getPageListViewData() {
		if (allData == null) {
			allData = new ArrayList<Map<String, Object>>();
		}
		allData.clear();
		if (SearchMode) {
			allData.addAll(globalVariable.oSearch_Result_List);
		} else {
			ViewtabCursor cur = new ViewtabCursor(this, DatabaseName);
			cur.getData_from_CONTENT_by_ID(CATEGORYID, allData);

			int i = 0;
			for (Map<String, Object> map : allData) {
				map.put("CancelDown", false);
				String NEWNAME = (String) map.get("NEWNAME");
				if (NEWNAME == null || NEWNAME.equals("")) {
					map.put("viewnowType", 2);
				} else {
					if (!FileUtils.isFileExist(download_PATH_video // if down ok
							+ NEWNAME)) {
						map.put("viewnowType", 2);
					} else {
						long fs = FileUtils.getFileSize(download_PATH_video
								+ NEWNAME);
						map.put("Pvalue", (int) fs);
						map.put("Pmax", (int) fs);
						map.put("viewnowType", 1);
					}
				}

				/*
				 * make sure download thread not lost ,so rebuild again
				 */
				String ID = (String) map.get("CONTENT_ID");
				// Reattaches a UI sync thread to any download GlobalVariable is still running for
				// this row. i has to equal the row's index in allData, because the check looks the
				// row up by position.
				check_downLoadFileThread(ID, i);
				i++;
			}
		}
		// One flag per row of the list just loaded: a sibling category may hold more rows.
		updateDownloadBar = new boolean[allData.size()];

	}

	/*
	 * initlize something
	 */
	private void initEnvironment() {
		GlobalVariable ttglobalVariable = (GlobalVariable) getApplicationContext();
		// In debug mode a separate Timer fires every second. Its task runs off the main thread, so
		// it posts a message to a main-thread Handler, which writes the total and maximum heap
		// bytes into the text view.
		if (ttglobalVariable.DebugshowMemoryData) {
			((TextView) findViewById(R.id.memory_textview)).setTextSize(16);
			findViewById(R.id.memory_textview).setVisibility(View.VISIBLE);
			Handler memoryhandler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					((TextView) findViewById(R.id.memory_textview))
							.setText("  " + Runtime.getRuntime().totalMemory()
									+ "-" + Runtime.getRuntime().maxMemory()
									+ "  ");
				}
			};
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message msg = memoryhandler.obtainMessage(1);
					memoryhandler.sendMessage(msg);
				}
			}, 0, 1000);
		} else {
			findViewById(R.id.memory_textview).setVisibility(View.GONE);
		}

		ImageCopyBack = (ImageView) findViewById(R.id.video_single_copyback);
		textViewTitleName = (TextView) findViewById(R.id.title_bar_b_area_name);
		textViewTitleName.getPaint().setFakeBoldText(true);
		mPullRefreshGridView = (PullToRefresh_GridView) this
				.findViewById(R.id.video_single_listview_vertaical);
		// The rows have to be loaded before the adapter is constructed, because its constructor
		// sizes updateDownloadBar from allData.
		getPageListViewData();
		if (!SearchMode) {
			getFatherPageListViewData();
		}
		gridView = mPullRefreshGridView.getRefreshableView();

		// Blank labels hide the pull-to-refresh text.
		mPullRefreshGridView.setPullLabel("");
		mPullRefreshGridView.setReleaseLabel("");
		mPullRefreshGridView.setRefreshingLabel("");

		mysingleAdapter = new FindVideoAdapter(this);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setScrollbarFadingEnabled(false);
		gridView.setFastScrollEnabled(false);
		gridView.setAdapter(mysingleAdapter);

		textViewTitleName.setText(TITLENAME);

		// Applies the width from checkTheColumn; onConfigurationChanged reapplies it after
		// rotation.
		gridView.setColumnWidth(columnWidthPix);
		mysingleAdapter.notifyDataSetChanged();

		/*
		 * button
		 */
		LaunchCommonClickImpl localDefaultClickImpl = new LaunchCommonClickImpl(
				this, true);
		localDefaultClickImpl.setButtonText();
		localDefaultClickImpl.changeFocusbyindex(1);
		localDefaultClickImpl.setCommandLunchButton_main_5();
		if (TabMode) {
			localDefaultClickImpl.setCommandLunchButton_Search_Category_Tab();
			// 左侧树slid
			findViewById(R.id.title_bar_b_tree).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							mDrawerLayout.openDrawer(LeftSlideLayout);
						}
					});
		} else {
			localDefaultClickImpl.setCommandLunchButton_Search_Category();
		}

		RelativeLayout_PageTitle = (RelativeLayout) this
				.findViewById(R.id.video_single_column_title_bar_b);
		// Menu choices come back through myHandler, which handles the MSG_LANGUAGE and MSG_SEARCH
		// constants.
		popMenuImpl = new PopMenuClickImpl_For_ImageList(this, myHandler,
				COM_EMAIL, COM_TEL, TabMode);
		findViewById(R.id.title_bar_b_Others).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Places the popup 30 px from the left, just under the title bar: its
						// height plus ScreenFixTitlebar, minus 10.
						popMenuImpl.showWindow(RelativeLayout_PageTitle, 30,
								RelativeLayout_PageTitle.getHeight()
										+ ScreenFixTitlebar - 10);
					}
				});
		findViewById(R.id.title_bar_b_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						FileUtils.myLog("d", "模擬反回鍵");
						// Instrumentation.sendKeyDownUpSync cannot be called from the main thread,
						// so a worker thread injects the back key. The key then passes through
						// onKeyDown and its debounce like a real press.
						new Thread() {
							@Override
							public void run() {
								try {
									Instrumentation inst = new Instrumentation();
									inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
								} catch (Exception e) {
									Log.e("Exception when onBack",
											e.toString());
								}
							}
						}.start();
					}
				});

		/*
		 * search
		 */
		if (SearchMode) {
			// Search results have no sibling list, so the menu and search buttons are hidden.
			findViewById(R.id.title_bar_b_Others).setVisibility(
					View.INVISIBLE);
			findViewById(R.id.title_bar_b_Search).setVisibility(
					View.INVISIBLE);
		}

		if (!TabMode) {
			findViewById(R.id.title_bar_b_tree).setVisibility(
					View.INVISIBLE);
		}

	}

	/**
	 * Empty body; onResume calls it with the video tab button.
	 */
	public void changeFocus(View view) {
	}

	/*
	 * check data for re-download after lost with exception!!!
	 */
	private void check_downLoadFileThread(String ID, int positien) {
		FileUtils.myLog("d", "check_downLoadFileThread:" + ID);
		Log.i("Debug", "    檢查是否己有下載的線程");
		if (globalVariable.check_downLoadFileThread(ID, 2)) {
			FileUtils.myLog("d", "have a thread in GlobalVariable :" + ID);
			Map<String, Object> map = allData.get(positien); // local data pool
			Map<String, Object> Gmap = globalVariable
					.get_downLoadThreadData_Map_ByID(ID, 2); // GlobalVariable
																// data pool
			if (Gmap == null) {
				FileUtils.myLog("e", "   Gmap == null");
			} else {
				Log.i("Debug", "    Run 一個同步 UI 的線程");
				map.put("CancelDown", false);
				Gmap.put("CancelDown", false);
				runUp_SyncUiThread(map, Gmap);
			}
		}
	}

	/*
	 * Keep copying GlobalVariable download data to the local data pool until
	 * the download finishes or is cancelled
	 */
	public void runUp_SyncUiThread(final Map<String, Object> map,
			final Map<String, Object> Gmap) {
		new Thread(new Runnable() {
			public void run() {
				try {
					do {
						boolean stopDown = (Boolean) Gmap.get("DownOK");
						boolean CancelDown = false;
						if ((Boolean) Gmap.get("CancelDown")
								|| (Boolean) map.get("CancelDown")) {
							CancelDown = true;
						}

						if (CancelDown) {
							map.put("Pmax", 0);
							map.put("Pvalue", 0);
							map.put("viewnowType", 2);
							map.put("CancelDown", true);
							break;
						} else {
							map.put("DownOK", stopDown);
							map.put("CancelDown", CancelDown);
							map.put("Pmax", Gmap.get("Pmax"));
							map.put("startDown", Gmap.get("startDown"));
							map.put("Pvalue", Gmap.get("Pvalue"));
							map.put("nowDown", Gmap.get("nowDown"));
							map.put("viewnowType", Gmap.get("viewnowType"));
							map.put("Pvalue", Gmap.get("Pvalue"));
						}
						if (stopDown) {
							break;
						} else if (CancelDown) {
							break;
						}

						Message msg = new Message();
						msg.what = 21;
						myHandler.sendMessage(msg);
					} while (Gmap != null && map != null);
				} catch (Exception e) {
					FileUtils.myLog("e", "----------Error UI Sync");
					FileUtils.myLog("e", e.toString());
				}
				// Re-arms the flag and posts one last 21, so the final state (finished or
				// cancelled) is always drawn.
				getviewRefrash = true;
				Message msg = new Message();
				msg.what = 21;
				myHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * True for portrait. It decides whether screen width or screen height is used for columns and
	 * slide distances.
	 */
	private boolean ScreenVertical = true;

	/**
	 * Recomputes the columns for the new orientation and sets the adapter again. getView applies
	 * the row size only when inflating, so rebinding makes the grid drop its old row views and
	 * inflate new ones at the new size.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ScreenVertical = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			ScreenVertical = true;
		}
		checkTheColumn();
		gridView.setColumnWidth(columnWidthPix);
		reflashAdapterData = true;
		gridView.setAdapter(mysingleAdapter);
		mysingleAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Any key within about one second of resuming is ignored.
		stopTouchCount = WaitTouchAgainTime;
		if (!TabMode) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		changeFocus(findViewById(R.id.view_video_btn));
		if (firINmove) {
			FileUtils.myLog("e", "======goAnimationRightBack");
			firINmove = false;
		}

		if (needReLoadData) {
			// The adapter is detached while allData is cleared and refilled and updateDownloadBar
			// is recreated, so the grid never binds rows from a half-built list.
			gridView.setAdapter(null);
			getPageListViewData();
			if (!SearchMode) {
				getFatherPageListViewData();
			}
			gridView.setAdapter(mysingleAdapter);
		}

		// In tab mode, the tree fragment is switched to the video tree on every resume.
		if (TabMode) {
			Fragment_oTree_Category slidtree = (Fragment_oTree_Category) getFragmentManager()
					.findFragmentById(R.id.oTree_Category_fragment);

			slidtree.changeTreeType("video");
		}

		// After tree navigation, the drawer is reopened on every resume.
		if (fromWhichActivity.equals("TreeCategory")) {
			mDrawerLayout.openDrawer(LeftSlideLayout);
		}

		super.onResume();
	}

	/**
	 * An index outside fatherList falls back to the first sibling. Only the rows are reloaded;
	 * fatherList itself is kept, because the new category is one of its siblings.
	 */
	private void goNewFatherID_DATA(int position) {
		FileUtils.myLog("d", "goNewFatherID_DATA:" + position);
		if (position < 0 || position >= fatherList.size()) {
			Log.v("Debug", "position Error");
			position = 0;
		}
		Map<String, Object> map = fatherList.get(position);
		CATEGORYID = (String) map.get("ID");
		textViewTitleName.setText((String) map.get("NAME"));
		gridView.setAdapter(null);
		getPageListViewData();
		gridView.setAdapter(mysingleAdapter);
		mysingleAdapter.notifyDataSetChanged();
	}

	/*
	 * get textview h
	 */
	public int getFontHeight(float fontSize) {
		Paint m_paint = new Paint();
		m_paint.setTextSize(fontSize);
		Paint.FontMetrics fm = m_paint.getFontMetrics();
		return (int) (Math.ceil(fm.descent - fm.top) + 2 + m_paint
				.getFontSpacing());
	}

	/**
	 * true asks to step forward (index+1), false to step back. At either end it plays a short
	 * nudge and returns false. Example: with 3 siblings and index 2, stepping forward gives 3 >=
	 * 3, so it nudges left and returns false.
	 */
	private boolean checkFatherListMove(boolean RightorLeft) {
		if (RightorLeft) {
			if (fatherListIndex + 1 >= fatherList.size()) {
				goAnimationNone(false);
				return false;
			}
		} else {
			if (fatherListIndex - 1 < 0) {
				goAnimationNone(true);
				return false;
			}
		}
		return true;
	}

	/**
	 * The direction is inverted for the bounds check: a rightward swipe (true) steps back through
	 * fatherList. On success the grid is copied into ImageCopyBack, and an animation sliding that
	 * copy a full screen width off to the swipe side is prepared. The data change and both slides
	 * then happen in goSecondRightBack.
	 */
	private boolean goAnimationRight(boolean RightorLeft) {
		boolean moved = true;
		if (checkFatherListMove(!RightorLeft)) {
			mPosX = 0;
			mPosY = 0;
			mCurrentPosX = 0;
			mCurrentPosY = 0;
			mPullRefreshGridView.setDrawingCacheEnabled(false);
			mPullRefreshGridView.setDrawingCacheEnabled(true);
			// get image now picture background
			ImageCopyBack.setImageBitmap(mPullRefreshGridView
					.getDrawingCache());
			haveOutPicture = true;
			int ScreenXW;
			if (ScreenVertical) {
				ScreenXW = ScreenWidth;
			} else {
				ScreenXW = ScreenHeight;
			}

			int outx1, outx2;
			if (RightorLeft) {
				outx1 = 0;
				outx2 = ScreenXW;
			} else {
				outx1 = 0;
				outx2 = -ScreenXW;
			}

			translateAnimation5 = new TranslateAnimation(outx1, outx2, 0, 0);
			translateAnimation5.setFillAfter(true);
			setAnimationOut = new AnimationSet(true);
			setAnimationOut.addAnimation(translateAnimation5);
			setAnimationOut.setDuration(AnimationRightLeftSpeed);

			// The new rows are loaded while ImageCopyBack still shows the old ones, so the
			// outgoing image stays the old category.
			goSecondRightBack(RightorLeft);
		} else {
			haveOutPicture = false;
			moved = false;
		}

		return moved;
	}

	/**
	 * false moves to the next sibling and true to the previous one. The wrap-around keeps the
	 * index in range even when the bounds check has been skipped.
	 */
	private void goSecondRightBack(boolean RightorLeft) {
		if (!RightorLeft) {
			fatherListIndex++;
			if (fatherListIndex >= fatherList.size()) {
				fatherListIndex = 0;
			}
		} else {
			fatherListIndex--;
			if (fatherListIndex < 0) {
				fatherListIndex = (fatherList.size() - 1);
			}
		}
		FileUtils.myLog("d", "111111111111111111111");
		goNewFatherID_DATA(fatherListIndex);
		goAnimationRightBack(RightorLeft);
	}

	/**
	 * The new grid slides in from the side opposite the snapshot. Example: portrait width 1080 and
	 * a rightward swipe (true): the grid moves from -1080 to 0 while the snapshot moves from 0 to
	 * 1080, both over 400 ms.
	 */
	private void goAnimationRightBack(boolean RightorLeft) {
		int ScreenXW;
		if (ScreenVertical) {
			ScreenXW = ScreenWidth;
		} else {
			ScreenXW = ScreenHeight;
		}

		int x1, x2;
		if (RightorLeft) {
			x1 = 0;
			x2 = -ScreenXW;
		} else {
			x1 = 0;
			x2 = ScreenXW;
		}
		/*
		 * x1,x2--->移動的 x軸 像素變化 y1,x2--->移動的 y軸 像素變化（向下為正）
		 */
		Animation translateAnimation = new TranslateAnimation(x2, x1, 0, 0);
		translateAnimation.setFillAfter(true);
		AnimationSet setAnimation = new AnimationSet(true); // true: share interpolator
		setAnimation.addAnimation(translateAnimation);
		setAnimation.setDuration(AnimationRightLeftSpeed);
		setAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				mPosX = 0;
				mPosY = 0;
				mCurrentPosX = 0;
				mCurrentPosY = 0;
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// Clearing the swipe positions here stops the drag that started this animation
				// from triggering a second category change.
				mPosX = 0;
				mPosY = 0;
				mCurrentPosX = 0;
				mCurrentPosY = 0;
				haveOutPicture = false;
				ImageCopyBack.setVisibility(View.INVISIBLE);
			}

		});
		mPullRefreshGridView.startAnimation(setAnimation);
		if (haveOutPicture) {
			ImageCopyBack.startAnimation(setAnimationOut);
		}
	}

	/**
	 * true nudges the grid 100 px right and false nudges it 100 px left, over 100 ms.
	 * checkFatherListMove uses it at the first sibling (right) and the last sibling (left).
	 */
	private void goAnimationNone(boolean RightorLeft) {
		int mx;
		if (RightorLeft) {
			mx = 100;
		} else {
			mx = -100;
		}
		Animation translateAnimation = new TranslateAnimation(0, mx, 0, 0);
		translateAnimation.setFillAfter(true);
		AnimationSet setAnimation = new AnimationSet(true); // true: share interpolator
		setAnimation.addAnimation(translateAnimation);
		setAnimation.setDuration(100);
		mPullRefreshGridView.startAnimation(setAnimation);
	}

	/**
	 * Activity.onTouchEvent only sees events no view consumed. When a swipe or pinch is handled,
	 * the event is also forwarded to the pull-to-refresh grid.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!onTouchEventAction(event)) {
			return super.onTouchEvent(event);
		} else {
			return mPullRefreshGridView.onTouchEvent(event);
		}
	}

	/*
	 * Left/right swipe switches to the neighbouring category; a two-finger
	 * pinch in acts as the back key.
	 */
	private boolean onTouchEventAction(MotionEvent event) {
		boolean handled = true;
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			FileUtils.myLog("d", "ACTION_DOWN");
			mPosX = event.getX();
			mPosY = event.getY();
			mCurrentPosX = event.getX();
			mCurrentPosY = event.getY();
			handled = false;
			break;

		case MotionEvent.ACTION_MOVE:
			FileUtils.myLog("d", "ACTION_MOVE");
			// Pinch: the first two-finger sample sets the baseline distance. The back key is sent
			// once the fingers come more than 300 px closer than that baseline. Example: fingers
			// 800 px apart, then 450 px: 350 > 300, so the screen goes back.
			if (event.getPointerCount() == 2) {
				mPosX = mCurrentPosX;
				mPosY = mCurrentPosY;
				float x = event.getX(0) - event.getX(1); // X 距離 between the two pointers
				float y = event.getY(0) - event.getY(1); // Y 距離 between the two pointers
				float value = (float) Math.sqrt(x * x + y * y);

				if (baseScaleValue == 0) {
					baseScaleValue = value;
					break;
				}

				if (baseScaleValue - value > 300) {
					baseScaleValue = 0;
					mybBackKey();
				}
				break;
			} else {
				// A single finger drops any pinch baseline, so a later pinch starts measuring
				// afresh.
				baseScaleValue = 0;
			}

			if (mPosX == 0) {
				mPosX = event.getX();
				mPosY = event.getY();
			}

			mCurrentPosX = event.getX();
			mCurrentPosY = event.getY();

			// Vertical drift over 100 px moves the horizontal start to the current X, so a mostly
			// vertical scroll never adds up to a swipe.
			if (Math.abs(mCurrentPosY - mPosY) > 100) {
				mPosX = mCurrentPosX;
			}

			if (checkTouchAction((int) (mCurrentPosX - mPosX))) {
				break;
			}
			handled = false;
			break;

		case MotionEvent.ACTION_UP:
			FileUtils.myLog("d", "ACTION_UP");
			if (Math.abs(mCurrentPosY - mPosY) > 100) {
				mPosX = mCurrentPosX;
			}
			if (checkTouchAction((int) (mCurrentPosX - mPosX))) {
				break;
			}
			// A finished drag that did not change category clears the start point, so the next
			// drag records a fresh one.
			mPosX = 0;
			mPosY = 0;
			handled = false;
			break;

		default:
			handled = false;
			break;
		}
		return handled;
	}

	/**
	 * Same worker-thread back-key injection as the title bar's back button.
	 */
	private void mybBackKey() {
		new Thread() {
			@Override
			public void run() {
				try {
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
				} catch (Exception e) {
					FileUtils.myLog("e", e.toString());
				}
			}
		}.start();
	}

	/**
	 * A swipe counts only when the horizontal travel exceeds RightLeftOffsetMove (100 px), the
	 * sibling list is loaded (not in search mode) and fatherListIndex is not -1. A leftward swipe
	 * (negative offset) moves to the next category and a rightward swipe to the previous one.
	 */
	private boolean checkTouchAction(int offerx) {
		boolean moved = false;
		if (fatherList != null && fatherListIndex > -1) {
			// Example: a drag from x 600 to x 450 gives -150 < -100, so goAnimationRight(false)
			// steps to the next sibling.
			if (offerx < -RightLeftOffsetMove) {
				moved = goAnimationRight(false); // right --> left
			} else if (offerx > RightLeftOffsetMove) {
				moved = goAnimationRight(true); // left --> right
			}
		}
		return moved;
	}

	/*
	 * adapter
	 */
	public class FindVideoAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context = null;

		public FindVideoAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
			//更新videoBar
			updateDownloadBar = new boolean[allData.size()];
			Arrays.fill(updateDownloadBar, false);
		}

		@Override
		public int getCount() { // 返回所有数据
			return allData.size();
		}

		@Override
		public Object getItem(int position) {
			if (position >= allData.size()) {
				return null;
			} else {
				return allData.get(position);
			}

		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public void goNextActivity(int position, String CONTENT_ID) {
			Intent it = new Intent(Activity_Video_Single.this,
					Activity_Video_Play.class);
			it.putExtra("CONTENT_ID", CONTENT_ID);
			startActivity(it);
		}

		/**
		 * Row views are inflated, sized and given listeners only once, then reused. Tags, texts,
		 * buttons and the thumbnail are rebound on every call from the row's map.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View tempconvertView = null;
			ViewHolder holder;
			if (position >= allData.size()) {
				return null;
			}

			if (convertView == null) { // 第一次创建
				reflashAdapterData = false;
				holder = new ViewHolder();
				tempconvertView = mInflater.inflate(
						R.layout.item_info_video_single_list_vertical, null); // 获取一个布局
				tempconvertView.setTag(holder); // 绑定ViewHolder对象到itemView中
				
				holder.item_video_single_download_btn = (ImageView) tempconvertView
						.findViewById(R.id.item_video_single_download_btn);
				holder.fileSizeTextView = (TextView) tempconvertView
						.findViewById(R.id.item_video_single_TextView_filesize);
				holder.titletext_video_single_downtime = (TextView) tempconvertView
						.findViewById(R.id.titletext_video_single_downtime);
				holder.download_bar = (MyProgressBar) tempconvertView
						.findViewById(R.id.item_video_single_downloadbar);

				holder.gridImage = (ImageView) tempconvertView
						.findViewById(R.id.item_video_single_Image);
				holder.gridImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.imageMark = (ImageView) tempconvertView
						.findViewById(R.id.item_video_single_Image_mark);
				holder.noTextView = (TextView) tempconvertView
						.findViewById(R.id.item_video_single_TextView_no);
				holder.noTextView.setTextSize(16);
				holder.titleTextView = (TextView) tempconvertView
						.findViewById(R.id.item_video_single_TextView_titletext);
				holder.titleTextView.setTextSize(16);
				holder.contentTextView = (TextView) tempconvertView
						.findViewById(R.id.item_video_single_TextView_content);
				holder.contentTextView.setTextSize(16);
				holder.indexNumberTextView = (TextView) tempconvertView
						.findViewById(R.id.item_video_single_TextView_IndexNumber);

				// The size is fixed at inflation, which is why a rotation has to make the grid
				// inflate new rows.
				tempconvertView.setLayoutParams(new AbsListView.LayoutParams(
						columnWidthPix, columnHeigthPix));

				holder.item_video_single_download_btn
						.setOnClickListener(m_item_video_single_download_btn);
				holder.gridImage.setOnClickListener(m_gridImage);

			} else { // 若不是第一次进入该页面
				holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
				tempconvertView = convertView;
			}

			Map<String, Object> map = allData.get(position);
			holder.item_video_single_download_btn.setTag(map); // 下載
			holder.gridImage.setTag(map); // play
			int viewnowType = (Integer) map.get("viewnowType"); // viewnowType=1 view now,
																// viewnowType=2 download,
																// viewnowType=3 cancel download

			// 设置下载的时间
			holder.titletext_video_single_downtime
					.setText(getDownloadMessage(position, holder.download_bar));
			changeViewNowType(viewnowType, holder.item_video_single_download_btn,
					holder.fileSizeTextView, (Integer) map.get("Pmax"),
					holder.download_bar, holder.titletext_video_single_downtime,
					position);

			String resourceName = "img_512_" + map.get("CONTENT_ID");
			String picShowFileName = download_PATH_image + "img_"
					+ map.get("CONTENT_ID") + ".jpgbb";
			String picShowFileName2 = download_PATH_image + "img_512_"
					+ map.get("CONTENT_ID") + ".jpg";
			// If an "img_…jpgbb" file exists for this item, it replaces any "img_512_…jpg" file
			// before the thumbnail loads, so the loader picks up the newer image.
			if (FileUtils.isFileExist(picShowFileName)) {
				FileUtils.toDeleteFile(picShowFileName2);
				FileUtils.renameFile(picShowFileName, picShowFileName2);
			}

			lazyImageHelper.LoadPictureMutilWay(Activity_Video_Single.this,
					(String) map.get("CONTENT_ID"), resourceName, "image",
					ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_XY, download_PATH_image,
					PACKAGENAME, holder.gridImage, (String) map.get("THUMBURL"),
					false, 1, myHandler);

			holder.noTextView.setText("NO." + (position + 1) + "   ");
			holder.titleTextView.setText((String) map.get("TITLE"));
			holder.titleTextView.setSelected(true);
			holder.contentTextView.setText((String) map.get("DESCRIPTION"));
			// Rows must carry a DESCRIPTION string; an empty one hides the description line.
			holder.contentTextView.setVisibility(map.get("DESCRIPTION").equals(
					"") ? View.GONE : View.VISIBLE);
			String contentUrl = (String) map.get("CONTENT_URL");
			String filename = download_PATH_video
					+ FileUtils.myGetFileName(contentUrl);
			// The button is also hidden when a file named after CONTENT_URL's file name is already
			// in the video folder, whatever viewnowType says.
			if (FileUtils.isFileExist(filename)) {
				holder.item_video_single_download_btn.setVisibility(View.GONE);
				MyLog.e("is GONE exist: " + "");
			}
			MyLog.d("is filename exist: " + filename);

			return tempconvertView;

		}

		/**
		 * Acts on the row's viewnowType. Type 1 plays the local file named by NEWNAME. Type 2
		 * starts a download when the network is up, and otherwise shows the no-internet label.
		 * Type 3 cancels: it sets CancelDown in GlobalVariable's map for the sync thread to see,
		 * resets the row to the download state and forces an immediate redraw.
		 */
		private View.OnClickListener m_item_video_single_download_btn = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> map = (Map<String, Object>) v.getTag();
				Map<String, Object> Gmap = globalVariable
						.get_downLoadThreadData_Map_ByID(
								(String) map.get("CONTENT_ID"), 2);
				final int btnType = (Integer) map.get("viewnowType");
				switch (btnType) {
				case 1: // view now
					Intent it = new Intent(Activity_Video_Single.this,
							Activity_Video_Play.class);
					it.putExtra("CONTENT_ID", (String) map.get("CONTENT_ID"));
					it.putExtra("ONLINEREAD", false);
					String filename = download_PATH_video
							+ map.get("NEWNAME");
					it.putExtra("DOWNFILENAME", filename);
					startActivity(it);
					break;
				case 2: // download
					if (NetUtil.checkNetConnectde(context)) {
						downLoadFileThread(map);
					} else {
						Toast
								.makeText(
										Activity_Video_Single.this,
										globalVariable
												.getLabelName("appNoInternetTitle"),
										Toast.LENGTH_LONG).show();
					}
					break;
				case 3: // cancel download
					FileUtils.myLog("d", "s---------按下取消鍵");
					Gmap.put("CancelDown", true);
					map.put("Pmax", 0);
					map.put("Pvalue", 0);
					map.put("viewnowType", 2);
					map.put("CancelDown", true);
					getviewRefrash = true;
					Message msg = new Message();
					msg.what = 21;
					myHandler.sendMessage(msg);
					break;
				default:
					break;
				}
			}
		};

		/**
		 * Tapping the thumbnail plays the video. A local file named after CONTENT_URL's file name
		 * is played offline whatever the row state. Type 2 streams CONTENT_URL when the network is
		 * up. Type 3 without a complete file starts nothing.
		 */
		private View.OnClickListener m_gridImage = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FileUtils.myLog("d", "s--- holder.gridImage.setOn--");
				Map<String, Object> map = (Map<String, Object>) v.getTag();
				int btnType = (Integer) (map.get("viewnowType"));
				Intent it = new Intent(Activity_Video_Single.this,
						Activity_Video_Play.class);
				
				String filename = download_PATH_video
								+ FileUtils.myGetFileName((String) map
										.get("CONTENT_URL"));
				MyLog.d("11=m_watch_video===> " + filename);
				if (FileUtils.isFileExist(filename)) {
					btnType = 1;
				}
				switch (btnType) {
				case 1:
					FileUtils.myLog("d", "s---本地影片--");
					it.putExtra("ONLINEREAD", false);
					it.putExtra("DOWNFILENAME", filename);
					startActivity(it);
					break;
				case 2:
					if (NetUtil.checkNetConnectde(Activity_Video_Single.this)) {
						FileUtils.myLog("d", "s-----直接播網路----");
						it.putExtra("ONLINEREAD", true);
						String contentUrl = (String) map.get("CONTENT_URL");
						it.putExtra("DOWNFILENAME", contentUrl);
						startActivity(it);
					} else {
						FileUtils.myLog("d", "s---------appNoInternetTitle");
						Toast
								.makeText(
										Activity_Video_Single.this,
										globalVariable
												.getLabelName("appNoInternetTitle"),
										Toast.LENGTH_LONG).show();
					}
					break;
				}

			}
		};

		/**
		 * Sets the bar to Pvalue/Pmax as a percentage and builds the caption. The remaining time
		 * is elapsed time per byte multiplied by the bytes left. Example: Pvalue 2,000,000, Pmax
		 * 10,000,000 and nowDown-startDown 20,000 give 20000/2000000*8000000/1000 = 80, so "20 % ,
		 * 80 sec left ". Every row needs Integer Pvalue and Pmax; rows with Pvalue > 0 also need
		 * Long startDown and nowDown.
		 */
		private String getDownloadMessage(int position, MyProgressBar activity_publics_progressbar) {
			Map<String, Object> map = allData.get(position);
			int Pvalue = (Integer) map.get("Pvalue");
			int Pmax = (Integer) map.get("Pmax");
			int progress = 0;
			if (Pvalue > 0) {
				progress = (int) (((float) Pvalue / (float) Pmax) * 100);
			}
			activity_publics_progressbar.setProgress(progress);
			String text = "";
			if (Pvalue > 0) {

				long percent = Math.round(((float) Pvalue / (float) Pmax) * 100);
				long startDown = (Long) map.get("startDown");
				long nowDown = (Long) map.get("nowDown");
				FileUtils.myLog("d", "startDown :" + startDown);
				FileUtils.myLog("d", "nowDown :" + nowDown);
				if (Pvalue == Pmax) {
					text = percent + " %";
				} else {
					text = percent
							+ " % , "
							+ (int) (((nowDown - startDown) / (float) Pvalue
									* (Pmax - Pvalue) / 1000)) + " sec left ";
				}
			}
			return text;
		}

		/**
		 * Shows the controls for one state: 0 plain button, 1 finished, 2 download button, 3
		 * cancel button with bar and caption. For state 1 the size is shown in whole megabytes
		 * (5,400,000 bytes gives "5MB"). The bar is hidden one second later through message 111,
		 * unless an earlier 111 found the row off screen, in which case it is hidden immediately.
		 */
		private void changeViewNowType(int viewnowType, ImageView viewNowImage,
				TextView fSizeText, int fsize, MyProgressBar activity_publics_progressbar, 
				TextView titletext_video_single_downtime, int position) {

			fSizeText.setText("");
			fSizeText.setVisibility(View.INVISIBLE);
			globalVariable.getLabelName("appBtnDownloadVideo",
					" Download ");
			globalVariable.getLabelName("appBtnCancelDownload",
					"  Cancel  ");
			globalVariable.getLabelName("appBtnViewNow",
					" View Now ");

			switch (viewnowType) {
			case 0:
				viewNowImage.setVisibility(View.VISIBLE);
				activity_publics_progressbar.setVisibility(View.INVISIBLE);
				titletext_video_single_downtime.setVisibility(View.INVISIBLE);
				break;

			case 1:
				viewNowImage.setVisibility(View.GONE);
				fSizeText.setText((fsize / 1000000) + "MB");
				titletext_video_single_downtime.setVisibility(View.INVISIBLE);
				if (!updateDownloadBar[position]) {
					Message msg = new Message();
					msg.what = 111;
					msg.arg1 = position;
					msg.arg2 = fsize;
					myHandler.sendMessageDelayed(msg, 1000);
				} else {
					activity_publics_progressbar.setVisibility(View.INVISIBLE);
				}
				break;
			case 2:
				viewNowImage.setVisibility(View.VISIBLE);
				viewNowImage
						.setBackgroundResource(R.drawable.download_background);
				activity_publics_progressbar.setVisibility(View.INVISIBLE);
				titletext_video_single_downtime.setVisibility(View.INVISIBLE);
				break;
			case 3:
				viewNowImage.setVisibility(View.VISIBLE);
				viewNowImage
						.setBackgroundResource(R.drawable.cancel_background);
				activity_publics_progressbar.setVisibility(View.VISIBLE);
				titletext_video_single_downtime.setVisibility(View.VISIBLE);
				break;
			}
		}

		/*
		 * update the progress values of one item, then refresh the UI
		 */
		public void chargeProgress(int positien, int size, int length) {
			Map<String, Object> map = allData.get(positien);
			map.put("Pvalue", size);
			map.put("Pmax", length);
			notifyDataSetChanged();
		}

		/*
		 * down thread
		 * 
		 * map Map<String, Object> ID downUrl NEWNAME
		 */
		private void downLoadFileThread(Map<String, Object> map) {
			String ID = (String) map.get("CONTENT_ID");
			String downUrl = (String) map.get("CONTENT_URL");
			String NEWNAME = FileUtils.myGetFileName((String) map
					.get("CONTENT_URL"));
			Log.i("Debug", "  Run 一個下載線程");
			if (globalVariable.downLoadFileThread(ID, downUrl, NEWNAME,
					download_PATH_video, 2, null)) { // create a download
														// thread
				Map<String, Object> Gmap = globalVariable
						.get_downLoadThreadData_Map_ByID(ID, 2);
				if (Gmap == null) {
					FileUtils.myLog("e", "   Gmap == null");
				} else {
					Log.i("Debug", "    Run 一個同步 UI 的線程");
					map.put("CancelDown", false);
					Gmap.put("CancelDown", false);
					runUp_SyncUiThread(map, Gmap);
				}
			}
		}
	}

	/**
	 * Caches one row's child views. It is stored as the row view's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	public static class ViewHolder {
		public ImageView gridImage;
		public MyProgressBar download_bar;
		public ImageView item_video_single_download_btn;
		public TextView noTextView;
		public TextView titleTextView;
		public TextView contentTextView;
		public TextView indexNumberTextView;
		public TextView fileSizeTextView;
		public TextView titletext_video_single_downtime;
		public ImageView imageMark;
		public RelativeLayout allcoverlayoutVertical;
		public RelativeLayout allcoverlayoutHorizontal;
	}

	/**
	 * Created with the activity on the main thread, so worker threads, timers and the popup menu
	 * post messages here to touch views.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent it;
			switch (msg.what) {

			// 61 redraws unconditionally, unlike the throttled 21 below.
			case 61:
				if (mysingleAdapter != null) {
					mysingleAdapter.notifyDataSetChanged();
				}
				break;

			case 111:
				// A row that has scrolled out of view cannot be reached. It is flagged so that its
				// next bind hides the bar straight away.
				if (msg.arg1 < gridView.getFirstVisiblePosition()
						|| msg.arg1 > gridView.getLastVisiblePosition()) {
					updateDownloadBar[msg.arg1] = true;
					return;
				}
				// Grid children are indexed from the first visible row, so the row position is
				// shifted by getFirstVisiblePosition.
				View view = gridView.getChildAt(msg.arg1
						- gridView.getFirstVisiblePosition());
				// A throwaway holder, used only to reach the bar in the found view.
				ViewHolder holder = new ViewHolder();
				holder.download_bar = (MyProgressBar) view
						.findViewById(R.id.item_video_single_downloadbar);
				holder.download_bar.setVisibility(View.INVISIBLE);
				updateDownloadBar[msg.arg1] = false;
				break;
			
			case 29:
				// The toast text arrives in msg.obj; a null obj shows nothing.
				String messageText = (String) msg.obj;
				if (messageText != null) {
					Toast
							.makeText(
									Activity_Video_Single.this
											.getApplication(), messageText,
									Toast.LENGTH_SHORT).show();
				}
				break;
				
			case 71:
				globalVariable.cleanTempActivityImageBitmap();
				needReLoadData = true;
				firINmove = false;
				break;

			// Throttled redraw: only the first 21 after getviewRefrash was set triggers
			// notifyDataSetChanged.
			case 21:
				if (getviewRefrash) {
					getviewRefrash = false;
					mysingleAdapter.notifyDataSetChanged();
				}
				break;

			// Finishes this screen and opens the welcome page.
			case 53:
				finish();
				it = new Intent(Activity_Video_Single.this,
						Activity_oWelcome_page.class);
				startActivity(it);
				break;

			case PopMenuClickImpl_For_ImageList.MSG_LANGUAGE: // chose language
				it = new Intent(Activity_Video_Single.this,
						Activity_oChose_Language.class);
				// Request code 100 is not the 3001 that onActivityResult acts on, so returning
				// from the picker does not restart this screen.
				startActivityForResult(it, 100);
				break;

			case PopMenuClickImpl_For_ImageList.MSG_SEARCH: // search tab mode click
				globalVariable.clearTreeNodeRootList();
				it = new Intent(Activity_Video_Single.this,
						Activity_oSearch.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("page", "tab search");
				startActivity(it);
				break;

			}
		}
	};

	/**
	 * Runs on the Timer's own thread, not the main thread. Each 10 ms tick lowers the key debounce
	 * countdown. Every 101 ticks (about 1.01 s) it re-arms getviewRefrash, so progress redraws
	 * happen about once per second.
	 */
	TimerTask tTouchTimerTask = new TimerTask() {
		public void run() {
			stopTouchCount -= 10; // to make sure you can do another operation
			if (stopTouchCount < 0) {
			}
			if (Activity_Stop) {

			}

			getviewTime++;
			if (getviewTime > 100) {
				getviewTime = 0;
				getviewRefrash = true;
			}
		}
	};

	/**
	 * Finger distance at the start of a pinch; 0 means no baseline has been recorded yet.
	 */
	private float baseScaleValue = 0;
	/**
	 * A view touch listener that applies the same swipe and pinch handling as onTouchEvent.
	 */
	private View.OnTouchListener myOnTouchdd = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return onTouchEventAction(event);
		}
	};

}
