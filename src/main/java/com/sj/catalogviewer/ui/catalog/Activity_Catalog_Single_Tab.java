/*
 * Shows one catalog in the tab layout, with a drawer holding a category tree. onCreate copies its
 * settings from GlobalVariable and reads the starting position and category from the Intent. It
 * then loads the category's rows into allData through ViewtabCursor and hands them to
 * Fragment_Catalog_Single_Tab. The two fragments call back into this activity: a chosen catalog
 * opens Activity_Catalog_Read, and a chosen tree node opens the matching list or single view and
 * finishes this one. Key presses are held back for about a second after each accepted one, through
 * stopTouchCount, which a 10 ms timer counts down.
 */
package com.sj.catalogviewer.ui.catalog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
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
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sj.catalogviewer.db.ViewtabCursor;
import com.sj.catalogviewer.lib.ClientExitApplication;
import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.lib.LaunchCommonClickImpl;
import com.sj.catalogviewer.lib.LoadImageWay;
import com.sj.catalogviewer.lib.PopMenuClickImpl_For_ImageList;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.main.Activity_oWelcome_page;
import com.sj.catalogviewer.ui.photo.Activity_Image_List;
import com.sj.catalogviewer.ui.photo.Activity_Image_Single;
import com.sj.catalogviewer.ui.tree.Fragment_oTree_Category;
import com.sj.catalogviewer.ui.video.Activity_Video_List;
import com.sj.catalogviewer.ui.video.Activity_Video_Single;
import com.obsaRia.catalogviewer_plus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_Catalog_Single_Tab extends Activity implements
		Fragment_Catalog_Single_Tab.OnHeadlineSelectedListener,
		Fragment_oTree_Category.OnHeadlineSelectedListener {
	private String COM_TEL = null;
	private String COM_EMAIL = null;
	private String DatabaseName = null;
	private String TYPEID = "";
	private String CATEGORYID = "";
	private String TITLENAME = "";
	private int ScreenFixTitlebar;
	private int ScreenFixbottombar = 0;
	/**
	 * Copied from GlobalVariable in onCreate. It chooses which single-catalog activity a leaf tree
	 * node opens, and whether onResume sets up the tree drawer.
	 */
	private boolean TabMode = false;
	/**
	 * This is the position the fragment starts at. It comes from the INDEXITEM extra and defaults
	 * to 0.
	 */
	private int INDEXITEM = 0;
	private boolean ScreenVertical = true;
	/**
	 * Holds the CallActivity extra, or "normal" when that extra is absent. The value
	 * "TreeCategory" changes what back does and opens the drawer on resume.
	 */
	private String fromWhichActivity = "";

	private LoadImageWay lazyImageHelper = new LoadImageWay();
	private List<Map<String, Object>> allData = null;
	private PopMenuClickImpl_For_ImageList popMenuImpl = null;
	private RelativeLayout RelativeLayout_PageTitle;

	public int MymoveX, MymoveY, lastX = 0, lastY = 0;
	public int mDragPosition, mDragPositionid;
	public int mBigPosition, mBigPositionid;

	private Fragment_Catalog_Single_Tab Fragment_Catalog_Single = null;
	/**
	 * Stays true only when the activity is started without a CallActivity extra. onResume then
	 * runs the fragment's entry animation once and clears the flag.
	 */
	private boolean firINmove = true;

	private Timer tTouchTimer = new Timer();
	private Timer timer = null; // the memory display's, when DebugshowMemoryData is on
	/**
	 * A value of -1 means no key is being held back. An accepted key sets the count to
	 * WaitTouchAgainTime (1000), and the timer subtracts 10 every 10 ms. It therefore drops below
	 * 0 after 101 ticks, about 1 s, and until then onKeyDown ignores keys.
	 */
	private int stopTouchCount = -1, WaitTouchAgainTime = 1000;
	private boolean Activity_Stop = false;
	private DrawerLayout mDrawerLayout = null;
	private RelativeLayout LeftSlideLayout = null;

	/**
	 * Runs on tTouchTimer's own thread, not the UI thread. The count keeps falling below zero
	 * until onKeyDown resets it.
	 */
	TimerTask tTouchTimerTask = new TimerTask() {
		@Override
		public void run() {
			stopTouchCount -= 10;
			if (stopTouchCount < 0) {
			}
			if (Activity_Stop) {
			}
		}
	};

	@Override
	public void onViewCatalog(String Catalog_ID) {
		FileUtils.myLog("d", "GOT  CallBack , Catalog_ID:" + Catalog_ID);
		 Intent it = new Intent(Activity_Catalog_Single_Tab.this,
		 Activity_Catalog_Read.class);
		 it.putExtra("ID", Catalog_ID);
		 startActivity(it);
		FileUtils.myLog("d", "  -----------OK-------------");
	}

	@Override
	public void onCategoryNodeSelected(String ActivityType,
			String getCategoryID, String NodeName, int TreeLevel,
			String TreeID, Boolean isHasSon) {
		// A node with no children opens a single image or video view. A catalog leaf opens this
		// tab activity or Activity_Catalog_Single, depending on TabMode. A node with children
		// opens the matching list at TreeLevel 2 for its TreeID.
		Intent it = null;
		if (!isHasSon) {
			if (ActivityType.equals("image"))
				it = new Intent(this, Activity_Image_Single.class);
			else if (ActivityType.equals("video"))
				it = new Intent(this, Activity_Video_Single.class);
			else if (ActivityType.equals("catalog"))
				it = (TabMode == true) ? new Intent(this,
						Activity_Catalog_Single_Tab.class) : new Intent(this,
						Activity_Catalog_Single.class);
		} else {
			if (ActivityType.equals("image"))
				it = new Intent(this, Activity_Image_List.class);
			else if (ActivityType.equals("video"))
				it = new Intent(this, Activity_Video_List.class);
			else if (ActivityType.equals("catalog"))
				it = new Intent(this, Activity_Catalog_List.class);
			it.putExtra("TreeLevel", 2);
			it.putExtra("TreeID", TreeID);
		}
		// A leaf whose ActivityType is not image, video or catalog leaves no target. In that case
		// ClientExitApplication.clearActvity is called and nothing is started.
		if (it == null) {
			ClientExitApplication.getInstance().clearActvity();
			return;
		}
		// Each target gets the node's category ID and name and starts at index 0. It is marked as
		// called from "TreeCategory", so a new instance of this activity sends back to the catalog
		// list and opens its drawer.
		it.putExtra("TreeMode", true);
		it.putExtra("CallActivity", "TreeCategory");
		it.putExtra("INDEXITEM", 0);
		it.putExtra("TYPEID", 0);
		it.putExtra("CATEGORYID", getCategoryID);
		it.putExtra("TITLENAME", NodeName);
		startActivity(it);
		// The chosen screen replaces this one instead of stacking on top of it.
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		FileUtils
				.myLog("d",
						"===Start TAB Activity_Catalog_Single 單張型錄==============");
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, which follows below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ClientExitApplication.getInstance().addActivity(this);

		GlobalVariable globalVariable = (GlobalVariable) this
				.getApplicationContext();
		DatabaseName = globalVariable.DatabaseName;
		ScreenFixTitlebar = globalVariable.ScreenFixTitlebar;
		COM_TEL = globalVariable.COM_TEL;
		COM_EMAIL = globalVariable.COM_EMAIL;
		TabMode = globalVariable.TabMode;
		ScreenFixbottombar = globalVariable.ScreenFixbottombar;
		// An orientation that is neither landscape nor portrait keeps the default of true.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ScreenVertical = false;
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ScreenVertical = true;
		}

		super.setContentView(R.layout.activity_tab_drawer_catalog_single_father);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.oTree_Category_DrawerLayout);
		// Content behind the open drawer is left undimmed.
		mDrawerLayout.setScrimColor(Color.TRANSPARENT);
		LeftSlideLayout = (RelativeLayout) findViewById(R.id.oTree_Category_left);
		// This needs the views from setContentView above, so it cannot move before that call.
		setBottomColumnTabType();

		Intent it = super.getIntent();
		fromWhichActivity = it.getStringExtra("CallActivity");
		// Any caller name turns off the entry animation; only a plain start keeps it.
		if (fromWhichActivity == null)
			fromWhichActivity = "normal";
		else
			firINmove = false;
		INDEXITEM = it.getIntExtra("INDEXITEM", 0);
		CATEGORYID = it.getStringExtra("CATEGORYID");
		TITLENAME = it.getStringExtra("TITLENAME");

		((TextView) this.findViewById(R.id.title_bar_b_area_name))
				.setText(globalVariable.getLabelName("appECatalogZone"));
		((TextView) this.findViewById(R.id.title_bar_b_area_name)).getPaint()
				.setFakeBoldText(true);

		// initFragmentData passes allData to the fragment, so it must run after
		// getPageListViewData has filled that list.
		initEnvironment();
		getPageListViewData();
		initFragmentData();

		// The first run comes after 10 ms, then one run about every 10 ms.
		tTouchTimer.schedule(tTouchTimerTask, 10, 10);

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		FileUtils.myLog("e", "======================onDestroy");
		lazyImageHelper.clearCache();
		// Both timers are cancelled so their threads stop with the activity. timer exists only
		// when the memory display is on.
		tTouchTimer.cancel();
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	private void initFragmentData() {
		// The fragment is declared in the layout, so it is looked up by id rather than added here.
		Fragment_Catalog_Single = (Fragment_Catalog_Single_Tab) this.getFragmentManager().findFragmentById(R.id.Fragment_Catalog_Single_Tab);
				
		Fragment_Catalog_Single.updateData(allData, INDEXITEM);
		Fragment_Catalog_Single.setOffsetHeadHeight(lazyImageHelper.dip2px(
				this, 40));

	}

	/**
	 * The photos button's LayoutParams object is shared by all five buttons. Each gets a fixed 90
	 * dp width and zero weight, so the buttons do not stretch across the bar. Because the object
	 * is shared, changing lp later changes all five.
	 */
	private void setBottomColumnTabType() {
		RelativeLayout Rview_photos_btn = (RelativeLayout) this
				.findViewById(R.id.Rview_photos_btn);
		RelativeLayout Rview_video_btn = (RelativeLayout) this
				.findViewById(R.id.Rview_video_btn);
		RelativeLayout Rview_ecatalog_btn = (RelativeLayout) this
				.findViewById(R.id.Rview_ecatalog_btn);
		RelativeLayout Rview_website_btn = (RelativeLayout) this
				.findViewById(R.id.Rview_website_btn);
		RelativeLayout Rview_info_btn = (RelativeLayout) this
				.findViewById(R.id.Rview_info_btn);

		LinearLayout.LayoutParams lp;
		lp = (LinearLayout.LayoutParams) Rview_photos_btn.getLayoutParams();
		lp.width = lazyImageHelper.dip2px(this, 90);
		lp.weight = 0.0f;
		Rview_photos_btn.setLayoutParams(lp);
		Rview_video_btn.setLayoutParams(lp);
		Rview_ecatalog_btn.setLayoutParams(lp);
		Rview_website_btn.setLayoutParams(lp);
		Rview_info_btn.setLayoutParams(lp);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isClose = false;
		// Inside the wait window any key is turned into -1. No case matches it, so false is
		// returned and the press is not consumed here. Any accepted key, not only back, restarts
		// the roughly 1 s window.
		if (stopTouchCount >= 0) {
			FileUtils.myLog("d", "=====取消本次操作=====》 " + stopTouchCount);
			keyCode = -1;
		} else {
			stopTouchCount = WaitTouchAgainTime;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Fragment_Catalog_Single.copyViewToTemp();
			if (fromWhichActivity.equals("TreeCategory")) {
				GlobalVariable globalVariable = (GlobalVariable) this
						.getApplicationContext();
				// When opened from the tree, back clears the stored tree nodes and returns to
				// Activity_Catalog_List with PID "0". FLAG_ACTIVITY_CLEAR_TOP removes the
				// activities above that list if it is already in the task.
				globalVariable.clearTreeNodeRootList();
				Intent it = new Intent(this, Activity_Catalog_List.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("PID", "0");
				startActivity(it);
			} else {
				this.finish();
			}
			isClose = true;
			break;
		}
		return isClose;
	}

	@SuppressWarnings("deprecation")
	private void getPageListViewData() {
		// The list is created once and cleared on each call, so the same object is refilled.
		if (allData == null)
			allData = new ArrayList<Map<String, Object>>();
		allData.clear();

		ViewtabCursor cur = new ViewtabCursor(this, DatabaseName);
		// allData is passed in and filled from the database named in DatabaseName, keyed by
		// CATEGORYID.
		cur.getData_from_CONTENT_by_ID(CATEGORYID, allData);
		FileUtils.myLog("e", "===allData=========" + allData.size());
	}

	private void initEnvironment() {
		GlobalVariable ttglobalVariable = (GlobalVariable) this
				.getApplicationContext();
		if (ttglobalVariable.DebugshowMemoryData) {
			((TextView) this.findViewById(R.id.memory_textview)).setTextSize(16);
			this.findViewById(R.id.memory_textview)
					.setVisibility(View.VISIBLE);
			// The Handler is created on the UI thread, so handleMessage can update the TextView
			// safely even though the timer posts from its own thread. It shows totalMemory and
			// maxMemory in bytes, starting at once and refreshing every 1000 ms.
			final Handler memoryhandler = new Handler() {
				@Override
				public void handleMessage(final Message message) {
					((TextView) findViewById(R.id.memory_textview))
							.setText("  "
									+ java.lang.Runtime.getRuntime()
											.totalMemory()
									+ "-"
									+ java.lang.Runtime.getRuntime()
											.maxMemory() + "  ");
				}
			};
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message msg = memoryhandler.obtainMessage(1);
					memoryhandler.sendMessage(msg);
				}
			}, 0, 1000);
		} else {
			this.findViewById(R.id.memory_textview)
					.setVisibility(View.GONE);
		}

		this.findViewById(R.id.title_bar_b_back)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						FileUtils.myLog("d", "模擬反回鍵");
						// Instrumentation.sendKeyDownUpSync cannot run on the main thread, so the
						// simulated back key is sent from a new thread. The key still passes
						// through onKeyDown and its wait window.
						new Thread() {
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
		
		LaunchCommonClickImpl localDefaultClickImpl=new LaunchCommonClickImpl(this, true);
		localDefaultClickImpl.setButtonText();
		localDefaultClickImpl.changeFocusbyindex(2);
		localDefaultClickImpl.setCommandLunchButton_main_5();
		localDefaultClickImpl.setCommandLunchButton_Search_Category_Tab();
		findViewById(R.id.title_bar_b_tree).setVisibility(View.INVISIBLE);
		RelativeLayout_PageTitle = (RelativeLayout) this
				.findViewById(R.id.layout_tab_catelog_single_vertical_top_column);
		// myHandler goes to the popup menu. A message with what 53 finishes this activity and
		// opens Activity_oWelcome_page.
		popMenuImpl = new PopMenuClickImpl_For_ImageList(this, myHandler,
				COM_EMAIL, COM_TEL, TabMode);
		findViewById(R.id.title_bar_b_Others).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The popup is placed 30 to the right and just under the title bar. For
						// example, a height of 100 and ScreenFixTitlebar of 20 give a vertical
						// offset of 110.
						popMenuImpl
								.showWindow(
										RelativeLayout_PageTitle,
										30,
										RelativeLayout_PageTitle.getHeight()
												+ ScreenFixTitlebar - 10);
					}
				});

	}

	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 53:
				Activity_Catalog_Single_Tab.this.finish();
				Intent it = new Intent(Activity_Catalog_Single_Tab.this,
						Activity_oWelcome_page.class);
				startActivity(it);
				break;
			}
		}
	};


	@Override
	protected void onResume() {
		if (ScreenVertical)
			changeFocus(this.findViewById(R.id.view_ecatalog_btn));
		// Lets the screen rotate with the device sensor.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		if (firINmove) {
			firINmove = false;
			Fragment_Catalog_Single.startRightIN();
		}

		// The fragment's copyViewToTemp runs on every resume and before back leaves the screen.
		Fragment_Catalog_Single.copyViewToTemp();

		if (TabMode) {

			((Fragment_oTree_Category) this
					.getFragmentManager().findFragmentById(
							R.id.oTree_Category_fragment))
					.changeTreeType("catalog");
			if (fromWhichActivity.equals("TreeCategory")) {
				// A screen reached from the tree opens with the drawer showing that tree.
				mDrawerLayout.openDrawer(LeftSlideLayout);
			}
		}
		super.onResume();
	}


	@Override
	protected void onStop() {
		super.onStop();
	}

	public void changeFocus(View view) {

	}

}
