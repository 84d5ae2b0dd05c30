/*
 * Shows video categories and videos from the local database, read through ViewtabCursor, as a grid
 * you can browse level by level, and opens Activity_Video_Single for entries that have no
 * subcategories. onCreate copies screen, company and mode settings from the GlobalVariable
 * application object and any tree-mode extras, then initEnvironment builds either the tablet
 * drawer layout with a pull-to-refresh grid or the portrait phone grid and loads the first list.
 * Each load fills the shared allData list, sets DoneGetData and posts message 10 to myHandler,
 * which attaches the adapter so rows appear. DATALEVEL, TYPEID, fatherList and fatherListIndex
 * record the current position: jumptonextlevel moves down, and the back branch of onKeyDown moves
 * up by looking up parent IDs. Bitmap snapshots of the grid, kept in ImageCopyBack or
 * GlobalVariable, drive the slide shown when leaving and returning.
 */
package com.sj.catalogviewer.ui.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.sj.catalogviewer.db.ViewtabCursor;
import com.sj.catalogviewer.lib.ClientExitApplication;
import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.lib.LaunchCommonClickImpl;
import com.sj.catalogviewer.lib.LoadImageWay;
import com.sj.catalogviewer.lib.PopMenuClickImpl_For_ImageList;
import com.sj.catalogviewer.lib.PullToRefresh_GridView;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_List;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_Single;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_Single_Tab;
import com.sj.catalogviewer.ui.main.Activity_Login_Dialog;
import com.sj.catalogviewer.ui.main.Activity_oChose_Language;
import com.sj.catalogviewer.ui.main.Activity_oWelcome_page;
import com.sj.catalogviewer.ui.photo.Activity_Image_List;
import com.sj.catalogviewer.ui.photo.Activity_Image_Single;
import com.sj.catalogviewer.ui.search.Activity_oSearch;
import com.sj.catalogviewer.ui.tree.Fragment_oTree_Category;
import com.obsaRia.catalogviewer_plus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class Activity_Video_List extends Activity implements Fragment_oTree_Category.OnHeadlineSelectedListener {


	/**
	 * Log tag; only the phone branch of initEnvironment uses it, other log calls pass their own
	 * tags.
	 */
	static String TAG = "Activity_Video_List";

	// 初始化
	private GlobalVariable globalVariable = null;
	/**
	 * Thumbnail loader shared by both adapters, also used for dip-to-pixel conversion; onDestroy
	 * clears its cache.
	 */
	LoadImageWay lazyImageHelper = new LoadImageWay();

	/**
	 * Holds the list one level up: copied from allData in jumptonextlevel before moving down, and
	 * queried again from the database on back navigation and on tree-mode entry.
	 */
	private List<Map<String, Object>> fatherList = null; // 上一層清單
	/**
	 * -1 means the top level has no parent list; jumptonextlevel stores the tapped position, and
	 * back navigation resets it to 0 or -1.
	 */
	private int fatherListIndex = -1; // 上一層清單中被選到的位置
	/**
	 * Rows on screen, read directly by both adapters through the keys ID, NAME, SONCOUNT,
	 * IS_LOCKED, PID, THUMB_CONTENT_ID and THUMBURL; the same list object is cleared and refilled
	 * on every level change.
	 */
	private List<Map<String, Object>> allData = null;
	/**
	 * Gate for both adapters' getCount: while false the grid reports zero rows; each load sets it
	 * true, and message 9 sets it false.
	 */
	private boolean DoneGetData = false;
	/**
	 * Type filter passed to the top-level category query.
	 */
	private String NOWTYPE = "video"; // 用來查詢目錄結構的分類清單
	/**
	 * Image storage path handed to LoadPictureMutilWay for every thumbnail.
	 */
	private String download_PATH_image = "";
	/**
	 * Phone grid column count; initEnvironment derives the column width from it as ScreenWidth / 2
	 * - 80.
	 */
	private int columnNum = 2; // 圖片顯示欄數

	/**
	 * Company ID used in the top-level query and passed to the password dialog.
	 */
	private String COM_ID = null; // 基本資訊
	private String TITLENAME = ""; // 顯示 類別名稱
	private String PACKAGENAME = ""; // 基本資訊
	/**
	 * Phone and e-mail are handed only to the popup menu.
	 */
	private String COM_TEL = null; // 基本資訊
	private String COM_EMAIL = null; // 基本資訊
	/**
	 * Picks the layout: true builds the drawer layout with the pull-to-refresh grid (myGridView),
	 * false builds the portrait phone grid (listView). Each of those view fields is set only in
	 * its own mode.
	 */
	private boolean TabMode = false; // 是否為Tab模式
	/**
	 * Set once from the configuration in onCreate; chooses between screen width and height for
	 * tablet column widths, cell sizes and the return slide distance.
	 */
	private boolean ScreenVertical = true;
	/**
	 * 1 = top categories, 2 = subcategories of TYPEID, 3 = videos of a TYPEID that has no
	 * subcategories.
	 */
	private int DATALEVEL = 1;
	/**
	 * Category whose children are listed at levels 2 and 3; back navigation replaces it with its
	 * parent.
	 */
	private String TYPEID = "";
	/**
	 * PID used by the top-level query; it comes from the "PID" extra, or from "CATEGORYID" in tree
	 * mode.
	 */
	private String L1_PID = ""; // 從L1 目錄進入的PID樹

	private boolean firINmove = false; // 用來判斷是不是進入Activity，第一次進入的移動動畫

	// UI
	private ImageView title_bar_b_back = null;
	/**
	 * Replaced by the global value in onCreate; used as the duration of the return slide.
	 */
	private int AnimationRightLeftSpeed = 400; // 進入單張圖時候，畫面移動速度
	/**
	 * Recomputed in onCreate as a third of the screen width.
	 */
	private int RightLeftOffsetMove = 100; // 手繪移動出畫面的推估值
	/**
	 * Set in onActivityResult for request 100, then consumed once in onResume to play
	 * setAnimationOut.
	 */
	private boolean haveOutPicture = false;
	/**
	 * Both animation fields are rebuilt in onActivityResult and read in onResume, which runs
	 * afterwards.
	 */
	private Animation translateAnimation5 = null; // 每個頁面由於有動畫，所以用全域變數，才能抓到已經跑完動畫的狀態;
	private AnimationSet setAnimationOut = null;
	/**
	 * Finger distance recorded at the start of a pinch; 0 means no baseline yet.
	 */
	private float baseScaleValue = 0.0f;

	// 抓SQLite用
	private String DatabaseName = null;
	/**
	 * Screen size and bar heights copied from GlobalVariable in onCreate; ScreenFixTitlebar also
	 * shifts the popup menu down.
	 */
	private int ScreenHeight = 0, ScreenWidth = 0;
	private int titlebarHeight, tailbarHeight, ScreenFixTitlebar;
	/**
	 * Title bar used as the anchor for the popup menu.
	 */
	private RelativeLayout RelativeLayout_PageTitle;

	// 上方文字
	private TextView textViewTitleName = null;
	// 列表繫結
	private PullToRefresh_GridView mPullRefreshGridView;
	/**
	 * Inner grid of the pull-to-refresh view; set only in tablet mode.
	 */
	private GridView myGridView = null; // For Tab
	/**
	 * 2 in portrait and 3 in landscape, set by refalshGridWidthByDirection and reused by the
	 * tablet adapter for cell width.
	 */
	private int tabColumnNum = 2; // Tab 狀態狀況的Columnm數目
	private ImageGridViewAdapter gridViewAdapter;

	/**
	 * The phone grid; despite its name it is a GridView.
	 */
	private GridView listView;
	private ImageListViewAdapter listViewAdapter;

	// UI氣泡選單功能
	private PopMenuClickImpl_For_ImageList popMenuImpl = null;

	// //按下鍵進入展示頁面後，無動畫
	private boolean intoSingleActivity = false;

	// 接手向左或向右上一頁、下一頁動作變數
	private boolean goinout = false;
	/**
	 * goinout, declared just above, is set true by back and cleared by any touch; while it is
	 * true, message 10 leaves intoSingleActivity unchanged.
	 */
	private boolean goinoutRight = false;
	/**
	 * Overlay ImageView that shows a bitmap snapshot of the grid during page transitions.
	 */
	private ImageView ImageCopyBack = null;

	// 安卓連點監察
	private Timer tTouchTimer = new Timer();
	private int stopTouchCount = -1; // -1 = 可運作,倒數到＝０時允許再點
	/**
	 * onResume copies this value into stopTouchCount.
	 */
	private int WaitTouchAgainTime = 1000; // 1秒後才允是再次（發動換頁）點擊

	private boolean Activity_Stop = false;
	/**
	 * True when the "TreeMode" extra is set by the category tree; the title, IDs and starting
	 * level then come from the intent.
	 */
	private boolean TreeMode = false;
	/**
	 * Value of the "CallActivity" extra. "TreeCategory" makes back restart the top list and makes
	 * onResume open the drawer; outside tree mode it stays "", so the equals checks stay false.
	 */
	private String fromWhichActivity = "";

	// 抽拉支援
	private DrawerLayout mDrawerLayout = null;
	/**
	 * Drawer panel opened by the tree button; looked up only in tablet mode.
	 */
	private RelativeLayout LeftSlideLayout = null;

	/**
	 * Passes touches to the same gesture handling as onTouchEvent; it returns true only for
	 * two-finger moves.
	 */
	private View.OnTouchListener myOnTouchdd = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return onTouchEventAction(event);
		}
	};

	/**
	 * Clears cached thumbnails and cancels the touch timer so its thread ends with the activity.
	 */
	@Override
	protected void onDestroy() {
		// 解決記憶體負擔用
		lazyImageHelper.clearCache();
		tTouchTimer.cancel();

		super.onDestroy();
	}

	/**
	 * Settings are read from GlobalVariable before the layout is chosen, and setContentView must
	 * run before initEnvironment, which looks up every view by ID.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		FileUtils.myLog("d", "==== Activity_Video_List Start ======");
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, which comes later in this
		// method.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registers this activity so that ClientExitApplication.clearActvity can close it together
		// with the others.
		ClientExitApplication.getInstance().addActivity(this);

		// 初始化
		globalVariable = (GlobalVariable) getApplicationContext();

		firINmove = true; // 用來判斷是不是進入Activity，第一次進入的移動動畫

		globalVariable.myLog("d", "==== Activity_Image_List Start ======" + ScreenFixTitlebar);

		// 獲取基本資訊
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
		TabMode = globalVariable.TabMode;
		AnimationRightLeftSpeed = globalVariable.AnimationRightLeftSpeed;

		// Default title from the label lookup; tree mode replaces it with the TITLENAME extra.
		TITLENAME = globalVariable.getLabelName("appVideoZone");

		download_PATH_image = globalVariable.download_PATH_image;

		// 判斷螢幕狀況，設定版面
		if (TabMode) {
			// 平板模式專用

			// 抽屜 for Tab
			super.setContentView(R.layout.activity_tab_drawer_father);

			mDrawerLayout = (DrawerLayout) findViewById(R.id.oTree_Category_DrawerLayout);
			// A transparent scrim leaves the grid undimmed while the drawer is open.
			mDrawerLayout.setScrimColor(Color.TRANSPARENT);
			LeftSlideLayout = (RelativeLayout) findViewById(R.id.oTree_Category_left);

			RelativeLayout mylayout = (RelativeLayout) super.findViewById(R.id.activity_tab_drawer_father_layout);

			// The tablet page is inflated into the drawer's host layout, so later findViewById
			// calls find its views the same way as on phones.
			final View convertView = LayoutInflater.from(this).inflate(R.layout.activity_video_list_tab, null);
			mylayout.addView(convertView);

			setBottomColumnTabType();

		} else {
			// Phones are held in portrait; tablets follow the device orientation.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			super.setContentView(R.layout.activity_video_list);
		}

		// Orientation is read only once; if it is neither landscape nor portrait, ScreenVertical
		// keeps its default of true.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ScreenVertical = false;
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ScreenVertical = true;
		}

		// //取得從Activity_Type丟過來的資料
		Intent it = super.getIntent();
		// With no intent, the activities tracked by ClientExitApplication are told to close.
		if (it == null) {
			ClientExitApplication.getInstance().clearActvity();
		}
		L1_PID = it.getStringExtra("PID");
		TreeMode = it.getBooleanExtra("TreeMode", false);
		// Defaults to 0 when the extra is missing.
		fatherListIndex = it.getIntExtra("fatherListIndex", 0);

		// A tree entry starts at level 2 with TYPEID set to the chosen category. Because DATALEVEL
		// is 2 before initEnvironment runs, the first load takes the subcategory branch and may
		// drop to level 3.
		if (TreeMode) {
			TITLENAME = it.getStringExtra("TITLENAME");
			firINmove = false; // 用來判斷是不是進入Activity，第一次進入的移動動畫
			L1_PID = it.getStringExtra("CATEGORYID");
			TYPEID = it.getStringExtra("CATEGORYID");
			getFatherPageListViewData(TYPEID);
			DATALEVEL = 2;
			fromWhichActivity = it.getStringExtra("CallActivity");
			if (fromWhichActivity == null) {
				fromWhichActivity = "normal";
			} else {
				firINmove = false; // 用來判斷是不是進入Activity，第一次進入的移動動畫
			}
		}

		// For example, a 1080 px wide screen gives 360.
		RightLeftOffsetMove = ScreenWidth / 3;
		globalVariable.myLog("d", "==== 左右滑動距離的偵測-超過認定 =" + RightLeftOffsetMove);

		initEnvironment();
	}

	/**
	 * 從資料庫讀取上一層清單資料
	 * 
	 * @param CATEGORYID
	 */
	private void getFatherPageListViewData(String CATEGORYID) {
		// A parent ID of "0" marks a top-level category, so its siblings come from the top-level
		// query with PID "0" and type "video"; otherwise they are the children of the parent. For
		// example, category 25 with parent 16 gets the children of 16.
		globalVariable.myLog("e", "getFatherPageListViewData");

		// 檢查 --> 因為可能從Fragment 進入非第一層
		globalVariable.myLog("e", "getFatherPageListViewData");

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
		globalVariable.myLog("e", "getFath====>> " + fatherList.size());
	}

	/**
	 * Gives the five bottom buttons a fixed width of 90 dp with weight 0 so they do not stretch
	 * across a tablet; all five share one params object and so one width.
	 */
	private void setBottomColumnTabType() {
		RelativeLayout Rview_photos_btn = (RelativeLayout) findViewById(R.id.Rview_photos_btn);
		RelativeLayout Rview_video_btn = (RelativeLayout) findViewById(R.id.Rview_video_btn);
		RelativeLayout Rview_ecatalog_btn = (RelativeLayout) findViewById(R.id.Rview_ecatalog_btn);
		RelativeLayout Rview_website_btn = (RelativeLayout) findViewById(R.id.Rview_website_btn);
		RelativeLayout Rview_info_btn = (RelativeLayout) findViewById(R.id.Rview_info_btn);

		// 平板尺寸調整
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) Rview_photos_btn.getLayoutParams();
		lp.width = lazyImageHelper.dip2px(this, 90);
		lp.weight = 0;
		Rview_photos_btn.setLayoutParams(lp);

		Rview_video_btn.setLayoutParams(lp);
		Rview_ecatalog_btn.setLayoutParams(lp);
		Rview_website_btn.setLayoutParams(lp);
		Rview_info_btn.setLayoutParams(lp);
	}

	
	/**
	 * 建置環境
	 */
	private void initEnvironment() {
		// Steps run in order: debug memory overlay, snapshot view, title, data load, grid setup,
		// buttons. The load posts message 10 before the adapters exist, but myHandler runs it only
		// after this method returns on the main thread, so by then they are built.
		FileUtils.myLog("d", "創建環境");
		FileUtils.myLog("d",
				"Memory====>    " + Runtime.getRuntime().totalMemory() + "-" + Runtime.getRuntime().maxMemory() + "  ");
		GlobalVariable ttglobalVariable = (GlobalVariable) getApplicationContext();
		// The Timer runs on its own thread and cannot touch views, so every tick posts a message
		// that the main-thread handler turns into a text update.
		if (ttglobalVariable.DebugshowMemoryData) {
			((TextView) findViewById(R.id.memory_textview)).setTextSize(16);
			findViewById(R.id.memory_textview).setVisibility(View.VISIBLE);
			Handler memoryhandler = new Handler() {
				@Override
				public void handleMessage(Message message) {
					((TextView) findViewById(R.id.memory_textview))
							.setText("  " + Runtime.getRuntime().totalMemory() + "-" + Runtime.getRuntime().maxMemory() + "  ");
				}
			};
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					Message msg = memoryhandler.obtainMessage(1);
					memoryhandler.sendMessage(msg);
				}
			};
			// First tick at once, then every 1000 ms.
			timer.schedule(task, 0, 1000);
		} else {
			findViewById(R.id.memory_textview).setVisibility(View.GONE);
		}

		// 翻頁動畫用
		ImageCopyBack = (ImageView) findViewById(R.id.video_list_copyback);

		// 上方文字
		textViewTitleName = (TextView) findViewById(R.id.title_bar_b_area_name);
		textViewTitleName.getPaint().setFakeBoldText(true); 
		textViewTitleName.setText(TITLENAME);

		// 開始塞資料
		get_DateByTypeAndLevel(NOWTYPE);

		// 塞進ListView
		if (TabMode) {
			// 平板模式用
			FileUtils.myLog("d", "TabMode");
			gridViewAdapter = new ImageGridViewAdapter(this);
			mPullRefreshGridView = (PullToRefresh_GridView) findViewById(R.id.video_list_gradview_tab);
			myGridView = mPullRefreshGridView.getRefreshableView();

			// No adapter yet, so the grid stays empty until message 10 attaches gridViewAdapter.
			myGridView.setAdapter(null);
			refalshGridWidthByDirection();

			myGridView.setVerticalScrollBarEnabled(false); // 設定拖曳Bar是否會出現
			myGridView.setScrollbarFadingEnabled(false); // 設定拖曳Bar是否會出現

			// Empty labels hide the pull-to-refresh text.
			mPullRefreshGridView.setPullLabel("");
			mPullRefreshGridView.setReleaseLabel("");
			mPullRefreshGridView.setRefreshingLabel("");

		} else {
			Log.e(TAG, "initEnvironment: ");
			// 其它手機用
			listViewAdapter = new ImageListViewAdapter(this);
			listView = (GridView) super.findViewById(R.id.video_list_listview);
			listView.setAdapter(null);
			listView.setVerticalScrollBarEnabled(false); // 設定拖曳Bar是否會出現
			listView.setScrollbarFadingEnabled(false); // 設定拖曳Bar是否會出現
			listView.setNumColumns(columnNum);
			// For example, a width of 1080 gives 1080 / 2 - 80 = 460 px columns.
			listView.setColumnWidth(this.ScreenWidth / columnNum - 80);
		}

		// 底部與搜尋按鈕設定
		LaunchCommonClickImpl localDefaultClickImpl = new LaunchCommonClickImpl(this,true);
		localDefaultClickImpl.setButtonText();
		localDefaultClickImpl.setCommandLunchButton_main_5();
		localDefaultClickImpl.changeFocusbyindex(1);
		if (TabMode) {
			localDefaultClickImpl.setCommandLunchButton_Search_Category_Tab();
			// Only the tablet layout has a drawer, so the tree button is wired only here.
			findViewById(R.id.title_bar_b_tree).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							mDrawerLayout.openDrawer(LeftSlideLayout);
						}
					});
		} else {
			localDefaultClickImpl.setCommandLunchButton_Search_Category();
		}

		// UI氣泡選單功能
		RelativeLayout_PageTitle = (RelativeLayout) findViewById(R.id.video_list_column_title_bar_b);
		// The popup gets myHandler, so menu choices come back as messages handled below.
		popMenuImpl = new PopMenuClickImpl_For_ImageList(this, myHandler, COM_EMAIL, COM_TEL, TabMode);

		findViewById(R.id.title_bar_b_Others).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Shown 30 px from the left, and below the title bar by its height plus
						// ScreenFixTitlebar minus 10.
						popMenuImpl.showWindow(RelativeLayout_PageTitle, 30, RelativeLayout_PageTitle.getHeight() + ScreenFixTitlebar - 10);
					}
				});

		title_bar_b_back = (ImageView) findViewById(R.id.title_bar_b_back);
		// Hidden at start; the click sends a simulated back key, so it follows the same onKeyDown
		// path as a hardware press.
		title_bar_b_back.setVisibility(View.GONE);
		title_bar_b_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FileUtils.myLog("d", "模擬反回鍵");
				// Instrumentation.sendKeyDownUpSync cannot run on the main thread, so the key is
				// sent from a worker thread.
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
		});
		FileUtils.myLog("d", "-----------------OK");
	}

	/**
	 * Sets only the column width. Example: portrait with 1200 px width gives 2 columns of 520 px;
	 * landscape uses ScreenHeight / 3 - 80.
	 */
	private void refalshGridWidthByDirection() {
		if (ScreenVertical) {
			tabColumnNum = 2; // Tab 狀態狀況的Columnm數目
			myGridView.setColumnWidth(this.ScreenWidth / tabColumnNum - 80);

		} else {
			tabColumnNum = 3; // Tab 狀態狀況的Columnm數目
			myGridView.setColumnWidth(this.ScreenHeight / tabColumnNum - 80);

		}
	}

	/**
	 * Used in onResume so the bottom video button holds focus.
	 */
	public void changeFocus(View view) {
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	/**
	 * Only the back key is handled; any other key returns false so the platform handles it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false; // 預設是沒有處理事件

		switch (keyCode) {
		/*----------------------回鍵邏輯--------------------*/
		case KeyEvent.KEYCODE_BACK: // 按下 反回鍵
			// From the tree, back restarts this activity at the top list (PID "0") with CLEAR_TOP
			// and closes this instance.
			if (fromWhichActivity.equals("TreeCategory")) {
				globalVariable.clearTreeNodeRootList();
				Intent it = new Intent(Activity_Video_List.this, Activity_Video_List.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("PID", "0");
				startActivity(it);
				finish();
				consumed = true;
			} else {
				// Turning the drawing cache off and on forces a fresh capture of the current grid
				// for the overlay; the grid becomes visible again when message 10 runs.
				goinout = true;
				goinoutRight = true;
				ImageCopyBack.setVisibility(View.VISIBLE);

				// 回鍵進場特效
				if (TabMode) {
					myGridView.setDrawingCacheEnabled(false);
					myGridView.setDrawingCacheEnabled(true);
					ImageCopyBack.setImageBitmap(myGridView.getDrawingCache());
					mPullRefreshGridView.setVisibility(View.INVISIBLE);
					myGridView.setVisibility(View.INVISIBLE);
				} else {
					listView.setDrawingCacheEnabled(false);
					listView.setDrawingCacheEnabled(true);
					ImageCopyBack.setImageBitmap(listView.getDrawingCache());
				}
				FileUtils.myLog("d", "==反回鍵===");
				// 回上一層
				switch (DATALEVEL) {
				// At the top level, back closes every tracked activity.
				case 1:
					ClientExitApplication.getInstance().clearActvity();
					break;
				// TYPEID is replaced by its parent, and the parent's children are listed. Example:
				// while viewing the children of 25, whose parent is 16, TYPEID becomes 16, the
				// grid lists the children of 16, and fatherList lists the children of 16's parent.
				case 2:
					if (allData == null) {
						allData = new ArrayList<Map<String, Object>>();
					}
					allData.clear();

					try {
						ViewtabCursor cur = new ViewtabCursor(this, DatabaseName);
						// 分類查詢時，TYPEID == FATHERID
						TYPEID = cur.get_L2_fatherID_from_ID(TYPEID);
						if (!TYPEID.equals("0")) {
							// 資料抓回來(這邊要保持在目錄階層)
							cur.get_L2_Type_ListFromDatabase(TYPEID, allData);
							DoneGetData = true;
							Message msg = new Message();
							msg.what = 10;
							myHandler.sendMessage(msg);

							// 塞進上一層清單
							if (fatherList == null) {
								fatherList = new ArrayList<Map<String, Object>>();
							}
							fatherList.clear();
							String FATHERID = cur.get_L2_fatherID_from_ID(TYPEID);
							String FATHERNAME = cur.get_L2_fatherNAME_from_ID(TYPEID);
							textViewTitleName.setText(FATHERNAME);
							cur.get_L2_Type_ListFromDatabase(FATHERID, fatherList);
							fatherListIndex = 0; // 主動按的鍵，就是從其中一個的子階層，產生的。所以肯定不是從L1 最外層，直接依階層按。

						} else {
							// The parent is "0", so the top list is reloaded and the back button
							// is hidden.
							title_bar_b_back.setVisibility(View.GONE);
							// 如果沒有再往上找 TYPEID=0 要再繼續往回
							DATALEVEL = 1;
							fatherListIndex = -1; // 主動按的鍵，就是回最外層。L1
							get_DateByTypeAndLevel(NOWTYPE);
							textViewTitleName.setText(TITLENAME);
						}

					} catch (Exception e) {
						// Any database failure only logs, and the key still counts as consumed.
						Log.e("Debug", "Error!");
					}

					break;
				case 3: // 再進了一層
					DATALEVEL = 2;
					// Level 3 rows carry their category in "PID", which TYPEID already holds when
					// the category is empty. That category's parent is looked up and its child
					// categories are listed, which brings back the list that contains the current
					// category.
					if (allData != null && !allData.isEmpty()) {
						TYPEID = (String) allData.get(0).get("PID");
					}
					if (allData == null) {
						allData = new ArrayList<Map<String, Object>>();
					}
					allData.clear();

					try {
						ViewtabCursor cur = new ViewtabCursor(this, DatabaseName);
						// 分類查詢時，TYPEID == FATHERID
						TYPEID = cur.get_L2_fatherID_from_ID(TYPEID);
						// A top-level category's parent is "0": back to the top list, as in case 2.
						if (TYPEID.equals("0")) {
							title_bar_b_back.setVisibility(View.GONE);
							DATALEVEL = 1;
							fatherListIndex = -1;
							get_DateByTypeAndLevel(NOWTYPE);
							textViewTitleName.setText(TITLENAME);
							// This break leaves the switch and skips the parent lookup below;
							// consumed is still set to true.
							break;
						}
						// 資料抓回來(這邊要保持在目錄階層)
						cur.get_L2_Type_ListFromDatabase(TYPEID, allData);
						DoneGetData = true;
						Message msg = new Message();
						msg.what = 10;
						// Message 10 runs after this method returns, attaching the adapter and
						// showing the grid.
						myHandler.sendMessage(msg);

						// 塞進上一層清單
						if (fatherList == null) {
							fatherList = new ArrayList<Map<String, Object>>();
						}
						fatherList.clear();
						String FATHERID = cur.get_L2_fatherID_from_ID(TYPEID);
						String FATHERNAME = cur.get_L2_fatherNAME_from_ID(TYPEID);
						textViewTitleName.setText(FATHERNAME);

						cur.get_L2_Type_ListFromDatabase(FATHERID, fatherList);

						fatherListIndex = 0; // 主動按的鍵，就是從其中一個的子階層，產生的。所以肯定不是從L1 最外層，直接依階層按。
					} catch (Exception e) {
						Log.e("Debug", "Error!");
					}

					break;

				default:
					Log.e("Debug", "Error!");
					break;
				}

				consumed = true;
			}

			break;
		default:
			break;
		}

		return consumed;
	}

	// 型態邏輯
	public void get_DateByTypeAndLevel(String typename) {
		FileUtils.myLog("d", "===get_DateByTypeAndLevel===");
		FileUtils.myLog("d", "資料層:" + DATALEVEL + "   ,TYPEID:" + TYPEID);
		ViewtabCursor cur = new ViewtabCursor(this, DatabaseName);
		if (allData == null) {
			allData = new ArrayList<Map<String, Object>>();
		}

		// 先看是不是在第一層類別(可能從L2回到第一層，或者主動按第一層到的)
		if (DATALEVEL == 1) {
			// first layer

			fatherListIndex = -1; // 第一層沒有上一層
			cur.get_L1_Type_ListFromDatabase(COM_ID, L1_PID, typename, allData);
		}
		else {
			// second , Layer
			// 檢查目錄夾底下是否有目錄夾，如沒有目錄夾則直接連入檔案
			globalVariable.myLog("d", "===  有些沒有目錄層，只有文件層直接進入L3");
			allData.clear();
			DATALEVEL = 2;
			if (!cur.get_L2_Type_ListFromDatabase(TYPEID, allData)) {
				DATALEVEL = 3;
				cur.get_L3_Type_ListFromDatabase(TYPEID, allData);
			}

		}
		FileUtils.myLog("d", "=== 完成1 ");
		DoneGetData = true;
		Message msg = new Message();
		msg.what = 10;
		myHandler.sendMessage(msg);
	}

	// 當有其它處理後回來，要更新圖片資料
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 100) { // 其它頁面返回
			ImageCopyBack.setImageBitmap(globalVariable.getTempActivityImageBitmap());
			ImageCopyBack.setVisibility(View.VISIBLE);
			haveOutPicture = true;
			int nowScreenWidth = 0;
			if (ScreenVertical) {
				nowScreenWidth = ScreenWidth;
			} else {
				nowScreenWidth = ScreenHeight;
			}
			// Example: portrait with 1080 px width slides the snapshot 1080 px to the right over
			// AnimationRightLeftSpeed ms.
			float outx1 = 0, outx2 = nowScreenWidth;
			translateAnimation5 = new TranslateAnimation(outx1, outx2, 0, 0);
			translateAnimation5.setFillAfter(true);
			setAnimationOut = new AnimationSet(true);
			setAnimationOut.addAnimation(translateAnimation5);
			setAnimationOut.setDuration(AnimationRightLeftSpeed);
		}
	}

	// 鎖定的類別，要求輸入密碼
	private void checkLoginCategory(String category_id) {
		Intent it = new Intent(Activity_Video_List.this, Activity_Login_Dialog.class);
		it.putExtra("ASKPASS", true);
		it.putExtra("COM_ID", COM_ID);
		it.putExtra("CATEGORY_ID", category_id);
		startActivityForResult(it, 1002);
	}

	/**
	 * Phone adapter. Rows are read from allData by position; getItem returns null and the item ID
	 * is the position.
	 */
	public class ImageListViewAdapter extends BaseAdapter {
		private Context context = null;
		public boolean inGridView = false;
		private LayoutInflater mInflater;

		public ImageListViewAdapter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Before the first load, and after message 9, the count is 0, so getView never reads
			// allData.
			if (DoneGetData)
				return allData.size();
			return 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			FileUtils.myLog("d", "== List模式   getView: " + position);
			// New cells are sized as squares of ScreenWidth / 2 - 15 dp; for example, 1080 px
			// width at density 3 gives 540 - 45 = 495 px. Recycled cells keep their size and
			// holder.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_info_video_grid_type, null);
				holder.llLogo = (ImageView) convertView.findViewById(R.id.item_info_video_grid_mainimage);
				holder.llLogo.setFocusable(false);
				holder.llLogo.setFocusableInTouchMode(false);
				holder.llName = (TextView) convertView.findViewById(R.id.item_info_video_grid_title);
				holder.emmptyView = (ImageView) convertView.findViewById(R.id.firstline_empty);

				holder.emmptyView.setVisibility(View.GONE);

				lazyImageHelper.dip2px(context, 100);
				lazyImageHelper.dip2px(context, 66);
				int converViewWidth = ScreenWidth / 2 - lazyImageHelper.dip2px(context, 15);
				FileUtils.myLog("d", "=====   converViewWidth ===>   " + converViewWidth);

				convertView.setLayoutParams(new AbsListView.LayoutParams(converViewWidth, converViewWidth));
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// Listener 設定
			holder.llName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					intoSingleActivity = true;
					jumptonextlevel(position);
				}
			});

			holder.llLogo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					intoSingleActivity = true;
					jumptonextlevel(position);
				}
			});

			Map<String, Object> map = allData.get(position);

			holder.llName.setText((String) map.get("NAME"));
			holder.llName.setSelected(true);

			// The thumbnail is loaded under the cache key "img_512_" plus its content ID, with
			// THUMBURL as the source; completion messages, if any, go to myHandler.
			lazyImageHelper.LoadPictureMutilWay(context, (String) map.get("THUMB_CONTENT_ID"), "img_512_" + map.get("THUMB_CONTENT_ID"), "image",
					ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_CENTER, download_PATH_image, PACKAGENAME, holder.llLogo,
					(String) map.get("THUMBURL"), false, 20, myHandler);

			return convertView;
		}
	}

	/**
	 * Tablet adapter with the same data flow as the phone adapter. Cells are the screen dimension
	 * divided by tabColumnNum minus 25 dp wide, and half as tall. Example: 1200 px portrait, 2
	 * columns, density 2 gives 550 × 275 px.
	 */
	public class ImageGridViewAdapter extends BaseAdapter {
		private Context context = null;
		public boolean inGridView = false;
		private LayoutInflater mInflater;

		public ImageGridViewAdapter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (DoneGetData)
				return allData.size();
			return 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			Log.i("Debug", "== //棋盤模式----------------  getView: " + position);

			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_info_list_video_tab, null);
				holder.llName = (TextView) convertView.findViewById(R.id.item_info_list_vido_title);
				holder.llLogo = (ImageView) convertView.findViewById(R.id.item_info_list_vido_logoimage);
				holder.llLogo.setFocusable(false);
				holder.llLogo.setFocusableInTouchMode(false);

				int converViewWidth = 200;
				if (ScreenVertical) {
					converViewWidth = ScreenWidth / tabColumnNum - lazyImageHelper.dip2px(context, 25);
				} else {
					converViewWidth = ScreenHeight / tabColumnNum - lazyImageHelper.dip2px(context, 25);
				}
				convertView.setLayoutParams(new AbsListView.LayoutParams(converViewWidth, (int) (converViewWidth * 0.5f)));
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// Listener 設定
			holder.llName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					intoSingleActivity = true;
					jumptonextlevel(position);
				}

			});

			holder.llLogo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					intoSingleActivity = true;
					jumptonextlevel(position);
				}
			});

			// 圖片清單設定
			Map<String, Object> map = allData.get(position);

			holder.llName.setText((String) map.get("NAME"));

			lazyImageHelper.LoadPictureMutilWay(context, (String) map.get("THUMB_CONTENT_ID"), "img_512_" + map.get("THUMB_CONTENT_ID"), "image",
					ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_CENTER, download_PATH_image, PACKAGENAME, holder.llLogo,
					(String) map.get("THUMBURL"), false, 1, myHandler);

			return convertView;
		}

	}

	/**
	 * Child views cached in each cell's tag so recycled cells skip findViewById.
	 */
	public static class ViewHolder {
		public TextView llName;
		public ImageView llLogo;
		public ImageView emmptyView;
		public RelativeLayout mutilelineReativelayout;
	}

	// //點入
	private void jumptonextlevel(int alldataposition) {

		// 檢查是否上鎖
		Map<String, Object> map = allData.get(alldataposition);
		// An ID counts as unlocked when the whole ID between commas appears in LockCatalogString
		// ("16,25,"). Locked categories that are not unlocked open the password dialog (request
		// 1002) instead of navigating.
		boolean unLock = ("," + globalVariable.LockCatalogString).contains("," + map.get("ID") + ",");
		if (map.get("IS_LOCKED").equals("Y") && !unLock) {

			checkLoginCategory((String) map.get("ID"));

		} else {

			String TYPEIDtemp = (String) map.get("ID");

			// SONCOUNT must be an Integer in the row map; a value above 0 means the category has
			// subcategories.
			int SONCOUNT = (Integer) map.get("SONCOUNT");

			if (SONCOUNT > 0) // Category, to next layer，只有分類才會有小孩，不然小孩一定要從分類拿取
			{
				// Level 2 is only a first guess: get_DateByTypeAndLevel drops to 3 if the category
				// has no subcategories.
				DATALEVEL = 2;
				// 塞進上一層清單
				if (fatherList == null) {
					fatherList = new ArrayList<Map<String, Object>>();
				}
				fatherList.clear();
				// The current rows are copied before allData is cleared and refilled by the load.
				fatherList.addAll(allData);
				fatherListIndex = alldataposition; // 記住按到第幾個小孩了，回來才知道被選到的是哪一個。

				if (TabMode) {
					// 切換時要有動畫
					myGridView.setDrawingCacheEnabled(false);
					myGridView.setDrawingCacheEnabled(true);
					ImageCopyBack.setImageBitmap(myGridView.getDrawingCache());
				}

				// The grid stays hidden until message 10 from the load makes it visible.
				if (TabMode) {
					myGridView.setVisibility(View.INVISIBLE);
					mPullRefreshGridView.setVisibility(View.INVISIBLE);
				} else {
					listView.setVisibility(View.INVISIBLE);
				}

				TYPEID = TYPEIDtemp;
				get_DateByTypeAndLevel(NOWTYPE);
				textViewTitleName.setText((String) map.get("NAME"));

			} else {

				// The snapshot goes into GlobalVariable for the next page, and onActivityResult
				// uses it for the return slide.
				if (TabMode) {
					// 切換時要有動畫
					myGridView.setDrawingCacheEnabled(false);
					myGridView.setDrawingCacheEnabled(true);
					globalVariable.setTempActivityImageBitmap(myGridView.getDrawingCache());
				} else {
					listView.setDrawingCacheEnabled(false);
					listView.setDrawingCacheEnabled(true);
					globalVariable.setTempActivityImageBitmap(listView.getDrawingCache());
				}

				String TYPENAMEtemp = (String) map.get("NAME");
				// 真正的影音檔，
				Intent it = new Intent(Activity_Video_List.this, Activity_Video_Single.class);
				it.putExtra("INDEXITEM", 0);
				it.putExtra("TYPEID", TYPEIDtemp);
				it.putExtra("CATEGORYID", TYPEIDtemp);
				it.putExtra("TITLENAME", TYPENAMEtemp);
				it.putExtra("fatherListIndex", alldataposition);

				// Request code 100 is what onActivityResult checks to prepare the return slide.
				startActivityForResult(it, 100);
			}
		}

	}

	/**
	 * Raw screen coordinates; mPosX and mPosY hold the start of a gesture, and 0 means no start
	 * has been recorded.
	 */
	private float mCurrentPosX;
	private float mCurrentPosY;
	private float mPosX;
	private float mPosY;

	/**
	 * Receives touches that no child view consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (onTouchEventAction(event)) {
			return true;
		}

		return super.onTouchEvent(event);
	}

	// 回主線支線UI控制--有效面積
	private boolean onTouchEventAction(MotionEvent event) {

		mCurrentPosX = event.getRawX();
		mCurrentPosY = event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			FileUtils.myLog("d", "ACTION_DOWN");
			mPosX = mCurrentPosX;
			mPosY = mCurrentPosY;
		}
			break;

		case MotionEvent.ACTION_UP: {
			FileUtils.myLog("d", "ACTION_UP");
			goinout = false;
			mPosX = 0;
			mPosY = 0;

		}
			break;

		case MotionEvent.ACTION_MOVE:
			FileUtils.myLog("d", "ACTION_MOVE");

			// 兩指操作一律視為已處理
			if (event.getPointerCount() == 2) {
				mPosX = mCurrentPosX;
				mPosY = mCurrentPosY;
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				float scaleValue = (float) Math.sqrt(x * x + y * y);
				if (baseScaleValue == 0)
					baseScaleValue = scaleValue;
				else {
					if (baseScaleValue - scaleValue > 300) { // 緊縮達一定值時才做手勢
						// 回上一層，將TYTPEID向上一層
						baseScaleValue = 0;
						intoSingleActivity = true;
						// The pinch sends a simulated back key, so it goes through the same
						// onKeyDown path.
						mybBackKey();
					}
				}
				return true;
			}

			baseScaleValue = 0; // 偵測重置;

			if (mPosX == 0) {
				mPosX = mCurrentPosX;
				mPosY = mCurrentPosY;
			}

			goinout = false;
			break;

		default:
			break;
		}

		return false;
	}

	/**
	 * Same worker-thread back key as the title bar button, because sendKeyDownUpSync cannot run on
	 * the main thread.
	 */
	private void mybBackKey() {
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

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		intoSingleActivity = false; // 其它Activity跳回，已經進入下層結束
		super.onStop();
	}

	@Override
	protected void onResume() {

		// Starts the repeat-touch countdown at WaitTouchAgainTime.
		stopTouchCount = WaitTouchAgainTime;
		changeFocus(findViewById(R.id.view_video_btn));
		intoSingleActivity = false; // 其它Activity跳回，已經進入下層結束
		// Leftover list animations are cleared unless a return slide was just prepared in
		// onActivityResult; that slide then plays once and leaves the snapshot hidden.
		if (!haveOutPicture) {
			if (TabMode) {
				mPullRefreshGridView.clearAnimation();
			} else
				listView.clearAnimation();
		} else {
			haveOutPicture = false;
			ImageCopyBack.startAnimation(setAnimationOut);
			ImageCopyBack.setVisibility(View.INVISIBLE);
		}

		if (firINmove) {
			firINmove = false;
		}

		// The tree fragment exists in the tablet layout, which is the only place it is switched to
		// the video type.
		if (TabMode) {
			Fragment_oTree_Category tree_category = (Fragment_oTree_Category) getFragmentManager().findFragmentById(R.id.oTree_Category_fragment);
			tree_category.changeTreeType("video");
		}

		// Entered from the tree, the drawer is reopened so the tree stays in view.
		if (fromWhichActivity.equals("TreeCategory")) {
			mDrawerLayout.openDrawer(LeftSlideLayout);
		}
		super.onResume();
	}

	/**
	 * Created on the main thread, so every message here runs there. Loads, the popup menu and
	 * image loading report through it; any exception is logged and dropped so one bad message
	 * cannot end the activity.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			try {
				switch (message.what) {
				case PopMenuClickImpl_For_ImageList.MSG_LANGUAGE:
					Intent intent = new Intent(Activity_Video_List.this, Activity_oChose_Language.class);
					// Not 100: that code brings back the single video page's snapshot.
					Activity_Video_List.this.startActivityForResult(intent, 101);
					break;

				case PopMenuClickImpl_For_ImageList.MSG_SEARCH:

					// The tree root list is cleared, and the search page opens with CLEAR_TOP.
					globalVariable.clearTreeNodeRootList();
					intent = new Intent(Activity_Video_List.this, Activity_oSearch.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("page", "tab search");
					Activity_Video_List.this.startActivity(intent);
					break;

				// Message 53 closes this page and opens the welcome page.
				case 53:
					Activity_Video_List.this.finish();
					Intent it = new Intent(Activity_Video_List.this, Activity_oWelcome_page.class);
					Activity_Video_List.this.startActivity(it);
					break;

				// Message 9 empties the grid by removing its adapter and zeroing the count.
				case 9:
					DoneGetData = false;

					if (TabMode) {
						myGridView.setAdapter(null);
					} else {
						listView.setAdapter(null);
					}
					break;

				// Attaching the adapter again scrolls back to the top, and visibility is restored
				// after jumptonextlevel or the back branch of onKeyDown hid the grid.
				case 10:
					if (TabMode) {
						myGridView.setAdapter(gridViewAdapter);
						gridViewAdapter.notifyDataSetChanged();
						// 開始顯示表格資料數值
						myGridView.setVisibility(View.VISIBLE);
						mPullRefreshGridView.setVisibility(View.VISIBLE);
					} else {
						listView.setAdapter(listViewAdapter);
						listViewAdapter.notifyDataSetChanged();
						listView.setVisibility(View.VISIBLE);
					}

					// While goinout is still set from a back press, intoSingleActivity keeps its
					// value.
					if (!goinout) {
						intoSingleActivity = false;
					}
					break;

				// Message 12 does the same as 10 without touching intoSingleActivity.
				case 12:
					if (TabMode) {
						myGridView.setAdapter(gridViewAdapter);
						myGridView.setVisibility(View.VISIBLE);
						gridViewAdapter.notifyDataSetChanged();
					} else {
						listView.setAdapter(listViewAdapter);
						listView.setVisibility(View.VISIBLE);
						listViewAdapter.notifyDataSetChanged();
					}
					break;

				// setAdapter resets the scroll, so the first visible position is saved and
				// restored to keep the view in place.
				case 61: // 重新顯示並保持目前位置
					if (TabMode) {

						int firstVisible = myGridView.getFirstVisiblePosition();
						myGridView.setAdapter(gridViewAdapter);
						gridViewAdapter.notifyDataSetChanged();
						myGridView.setSelection(firstVisible);
					} else {
						int firstVisible = listView.getFirstVisiblePosition();
						listView.setAdapter(listViewAdapter);
						listViewAdapter.notifyDataSetChanged();
						listView.setSelection(firstVisible);
					}

					break;

				default:
					break;
				}

			} catch (Exception e) {
				FileUtils.myLog("e", " ====  ERROR    " + e.toString());
			}
		}
	};

	/**
	 * Callback from the category tree. Nodes without children open the single page for their type,
	 * and nodes with children open the list activity for their type with TreeLevel 2 and the
	 * parent ID. Every target gets the tree-mode extras, and this activity finishes after starting
	 * it.
	 */
	@Override
	public void onCategoryNodeSelected(String ActivityType, String getCategoryID, String NodeName, int TreeLevel, String former_ParentID,
			Boolean isHasSon) {
		Intent it = null;
		// isHasSon is a Boolean and is unboxed for this comparison.
		if (isHasSon == false) {
			if (ActivityType.equals("image")) {
				it = new Intent(this, Activity_Image_Single.class);
			} else if (ActivityType.equals("video")) {
				it = new Intent(this, Activity_Video_Single.class);
			} else if (ActivityType.equals("catalog")) {

				if (TabMode) {
					it = new Intent(this, Activity_Catalog_Single_Tab.class);
				} else {
					it = new Intent(this, Activity_Catalog_Single.class);
				}
			}
		} else {
			if (ActivityType.equals("image")) {
				it = new Intent(this, Activity_Image_List.class);
			} else if (ActivityType.equals("video")) {
				it = new Intent(this, Activity_Video_List.class);
			} else if (ActivityType.equals("catalog")) {
				it = new Intent(this, Activity_Catalog_List.class);
			}

			it.putExtra("TreeLevel", 2);
			it.putExtra("TreeID", former_ParentID);
		}

		// An unknown type leaves it null, and the tracked activities are told to close.
		if (it == null)
			ClientExitApplication.getInstance().clearActvity();

		copyNowScreenPictureToGlobalVariable();

		it.putExtra("TreeMode", true); // treePage to next Page

		it.putExtra("CallActivity", "TreeCategory");

		it.putExtra("INDEXITEM", 0);
		it.putExtra("TYPEID", 0);
		// The next list reads this ID in onCreate as both L1_PID and TYPEID.
		it.putExtra("CATEGORYID", getCategoryID);
		it.putExtra("TITLENAME", NodeName);

		startActivity(it);
		finish();
	}

	/**
	 * Stores a fresh snapshot of the tablet grid in GlobalVariable for the next page; it uses
	 * myGridView, which is set only in tablet mode.
	 */
	private void copyNowScreenPictureToGlobalVariable() {
		myGridView.setDrawingCacheEnabled(false);
		myGridView.setDrawingCacheEnabled(true);
		globalVariable.setTempActivityImageBitmap(myGridView.getDrawingCache());
	}
}
