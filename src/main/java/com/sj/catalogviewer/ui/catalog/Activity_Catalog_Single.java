/*
 * Shows the catalog entries of one category one page at a time: in portrait as a paged list with a
 * large cover, title, description and download control per entry, and in landscape as a two-column
 * grid of covers. getPageListViewData fills allData from a ViewtabCursor, or from the global
 * search results, and getFatherPageListViewData fills fatherList with the sibling categories. A
 * horizontal swipe moves fatherListIndex, reloads allData for the new category and slides a
 * snapshot of the old page out while the new one slides in. Downloads run through the shared
 * GlobalVariable: a background thread per active download copies its progress into the row's map
 * and posts message 21 so myHandler redraws the list. Tapping an entry opens the offline reader
 * when its offline XML file exists, otherwise its URL.
 */
package com.sj.catalogviewer.ui.catalog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sj.catalogviewer.db.ViewtabCursor;
import com.sj.catalogviewer.lib.ClientExitApplication;
import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.lib.LaunchCommonClickImpl;
import com.sj.catalogviewer.lib.LoadImageWay;
import com.sj.catalogviewer.lib.MyPageGridView;
import com.sj.catalogviewer.lib.MyPageListViewPull;
import com.sj.catalogviewer.lib.MyProgressBar;
import com.sj.catalogviewer.lib.NetUtil;
import com.sj.catalogviewer.lib.PopMenuClickImpl_For_ImageList;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.main.Activity_oChose_Language;
import com.sj.catalogviewer.ui.main.Activity_oWelcome_page;
import com.sj.catalogviewer.ui.photo.Activity_Image_Single;
import com.sj.catalogviewer.ui.search.Activity_oSearch;
import com.sj.catalogviewer.ui.tree.Fragment_oTree_Category;
import com.sj.catalogviewer.ui.video.Activity_Video_Single;
import com.sj.catalogviewer.ui.webview.Activity_WebView;
import com.obsaRia.catalogviewer_plus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_Catalog_Single extends Activity implements
		Fragment_oTree_Category.OnHeadlineSelectedListener {
	/**
	 * Application object cast in onCreate; its settings are copied into the fields below once, at
	 * creation.
	 */
	private GlobalVariable globalVariable = null;
	private String COM_ID = null;

	private String tyepID = "";

	private String COM_TEL = null;
	private String COM_EMAIL = null;

	private String DatabaseName = null;
	private String PACKAGENAME = "";
	private String LANG_CODE = "";
	private boolean TabMode = false;

	/**
	 * Folder that holds the cover images loaded by both adapters.
	 */
	private String download_PATH_image = "";
	/**
	 * Target folder passed to GlobalVariable.downLoadFileThread for catalog downloads.
	 */
	private String download_PATH_catalog = "";
	/**
	 * Base folder under which "offlineplayer/<CATALOG_ID>.xml" marks an entry as readable offline.
	 */
	private String download_PATH_www = "";
	/**
	 * Set by message 71; the next onResume clears it and reloads both lists.
	 */
	private boolean needReLoadData = false;
	private int INDEXITEM = 0;
	private String TYPEID = "";
	/**
	 * Category whose entries fill allData; a swipe replaces it with the ID of the chosen sibling.
	 */
	private String CATEGORYID = "";
	private String TITLENAME = "";
	/**
	 * ScreenWidth and ScreenHeight come from the global object; in landscape the code uses
	 * ScreenHeight as the width, so ScreenHeight holds the long side.
	 */
	private int ScreenHeight = 0;
	private int ScreenWidth = 0;
	private int tailbarHeight;
	private int titlebarHeight;
	private int ScreenFixTitlebar;

	/**
	 * Last image view bound by either adapter; onDestroy frees its bitmap.
	 */
	private ImageView lastImageView = null;

	/**
	 * Index of the page at the centre of the list in portrait, or of the left grid column in
	 * landscape; -1 until the first scroll or title update sets it.
	 */
	private int lastpos = -1;

	private LoadImageWay lazyImageHelper = new LoadImageWay();

	/**
	 * Rows of the current category. Both adapters read this same list, so it is cleared and
	 * refilled in place. Each map carries the database columns plus the per-row state keys Pvalue,
	 * Pmax, viewnowType and CancelDown.
	 */
	private List<Map<String, Object>> allData = null;
	private ListViewAdapter mysingleAdapter = null;
	private TextView textViewTitleName = null;
	private TextView textViewIndex = null;

	/**
	 * Sibling categories to swipe through; stays null in search mode, and onTouchEventAction
	 * ignores swipes while it is null.
	 */
	private List<Map<String, Object>> fatherList = null;
	/**
	 * Position of the current category in fatherList, taken from the "fatherListIndex" extra
	 * (default 0).
	 */
	private int fatherListIndex = -1;
	private MyPageGridView myGirdView = null;

	private MyPageListViewPull listView;

	private TextView LeftTitle = null;
	private TextView RightTitle = null;
	/**
	 * Fixed in onCreate from the orientation. In portrait only listView and mysingleAdapter are
	 * created; in landscape only myGirdView, GridAdapter, LeftTitle and RightTitle.
	 */
	private boolean ScreenVertical = true;
	private String lastTimeName = "";
	private int lastTimePosition = -1;

	/**
	 * Ticks once a second from one second after onCreate; onStop cancels it.
	 */
	private Timer tScreenSENSOR = new Timer();

	/**
	 * Countdown in timer ticks. onResume sets it to 3 when the requested orientation is not
	 * portrait. The ticks then go 2, 1, 0; at 0 it is set to -1 and sensor orientation is
	 * requested, about three seconds later. From -1 it keeps falling (-2, -3, …) and does not
	 * reach 0 again until it is reset.
	 */
	private int GoDetDirection = -1;

	/**
	 * Gate for message 21: the portrait list redraws only while this is true, and the handler
	 * clears it, so redraws happen at most about once per timer tick unless a cancel or a finished
	 * sync sets it early.
	 */
	private boolean getviewRefrash = true;
	private PopMenuClickImpl_For_ImageList popMenuImpl = null;

	/**
	 * Rows come from the global search results; there is no sibling list to swipe, and the menu
	 * and search buttons are hidden.
	 */
	private boolean SearchMode = false;

	/**
	 * When set by the caller, onCreate clears firINmove so the entry slide is skipped.
	 */
	private boolean TreeMode = false;
	private DrawerLayout mDrawerLayout = null;
	private RelativeLayout LeftSlideLayout = null;

	/**
	 * True from the start of a category switch until the slide-in ends; while true, the grid
	 * scroll listener does not update lastpos.
	 */
	private boolean onGoAnimation = false;
	private String L1_PID = "";
	private String TYPENAME = "";
	/**
	 * Image view that shows a bitmap of the outgoing page, or of the previous screen on entry, so
	 * it can slide away over the new content.
	 */
	private ImageView ImageCopyBack = null;
	/**
	 * Requests one slide-in from the saved snapshot at the first onResume in portrait.
	 */
	private boolean firINmove = false;

	/**
	 * Animation durations in milliseconds.
	 */
	private int AnimationRightLeftSpeed = 400;
	private int AnimationBigOneSpeed = 600;

	/**
	 * Horizontal travel, in pixels, that a finger must exceed for the move to count as a category
	 * swipe.
	 */
	private int RightLeftOffsetMove = 100;

	/**
	 * Tells goAnimationRightBack to also play setAnimationOut on ImageCopyBack, which only a swipe
	 * prepares.
	 */
	private boolean haveOutPicture = false;
	private Animation translateAnimation5 = null;
	private AnimationSet setAnimationOut = null;
	private RelativeLayout RelativeLayout_PageTitle;

	/**
	 * mPosX/mPosY hold the start of the current horizontal gesture and mCurrentPosX/mCurrentPosY
	 * the latest point; a start of 0 means none is recorded yet.
	 */
	private float mPosX, mPosY, mCurrentPosX, mCurrentPosY;

	/**
	 * One flag per row of allData, indexed by position, used by changeViewNowType and message 111.
	 */
	private boolean[] updateDownloadBar;
	/**
	 * Callback from the category tree. It maps the node's type to the single-image, single-video
	 * or single-catalog screen and starts it for that category. An unrecognised type clears the
	 * activity stack kept by ClientExitApplication and returns without starting anything.
	 */
	@Override
	public void onCategoryNodeSelected(String ActivityType,
			String getCategoryID, String NodeName, int TreeLevel,
			String TreeID, Boolean isHasSon) {
		// 左關樹型圖 (this screen's layouts hold no drawer)
		if (mDrawerLayout != null)
			mDrawerLayout.closeDrawer(LeftSlideLayout);

		Intent it = null;
		if (ActivityType.equals("image")) {
			it = new Intent(this, Activity_Image_Single.class);

		} else if (ActivityType.equals("video")) {
			it = new Intent(this, Activity_Video_Single.class);
		} else if (ActivityType.equals("catalog")) {
			it = new Intent(this, Activity_Catalog_Single.class);

		}
		// Reached for any type other than "image", "video" or "catalog".
		if (it == null) {

			ClientExitApplication.getInstance().clearActvity();
			return;
		}
		// The new screen starts at its first entry, titled with the node's name.
		it.putExtra("INDEXITEM", 0);
		it.putExtra("TYPEID", 0);
		it.putExtra("CATEGORYID", getCategoryID);
		it.putExtra("TITLENAME", NodeName);
		startActivity(it);
	}

	/**
	 * Copies the global settings, picks the layout by orientation, reads the caller's extras,
	 * builds the views and data in initEnvironment, and then starts the orientation timer.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		FileUtils
				.myLog("d",
						"===Start Activity_Catalog_Single 單張型錄 手機版專用==============");

		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, which comes later in this
		// method.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registers this screen so ClientExitApplication can finish it together with the others.
		ClientExitApplication.getInstance().addActivity(this);
		globalVariable = (GlobalVariable) getApplicationContext();

		DatabaseName = globalVariable.DatabaseName;
		COM_ID = globalVariable.COM_ID;

		ScreenHeight = globalVariable.ScreenHeight;
		ScreenWidth = globalVariable.ScreenWidth;
		tailbarHeight = globalVariable.tailbarHeight;
		titlebarHeight = globalVariable.titlebarHeight;

		ScreenFixTitlebar = globalVariable.ScreenFixTitlebar;

		PACKAGENAME = globalVariable.PACKAGENAME;
		COM_TEL = globalVariable.COM_TEL;
		COM_EMAIL = globalVariable.COM_EMAIL;
		LANG_CODE = globalVariable.LANG_CODE;
		TabMode = globalVariable.TabMode;
		download_PATH_image = globalVariable.download_PATH_image;
		download_PATH_catalog = globalVariable.download_PATH_catalog;

		download_PATH_www = globalVariable.download_PATH_www;
		// The portrait layout is the default when the orientation is neither landscape nor
		// portrait.
		int sonResoureID = R.layout.activity_catalog_single_vertical;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ScreenVertical = false;
			sonResoureID = R.layout.activity_catalog_single_horizontal;

		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ScreenVertical = true;
			sonResoureID = R.layout.activity_catalog_single_vertical;

		}

		super.setContentView(sonResoureID);
		Intent it = super.getIntent();

		// CATEGORYID and TITLENAME are needed unless the screen runs in search mode;
		// fatherListIndex should match CATEGORYID's place in its sibling list.
		INDEXITEM = it.getIntExtra("INDEXITEM", 0);
		CATEGORYID = it.getStringExtra("CATEGORYID");
		TITLENAME = it.getStringExtra("TITLENAME");
		SearchMode = it.getBooleanExtra("SearchMode", false);
		fatherListIndex = it.getIntExtra("fatherListIndex", 0);

		// Arms the entry slide, which onResume plays only in portrait and only when a snapshot
		// bitmap exists.
		firINmove = true;
		TreeMode = it.getBooleanExtra("TreeMode", false);
		if (TreeMode) {
			firINmove = false;
		}

		initEnvironment();
		// First tick after 1 s, then one every second, driving GoDetDirection and getviewRefrash.
		tScreenSENSOR.schedule(tScreenSENSORtask, 1000, 1000);

	}

	/**
	 * On Back, stores a bitmap of the visible list or grid in the global object before finishing,
	 * so the screen that resumes next can show it and slide in over it. Any other key returns
	 * false and is reported as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flagReturn = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
			// Turning the drawing cache off and on again drops the old cached bitmap, so
			// getDrawingCache builds a fresh one.
			if (ScreenVertical) {
				listView.setDrawingCacheEnabled(false);
				listView.setDrawingCacheEnabled(true);
				globalVariable.setTempActivityImageBitmap(listView
						.getDrawingCache());

			} else {
				myGirdView.setDrawingCacheEnabled(false);
				myGirdView.setDrawingCacheEnabled(true);

				globalVariable.setTempActivityImageBitmap(myGirdView
						.getDrawingCache());
			}

			finish();

			break;
		default:
			flagReturn = false;
			break;
		}
		return flagReturn;

	}

	/**
	 * Rebuilds allData for CATEGORYID, or from the search results, and resets the per-row progress
	 * flags.
	 */
	private void getPageListViewData() {
		if (allData == null) {
			allData = new ArrayList<Map<String, Object>>();
		}
		// The list object is reused rather than replaced, because both adapters hold no copy and
		// read allData directly.
		allData.clear();
		if (SearchMode) {
			GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
			allData.addAll(globalVariable.oSearch_Result_List);
		} else {
			// Fills allData with the content rows of CATEGORYID.
			ViewtabCursor cur = new ViewtabCursor(this, DatabaseName);
			cur.getData_from_CONTENT_by_ID(CATEGORYID, allData);

			int i = 0;
			for (Map<String, Object> map : allData) {
				map.put("CancelDown", false);
				String fpath = download_PATH_www + "offlineplayer/"
						+ map.get("CATALOG_ID") + ".xml";
				FileUtils.myLog("d", "==----------檢查文件:" + fpath);
				// Row states: 1 when the offline XML exists (readable now), 2 when it still has to
				// be downloaded. Progress starts at 0 of 0 either way.
				if (!FileUtils.isFileExist(fpath)) {
					FileUtils.myLog("d", "==---不存在-fpath--");
					map.put("Pvalue", 0);
					map.put("Pmax", 0);
					map.put("viewnowType", 2);

				} else {
					FileUtils.myLog("d", "==---存在-fpath--");
					map.put("Pvalue", 0);
					map.put("Pmax", 0);
					map.put("viewnowType", 1);
				}
				FileUtils.myLog("d",
						"==--------type:" + map.get("viewnowType").toString());

				// i equals the row's position in allData. If a download for this entry is already
				// running, a sync thread is attached and later overwrites viewnowType and the
				// progress with the shared values.
				check_downLoadFileThread((String) map.get("CONTENT_ID"), i);

				i++;

			}
		}
		// One progress-bar flag per row, also when a swipe loads a sibling with more rows; flags
		// queued (message 111) for the rows replaced go with them.
		updateDownloadBar = new boolean[allData.size()];
		myHandler.removeMessages(111);
	}

	/**
	 * Loads the categories at the same level as CATEGORYID into fatherList; the loop afterwards
	 * only logs them.
	 */
	private void getFatherPageListViewData() {
		ViewtabCursor cur = new ViewtabCursor(this, DatabaseName);
		if (fatherList == null) {
			fatherList = new ArrayList<Map<String, Object>>();
		}
		fatherList.clear();

		String FATHERID = cur.get_L2_fatherID_from_ID(CATEGORYID);
		// A parent ID of "0" means the category is at the top level, so its siblings are the
		// level-1 "ecatalog" types of COM_ID; otherwise they are the children of that parent.
		if (FATHERID.equals("0")) {
			cur.get_L1_Type_ListFromDatabase(COM_ID, "0", "ecatalog", fatherList);
		} else {
			cur.get_L2_Type_ListFromDatabase(FATHERID, fatherList);
		}
		FileUtils.myLog("d", "==-----------getFatherPageListViewData------------FATHERID:"+FATHERID);

		for (int i = 0; i < fatherList.size(); i++) {
			Map<String, Object> map = fatherList.get(i);
			FileUtils.myLog("d", "===>" + map.get("NAME") + "==son=>"
					+ map.get("SONCOUNT"));
		}
	}

	/**
	 * Builds the views for the chosen orientation, loads both lists, wires the title bar and sets
	 * the first index and titles.
	 */
	@SuppressLint("HandlerLeak")
	private void initEnvironment() {

		GlobalVariable ttglobalVariable = (GlobalVariable) getApplicationContext();
		// Debug overlay showing total and maximum heap once a second. The Timer thread only posts
		// a message, and the Handler created here updates the TextView on the UI thread.
		if (ttglobalVariable.DebugshowMemoryData) {
			((TextView) findViewById(R.id.memory_textview)).setTextSize(16);
			findViewById(R.id.memory_textview).setVisibility(View.VISIBLE);
			@SuppressLint("HandlerLeak")
			final Handler memoryhandler = new Handler() {
				@SuppressLint("HandlerLeak")
				public void handleMessage(Message message) {
					((TextView) findViewById(R.id.memory_textview))
							.setText("  "
									+ Runtime.getRuntime().totalMemory()
									+ "-"
									+ Runtime.getRuntime().maxMemory()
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

		// Overlay for snapshots, used by both the swipe and the entry animations.
		ImageCopyBack = (ImageView) findViewById(R.id.catalog_single_copyback);

		// Data is loaded before the adapters are built, since the list adapter's constructor sizes
		// updateDownloadBar from allData.
		getPageListViewData();

		// Search results have no sibling categories, so fatherList stays null and swipes are
		// ignored.
		if (!SearchMode)
			getFatherPageListViewData();

		if (ScreenVertical) {
			textViewTitleName = (TextView) findViewById(R.id.title_bar_b_area_name);
			textViewTitleName.getPaint().setFakeBoldText(true);

			textViewIndex = (TextView) findViewById(R.id.catalog_single_vertical_indextext);
			listView = (MyPageListViewPull) super
					.findViewById(R.id.catalog_single_listview);
			mysingleAdapter = new ListViewAdapter(this);

			listView.setFastScrollEnabled(false);
			listView.setAdapter(mysingleAdapter);
			mysingleAdapter.notifyDataSetChanged();
			listView.setOnScrollListener(OnmyListViewScrollListener);

			listView.OPEN_Two_Area_View = false;
			listView.setVerticalScrollBarEnabled(false);
			listView.setScrollbarFadingEnabled(false);
			listView.setDividerHeight(0);

		} else {
			textViewTitleName = (TextView) findViewById(R.id.catalog_single_horizontal_area_name);
			textViewIndex = (TextView) findViewById(R.id.catalog_single_horizontal_indextext);
			textViewTitleName.getPaint().setFakeBoldText(true);
			RightTitle = (TextView) findViewById(R.id.catalog_single_horizontal_titleRight22);
			LeftTitle = (TextView) findViewById(R.id.catalog_single_horizontal_titleLeft22);
			myGirdView = (MyPageGridView) findViewById(R.id.catalog_single_horizontal_pull_refresh_grid);
			GridAdapter = new GridViewAdapter(this);
			myGirdView.setAdapter(GridAdapter);
			// Two columns share the long side: with ScreenHeight 1920 each column is 1920 / 2 - 80
			// = 880 px.
			myGirdView.setColumnWidth(ScreenHeight / 2 - 80);

			myGirdView.setOnScrollListener(OnmyGridViewScrollListener);

			// Sends a real Back key through Instrumentation so onKeyDown takes its snapshot as
			// usual. The injection runs on a new thread because sendKeyDownUpSync may not be
			// called from the main thread.
			findViewById(R.id.catalog_single_horizontal_back)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							FileUtils.myLog("d", "模擬反回鍵");
							new Thread() {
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
		}
		textViewTitleName.setText(TITLENAME);
		// Landscape shows the number of the right column. With 4 entries evenOffset is 1 and the
		// text reads "2/4"; with 5 entries it is 0 and reads "1/5".
		if (ScreenVertical)
			textViewIndex.setText("1/" + allData.size());
		else {
			int evenOffset = allData.size() % 2 == 1 ? 0 : 1;
			textViewIndex.setText((1 + evenOffset) + "/" + allData.size());
		}

		if (ScreenVertical) {
			LaunchCommonClickImpl localDefaultClickImpl = new LaunchCommonClickImpl(
					this, true);

			localDefaultClickImpl.setButtonText();
			localDefaultClickImpl.changeFocusbyindex(2);
			localDefaultClickImpl.setCommandLunchButton_main_5();
			localDefaultClickImpl.setCommandLunchButton_Search_Category();
			RelativeLayout_PageTitle = ((RelativeLayout) findViewById(R.id.catalog_single_column_title_bar_b));
			// The pop-up menu receives myHandler, and the click below opens it 30 px in from the
			// left, just under the title bar.
			this.popMenuImpl = new PopMenuClickImpl_For_ImageList(this,
					myHandler, COM_EMAIL, COM_TEL, false);

			findViewById(R.id.title_bar_b_Others).setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {

							Activity_Catalog_Single.this.popMenuImpl
									.showWindow(
											Activity_Catalog_Single.this.RelativeLayout_PageTitle,
											30,
											Activity_Catalog_Single.this.RelativeLayout_PageTitle
													.getHeight()
													+ Activity_Catalog_Single.this.ScreenFixTitlebar
													- 10);
						}
					});

			findViewById(R.id.title_bar_b_back).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							FileUtils.myLog("d", "模擬反回鍵");
							new Thread() {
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
			if (SearchMode) {
				findViewById(R.id.title_bar_b_Others).setVisibility(View.INVISIBLE);
				findViewById(R.id.title_bar_b_Search)
						.setVisibility(View.INVISIBLE);
			}
			// The tree button is hidden in portrait whatever the mode.
			findViewById(R.id.title_bar_b_tree).setVisibility(View.INVISIBLE);
		}
		if (!ScreenVertical)
			showGridviewTitle(0);

	}

	/**
	 * Swipe handling gets the event first; the default handling runs only when no category switch
	 * happened.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isConsumed = onTouchEventAction(event);
		if (!isConsumed)
			isConsumed = super.onTouchEvent(event);
		
		return isConsumed;
	}
	

	// Returns true only when a horizontal swipe switched to another category (search mode has no
	// sibling list to switch in)
	private boolean onTouchEventAction(MotionEvent event) {

		boolean flagReturn = false;
		switch (event.getAction()) {
		// A new touch records both its start and its current point.
		case MotionEvent.ACTION_DOWN:
			FileUtils.myLog("d", "ACTION_DOWN");

			mPosX = event.getX();
			mPosY = event.getY();
			mCurrentPosX = event.getX();
			mCurrentPosY = event.getY();

			break;
		case MotionEvent.ACTION_MOVE:
			FileUtils.myLog("d", "ACTION_MOVE");
			// A start of 0 means an animation or a failed release cleared it, so the first move of
			// a gesture seeds it.
			if (mPosX == 0) {
				mPosX = event.getX();
				mPosY = event.getY();
			}
			mCurrentPosX = event.getX();
			mCurrentPosY = event.getY();
			FileUtils.myLog("d", "0000000000000000000>    " + fatherListIndex
					+ ", " + (mCurrentPosX - mPosX));

			// 手指移動時
			if (Math.abs(mCurrentPosY - mPosY) > 100) {
				// More than 100 px of vertical drift moves the horizontal start to the current x,
				// so a mostly vertical scroll never adds up to a swipe.
				mPosX = mCurrentPosX;
			}
			// Example: start x 300, finger at 180 gives -120, below -100, so the next sibling is
			// loaded. A switch zeroes the start, so the next move seeds it again and another 100
			// px of travel is needed for a further switch.
			if (fatherList != null && checkTouchAction((int) (mCurrentPosX - mPosX))) {
				flagReturn = true;
			}
			
			break;
		case MotionEvent.ACTION_UP:
			FileUtils.myLog("d", "ACTION_UP");
			if (Math.abs(mCurrentPosY - mPosY) > 100) {
				mPosX = mCurrentPosX;
			}

			if (fatherList != null && checkTouchAction((int) (mCurrentPosX - mPosX))) {
				flagReturn = true;
			} else {
				// When the release did not switch, the start is cleared so the next gesture seeds
				// a new one.
				mPosX = 0;
				mPosY = 0;
			}

			
			break;
		default:
			break;
		}

		return flagReturn;
	}

	/**
	 * Request code 3001 with RESULT_OK restarts this screen with its own intent, which reloads
	 * everything from scratch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 3001:

			if (resultCode == RESULT_OK) {

				Intent intent = getIntent();

				finish();

				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * offerx is the horizontal travel: negative when the finger moved left, which advances to the
	 * next sibling, and positive when it moved right, which goes back to the previous one. Travel
	 * of 100 px or less does nothing.
	 */
	private boolean checkTouchAction(int offerx) {
		boolean flagReturn = false;
		lastTimeName = "";
		FileUtils.myLog("d", "fatherListIndex-------------->>" + fatherListIndex
				+ ",  total> " + fatherList.size());
		if (fatherListIndex > -1) {
			FileUtils.myLog("d", "2offerx------------>>" + offerx
					+ ",  RightLeftOffsetMove> " + RightLeftOffsetMove);
			if (offerx < -RightLeftOffsetMove) {
				flagReturn = goAnimationRight(false);
			} else if (offerx > RightLeftOffsetMove) {
				flagReturn = goAnimationRight(true);
			}
		}
		return flagReturn;
	}

	/**
	 * RightorLeft true asks to move to the next sibling, false to the previous one. At either end
	 * of fatherList it plays a short bounce toward the pressed edge and returns false, so the
	 * index never wraps here.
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
	 * RightorLeft is the finger's direction (true = right). The check is made for the opposite
	 * list direction, so a right swipe goes to the previous sibling. On success it snapshots the
	 * current page into ImageCopyBack, builds the slide-out of that snapshot and hands over to
	 * goSecondRightBack.
	 */
	private boolean goAnimationRight(boolean RightorLeft) {
		boolean flagReturn = true;
		if (checkFatherListMove(!RightorLeft)) {
			onGoAnimation = true;
			// Clearing the coordinates makes the following move events start a new gesture instead
			// of switching again from the same start.
			mPosX = 0;
			mPosY = 0;
			mCurrentPosX = 0;
			mCurrentPosY = 0;

			if (ScreenVertical) {
				listView.setDrawingCacheEnabled(false);
				listView.setDrawingCacheEnabled(true);
				ImageCopyBack.setImageBitmap(listView.getDrawingCache());
			} else {
				myGirdView.setDrawingCacheEnabled(false);
				myGirdView.setDrawingCacheEnabled(true);
				ImageCopyBack.setImageBitmap(myGirdView.getDrawingCache());
			}
			haveOutPicture = true;
			// The width used for slides is the side that is horizontal now: ScreenWidth in
			// portrait, ScreenHeight in landscape.
			int nowScreenWidth = ScreenVertical ? ScreenWidth : ScreenHeight;
			int outx1, outx2;
			if (RightorLeft) {
				outx1 = 0;
				outx2 = nowScreenWidth;
			} else {
				outx1 = 0;
				outx2 = -nowScreenWidth;
			}
			// The snapshot slides from 0 to a full width toward the swipe's side; fill-after keeps
			// it there. The animation only starts later, in goAnimationRightBack.
			this.translateAnimation5 = new TranslateAnimation(outx1, outx2, 0, 0);
			this.translateAnimation5.setFillAfter(true);

			this.setAnimationOut = new AnimationSet(true);
			this.setAnimationOut.addAnimation(translateAnimation5);

			this.setAnimationOut.setDuration(AnimationRightLeftSpeed);
			goSecondRightBack(RightorLeft);
		} else {
			haveOutPicture = false;
			flagReturn = false;
		}

		return flagReturn;
	}

	/**
	 * Moves fatherListIndex one step opposite to the finger, loads that category, and starts the
	 * slide-in together with the snapshot's slide-out.
	 */
	private void goSecondRightBack(boolean RightorLeft) {
		lastTimeName = "";
		// Wraps around: with 3 siblings, stepping forward from 2 gives 0, and stepping back from 0
		// gives 2.
		if (!RightorLeft) {
			fatherListIndex++;
			if (fatherListIndex >= fatherList.size())
				fatherListIndex = 0;
		} else {
			fatherListIndex--;
			if (fatherListIndex < 0)
				fatherListIndex = fatherList.size() - 1;
		}
		lastTimeName = "";
		goNewFatherID_DATA(fatherListIndex);
		lastTimeName = "";
		goAnimationRightBack(RightorLeft);
		lastTimeName = "";
	}

	/**
	 * Slides the list or grid in from a full width away to its place. After a left swipe (false)
	 * it enters from the right, after a right swipe (true) from the left. onResume also uses it,
	 * with false, for the entry slide.
	 */
	private void goAnimationRightBack(boolean RightorLeft) {
		int nowScreenWidth = ScreenVertical ? ScreenWidth : ScreenHeight;
		int x1, x2;
		if (RightorLeft) {
			x1 = 0;
			x2 = -nowScreenWidth;
		} else {
			x1 = 0;
			x2 = nowScreenWidth;
		}
		// Animates from x2 to x1 = 0, so the new content ends in its normal place.
		Animation translateAnimation = new TranslateAnimation(x2, x1, 0, 0);
		translateAnimation.setFillAfter(true);

		AnimationSet set = new AnimationSet(true);
		set.addAnimation(translateAnimation);

		set.setDuration(AnimationRightLeftSpeed);
		// The end listener hides the snapshot, refreshes the landscape titles for the first pair,
		// and clears onGoAnimation so grid scrolling is tracked again.
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				mPosX = 0;
				mPosY = 0;
				mCurrentPosX = 0;
				mCurrentPosY = 0;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				lastTimeName = "";
				mPosX = 0;
				mPosY = 0;
				mCurrentPosX = 0;
				mCurrentPosY = 0;
				haveOutPicture = false;
				ImageCopyBack.setVisibility(View.INVISIBLE);
				if (!ScreenVertical)
					showGridviewTitle(0);
				onGoAnimation = false;

			}

		});
		lastTimeName = "";
		// The portrait index is reset to the first page because the new category's list starts at
		// the top.
		if (ScreenVertical) {
			textViewIndex.setText("1/" + allData.size());
			listView.startAnimation(set);
		} else {
			myGirdView.startAnimation(set);
		}
		// Only a swipe sets haveOutPicture; the entry slide from onResume leaves it false, and the
		// snapshot just stays underneath until the end listener hides it.
		if (haveOutPicture)
			ImageCopyBack.startAnimation(setAnimationOut);

	}

	/**
	 * Bounce shown at either end of the sibling list: 100 px toward the edge (true = right, false
	 * = left) over 100 ms.
	 */
	private void goAnimationNone(boolean RightorLeft) {
		int mx = RightorLeft ? 100 : -100;
		Animation translateAnimation = new TranslateAnimation(0, mx, 0, 0);
		translateAnimation.setFillAfter(true);

		AnimationSet set = new AnimationSet(true);
		set.addAnimation(translateAnimation);
		set.setDuration(100);

		if (ScreenVertical) {
			listView.startAnimation(set);
		} else {
			myGirdView.startAnimation(set);
		}

	}

	/**
	 * Makes the sibling at position the current category and reloads its entries.
	 */
	private void goNewFatherID_DATA(int position) {
		lastTimeName = "";
		// A position outside fatherList falls back to the first sibling.
		if (position < 0 || position >= fatherList.size())
			position = 0;
		Map<String, Object> map = fatherList.get(position);
		CATEGORYID = (String) map.get("ID");
		textViewTitleName.setText((String) map.get("NAME"));
		// The adapter is detached while getPageListViewData clears and refills allData and the
		// flag array, then attached again so every row is rebuilt for the new category.
		if (ScreenVertical)
			listView.setAdapter(null);
		else
			myGirdView.setAdapter(null);
		getPageListViewData();
		if (ScreenVertical) {
			mysingleAdapter.notifyDataSetChanged();
			listView.setAdapter(mysingleAdapter);
		} else {
			GridAdapter.notifyDataSetChanged();
			myGirdView.setAdapter(GridAdapter);
		}

	}

	/**
	 * Sets the landscape titles for the pair that starts at nowPos: the left title from that entry
	 * and the right title from the next one, hidden when there is none. It also records nowPos in
	 * lastpos. Example: 6 entries, nowPos 2 gives evenOffset 1 and the text "4/6"; with 5 entries
	 * it gives "3/5".
	 */
	private void showGridviewTitle(int nowPos) {
		if (nowPos < allData.size()) {
			Map<String, Object> map = allData.get(nowPos);

			LeftTitle.setText((String) map.get("TITLE"));

			if ((nowPos + 1) < allData.size()) {
				map = allData.get(nowPos + 1);
				RightTitle.setText((String) map.get("TITLE"));
				RightTitle.setVisibility(View.VISIBLE);
			} else {
				RightTitle.setVisibility(View.INVISIBLE);
			}

			if (nowPos < 0)
				nowPos = 0;
			lastpos = nowPos;
			int evenOffset = allData.size() % 2 == 1 ? 0 : 1;
			textViewIndex.setText(((nowPos + 1) + evenOffset) + "/" + allData.size());
		}
	}

	/**
	 * Restarts the orientation countdown, plays the entry slide once, and reloads the lists when
	 * message 71 asked for it.
	 */
	@Override
	protected void onResume() {
		if (ScreenVertical)
			changeFocus(findViewById(R.id.view_ecatalog_btn));

		// Three timer ticks from now the tick task switches the screen to sensor orientation.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			GoDetDirection = 3;
		}

		// Shows the previous screen's bitmap and slides this screen in over it. The post delays
		// the start until the view has been laid out.
		if (firINmove && ScreenVertical) {
			firINmove = false;

			final GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
			if (globalVariable.getTempActivityImageBitmap() != null) {

				ImageCopyBack.setImageBitmap(globalVariable
						.getTempActivityImageBitmap());
				ImageCopyBack.setVisibility(View.VISIBLE);
				ImageCopyBack.post(new Runnable() {

					@Override
					public void run() {
						goAnimationRightBack(false);
					}
				});
			}
		}

		// After the reload the adapter is attached again and the list scrolls back to the first
		// position that was visible before.
		if (needReLoadData) {
			needReLoadData = false;
			if (this.ScreenVertical)
				listView.setAdapter(null);
			else
				myGirdView.setAdapter(null);

			getPageListViewData();

			if (!SearchMode)
				getFatherPageListViewData();
			if (this.ScreenVertical) {
				int te = listView.getFirstVisiblePosition();
				this.listView.setAdapter(this.mysingleAdapter);
				this.mysingleAdapter.notifyDataSetChanged();
				listView.setSelection(te);
			} else {
				int te = myGirdView.getFirstVisiblePosition();
				this.myGirdView.setAdapter(this.GridAdapter);
				this.GridAdapter.notifyDataSetChanged();
				myGirdView.setSelection(te);
			}

		}
		super.onResume();
	}

	/**
	 * Has no effect; onResume calls it in portrait with the ecatalog button.
	 */
	public void changeFocus(View view) {

	}

	// 清單 ListView
	private View.OnTouchListener myOnTouchdd = new View.OnTouchListener() {
		// Sends touches on a view to the swipe detector and reports them consumed only when a
		// category switch happened.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return onTouchEventAction(event);
		}
	};

	// 監聽 ListView
	private AbsListView.OnScrollListener OnmyListViewScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {

		}

		// Counts the page from the item at the list's vertical centre. pointToPosition returns -1
		// between items, which is treated as the first page, and the text is rewritten only when
		// the page changes.
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (ScreenVertical) {
				int nowPos = view.pointToPosition(0, view.getHeight() / 2);
				if (nowPos < 0)
					nowPos = 0;
				if (lastpos != nowPos) {
					textViewIndex.setText((nowPos + 1) + "/" + allData.size());
					lastpos = nowPos;
				}
			}

		}
	};

	/**
	 * Grid scroll listener for landscape: onScroll keeps lastpos in step with the grid's own
	 * position, and onScrollStateChanged refreshes the titles when the grid comes to rest.
	 */
	private AbsListView.OnScrollListener OnmyGridViewScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int isScrolling) {
			// When the grid stops, the titles and index are redrawn for the pair at lastpos.
			if (isScrolling == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

				showGridviewTitle(lastpos);

				// 標題列
				// 若為垂直型錄模式
				if (ScreenVertical && allData != null) {

					if (ScreenVertical) {
						int nowPos = listView.pointToPosition(0,
								listView.getHeight() / 2);
						if (nowPos < 0)
							nowPos = 0;
						lastpos = nowPos;

					}

				}

			}
		}

		// Copies the grid's current position into lastpos, except while a category switch is
		// animating.
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// 去除左右清單時的卡頓
			if (!ScreenVertical && !onGoAnimation)
				lastpos = myGirdView.newnowPos;
		}
	};

	// -----------------------------------All -- ListViewAdapter ---------------------------
	public class ListViewAdapter extends BaseAdapter {
		/**
		 * Portrait adapter: each row fills the whole space between the title bar and the tail bar,
		 * so one entry is shown per page.
		 */
		private LayoutInflater mInflater;
		private Context context = null;
		int parentWidth = 0, parentHeight = 0;

		public ListViewAdapter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);

			parentWidth = ScreenWidth;
			// The cover is drawn at 1.6 times the screen width in height; a 1080 px wide screen
			// gives 1728 px.
			parentHeight = (int) (parentWidth * 1.6);
			Log.e("saa", "ListViewAdapter: " + parentWidth);
			Log.e("sss", "ListViewAdapter: " + parentHeight);


			FileUtils.myLog("v", "===ScreenHeight:" + ScreenHeight
					+ ",  tailbarHeight=" + tailbarHeight
					+ ",  titlebarHeight=" + titlebarHeight
					+ ",  ScreenFixTitlebar=" + ScreenFixTitlebar);
			// Resizes the flag array to the current row count; getPageListViewData does the same
			// after every reload.
			updateDownloadBar = new boolean[allData.size()];
			Arrays.fill(updateDownloadBar, false);
		}

		@Override
		public int getCount() {
			return allData.size();
		}

		@Override
		public Object getItem(int position) {
			if (position >= allData.size())
				return null;
			return allData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds one page: the cover, title, description, and the download button, bar and time
		 * text according to viewnowType. Click listeners are set again on every call, because a
		 * recycled view can show a different position.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (position >= allData.size())
				return null;
			ViewHolder holder = null;
			// Rows are inflated only when no recycled view is offered; the holder then caches
			// their child views.
			if (convertView == null) {
				holder = new ViewHolder();
				// 載入相對應的Item介面
				convertView = mInflater.inflate(
						R.layout.item_info_catalog_single_list_vertical, null);

				holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.cotalog_single_all_view_vertical);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(parentWidth, parentHeight);

				holder.gridImage = (ImageView) convertView
						.findViewById(R.id.cotalog_single_main_image_vertical);
				holder.gridImage.setLayoutParams(lp);

				holder.item_info_catalog_single_list_download_background = (ImageView) convertView
						.findViewById(R.id.item_info_catalog_single_list_download_background);
				holder.titletext_video_single_downtime = (TextView) convertView
						.findViewById(R.id.item_info_catalog_single_list_downtime);
				holder.download_bar = (MyProgressBar) convertView
						.findViewById(R.id.item_info_catalog_single_list_downloadbar);

				holder.catalogImage = (ImageView) convertView
						.findViewById(R.id.cotalog_single_vertical_catalogimage);

				holder.titleTextView = (TextView) convertView
						.findViewById(R.id.cotalog_single_title_textView);
				holder.titleTextView.getPaint().setFakeBoldText(true);
				holder.titleTextView.setTextSize(16);
				holder.contentTextView = (TextView) convertView
						.findViewById(R.id.cotalog_single_content_textView);
				holder.contentTextView.setTextSize(16);

				// Row height = ScreenHeight - tailbarHeight - titlebarHeight - ScreenFixTitlebar,
				// the space left for the list between the bars.
				convertView
						.setLayoutParams(new AbsListView.LayoutParams(
								ScreenWidth,
								ScreenHeight - tailbarHeight - titlebarHeight
										- ScreenFixTitlebar));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Tapping the cover reads the entry when it is stored offline (1), or opens
			// CONTENT_URL in the in-app web view when it is not (2) and a network is available.
			// Other states do nothing.
			holder.catalogImage.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Map<String, Object> map = allData.get(position);
					int btnType = (int) map.get("viewnowType");
					switch (btnType) {
					case 1:
						gotoReadCatalog(position);
						break;
					case 2:
						FileUtils.myLog("d", "s-------- on download 直接播網路111");
						if (NetUtil.checkNetConnectde(Activity_Catalog_Single.this)) {
							Intent it = new Intent(
									Activity_Catalog_Single.this,
									Activity_WebView.class);
							it.putExtra("URL",
									(String) map.get("CONTENT_URL"));
							startActivity(it);
						} else {
							GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
							Toast.makeText(
									Activity_Catalog_Single.this,
									globalVariable
											.getLabelName("appNoInternetTitle"),
									Toast.LENGTH_LONG).show();
						}
						break;

					}
				}
			});

			// The button cycles the row through its states: 1 opens the catalog, 2 starts the
			// download, and 3 (downloading) cancels it.
			holder.item_info_catalog_single_list_download_background
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Map<String, Object> map = allData.get(position);
							GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
							Map<String, Object> Gmap = globalVariable
									.get_downLoadThreadData_Map_ByID(
											(String) map.get("CONTENT_ID"),
											3);
							int btnType = (int) map.get("viewnowType");

							switch (btnType) {
							case 1:
								gotoReadCatalog(position);
								break;
							case 2:
								if (NetUtil.checkNetConnectde(context)) {
									downLoadFileThread(
											position,
											(String) map.get("CONTENT_ID"),
											(String) map.get("CONTENT_URL"),
											(String) map.get("CATALOG_ID"));
								} else {
									Toast.makeText(
											Activity_Catalog_Single.this,
											globalVariable
													.getLabelName("appNoInternetTitle"),
											Toast.LENGTH_LONG).show();
								}
								break;
							// Setting CancelDown in both the shared map and the row map makes the
							// sync thread stop on its next pass. The row goes back to state 2, and
							// getviewRefrash is raised so message 21 is sure to redraw.
							case 3:
								FileUtils.myLog("d", "s---------按下取消鍵");
								Gmap.put("CancelDown", true);
								map.put("Pmax", 0);
								map.put("Pvalue", 0);
								map.put("viewnowType", 2);
								map.put("CancelDown", true);

								getviewRefrash = true;

								Message msg2 = new Message();
								msg2.what = 21;
								myHandler.sendMessage(msg2);
								break;
							}
						}
					});

			// Releases the bitmap the recycled image view held before a new one is loaded into it.
			lazyImageHelper.freeImageViewBitmap(holder.gridImage);

			Map<String, Object> map = allData.get(position);

			holder.titletext_video_single_downtime
					.setText(getDownloadMessage(position, holder.download_bar));
			changeViewNowType(
					(int) map.get("viewnowType"),
					holder.item_info_catalog_single_list_download_background,
					holder.download_bar, holder.titletext_video_single_downtime,
					position);

			String resourceName = "img_512_" + map.get("CONTENT_ID");

			String picShowFileName = download_PATH_image + "img_"
					+ map.get("CONTENT_ID") + ".jpgbb";
			String picShowFileName2 = download_PATH_image + "img_512_"
					+ map.get("CONTENT_ID") + ".jpg";
			// When a file img_<ID>.jpgbb exists, it replaces img_512_<ID>.jpg (the old file is
			// deleted and the new one renamed) before the loader reads the image.
			if (FileUtils.isFileExist(picShowFileName)) {
				FileUtils.toDeleteFile(picShowFileName2);
				FileUtils.renameFile(picShowFileName, picShowFileName2);
				FileUtils.myLog("e", ">>>>>------->型錄大圖－－－有大圖檔 :"
						+ picShowFileName);
			}

			FileUtils.myLog("e", ">>>>>------->型錄大圖 :" + picShowFileName2);
			lazyImageHelper.LoadPictureMutilWay(context,
					(String) map.get("CONTENT_ID"), resourceName, "image",
					ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_XY,
					download_PATH_image, PACKAGENAME, holder.gridImage,
					(String) map.get("THUMBURL"), false, 1, myHandler);
			lastImageView = holder.gridImage;

			holder.titleTextView.setText((String) map.get("TITLE"));
			holder.titleTextView.setSelected(true);
			String description = (String) map.get("DESCRIPTION");
			holder.contentTextView.setText(description);
			// The description line is hidden when the text is empty.
			holder.contentTextView.setVisibility(description.equals("") ? View.GONE :View.VISIBLE);

			return convertView;
		}

		/**
		 * Asks GlobalVariable to download downUrl into download_PATH_catalog under the name
		 * NEWNAME (the CATALOG_ID), using the same type 3 as every download lookup here. Only when
		 * that call returns true is a sync thread attached to the row.
		 */
		private void downLoadFileThread(int positien, String ID,
				String downUrl, String NEWNAME) {
			GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
			if (globalVariable
					.downLoadFileThread(ID, downUrl, NEWNAME,
							download_PATH_catalog,
							3, null)) {
				Map<String, Object> map = allData.get(positien);
				Map<String, Object> Gmap = globalVariable
						.get_downLoadThreadData_Map_ByID(ID,
								3);
				if (Gmap == null) {
					FileUtils.myLog("e", "   Gmap == null");
				} else {
					map.put("CancelDown", false);
					Gmap.put("CancelDown", false);
					runUp_SyncUiThread(map, Gmap);

				}
			}
		}

		/**
		 * Returns the text under the progress bar and sets the bar. Example: Pvalue 250 of Pmax
		 * 1000 with 5000 elapsed gives 25 %, and 5000 / 250 × 750 / 1000 = 15, so "25 % , 15 sec
		 * left ". At 100 % only "100 %" is shown.
		 */
		private String getDownloadMessage(int position,
				MyProgressBar download_bar) {
			Map<String, Object> map = allData.get(position);
			int Pvalue = (int) map.get("Pvalue");
			int Pmax = (int) map.get("Pmax");
			String ppvale = "";
			// startDown and nowDown are read only once progress has begun, because only the sync
			// thread copies them into the row map.
			if (Pvalue > 0) {
				long pp1 = Math.round(Pvalue / (float) Pmax * 100);
				long startDown = (long) map.get("startDown");
				long nowDown = (long) map.get("nowDown");
				if (Pvalue == Pmax) {
					ppvale = pp1 + " %";
				} else {
					ppvale = pp1
							+ " % , "
							+ (int) (((nowDown - startDown) / (float) Pvalue)
									* (Pmax - Pvalue) / 1000) + " sec left ";
				}

				download_bar.setProgress((int) pp1);
			} else {
				download_bar.setProgress(0);
			}
			return ppvale;
		}

		/**
		 * Sets the button, bar and time text for a state: 0 shows the button only, 1 (offline copy
		 * present) hides the button and the time, 2 shows the download button, and 3 shows the
		 * cancel button with the bar and the time.
		 */
		private void changeViewNowType(int tt, ImageView viewNowImage,
				MyProgressBar download_bar, TextView downTimeText, int position) {
			switch (tt) {
			case 0:
				viewNowImage.setVisibility(View.VISIBLE);
				download_bar.setVisibility(View.INVISIBLE);
				downTimeText.setVisibility(View.INVISIBLE);
				break;
			case 1:
				viewNowImage.setVisibility(View.GONE);
				downTimeText.setVisibility(View.INVISIBLE);

				// The first bind of a row in state 1 queues message 111 for one second later. If
				// the row is then off screen, the handler sets its flag, and the next bind hides
				// the bar directly instead of queueing again.
				if (!updateDownloadBar[position]) {
					Message msg = new Message();
					msg.what = 111;
					msg.arg1 = position;
					myHandler.sendMessageDelayed(msg, 1000);
				}else{
					download_bar.setVisibility(View.INVISIBLE);
				}
				break;
			case 2:
				viewNowImage.setBackgroundResource(R.drawable.download_background);
				viewNowImage.setVisibility(View.VISIBLE);
				download_bar.setVisibility(View.INVISIBLE);
				downTimeText.setVisibility(View.INVISIBLE);
				break;
			case 3:
				viewNowImage.setBackgroundResource(R.drawable.cancel_background);
				viewNowImage.setVisibility(View.VISIBLE);
				download_bar.setVisibility(View.VISIBLE);
				downTimeText.setVisibility(View.VISIBLE);
				break;
			}
		}

		/**
		 * Stores new progress for a row and redraws the whole list.
		 */
		public void chargeProgress(int positien, int size, int length) {
			Map<String, Object> map = allData.get(positien);
			map.put("Pvalue", size);
			map.put("Pmax", length);
			notifyDataSetChanged();

		}

		/**
		 * Caches the child views of one inflated row so getView can skip findViewById on recycled
		 * rows.
		 */
		public final class ViewHolder {
			public ImageView gridImage;
			RelativeLayout relativeLayout;
			public ImageView item_info_catalog_single_list_download_background;
			public TextView titletext_video_single_downtime;
			public MyProgressBar download_bar;
			public ImageView catalogImage;
			public TextView titleTextView;
			public TextView contentTextView;

		}
	}

	// End ListViewAdapter -----------------------
	public class GridViewAdapter extends BaseAdapter {
		/**
		 * Landscape adapter: each cell is a cover that opens the entry's catalog when tapped.
		 */
		private LayoutInflater mInflater;
		public boolean inGridView = false;

		int imageWidth = 0;
		int imageHeight = 0;

		public GridViewAdapter(Context context) {
			mInflater = LayoutInflater.from(context);

			// In landscape ScreenWidth is the short side. Example: 1080 - 150 - 150 - 60 - 60 (20
			// dp at 3x) = 660 px high and 462 px wide, giving a 0.7 aspect.
			imageHeight = ScreenWidth - titlebarHeight - titlebarHeight
					- ScreenFixTitlebar - lazyImageHelper.dip2px(context, 20);
			imageWidth = (int) (imageHeight * 0.7);

		}

		public int getCount() {
			return allData.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds a cover cell. The tap always goes to gotoReadCatalog, so landscape has no download
		 * control, and entries without an offline copy open online.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (onGoAnimation)
				lastTimeName = "";

			ViewHolder holder;

			if (convertView == null) {
				lastTimeName = "";
				holder = new ViewHolder();
				convertView = mInflater
						.inflate(
								R.layout.item_info_catalog_single_horizontal_grid_list,
								null);

				holder.item_info_catalog_grid_horizontal_all = (RelativeLayout) convertView
						.findViewById(R.id.item_info_catalog_grid_horizontal_all);
				holder.item_info_catalog_grid_horizontal_all
						.setLayoutParams(new AbsListView.LayoutParams(
								imageWidth, imageHeight));
				holder.gridImage = (ImageView) convertView
						.findViewById(R.id.item_info_catalog_grid_list_horizontal_logoimage);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.gridImage.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					gotoReadCatalog(position);
				}
			});
			lazyImageHelper.freeImageViewBitmap(holder.gridImage);

			Map<String, Object> map = allData.get(position);

			String resourceName = "img_512_" + map.get("CONTENT_ID");

			String picShowFileName = download_PATH_image + "img_"
					+ map.get("CONTENT_ID") + ".jpgbb";
			String picShowFileName2 = download_PATH_image + "img_512_"
					+ map.get("CONTENT_ID") + ".jpg";
			// Same .jpgbb-to-.jpg replacement as in the portrait rows.
			if (FileUtils.isFileExist(picShowFileName)) {
				FileUtils.toDeleteFile(picShowFileName2);
				FileUtils.renameFile(picShowFileName, picShowFileName2);
			}

			lazyImageHelper.LoadPictureMutilWay(Activity_Catalog_Single.this,
					(String) map.get("CONTENT_ID"), resourceName, "image",
					ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_XY, download_PATH_image, PACKAGENAME,
					holder.gridImage, (String) map.get("THUMBURL"), false, 1,
					myHandler);
			lastImageView = holder.gridImage;

			return convertView;
		}

		public final class ViewHolder {
			public RelativeLayout item_info_catalog_grid_horizontal_all;
			public ImageView gridImage;
			public TextView llname;
		}

	}

	/**
	 * Created only in landscape by initEnvironment; it stays null in portrait.
	 */
	private GridViewAdapter GridAdapter;

	@Override
	protected void onPause() {
		FileUtils.myLog("d", "Activity_Catalog_Single.java ==--------:>> onPause");
		super.onPause();
	}

	/**
	 * Frees the last bound cover and clears the image loader's cache.
	 */
	@Override
	protected void onDestroy() {
		FileUtils
				.myLog("d",
						"Activity_Catalog_Single.java  ==--------:>> onDestroy");

		lazyImageHelper.freeImageViewBitmap(lastImageView);
		lazyImageHelper.clearCache();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		FileUtils.myLog("d",
				"Activity_Catalog_Single.java  ==-==--------:>> onStop");
		// Stops the ticks; a java.util.Timer cannot take new tasks once cancelled, and this screen
		// does not create a new one.
		tScreenSENSOR.cancel();
		super.onStop();
	}

	/**
	 * Runs on the Timer's thread once a second: it counts GoDetDirection down and raises
	 * getviewRefrash so the next message 21 may redraw the list.
	 */
	TimerTask tScreenSENSORtask = new TimerTask() {

		@Override
		public void run() {
			GoDetDirection--;
			// Only the tick that brings the count from 1 to 0 requests sensor orientation; the
			// value is then parked at -1.
			if (GoDetDirection == 0) {
				GoDetDirection = -1;

				FileUtils.myLog("d", "==偵測螢幕方向");
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}

			getviewRefrash = true;
		}
	};

	/**
	 * Runs on the UI thread and handles messages from the sync threads, the adapters, the image
	 * loader and the pop-up menu, by code.
	 */
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Redraws the portrait list at most once per gate opening; landscape ignores this
			// message.
			case 21:
				FileUtils.myLog("d", "==--------:>>myHandler   21");
				if (getviewRefrash && ScreenVertical) {
					getviewRefrash = false;

					mysingleAdapter.notifyDataSetChanged();
				}

				break;

			// Shows the text carried in obj as a short toast, if any.
			case 29:
				String messageText = (String) msg.obj;
				if (messageText != null)
					Toast.makeText(getApplication(), messageText,
							Toast.LENGTH_SHORT).show();
				break;

			// Leaves this screen for the welcome page.
			case 53:
				finish();
				Intent intent = new Intent(Activity_Catalog_Single.this,
						Activity_oWelcome_page.class);
				startActivity(intent);
				break;

			// Redraws whichever adapter this orientation uses, guarding against the one that was
			// never created.
			case 61:
				if (ScreenVertical) {
					if (mysingleAdapter != null)
						mysingleAdapter.notifyDataSetChanged();
				} else {
					if (GridAdapter != null)
						GridAdapter.notifyDataSetChanged();
				}

				break;

			// Drops the stored snapshot, asks onResume to reload the data, and cancels a pending
			// entry slide.
			case 71:

				FileUtils.myLog("d", "----// 準備reflash");
				GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
				globalVariable.cleanTempActivityImageBitmap();
				needReLoadData = true;
				firINmove = false;

				break;

			// Opens the language chooser for result 100.
			case 80000:
				Intent it = new Intent(Activity_Catalog_Single.this,
						Activity_oChose_Language.class);
				startActivityForResult(it, 100);
				break;
			// Clears the tree's root nodes and opens search with CLEAR_TOP, so an existing search
			// screen on the stack is brought forward and those above it are closed.
			case 80001:
				((GlobalVariable) getApplicationContext())
						.clearTreeNodeRootList();
				Intent it2 = new Intent(Activity_Catalog_Single.this,
						Activity_oSearch.class);
				it2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it2.putExtra("page", "tab search");
				startActivity(it2);
				break;
			// For a row in state 1: when it is on screen, the bar in its view is hidden and its
			// flag cleared. Otherwise the flag is set so the row's next bind hides the bar itself.
			case 111:
				if (msg.arg1 >= listView.getFirstVisiblePosition() && msg.arg1 <= listView.getLastVisiblePosition()) {
					View view = listView.getChildAt(msg.arg1 - listView.getFirstVisiblePosition());
					ListViewAdapter listViewAdapter = new ListViewAdapter(Activity_Catalog_Single.this);
					ListViewAdapter.ViewHolder holder = listViewAdapter.new ViewHolder();
					holder.download_bar = (MyProgressBar) view.findViewById(R.id.item_info_catalog_single_list_downloadbar);
					holder.download_bar.setVisibility(View.INVISIBLE);
					updateDownloadBar[msg.arg1] = false;
				}else{
					updateDownloadBar[msg.arg1] = true;
				}

				break;

			}
		}
	};

	/**
	 * Reattaches a row to a download already running in GlobalVariable, so progress still shows
	 * after the screen is rebuilt or the category is reloaded.
	 */
	private void check_downLoadFileThread(String ID, int positien) {
		GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
		FileUtils.myLog("e", "check_downLoadFileThread:" + ID);
		// Type 3 is the same download type this file uses in every download call and lookup.
		if (globalVariable
				.check_downLoadFileThread(ID, 3)) {
			FileUtils.myLog("e", "have a thread in GlobalVariable :" + ID);
			Map<String, Object> map = allData.get(positien);
			Map<String, Object> Gmap = globalVariable
					.get_downLoadThreadData_Map_ByID(ID,
							3);
			if (Gmap == null) {
				FileUtils.myLog("e", "   Gmap == null");
			} else {
				map.put("CancelDown", false);
				Gmap.put("CancelDown", false);
				runUp_SyncUiThread(map, Gmap);

			}
		}
	}

	// Copies the shared download state into the row's map until the download finishes or is cancelled
	public void runUp_SyncUiThread(
			final Map<String, Object> map,
			final Map<String, Object> Gmap) {
		// Each pass copies the shared state into the row map and posts message 21. The handler
		// redraws only while getviewRefrash is set, so the passes do not set the redraw rate. A
		// missing key or a failed cast ends the loop through the catch.
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					while (true) {
						// DownOK from the shared map ends the loop once the download has finished.
						boolean stopDown = (boolean) Gmap.get("DownOK");
						boolean CancelDown = ((boolean) Gmap.get("CancelDown") || (boolean) map
								.get("CancelDown")) ? true : false;
						// A cancel from either side resets the row to state 2 with no progress and
						// ends the loop before any shared values are copied.
						if (CancelDown) {
							map.put("Pmax", 0);
							map.put("Pvalue", 0);
							map.put("viewnowType", 2);
							map.put("CancelDown", true);
							break;
						}
						map.put("DownOK", stopDown);
						map.put("CancelDown", CancelDown);
						map.put("Pmax", Gmap.get("Pmax"));
						map.put("startDown", Gmap.get("startDown"));
						map.put("Pvalue", Gmap.get("Pvalue"));
						map.put("nowDown", Gmap.get("nowDown"));
						map.put("viewnowType", Gmap.get("viewnowType"));
						map.put("Pvalue", Gmap.get("Pvalue"));
						// The row has already received the final values, including viewnowType,
						// before the loop ends.
						if (stopDown) {
							break;
						}
						if (CancelDown) {
							break;
						}

						Message msg = new Message();
						msg.what = 21;
						myHandler.sendMessage(msg);
						if (Gmap == null || map == null)
							break;
					}
				} catch (Exception e) {
					FileUtils.myLog("e", "----------Error UI Sync");
					FileUtils.myLog("e", e.toString());
				}
				// After the loop ends, the gate is forced open and one more 21 is posted, so the
				// row's last state is drawn.
				getviewRefrash = true;
				Message msg = new Message();
				msg.what = 21;
				myHandler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * Opens URL with an ACTION_VIEW intent, which any app that handles the link can serve; without
	 * a network it shows the no-internet label instead.
	 */
	private void gotoWebView(String URL) {
		FileUtils.myLog("d", "==---------gotoWebView:>> ");
		if (NetUtil.checkNetConnectde(this)) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(URL);
			intent.setData(content_url);
			startActivity(intent);
		} else {
			FileUtils.myLog("d", "==---------gotoWebView:>> no internet");
			GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
			Toast.makeText(this,
					globalVariable.getLabelName("appNoInternetTitle"),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Opens an entry: the offline reader when the offline XML for its CATALOG_ID exists, otherwise
	 * its CONTENT_URL through gotoWebView.
	 */
	private void gotoReadCatalog(int position) {
		Map<String, Object> map = allData.get(position);
		String fpath = download_PATH_www + "offlineplayer/"
				+ map.get("CATALOG_ID") + ".xml";
		FileUtils.myLog("d", "==----------檢查文件:" + fpath);
		// The check is made again here, so a download finished since the list was loaded is opened
		// offline.
		if (!FileUtils.isFileExist(fpath)) {
			String url = (String) map.get("CONTENT_URL");
			FileUtils.myLog("d", "==---------線上:>> " + url);
			gotoWebView(url);
		} else {
			Intent it = new Intent(Activity_Catalog_Single.this,
					Activity_Catalog_Read.class);
			it.putExtra("ID", (String) map.get("CATALOG_ID"));
			startActivity(it);
		}
	}

}
