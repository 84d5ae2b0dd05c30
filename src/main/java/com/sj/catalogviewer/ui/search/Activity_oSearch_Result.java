/*
 * Shows the results of a keyword search as three tabs (photos, videos and e-catalogs) inside one
 * activity. onCreate reads the keyword and search id from the launching intent, and reads screen
 * sizes and download folders from the GlobalVariable application object. initEnvironment builds
 * the views, then goSearchData queries ViewtabCursor and sorts the returned rows by their TYPE
 * value into three lists. Handler message 10 then attaches the three inner adapters, which read
 * those lists directly, fills in the tab counts and selects the photo tab. Tapping an item opens a
 * viewer activity, and for photos and videos the tap first copies the matching list into
 * GlobalVariable.oSearch_Result_List. A 100 ms timer task and handler message 88 scroll the photo
 * grid to the item named by AnimationPos.
 */
package com.sj.catalogviewer.ui.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sj.catalogviewer.db.ViewtabCursor;
import com.sj.catalogviewer.lib.ClientExitApplication;
import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.lib.LoadImageWay;
import com.sj.catalogviewer.lib.MyPageListViewPull;
import com.sj.catalogviewer.lib.NetUtil;
import com.sj.catalogviewer.lib.PullToRefresh_GridView;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_Read;
import com.sj.catalogviewer.ui.photo.Activity_Image_Single;
import com.sj.catalogviewer.ui.video.Activity_Video_Play;
import com.sj.catalogviewer.ui.webview.Activity_WebView;
import com.obsaRia.catalogviewer_plus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The adapters, the handler, the timer task and the click listeners all share this activity's
 * fields. Each adapter's getCount and getView read the list fields directly, so those lists must
 * already be filled when handler message 10 creates and sets the adapters.
 */
public class Activity_oSearch_Result extends Activity {
	/**
	 * onCreate fills search_keyWord, search_keyname and search_ID from the intent extras
	 * search_keyWord, search_keyName and search_ID. The keyword is shown in quotes as the page
	 * title and is also passed to the single-image viewer as TITLENAME.
	 */
	private String search_keyWord = "";
	private String search_keyname = "";
	private String search_ID = "";
	/**
	 * Copied from GlobalVariable in onCreate and handed to ViewtabCursor when the search runs.
	 */
	private String DatabaseName = null;
	private String TITLENAME = "";
	/**
	 * Selected tab: 1 is photos, 2 is videos and 3 is e-catalogs. changeSearchType sets it, and
	 * the catalog scroll listener checks it so that it only updates the page counter while tab 3
	 * is showing.
	 */
	private int nowSearchType = 1;

	/**
	 * Copied from GlobalVariable in onCreate. These values size the tab headers at a third of the
	 * width each, the grid columns and the item views in every adapter.
	 */
	private int ScreenHeight = 0;
	private int ScreenWidth = 0;
	private int tailbarHeight = 0;
	private int titlebarHeight = 0;
	private int ScreenFixTitlebar;

	/**
	 * PACKAGENAME and download_PATH_image are passed to LoadImageWay for every thumbnail.
	 * download_PATH_www locates offline catalog XML files, and download_PATH_video locates
	 * downloaded video files.
	 */
	private String PACKAGENAME = "";
	private String download_PATH_image = "";
	private String download_PATH_catalog = "";
	private String download_PATH_video = "";
	private String download_PATH_www = "";
	private LoadImageWay lazyImageHelper = new LoadImageWay();

	/**
	 * goSearchData fills these once, from the rows whose TYPE is exactly image, video or ecatalog.
	 * Rows with any other TYPE appear in no tab.
	 */
	private List<Map<String, Object>> allData_image = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> allData_video = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> allData_catalog = new ArrayList<Map<String, Object>>();

	private TextView search_result_head_phtots = null;
	private TextView search_result_head_video = null;
	private TextView search_result_head_catalog = null;

	private RelativeLayout indexarea_search = null;
	private TextView indextext_search = null;

	private GridView imageGridView = null;
	private PullToRefresh_GridView mPullRefreshImageGridView = null;
	/**
	 * Used to derive the photo grid column width. For example, on a 1080 px screen the width is
	 * 1080 / 2 - 80 = 460 px.
	 */
	private int imageGridViewColumnNumber = 2;

	private GridView videoGridView = null;
	private PullToRefresh_GridView mPullRefreshVideoGridView = null;

	private MyPageListViewPull catalogGridView = null;

	private Search_Result_ImageGridViewAdapter imageAdapter = null;
	private Search_Result_VideoAdapter videoAdapter = null;
	private Search_Result_CatalogAdapter catalogAdapter = null;

	private ProgressBar progressBar = null;

	private String Ckeyword[] = new String[20];

	/**
	 * goSingleActivity sets these from the tapped position and the mode string. They are sent to
	 * Activity_Image_Single as INDEXITEM and CATEGORYID.
	 */
	private int moveAlldataposition = 0;
	private View moveView = null;
	private String movePID = null;

	private int smallImagecw = -1;
	private int smallImagech = -1;

	private int BigImagedw = -1;
	private int BigImagedh = -1;
	private int BigImagecw = -1;
	private int BigImagech = -1;

	private int smallPicWidth = 0;
	private int smallPicHeight = 0;
	private int smallPicLeft = 0;
	private int smallPicTop = 0;

	private boolean intoSingleActivity = false;
	private int AnimationRightLeftSpeed = 200;
	private int AnimationBigOneSpeed = 600;
	private int RightLeftOffsetMove = 100;

	private boolean haveOutPicture = false;
	private Animation translateAnimation5 = null;
	private AnimationSet setAnimationOut = null;

	private boolean ScreenVertical = true;

	private View lastShowView = null;
	private ImageView ImageCopyBack = null;
	private ImageView ImageCopyBack2 = null;
	private ImageView AnimationImageBig = null;
	/**
	 * Position of the photo item that the image adapter hides and passes to goSingleActivity with
	 * mode backsmall. -1 means no item. Handler message 88 scrolls the grid to this position.
	 */
	private int AnimationPos = -1;

	private LinearLayout search_result_head_column = null;

	/**
	 * Runs tTouchTimerTask on its own background thread. The task changes only int counters and
	 * posts to myHandler, so all view work still happens on the main thread.
	 */
	private Timer tTouchTimer = new Timer();

	private int stopTouchCount = -1;
	private int WaitTouchAgainTime = 1000;

	private boolean Activity_Stop = false;

	/**
	 * Window Y coordinate of the image in each of the first 30 photo items, measured after layout
	 * in getView. A slot holds -1 until it is measured, and positions 30 and above are never
	 * recorded.
	 */
	private int itemPosY[] = new int[30];
	private int checkAgainWhenChangeSmall = -1;
	private View tempPosView = null;

	private boolean have_itemAnimationSmall = false;
	private View AnimationSmallLogoView = null;
	private View AnimationSmallLogoTitle = null;
	private ImageView ImageCopyBack3 = null;

	private RelativeLayout search_tab_cannotfind_layout = null;

	/**
	 * Runs every 100 ms on the timer thread. Each tick lowers stopTouchCount by 100 and
	 * checkAgainWhenChangeSmall by 1. Message 88 is posted only on a tick where
	 * checkAgainWhenChangeSmall equals exactly 0, no small animation is running and AnimationPos
	 * names an item.
	 */
	TimerTask tTouchTimerTask = new TimerTask() {
		@Override
		public void run() {
			stopTouchCount = stopTouchCount - 100;
			if (stopTouchCount < 0) {
			}

			if (Activity_Stop) {
			}

			checkAgainWhenChangeSmall--;
			if (checkAgainWhenChangeSmall == 0 && !have_itemAnimationSmall && AnimationPos > -1) {
				Log.e("Debug3", "44444444444444----aaa---msg 88 -------44444444444444444444");
				// The scroll is requested through myHandler rather than done here, because the
				// grid must only be touched from the main thread.
				Message msg = new Message();
				msg.what = 88;
				myHandler.sendMessage(msg);
			}

		}
	};

	/**
	 * Keeps the e-catalog page counter in 1-based current/total form. For example, newnowPos 2
	 * with 5 catalogs shows 3/5, and an empty list clears the text.
	 */
	private AbsListView.OnScrollListener OnmyGridViewScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
			if (nowSearchType == 3) {
				int nowPos = catalogGridView.newnowPos;
				if (allData_catalog.size() == 0) {
					indextext_search.setText("");
				} else {
					indextext_search.setText((nowPos + 1) + "/" + allData_catalog.size());
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {

		}
	};

	/**
	 * Created on the main thread, so handleMessage runs there. Message 10 is sent once, after
	 * goSearchData has filled the lists, and message 88 comes from the timer task. The image
	 * loaders also receive this handler, but only codes 10 and 88 are acted on here.
	 */
	private Handler myHandler = new Handler() {

		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				FileUtils.myLog("d", "2222222222222222222222");
				// The adapters are created only at this point, so their first getCount calls see
				// the filled lists. notifyDataSetChanged then makes each list bind its rows.
				imageAdapter = new Search_Result_ImageGridViewAdapter(Activity_oSearch_Result.this);
				videoAdapter = new Search_Result_VideoAdapter(Activity_oSearch_Result.this);
				catalogAdapter = new Search_Result_CatalogAdapter(Activity_oSearch_Result.this);
				imageGridView.setAdapter(imageAdapter);
				videoGridView.setAdapter(videoAdapter);
				catalogGridView.setAdapter(catalogAdapter);

				imageAdapter.notifyDataSetChanged();
				videoAdapter.notifyDataSetChanged();
				catalogAdapter.notifyDataSetChanged();

				GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
				// Each tab header shows its label followed by the row count, for example
				// Photos(12). The label text comes from GlobalVariable.getLabelName.
				search_result_head_phtots.setText(globalVariable.getLabelName("appTabPhotos") + "(" + allData_image.size() + ")");
				search_result_head_video.setText(globalVariable.getLabelName("appTabVideo") + "(" + allData_video.size() + ")");
				search_result_head_catalog
						.setText(globalVariable.getLabelName("appTabECatalog") + "(" + allData_catalog.size() + ")");
				progressBar.setVisibility(View.GONE);
				// After a search the photo tab is always selected. If there are no photos, this
				// call also shows the no-result panel.
				changeSearchType(1);
				FileUtils.myLog("d", "333333333333333333333");
				break;
			case 88:

				// Brings the item at AnimationPos into view and rebinds the grid, which gives
				// getView the chance to find and hide that item.
				imageGridView.smoothScrollToPosition(AnimationPos);
				imageAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * The order of steps matters. The intent extras and GlobalVariable values must be read before
	 * initEnvironment sizes views from ScreenWidth. initEnvironment must run before goSearchData,
	 * which uses progressBar and leads to the adapters being attached to those views.
	 */
	public void onCreate(Bundle savedInstanceState) {
		FileUtils.myLog("d", "===Start Activity_Search_Result==============");
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android only accepts window feature requests
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_search_result);

		ClientExitApplication.getInstance().addActivity(this);

		Intent it = super.getIntent();
		if (it == null) {
			ClientExitApplication.getInstance().clearActvity();
		}
		search_keyname = it.getStringExtra("search_keyName");
		search_keyWord = it.getStringExtra("search_keyWord");
		search_ID = it.getStringExtra("search_ID");

		GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
		DatabaseName = globalVariable.DatabaseName;
		TITLENAME = globalVariable.getLabelName("appBtnSearch");
		ScreenHeight = globalVariable.ScreenHeight;
		ScreenWidth = globalVariable.ScreenWidth;
		tailbarHeight = globalVariable.tailbarHeight;
		titlebarHeight = globalVariable.titlebarHeight;
		PACKAGENAME = globalVariable.PACKAGENAME;
		ScreenFixTitlebar = globalVariable.ScreenFixTitlebar;

		download_PATH_image = globalVariable.download_PATH_image;
		download_PATH_catalog = globalVariable.download_PATH_catalog;
		download_PATH_www = globalVariable.download_PATH_www;
		download_PATH_video = globalVariable.download_PATH_video;


		// ScreenVertical keeps its default value true for any orientation other than landscape or
		// portrait. The animation code uses it to decide which of ScreenWidth and ScreenHeight
		// counts as the current width.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			ScreenVertical = false;
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ScreenVertical = true;
		}

		initEnvironment();
		// First tick after 100 ms, then every 100 ms until onDestroy cancels the timer.
		tTouchTimer.schedule(tTouchTimerTask, 100, 100);
		// The database search runs synchronously on the main thread during onCreate. Its results
		// reach the views later, through message 10.
		goSearchData();

	}

	/**
	 * When the back key is pressed, this clears the LoadImageWay cache and finishes the activity.
	 * It returns false for every key, which reports the event as not consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FileUtils.myLog("d", "==反回鍵=finish==");
			lazyImageHelper.clearCache();
			Activity_oSearch_Result.this.finish();
		}
		return false;
	}

	/**
	 * Binds and sizes every view and wires up the tab and back listeners. All three lists start
	 * with a null adapter and get their real adapters in handler message 10.
	 */
	private void initEnvironment() {
		search_tab_cannotfind_layout = (RelativeLayout) this.findViewById(R.id.search_result_cannotfind_layout);
		search_tab_cannotfind_layout.setVisibility(View.GONE);

		GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
		String labalValue = globalVariable.getLabelName("appSearchNoData");
		// Falls back to the bundled string resource when getLabelName returns an empty string for
		// appSearchNoData.
		if (labalValue.equals("")) {
			labalValue = getResources().getString(R.string.appSearchNoData);
		}
		TextView text = (TextView) this.findViewById(R.id.search_result_cannotfind_text);
		text.setText(labalValue);

		// -1 marks every slot as unmeasured, so getView schedules a measurement for it the first
		// time that position is bound.
		for (int i = 0; i < itemPosY.length; i++) {
			itemPosY[i] = -1;

		}

		ImageCopyBack3 = (ImageView) findViewById(R.id.search_result_white2);
		ImageCopyBack = (ImageView) findViewById(R.id.search_result_copyback);
		ImageCopyBack2 = (ImageView) findViewById(R.id.search_result_copyback2);
		AnimationImageBig = (ImageView) findViewById(R.id.search_result_AnimationImage_big);
		search_result_head_column = (LinearLayout) findViewById(R.id.search_result_head_column);

		FileUtils.myLog("e", "模5555555555555555555555555555555555555555555555");

		TextView titletext = (TextView) this.findViewById(R.id.serach_result_area_name);
		// The title shows the keyword in double quotes, for example "shoes" for the keyword shoes.
		titletext.setText("\"" + search_keyWord + "\"");

		progressBar = (ProgressBar) findViewById(R.id.search_result_progress_large);
		progressBar.setVisibility(View.VISIBLE);

		mPullRefreshImageGridView = (PullToRefresh_GridView) findViewById(R.id.Serch_pull_refresh_grid);
		imageGridView = mPullRefreshImageGridView.getRefreshableView();
		imageGridView.setAdapter(null);
		imageGridView.setVerticalScrollBarEnabled(false);
		imageGridView.setScrollbarFadingEnabled(false);
		imageGridView.setColumnWidth(ScreenWidth / imageGridViewColumnNumber - 80);
		mPullRefreshImageGridView.setReleaseLabel("");
		mPullRefreshImageGridView.setRefreshingLabel("");

		FileUtils.myLog("e", "模66666666666666666666666666666666666");

		mPullRefreshVideoGridView = (PullToRefresh_GridView) findViewById(R.id.Serch_pull_refresh_grid_video);
		videoGridView = mPullRefreshVideoGridView.getRefreshableView();
		videoGridView.setVerticalScrollBarEnabled(false);
		videoGridView.setScrollbarFadingEnabled(false);
		videoGridView.setFastScrollEnabled(false);
		// On a 1080 px screen this sets a column width of 1030 px for the video list.
		videoGridView.setColumnWidth(ScreenWidth - 50);
		videoGridView.setAdapter(null);
		mPullRefreshVideoGridView.setReleaseLabel("");
		mPullRefreshVideoGridView.setRefreshingLabel("");

		indexarea_search = (RelativeLayout) findViewById(R.id.catalog_single_vertical_indextext_area_search);
		indextext_search = (TextView) findViewById(R.id.catalog_single_vertical_indextext_search);
		indexarea_search.setVisibility(View.INVISIBLE);
		catalogGridView = (MyPageListViewPull) findViewById(R.id.Serch_pull_refresh_grid_catalog);
		catalogGridView.OPEN_Two_Area_View = false;
		catalogGridView.setVerticalScrollBarEnabled(false);
		catalogGridView.setScrollbarFadingEnabled(false);
		catalogGridView.setFastScrollEnabled(false);
		// This listener drives the n/total counter, which only the catalog tab shows.
		catalogGridView.setOnScrollListener(OnmyGridViewScrollListener);
		catalogGridView.setAdapter(null);

		search_result_head_phtots = (TextView) this.findViewById(R.id.search_result_head_phtots);
		search_result_head_video = (TextView) this.findViewById(R.id.search_result_head_video);
		search_result_head_catalog = (TextView) this.findViewById(R.id.search_result_head_catalog);

		// Placeholder counts that stay until message 10 replaces them with the localized labels
		// and the real counts.
		search_result_head_phtots.setText("Photos(0)");
		search_result_head_video.setText("Video(0)");
		search_result_head_catalog.setText("Catalog(0)");

		LinearLayout.LayoutParams tely1 = (LinearLayout.LayoutParams) search_result_head_phtots.getLayoutParams();
		// Each of the three tabs gets a third of the screen, for example 360 px on a 1080 px
		// screen. Integer division drops any remainder, so the three widths can fall up to 2 px
		// short of the full width.
		tely1.width = ScreenWidth / 3;
		search_result_head_phtots.setLayoutParams(tely1);

		LinearLayout.LayoutParams tely2 = (LinearLayout.LayoutParams) search_result_head_video.getLayoutParams();
		tely2.width = ScreenWidth / 3;
		search_result_head_video.setLayoutParams(tely2);

		LinearLayout.LayoutParams tely3 = (LinearLayout.LayoutParams) search_result_head_catalog.getLayoutParams();
		tely3.width = ScreenWidth / 3;
		search_result_head_catalog.setLayoutParams(tely3);

		search_result_head_phtots.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				changeSearchType(1);
			}
		});

		search_result_head_video.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				changeSearchType(2);
			}
		});

		search_result_head_catalog.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				changeSearchType(3);
			}
		});

		View Backlayout = this.findViewById(R.id.serach_result_back);
		// Injects a real back key press, so the press goes through onKeyDown and also clears the
		// image cache. Instrumentation.sendKeyDownUpSync waits for the event and must not be
		// called on the main thread, which is why it runs on a new thread.
		Backlayout.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				FileUtils.myLog("d", "模擬反回鍵");
				search_tab_cannotfind_layout.setVisibility(View.GONE);
				// Simulate a back key press off the UI thread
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



	}

	/**
	 * Resets all three headers to blue text, gives the middle (video) header the bordered
	 * background and hides the animation overlays and the no-result panel. It then styles the
	 * chosen tab with a filled background and white text and shows only that tab's list. The
	 * no-result panel reappears when the chosen list is empty. A type other than 1, 2 or 3 leaves
	 * the lists as they were.
	 */
	private void changeSearchType(int newtype) {
		nowSearchType = newtype;
		search_result_head_phtots.setTextColor(getResources().getColor(R.color.myblue));
		search_result_head_video.setTextColor(getResources().getColor(R.color.myblue));
		search_result_head_catalog.setTextColor(getResources().getColor(R.color.myblue));

		search_result_head_phtots.setBackgroundResource(0);
		search_result_head_video.setBackgroundResource(R.drawable.text_view_border_blue_retangle);
		search_result_head_catalog.setBackgroundResource(0);

		ImageCopyBack.setVisibility(View.INVISIBLE);
		ImageCopyBack2.setVisibility(View.INVISIBLE);
		AnimationImageBig.setVisibility(View.INVISIBLE);

		search_tab_cannotfind_layout.setVisibility(View.GONE);

		switch (nowSearchType) {
		case 1:
			
				search_result_head_phtots.setBackgroundResource(R.drawable.text_view_border_blue_fill_left);
				search_result_head_phtots.setTextColor(getResources().getColor(R.color.white));

				mPullRefreshImageGridView.setVisibility(View.VISIBLE);
				mPullRefreshVideoGridView.setVisibility(View.GONE);
				catalogGridView.setVisibility(View.GONE);
				// The page counter only belongs to the catalog list, so tabs 1 and 2 hide it with
				// INVISIBLE, which keeps its layout space.
				indexarea_search.setVisibility(View.INVISIBLE);
				if (allData_image.size() == 0)
					search_tab_cannotfind_layout.setVisibility(View.VISIBLE);

				break;
		case 2:
				search_result_head_video.setBackgroundResource(R.drawable.text_view_border_blue_fill_midd);
				search_result_head_video.setTextColor(getResources().getColor(R.color.white));

				mPullRefreshImageGridView.setVisibility(View.GONE);
				mPullRefreshVideoGridView.setVisibility(View.VISIBLE);
				videoGridView.setVisibility(View.VISIBLE);
				catalogGridView.setVisibility(View.GONE);
				indexarea_search.setVisibility(View.INVISIBLE);

				if (allData_video.size() == 0)
					search_tab_cannotfind_layout.setVisibility(View.VISIBLE);

				break;
		case 3:
				search_result_head_catalog.setBackgroundResource(R.drawable.text_view_border_blue_fill_right);
				search_result_head_catalog.setTextColor(getResources().getColor(R.color.white));

				mPullRefreshImageGridView.setVisibility(View.GONE);
				mPullRefreshVideoGridView.setVisibility(View.GONE);
				catalogGridView.setVisibility(View.VISIBLE);
				indexarea_search.setVisibility(View.VISIBLE);

				if (allData_catalog.size() == 0)
					search_tab_cannotfind_layout.setVisibility(View.VISIBLE);

				break;

		}

	}

	/**
	 * A search_ID of "0" passes true as the last argument of search_key_word_by_type, and any
	 * other id passes false. The returned rows are appended to the three lists without clearing
	 * them first.
	 */
	public void goSearchData() {
		progressBar.setVisibility(View.VISIBLE);
		ViewtabCursor cur = new ViewtabCursor(Activity_oSearch_Result.this, DatabaseName);
		List<Map<String, Object>> allData = null;
	
			if (search_ID.equals("0")) {
				allData = cur.search_key_word_by_type(search_ID, search_keyWord, true);
	
				} else {
				allData = cur.search_key_word_by_type(search_ID, search_keyWord, false);
	
		}

		for (int i = 0; i < allData.size(); i++) {
			Map<String, Object> mapdata = allData.get(i);
			Log.e("AAA", "goSearchData: "+mapdata.get("TYPE"));

			// Every row must carry a non-null TYPE, because equals is called on it directly. Rows
			// whose type is not image, video or ecatalog are skipped.
			if (mapdata.get("TYPE").equals("image"))
				allData_image.add(mapdata);
			else if (mapdata.get("TYPE").equals("video"))
				allData_video.add(mapdata);
			else if (mapdata.get("TYPE").equals("ecatalog"))
				allData_catalog.add(mapdata);
		}

		FileUtils.myLog("d", "---goSearchData-----完成------");
		// The result goes through the handler instead of updating the views here. This means the
		// adapter setup runs in a later pass of the main-thread loop, after onCreate has returned.
		Message msg = new Message();
		msg.what = 10;
		myHandler.sendMessage(msg);

	}

	private void setmycompare(String mkeyword) {
		for (int i = 0; i < 20; i++)
			Ckeyword[i] = null;
		mkeyword = mkeyword.replace("+", " ");
		Ckeyword = mkeyword.split(" ");

	}

	private boolean mycompare(String father) {
		String fa = father.toUpperCase();
		boolean match = true;
		for (int i = 0; i < Ckeyword.length; i++) {
			FileUtils.myLog("d", "fa:" + fa + ",  ==== " + Ckeyword[i]);
			if (fa.indexOf(Ckeyword[i].toUpperCase()) == -1) {
				match = false;
				break;
			}
		}
		return match;
	}

	/**
	 * Opens the offline reader when the file download_PATH_www + offlineplayer/<CATALOG_ID>.xml
	 * exists, passing CATALOG_ID as the ID extra. For example, CATALOG_ID 42 checks
	 * offlineplayer/42.xml. If the file is absent, CONTENT_URL is opened in the web view instead,
	 * which needs a network connection.
	 */
	private void gotoReadCatalog(int position) {
		Map<String, Object> map = allData_catalog.get(position);

		String fpath = download_PATH_www + "offlineplayer/" + map.get("CATALOG_ID") + ".xml";

		FileUtils.myLog("d", "==----------檢查文件:" + fpath);

		if (!FileUtils.isFileExist(fpath)) {
			String url = (String) map.get("CONTENT_URL");
			FileUtils.myLog("d", "==---------線上:>> " + url);
			gotoWebView(url);
		} else {
			Intent it = new Intent(Activity_oSearch_Result.this, Activity_Catalog_Read.class);
			it.putExtra("ID", (String) map.get("CATALOG_ID"));
			startActivity(it);
		}
	}

	/**
	 * Checks connectivity first. With no network, it only shows a long toast with the
	 * appNoInternetTitle label and opens nothing.
	 */
	private void gotoWebView(String URL) {
		if (NetUtil.checkNetConnectde(this)) {
			Intent it2 = new Intent(Activity_oSearch_Result.this, Activity_WebView.class);
			it2.putExtra("URL", URL);
			startActivity(it2);
		} else {
			GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
			Toast toast = Toast.makeText(this, globalVariable.getLabelName("appNoInternetTitle"), Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * Returns descent minus top, rounded up, plus 2 px, plus the font's recommended line spacing.
	 * FontMetrics.top is negative, so descent minus top is the full glyph height. For example,
	 * with top -20, descent 5 and spacing 28, the result is 25 + 2 + 28 = 55.
	 */
	public int getFontHeight(float fontSize) {
		Paint m_paint = new Paint();
		m_paint.setTextSize(fontSize);
		FontMetrics fm = m_paint.getFontMetrics();

		return (int) (Math.ceil(fm.descent - fm.top) + 2 + m_paint.getFontSpacing());
	}

	private void loadImageData(int position, ImageView iv) {
		Map<String, Object> map = allData_image.get(position);
		String resourceName = "img_512_" + map.get("CONTENT_ID");
		FileUtils.myLog("d", "---------------resourceName-------- " + resourceName);
		lazyImageHelper.LoadPictureMutilWay(this, (String) map.get("CONTENT_ID"), resourceName,
				"image",
				ImageView.ScaleType.FIT_CENTER,
				ImageView.ScaleType.FIT_CENTER,
				download_PATH_image, PACKAGENAME, iv, (String) map.get("CONTENT_URL"), false, 4, myHandler);
	}

	/**
	 * Shows allData_catalog one cover per row. Each image area is as wide as the screen and as
	 * tall as the screen height minus ScreenFixTitlebar and 90 dp, so one cover takes up most of
	 * the screen.
	 */
	public class Search_Result_CatalogAdapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater mInflater;
		int parentWidth = 0;
		int parentHeight = 0;

		public Search_Result_CatalogAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
			this.context = context;

			parentWidth = ScreenWidth;

			parentHeight = ScreenHeight - tailbarHeight - titlebarHeight - ScreenFixTitlebar;

		}

		public int getCount() {
			return allData_catalog.size();
		}

		public Object getItem(int position) {
			return allData_catalog.get(position);
		}

		public long getItemId(int arg0) {

			return arg0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// Views are only inflated and sized when no recycled view is offered. A recycled view
			// reuses the ViewHolder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_info_catalog_single_list_vertical_search, null);

				RelativeLayout cotalog_single_image_area = (RelativeLayout) convertView
						.findViewById(R.id.cotalog_single_image_area_search);

				holder.gridImage = (ImageView) convertView.findViewById(R.id.cotalog_single_main_image_vertical_search);
				holder.gridImage.setScaleType(ImageView.ScaleType.FIT_START);

				holder.titleTextView = (TextView) convertView.findViewById(R.id.cotalog_single_title_textView_search);
				holder.titleTextView.getPaint().setFakeBoldText(true);
				holder.titleTextView.setTextSize(16);

				cotalog_single_image_area.setLayoutParams(new RelativeLayout.LayoutParams(ScreenWidth, ScreenHeight
						- ScreenFixTitlebar - lazyImageHelper.dip2px(context, 90)));
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// The listener is set again on every bind, because a recycled view may now be showing
			// a different position.
			holder.gridImage.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					gotoReadCatalog(position);
				}
			});

			Map<String, Object> map = allData_catalog.get(position);
			// The cover is loaded with the resource name img_512_<CONTENT_ID> and uses THUMBURL as
			// its remote source.
			lazyImageHelper.LoadPictureMutilWay(context, (String) map.get("CONTENT_ID"),
					"img_512_" + map.get("CONTENT_ID"),
					"image",
					ImageView.ScaleType.FIT_CENTER,
					ImageView.ScaleType.FIT_XY,
					download_PATH_image, PACKAGENAME, holder.gridImage, (String) map.get("THUMBURL"), true, 1, myHandler);
			// TITLE is the only text bound for a catalog row.
			holder.titleTextView.setText((String) map.get("TITLE"));
			String s = (String) map.get("DESCRIPTION");
			return convertView;
		}

		public final class ViewHolder {
			public ImageView gridImage;
			public TextView titleTextView;
			public RelativeLayout allRelativeLayout;
			public RelativeLayout contentRelativeLayout;
		}
	}

	/**
	 * Lists allData_video, each row with a full-width image whose height is 0.7 of the width (756
	 * px on a 1080 px screen), plus a number, a title and a description.
	 */
	public class Search_Result_VideoAdapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater mInflater;

		public Search_Result_VideoAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public int getCount() {
			return allData_video.size();
		}

		public Object getItem(int position) {
			return allData_video.get(position);
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public final class ViewHolder {
			public ImageView gridImage;
			public TextView noTextView;
			public TextView llname;
			public RelativeLayout RelativeLayout_viewnow_vertical;
			public TextView contentTextView;
			public TextView indexNumberTextView;
			public RelativeLayout mutilelineReativelayout;
			public RelativeLayout allcoverlayoutVertical;
			public RelativeLayout item_video_single_RelativeLayout23d423;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_info_video_single_list_vertical, null);
				holder.allcoverlayoutVertical = (RelativeLayout) convertView
						.findViewById(R.id.item_video_single_allcover_layout);
				holder.gridImage = (ImageView) convertView.findViewById(R.id.item_video_single_Image);
				holder.gridImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

				// The image is sized only when the view is first inflated. Recycled views keep the
				// size set here.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.gridImage.getLayoutParams();
				lp.width = ScreenWidth;
				lp.height = (int) (ScreenWidth * 0.7);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				holder.gridImage.setLayoutParams(lp);

				holder.noTextView = (TextView) convertView.findViewById(R.id.item_video_single_TextView_no);
				holder.noTextView.setTextSize(16);
				holder.llname = (TextView) convertView.findViewById(R.id.item_video_single_TextView_titletext);
				holder.contentTextView = (TextView) convertView.findViewById(R.id.item_video_single_TextView_content);
				holder.indexNumberTextView = (TextView) convertView
						.findViewById(R.id.item_video_single_TextView_IndexNumber);
				holder.item_video_single_RelativeLayout23d423 = (RelativeLayout) convertView
						.findViewById(R.id.item_video_single_RelativeLayout23d423);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// This inner layout is hidden on every bind, so it also stays hidden in recycled
			// views.
			holder.item_video_single_RelativeLayout23d423.setVisibility(View.GONE);

			holder.gridImage.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {
					GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
					// Replaces GlobalVariable.oSearch_Result_List with the full list of video
					// results before the player starts.
					globalVariable.oSearch_Result_List.clear();
					globalVariable.oSearch_Result_List.addAll(allData_video);

					Map<String, Object> map = allData_video.get(position);
					Intent it = new Intent(context, Activity_Video_Play.class);

					// Uses the local file at download_PATH_video + NEWNAME when it exists.
					// Otherwise it streams CONTENT_URL with ONLINEREAD set to true, but only when
					// the network is up. With no network it only shows a toast.
					String filename = download_PATH_video + map.get("NEWNAME");

					if (FileUtils.isFileExist(filename)) {
						it.putExtra("ONLINEREAD", false);
						it.putExtra("SearchMode", true);
						it.putExtra("DOWNFILENAME", filename);
						context.startActivity(it);
					} else {
						if (NetUtil.checkNetConnectde(context)) {
							it.putExtra("ONLINEREAD", true);
							String filename1 = (String) map.get("CONTENT_URL");
							it.putExtra("DOWNFILENAME", filename1);
							context.startActivity(it);
						} else {
							Toast toast = Toast.makeText(context, globalVariable.getLabelName("appNoInternetTitle"),
									Toast.LENGTH_LONG);
							toast.show();
						}
					}
				}
			});

			Map<String, Object> mapdata = allData_video.get(position);

			String resourceName = "vid_512_" + mapdata.get("CONTENT_ID");
			Log.v("Debug", ">>>>>>>>>>>>>>>> 使用圖像名 =" + resourceName + "直接用高解析");
			// The thumbnail is loaded with the resource name img_512_<CONTENT_ID> from THUMBURL
			// and uses CENTER_CROP for both scale types.
			lazyImageHelper.LoadPictureMutilWay(context, (String) mapdata.get("CONTENT_ID"),
					"img_512_" + mapdata.get("CONTENT_ID"),
					"image",
					ImageView.ScaleType.CENTER_CROP,
					ImageView.ScaleType.CENTER_CROP,
					download_PATH_image, PACKAGENAME, holder.gridImage, (String) mapdata.get("THUMBURL"), true, 1,
					myHandler);
			// Numbering is 1-based. For example, position 0 of 8 results shows 1/8 and NO.1.
			holder.indexNumberTextView.setText((position + 1) + "/" + getCount());
			holder.noTextView.setText("NO." + (position + 1) + "   ");
			holder.llname.setText((String) mapdata.get("TITLE"));
			holder.llname.getPaint().setFakeBoldText(true);
			holder.contentTextView.setText((String) mapdata.get("DESCRIPTION"));
			return convertView;

		}

	}

	/**
	 * Two-column photo grid. Each cell is half the screen width minus 20 dp wide and 0.857 of that
	 * width tall. For example, on a 1080 px screen at density 3 a cell is 540 - 60 = 480 px wide
	 * and 411 px tall.
	 */
	@SuppressLint("HandlerLeak")
	public class Search_Result_ImageGridViewAdapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater mInflater;

		public Search_Result_ImageGridViewAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public int getCount() {

			return allData_image.size();
		}

		public Object getItem(int position) {
			return allData_image.get(position);
		}

		public long getItemId(int arg0) {

			return arg0;
		}

		public final class ViewHolder {
			public ImageView gridImage;
			public TextView llname;
			public RelativeLayout mutilelineReativelayout;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;

			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_info_search_result_image_list, null);

				holder.gridImage = (ImageView) convertView.findViewById(R.id.item_info_search_result_image_image);
				holder.gridImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
				holder.llname = (TextView) convertView.findViewById(R.id.item_info_search_result_image_title);

				int converViewWidth = (ScreenWidth / 2) - lazyImageHelper.dip2px(context, 20);
				// The cell size is set only when the view is first inflated, so recycled cells
				// keep it.
				convertView.setLayoutParams(new AbsListView.LayoutParams(converViewWidth,
						(int) (converViewWidth * 0.857)));

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Copies all photo results into GlobalVariable.oSearch_Result_List, then opens the
			// single-image viewer at the tapped position with mode goBig.
			holder.gridImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {

					Log.d("Debug3", "==88====進入單一圖片=序：" + position);
					GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
					globalVariable.oSearch_Result_List.clear();
					globalVariable.oSearch_Result_List.addAll(allData_image);

					moveAlldataposition = position;
					goSingleActivity(moveAlldataposition, view, "goBig");
				}
			});


			Map<String, Object> mapdata = allData_image.get(position);

			// The thumbnail is loaded with the resource name img_512_<CONTENT_ID> from THUMBURL
			// and uses FIT_CENTER for both scale types.
			lazyImageHelper.LoadPictureMutilWay(context, (String) mapdata.get("CONTENT_ID"),
					"img_512_" + mapdata.get("CONTENT_ID"),
					"image",
					ImageView.ScaleType.FIT_CENTER,
					ImageView.ScaleType.FIT_CENTER,
					download_PATH_image, PACKAGENAME, holder.gridImage, (String) mapdata.get("THUMBURL"), false, 2,
					myHandler);

			String title = (String) mapdata.get("TITLE");
			// TITLE must be non-null, because trim is called on it. A blank title hides the
			// caption with INVISIBLE, which keeps its space in the cell.
			if (title.trim().equals("")) {
				holder.llname.setVisibility(View.INVISIBLE);
			} else {
				holder.llname.setVisibility(View.VISIBLE);
				holder.llname.setText(title);
			}

			// Only the first 30 positions are measured, and each only while its slot holds a value
			// below 1. A slot measured at 0 or less is therefore measured again on later binds.
			if (position < itemPosY.length) {
				if (itemPosY[position] < 1) {

					tempPosView = holder.gridImage;
					final View posView = tempPosView;
					// post delays the reading until after layout, when getLocationInWindow returns
					// the view's actual position in the window.
					tempPosView.post(new Runnable() {
						@Override
						public void run() {
							int[] location = new int[2];
							posView.getLocationInWindow(location);
							itemPosY[position] = location[1];

							Log.d("Debug3", "--------Runable--------------position： " + position + "，      posY："
									+ itemPosY[position]);

						}
					});

				}
			}

			// When this cell shows the item at AnimationPos, the first such bind hides its image
			// and caption, sets have_itemAnimationSmall so later binds skip this block, and posts
			// a goSingleActivity call with mode backsmall.
			if (AnimationPos == position) {
				AnimationSmallLogoView = holder.gridImage;
				AnimationSmallLogoTitle = holder.llname;
				if (!have_itemAnimationSmall) {
					holder.gridImage.setVisibility(View.INVISIBLE);
					holder.llname.setVisibility(View.INVISIBLE);
					have_itemAnimationSmall = true;

					AnimationSmallLogoView = holder.gridImage;
					AnimationSmallLogoTitle = holder.llname;
					moveView = holder.gridImage;

					// Posting delays the launch until the cell has been laid out, and it runs on
					// the main thread after getView has returned.
					holder.gridImage.post(new Runnable() {
						@Override
						public void run() {
							FileUtils.myLog("d", "--------Start ------goSingleActivity--------");
							goSingleActivity(AnimationPos, AnimationSmallLogoView, "backsmall");

						}
					});

				}

			}
			holder.gridImage.setVisibility(View.VISIBLE);
			return convertView;
		}

	}

	/**
	 * Stores the position and mode in fields, then starts Activity_Image_Single. The extras are
	 * INDEXITEM, SearchMode set to true, CATEGORYID set to the mode string (goBig or backsmall),
	 * the quoted keyword as TITLENAME and fatherListIndex set to -1.
	 */
	private void goSingleActivity(int alldataposition, View view, String PID) {
		intoSingleActivity = true;
		moveAlldataposition = alldataposition;
		movePID = PID;
		Intent it = new Intent(Activity_oSearch_Result.this, Activity_Image_Single.class);
		it.putExtra("INDEXITEM", moveAlldataposition);
		it.putExtra("SearchMode", true);
		it.putExtra("CATEGORYID", movePID);
		it.putExtra("TITLENAME", "\"" + search_keyWord + "\"");
		it.putExtra("fatherListIndex", -1);
		startActivity(it);
	}

	private void getSmallImagecwch(ImageView des) {

		Matrix m = des.getImageMatrix();
		float[] values = new float[10];
		m.getValues(values);

		float sx = values[0];
		float sy = values[4];


		float smalldw = des.getDrawable().getBounds().width();
		float smalldh = des.getDrawable().getBounds().height();


		smallImagecw = (int) (smalldw * sx);
		smallImagech = (int) (smalldh * sy);


		FileUtils.myLog("d",
				"小圖    在屏幕上实际绘制的宽高   caculate_W = " + smallImagecw + ", caculate_H = " + smallImagech);


		FileUtils.myLog("d", "------------------------ ");

	}

	private void startMoveImage() {

		FileUtils.myLog("d", "------111111111111111------------------ ");


		int nowScreenWidth, nowScreenHeight;
		if (ScreenVertical) {
			nowScreenWidth = ScreenWidth;
			nowScreenHeight = ScreenHeight;
		} else {
			nowScreenWidth = ScreenHeight;
			nowScreenHeight = ScreenWidth;

		}

		int[] location = new int[2];
		moveView.getLocationInWindow(location);
		int x = location[0];
		int y = location[1];

		if (y > (nowScreenHeight - lazyImageHelper.dip2px(Activity_oSearch_Result.this, 100))) {
			y = itemPosY[moveAlldataposition - imageGridView.getFirstVisiblePosition() - imageGridViewColumnNumber]
					- (lazyImageHelper.dip2px(Activity_oSearch_Result.this, 10));

		}

		int moveViewHeight = moveView.getHeight();
		int moveViewWidth = moveView.getWidth();

		float fixTitleHegith = lazyImageHelper.dip2px(Activity_oSearch_Result.this, 40) + ScreenFixTitlebar;

		if (BigImagedw < BigImagedh) {

			smallPicHeight = moveView.getHeight();
			smallPicWidth = (int) (smallPicHeight * ((float) BigImagecw / BigImagech));
			float scaleff = (float) AnimationImageBig.getHeight() / smallPicHeight;

			int swm1 = (int) (AnimationImageBig.getWidth() * (1 / scaleff));
			int swm2 = (int) (AnimationImageBig.getHeight() * (1 / scaleff));

			smallPicLeft = (int) (x + (Math.abs(moveView.getWidth() - swm1) * 0.5f));
			smallPicTop = (int) (y - fixTitleHegith);

		} else {

			smallPicWidth = moveView.getWidth();
			float scaleff = nowScreenWidth / (float) smallPicWidth;
			smallPicHeight = (int) (smallPicWidth * ((float) BigImagedh / BigImagedw));

			smallPicLeft = x;
			float swm1 = AnimationImageBig.getHeight() * (1 / scaleff);

			smallPicTop = (int) (y - ((swm1 - moveView.getHeight()) / 2f) - fixTitleHegith);

		}


		float scaleff = (float) BigImagech / smallImagech;
		int swm1 = (int) (AnimationImageBig.getWidth() * (1 / scaleff));
		int swm2 = (int) (AnimationImageBig.getHeight() * (1 / scaleff));


		smallPicLeft = (int) (x + (moveViewWidth - swm1) * 0.5f);
		smallPicTop = (int) (y - fixTitleHegith + (moveViewHeight - swm2) * 0.5f);


		AnimationSet set = new AnimationSet(true);
		Animation scaleAnimationtt = null;
		Animation translateAnimationtt = null;


		if (movePID.equals("backsmall")) {
			scaleAnimationtt = new ScaleAnimation(1, 1 / scaleff, 1, 1 / scaleff, -1, scaleff,
					-1, scaleff);

			translateAnimationtt = new TranslateAnimation(0, smallPicLeft,
					0, smallPicTop);

			scaleAnimationtt = new ScaleAnimation(1, 1 / scaleff, 1, 1 / scaleff);
			translateAnimationtt = new TranslateAnimation(0, smallPicLeft,
					0, smallPicTop);

		} else {
			scaleAnimationtt = new ScaleAnimation(1 / scaleff, 1, 1 / scaleff, 1);

			translateAnimationtt = new TranslateAnimation(smallPicLeft, 0,
					smallPicTop, 0);
		}

		set.setDuration(AnimationBigOneSpeed);
		set.addAnimation(scaleAnimationtt);
		set.setFillAfter(true);
		set.addAnimation(translateAnimationtt);

		set.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				moveView.setVisibility(View.INVISIBLE);

				AnimationImageBig.setVisibility(View.INVISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				lastShowView = moveView;

			}
		});

		float alphav1 = 1.0f;
		float alphav2 = 0f;
		if (movePID.equals("backsmall")) {
			alphav1 = 0.0f;
			alphav2 = 1f;
		}

		FileUtils.myLog("d", "------66------------------ ");

		Animation alphaAnimation = new AlphaAnimation(alphav1, alphav2);
		AnimationSet set2 = new AnimationSet(true);
		set2.addAnimation(alphaAnimation);
		set2.setDuration(AnimationBigOneSpeed + 50);
		if (movePID.equals("backsmall"))
			set2.setFillAfter(false);
		else
			set2.setFillAfter(true);
		set2.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				Intent it = new Intent(Activity_oSearch_Result.this, Activity_Image_Single.class);
				it.putExtra("INDEXITEM", moveAlldataposition);
				it.putExtra("SearchMode", true);
				it.putExtra("CATEGORYID", movePID);
				it.putExtra("TITLENAME", "\"" + search_keyWord + "\"");
				it.putExtra("fatherListIndex", -1);
				startActivityForResult(it, 100);

			}

		});

		ImageCopyBack2.setVisibility(View.VISIBLE);

		AnimationImageBig.startAnimation(set);

		mPullRefreshImageGridView.startAnimation(set2);
		search_result_head_column.startAnimation(set2);

	}

	protected void onStart() {
		Log.e("SR Debug3", "!onStart!");
		super.onStart();
	}

	private void itemAnimationSmall(int alldataposition, View view, String PID) {

		AnimationPos = -1;
		float nowScreenWidth, nowScreenHeight;
		if (ScreenVertical) {
			nowScreenWidth = (float) ScreenWidth;
			nowScreenHeight = (float) ScreenHeight;
		} else {
			nowScreenWidth = (float) ScreenHeight;
			nowScreenHeight = (float) ScreenWidth;
		}


		float scaleValueTO = 0.3f;

		AnimationSet set = new AnimationSet(true);



		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, scaleValueTO, 1f, scaleValueTO, Animation.ABSOLUTE,
				nowScreenWidth / 2, Animation.ABSOLUTE, nowScreenHeight / 2);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

		set.addAnimation(alphaAnimation);
		set.addAnimation(scaleAnimation);
		set.setDuration(700);

		set.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				AnimationPos = -1;
				have_itemAnimationSmall = false;
				ImageCopyBack.setVisibility(View.INVISIBLE);

				ImageCopyBack2.setVisibility(View.INVISIBLE);
				AnimationImageBig.setVisibility(View.INVISIBLE);
				have_itemAnimationSmall = false;
				ImageCopyBack3.setVisibility(View.INVISIBLE);


				AnimationImageBig.clearAnimation();
				mPullRefreshImageGridView.clearAnimation();

				mPullRefreshImageGridView.setVisibility(View.VISIBLE);

			}
		});

		Animation alphaAnimation2 = new AlphaAnimation(0.0f, 1f);
		AnimationSet set2 = new AnimationSet(true);
		set2.addAnimation(alphaAnimation2);
		set2.setDuration(700);
		set2.setFillAfter(false);

		mPullRefreshImageGridView.startAnimation(set2);
		search_result_head_column.startAnimation(set2);

		AnimationImageBig.startAnimation(set);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStop() {

		super.onStop();

	}

	/**
	 * Cancelling the timer stops the 100 ms task. Without this, the task would keep running on its
	 * thread and posting to myHandler after the activity is gone.
	 */
	protected void onDestroy() {
		tTouchTimer.cancel();
		super.onDestroy();
	}
}
