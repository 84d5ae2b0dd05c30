/*
 * Shows the rows of one image category, or of the global search results, as a vertical list; each
 * row has a picture, a number, a title, text and, when it has a video, a play icon plus a
 * download/cancel area with a progress bar. onCreate copies settings from GlobalVariable and
 * intent extras, picks the layout, sizes the picture area, and then initEnvironment loads allData
 * and attaches FindImageAdapter. Horizontal swipes move to a sibling category from fatherList with
 * a slide animation, and a pinch-in sends a BACK key. Background threads started by
 * runUp_SyncUiThread copy download progress from global maps into row maps and post message 21 so
 * myHandler redraws the list on the main thread.
 */
package com.sj.catalogviewer.back;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sj.catalogviewer.db.ViewtabCursor;
import com.sj.catalogviewer.lib.ClientExitApplication;
import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.lib.LaunchCommonClickImpl;
import com.sj.catalogviewer.lib.LoadImageWay;
import com.sj.catalogviewer.lib.MyPageListViewPull;
import com.sj.catalogviewer.lib.MyProgressBar;
import com.sj.catalogviewer.lib.NetUtil;
import com.sj.catalogviewer.lib.PopMenuClickImpl_For_ImageList;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_List;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_Single;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_Single_Tab;
import com.sj.catalogviewer.ui.main.Activity_oChose_Language;
import com.sj.catalogviewer.ui.main.Activity_oWelcome_page;
import com.sj.catalogviewer.ui.photo.Activity_Image_List;
import com.sj.catalogviewer.ui.photo.Activity_Image_Show;
import com.sj.catalogviewer.ui.search.Activity_oSearch;
import com.sj.catalogviewer.ui.tree.Fragment_oTree_Category;
import com.sj.catalogviewer.ui.video.Activity_Video_List;
import com.sj.catalogviewer.ui.video.Activity_Video_Play;
import com.sj.catalogviewer.ui.video.Activity_Video_Single;
import com.obsaRia.catalogviewer_plus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 單張圖片
 */
@SuppressLint("HandlerLeak")
public class Activity_Image_Single2 extends Activity implements Fragment_oTree_Category.OnHeadlineSelectedListener {
	/**
	 * Set to this activity in onCreate; the adapter's click handlers use it to start activities
	 * and show toasts.
	 */
	private Context context = null;
	private GlobalVariable globalVariable = null;
	//----------
	private final int TEST_SCREEN_DIRECT_MESSAGE = 900001;     //修改畫面垂直或水平設定處理 
	/**
	 * Delay in milliseconds before myHandler gets TEST_SCREEN_DIRECT_MESSAGE from onResume and
	 * switches the requested orientation back to SENSOR.
	 */
	private int TEST_SCREEN_DIRECT_DELAY_TIME = 1000;           //修改畫面垂直或水平設定處理の延遲時間 
	//----------
	private MyPageListViewPull listView;
	/**
	 * Gate for refresh message 21: senders set it to true before posting, and the handler clears
	 * it before calling notifyDataSetChanged, so several messages queued behind one refresh
	 * trigger no extra redraws.
	 */
	private boolean getviewRefrash = true; 
	//----------
	private String COM_ID = null;      				//GlobalVariable Value
	private String COM_TEL = null;      			//GlobalVariable Value
	private String COM_EMAIL = null;      			//GlobalVariable Value
	private String DatabaseName = null;  			//GlobalVariable Value
	/**
	 * Screen metrics and bar heights are copied from GlobalVariable in onCreate;
	 * checkTheScreenWidthHeight subtracts the bars from them to get coverWidth and coverHeight.
	 */
	private int ScreenHeight = 0;
	private int ScreenWidth = 0;
	private int ScreenFixbottombar = 0;
	private int titlebarHeight;
	private int tailbarHeight;
	private int ScreenFixTitlebar = 0;
	private String PACKAGENAME = "";                 //app package Name
	private int image_single_area_descriptionShowSpeed = 600;    //內容文字顯示速度
	private String download_PATH_image ="";
	private String download_PATH_video ="";
	/**
	 * Row shown as the current page; changeTextViewContentPageNum keeps it equal to
	 * listView.newnowPos and only accepts indexes inside allData.
	 */
	private int INDEXITEM = 0;
	private String CATEGORYID = "";
	private String TITLENAME = "";
	private boolean TabMode = false;           //平板與手機的模式
	private boolean haveSlideIN = false;             //是否有目錄導入(TabMode 模式用)
	/**
	 * Value of the "CallActivity" extra, or "normal" when it is absent; "TreeCategory" makes
	 * onResume open the drawer and makes BACK go to the image list.
	 */
	private String fromWhichActivity = "";                //從哪個頁面導入 
	/**
	 * mPosX/mPosY hold the raw screen point where the current gesture started, and
	 * mCurrentPosX/mCurrentPosY hold the latest point; their horizontal difference decides whether
	 * a swipe changes category.
	 */
	private float mPosX, mPosY, mCurrentPosX, mCurrentPosY;
	private boolean ScreenVertical = true;            //是否為垂直畫面 
	private int GoDetDirection = -1;
	/**
	 * Set as soon as any touch event has two pointers. While set, lifting a finger is not treated
	 * as a swipe and onTouchEvent does not pass events to the list; ACTION_UP clears it.
	 */
	private boolean Pointer2Count = false;            //多點控制的處理 
	/**
	 * Converts dp to pixels, reads a picture's height/width ratio, loads row pictures, and has its
	 * cache cleared on BACK and in onDestroy.
	 */
	private LoadImageWay lazyImageHelper = new LoadImageWay();

	private boolean firstinAnimation = true;          //是否為第一次開啟 

	private FindImageAdapter mysingleAdapter = null;

	/**
	 * One map per row, read by the adapter on the main thread and written by the download sync
	 * threads. Besides the database columns it carries viewnowType, Pvalue, Pmax, CancelDown,
	 * DownOK, startDown and nowDown.
	 */
	private List<Map<String, Object>> allData = null;
	private int coverWidth = 0;                       //圖片的寬
	private int coverHeight = 0;               	      //圖片的高 
	//---------------
	private PopMenuClickImpl_For_ImageList popMenuImpl = null;
	private RelativeLayout RelativeLayout_PageTitle = null;
	//--for title bar button position--
	private int line3height = -1;	
	private boolean SearchMode = false;   //----從搜尋頁面進來的旗標
	private boolean TreeMode = false;     //----從 Tree 進來的旗標
	private boolean SearchModeImage = false;   //----從搜尋圖表頁面進來的旗標
	//----------
	private DrawerLayout mDrawerLayout = null;
	private RelativeLayout LeftSlideLayout = null;
	private int AnimationPos = -1;
	/**
	 * Finger distance recorded at the first two-finger move; 0 means not yet recorded. A later
	 * distance smaller by more than 30 px counts as a pinch-in and triggers mybBackKey.
	 */
	private float baseScaleValue = 0;  //雙指控制的起始值
	private int nowPointerCount = 0;
	private String L1_PID = "";
	private String TYPENAME = "";
	/**
	 * Holds a snapshot of the list taken just before a category switch; it slides out while the
	 * list, with the new rows, slides in.
	 */
	private ImageView ImageCopyBack = null;       //製作複制畫面

	private int AnimationRightLeftSpeed = 400;                  //控制左右平移動畫速度
	private int AnimationBigOneSpeed = 600;                     //控制大圖的移動動畫速度
	/**
	 * Horizontal travel in pixels a gesture must exceed to change category; for example 150 px to
	 * the right opens the previous sibling, and 80 px does nothing.
	 */
	private int RightLeftOffsetMove = 100;                      //左右推拉式的偵測距離
	/**
	 * When true, goAnimationRightBack also starts setAnimationOut on the snapshot; the listener
	 * clears it when the incoming animation ends.
	 */
	private boolean haveOutPicture = false;
	//-------------
	private Animation translateAnimation5 = null;
	/**
	 * Built by goAnimationRight before it calls goSecondRightBack, which is why that order must
	 * stay: goAnimationRightBack starts this set on ImageCopyBack.
	 */
	private AnimationSet setAnimationOut = null;
	private boolean firINmove = true;
	//----搜尋----
	private boolean reflashAdapterData = true;
	//---標題---
	private TextView textViewTitleName = null;
	//---左右滑動---
	private List<Map<String, Object>> fatherList = null;
	private int fatherListIndex  = -1; 
	//-------
	private int stopTouchCount = -1;      //防止點圖超過一次
	private int WaitTouchAgainTime = 1000;
	private boolean Activity_Stop = false;
	//---捲動停止時更新目前頁碼---
	private AbsListView.OnScrollListener OnmyListViewScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// pointToPosition returns -1 when no row covers that point, and
				// changeTextViewContentPageNum ignores -1.
				int nowPos = listView.pointToPosition(0, listView.getHeight() / 2);
				changeTextViewContentPageNum(nowPos);
			}
		}
	};
	/**
	 * Sends the touch events of the view it is set on through the same swipe and pinch detection
	 * that the activity's onTouchEvent uses.
	 */
	private View.OnTouchListener myOnTouchdd = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return onTouchEventAction(event);
		}
	};
	//====================================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		FileUtils.myLog("d","===Start Activity_Image_Single 單張圖片  ==============");
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which comes later in this method;
		// Android throws if a feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  //隱藏標題列
		// Registers this activity with ClientExitApplication, whose clearActvity is also called
		// from onCategoryNodeSelected.
		ClientExitApplication.getInstance().addActivity(this);
		context = this;
		// The cast assumes the application object is a GlobalVariable; every shared setting, the
		// search results and the download thread table are read from it.
		globalVariable = (GlobalVariable) getApplicationContext();
		COM_ID = globalVariable.COM_ID;
		DatabaseName = globalVariable.DatabaseName;
		ScreenHeight = globalVariable.ScreenHeight;
		ScreenWidth = globalVariable.ScreenWidth;
		tailbarHeight = globalVariable.tailbarHeight;
		titlebarHeight = globalVariable.titlebarHeight;
		ScreenFixTitlebar = globalVariable.ScreenFixTitlebar;
		ScreenFixbottombar = globalVariable.ScreenFixbottombar;
		//----------------
		COM_TEL = globalVariable.COM_TEL;
		COM_EMAIL = globalVariable.COM_EMAIL;
		TabMode = globalVariable.TabMode;
		PACKAGENAME = globalVariable.PACKAGENAME;
		image_single_area_descriptionShowSpeed = globalVariable.image_single_area_descriptionShowSpeed;
		//----------------
		download_PATH_image = globalVariable.download_PATH_image;
		download_PATH_video = globalVariable.download_PATH_video;
		Intent it = super.getIntent();
		//---是否從搜尋進來旗標----------------
		SearchMode = it.getBooleanExtra("SearchMode", false);
		SearchModeImage = it.getBooleanExtra("SearchModeImage", false);
		// -----------為平板電腦和手機的版面切割------
		if(TabMode) {
			super.setContentView(R.layout.activity_tab_drawer_father);
			mDrawerLayout = (DrawerLayout) findViewById(R.id.oTree_Category_DrawerLayout);
			LeftSlideLayout = (RelativeLayout) findViewById(R.id.oTree_Category_left);
			// A transparent scrim means the page is not dimmed while the drawer is open.
			mDrawerLayout.setScrimColor(Color.TRANSPARENT); //----設定左側蓋右側畫面時是否需要慢慢顯示出來？
			//----------
			//----------右側功能區域的內容 Main Screen Setting----------
			RelativeLayout mylayout =  (RelativeLayout)super.findViewById(R.id.activity_tab_drawer_father_layout); 
			LayoutInflater mInflater = LayoutInflater.from(this);
			int layoutId = 0;
			if(SearchMode)   //進入行搜尋元件
				layoutId = R.layout.activity_image_single_search;
			else
				layoutId = R.layout.activity_image_single;
			// With a null parent, the layout_* attributes on the inflated root are not applied;
			// addView then gives it default RelativeLayout parameters.
			View convertView = mInflater.inflate(layoutId, null);
			mylayout.addView(convertView);	
			//---------底部按鈕設定---
			if(!SearchMode)
				setBottomColumnTabType();  //Tab 模式
		} else {
			//----手機模式---
			if(SearchMode)   //進入行搜尋元件
				super.setContentView(R.layout.activity_image_single_search);
			else
				super.setContentView(R.layout.activity_image_single);
		}
		//----------
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE) 
			ScreenVertical=false;
		else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) 
			ScreenVertical=true; 
		//----------------
		checkTheScreenWidthHeight();

		//---從哪個頁面敲進來的？
		fromWhichActivity = it.getStringExtra("CallActivity");              //呼叫本頁面的頁面
		// Any non-null "CallActivity" value turns off firINmove, just as TreeMode does below.
		if(fromWhichActivity == null)
			fromWhichActivity = "normal";
		else
			firINmove = false;  //若從 Tree 進來則不執行動畫 
		//-----------
		haveSlideIN = it.getBooleanExtra("inListView", false);
		// INDEXITEM defaults to 0; CATEGORYID and TITLENAME stay null when the extras are absent,
		// and the title text is then set to null.
		INDEXITEM = it.getIntExtra("INDEXITEM", 0);
		CATEGORYID = it.getStringExtra("CATEGORYID");
		TITLENAME = it.getStringExtra("TITLENAME");
		TreeMode = it.getBooleanExtra("TreeMode", false);
		if(TreeMode)
			firINmove = false;  //若從 Tree 進來則不執行動畫 
		//-------通常為 0--左右畫面推拉式使用---
		fatherListIndex = it.getIntExtra("fatherListIndex", 0);    
		//-----------
		initEnvironment();
		//--------------------------------
		changeTextViewContentPageNum(INDEXITEM);
	}
	/**
	 * Sets the picture area size. Portrait example with ScreenHeight 1920, ScreenFixTitlebar 60, a
	 * 50 dp bottom bar of 150 px (density 3) and titlebarHeight 120: coverHeight = 1920 - 60 - 150
	 * - 120 = 1590. Search layouts have no bottom bar, so it counts as 0. Landscape in tablet mode
	 * uses the current display width as coverWidth. On phones the portrait result always wins.
	 * getView later overwrites coverHeight with ScreenWidth.
	 */
	private void checkTheScreenWidthHeight()
	{
		//----------------
		int newtailbarHeight = lazyImageHelper.dip2px(this, 50);
		if(SearchMode)
			newtailbarHeight = 0;

		if(ScreenVertical) {
			coverWidth = ScreenWidth;
			coverHeight = (ScreenHeight - ScreenFixTitlebar - newtailbarHeight-titlebarHeight);
		} else {
			coverWidth = this.getDisplayScreenHeight();
			coverHeight = (ScreenWidth - (coverWidth - ScreenHeight)) - ScreenFixTitlebar - newtailbarHeight-titlebarHeight;
		}
		//----------------
		if(!TabMode) {
			coverWidth = ScreenWidth;
			coverHeight = (ScreenHeight - ScreenFixTitlebar - newtailbarHeight-titlebarHeight);
		}

	}
	//----------------手動計算 螢幕高度--------------
	public  int getDisplayScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    Rect frame = new Rect();

	    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

	    return dm.widthPixels;
		
	}
	//----底層按鈕顯示設定----------
	private void setBottomColumnTabType()
	{
		//-----------------------
		//---選單按鈕---
		RelativeLayout Rview_photos_btn = (RelativeLayout) findViewById(R.id.Rview_photos_btn);
		RelativeLayout Rview_video_btn = (RelativeLayout) findViewById(R.id.Rview_video_btn);
		RelativeLayout Rview_ecatalog_btn = (RelativeLayout) findViewById(R.id.Rview_ecatalog_btn);
		RelativeLayout Rview_website_btn = (RelativeLayout) findViewById(R.id.Rview_website_btn);
		RelativeLayout Rview_info_btn = (RelativeLayout) findViewById(R.id.Rview_info_btn);

		//----------------
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)Rview_photos_btn.getLayoutParams();
		lp.width = lazyImageHelper.dip2px(this, 90);             //--寬度 
		lp.weight = 0;                 //---權重
		//----------------
		Rview_photos_btn.setLayoutParams(lp);
		Rview_video_btn.setLayoutParams(lp);
		Rview_ecatalog_btn.setLayoutParams(lp);
		Rview_website_btn.setLayoutParams(lp);
		Rview_info_btn.setLayoutParams(lp);
		//-----------------------

	}
	@Override
	protected void onResume() {
		// When the requested orientation is not portrait, phones are forced to portrait and a
		// message a second later restores SENSOR. Because the handler sets SENSOR, the next
		// onResume sees non-portrait again and repeats this.
		if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			if(!TabMode)
			    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切換畫面為縱向
			myHandler.sendEmptyMessageDelayed(TEST_SCREEN_DIRECT_MESSAGE, TEST_SCREEN_DIRECT_DELAY_TIME);
		}
		//--------------------
		if(fromWhichActivity.equals("TreeCategory"))
			mDrawerLayout.openDrawer(LeftSlideLayout);
		
		super.onResume();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// On a turn to landscape, the current row is saved (clamped to 0 when negative) and phones
		// open the full-screen Image_Show for it. Either way, sizes are recomputed and the adapter
		// is reattached so rows are rebuilt with the new coverWidth.
		if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE) {
			ScreenVertical=false;
			if(listView != null)
				INDEXITEM = listView.newnowPos;
			 if(INDEXITEM < 0)
			    INDEXITEM = 0;
			 FileUtils.myLog("d","偵測到---橫螢幕 :"+INDEXITEM);
			 if(!TabMode)
				 GotoNextActive_Activity_Image_Show();
		} else if(newConfig.orientation ==Configuration.ORIENTATION_PORTRAIT) {
			FileUtils.myLog("d","偵測到---豎螢幕 ");
			ScreenVertical=true; 	
		}
		checkTheScreenWidthHeight();
		reflashAdapterData = true;
		// Setting the same adapter again drops the recycled row views, so every row is inflated
		// and measured again.
		listView.setAdapter(mysingleAdapter);
		mysingleAdapter.notifyDataSetChanged();
	}

	/**
	 * Wires the views once the layout is set: debug memory readout, title, list, data, adapter,
	 * bottom bar, title-bar buttons and popup menu.
	 */
	private void initEnvironment() {
		//---------attempt memory info ---
		GlobalVariable ttglobalVariable = (GlobalVariable) getApplicationContext();
		if(ttglobalVariable.DebugshowMemoryData) {
			((TextView) findViewById(R.id.memory_textview)).setTextSize(16.0f);
			findViewById(R.id.memory_textview).setVisibility(View.VISIBLE);
			// Timer tasks run on a background thread, so each tick posts to this handler, which
			// updates the TextView on the main thread, once a second.
			final Handler memoryhandler = new Handler() {
			@Override
			public void handleMessage(Message message) {
					((TextView) findViewById(R.id.memory_textview)).setText("  "+Runtime.getRuntime().totalMemory() + "-"
									+ Runtime.getRuntime().maxMemory() + "  ");
				}
			};
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() { Message msg = memoryhandler.obtainMessage(1);
					memoryhandler.sendMessage(msg); }
			}, 0, 1000);
		} else
			findViewById(R.id.memory_textview).setVisibility(View.GONE);
		// ------------------------------------
		ImageCopyBack = (ImageView) findViewById(R.id.image_single_copyback);
		//---
		textViewTitleName = (TextView) findViewById(R.id.title_bar_b_area_name);
		textViewTitleName.setText(TITLENAME);
		textViewTitleName.getPaint().setFakeBoldText(true);
		//-----------
		FileUtils.myLog("d","===allData.addAll---找資料---:");
		listView = (MyPageListViewPull) super.findViewById(R.id.image_single_listview);
		listView.OPEN_Two_Area_View = false;
		listView.setFastScrollEnabled(false);     //關閉快速捲軸 
		listView.setFadingEdgeLength(0);          //移除陰影
		//------------------------------
		getPageListViewData();
		mysingleAdapter = new FindImageAdapter(this);
		listView.setAdapter(mysingleAdapter);
		mysingleAdapter.notifyDataSetChanged();
		// Jumps straight to the requested row without scrolling through the rows before it.
		listView.setSelection(INDEXITEM);
		listView.setVerticalScrollBarEnabled(false);       //--影藏捲軸--
		listView.setScrollbarFadingEnabled(false);         //---- 捲軸消失處理--
		listView.setDividerHeight(0);                 //--divider 設定成 0--
		listView.newnowPos = INDEXITEM;
		listView.goPageScorll = false;
		//-----------
		if(!SearchMode && !SearchModeImage) {
			getFatherPageListViewData();
		}
		//-----------
		LaunchCommonClickImpl localDefaultClickImpl = new LaunchCommonClickImpl(this, true);
		//--- Bottom Button Line setting
		if(!SearchMode) {
			localDefaultClickImpl.setButtonText();
			localDefaultClickImpl.setCommandLunchButton_main_5();
			localDefaultClickImpl.changeFocusbyindex(0);
		}
		if(TabMode) {
			localDefaultClickImpl.setCommandLunchButton_Search_Category_Tab();
			//---左方目錄的點擊連結---
			findViewById(R.id.title_bar_b_tree).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDrawerLayout.openDrawer(LeftSlideLayout);
				}
			});	
			
		} else {
			localDefaultClickImpl.setCommandLunchButton_Search_Category();
		}
		//-----------
		RelativeLayout_PageTitle = (RelativeLayout) findViewById(R.id.image_single_column_title_bar_b);
		//----------建構 PopWindow-----------
		popMenuImpl = new PopMenuClickImpl_For_ImageList(this, myHandler, COM_EMAIL, COM_TEL, TabMode);
		//----------展開 PopWindows Menu-------------
		findViewById(R.id.title_bar_b_Others).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//---顯示 menu裡的內容---
				popMenuImpl.showWindow(RelativeLayout_PageTitle, 30, RelativeLayout_PageTitle.getHeight() + ScreenFixTitlebar - 10);
			}
		});
		//------------
		findViewById(R.id.title_bar_b_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FileUtils.myLog("d","模擬反回鍵");
				new Thread(){
				public void run() {
					try{
						Instrumentation inst = new Instrumentation();
						inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
					}
					catch (Exception e) { 
						Log.e("Exception when onBack", e.toString());
					}
				}
				}.start(); 
			} 
		});
		//----搜尋狀態的圖表---不開放功能 
		if(SearchMode || SearchModeImage) {
			findViewById(R.id.title_bar_b_Others).setVisibility(View.INVISIBLE);
			findViewById(R.id.title_bar_b_Search).setVisibility(View.INVISIBLE);
		}
		// The tree button is hidden in every mode, even though tablet mode has just given it a
		// drawer listener.
		findViewById(R.id.title_bar_b_tree).setVisibility(View.INVISIBLE);
		
	}
	//----更新目前頁碼----
	private void changeTextViewContentPageNum(int nowPos)
	{
		if(nowPos > -1 && nowPos < allData.size()) {
			Map<String, Object> map = allData.get(nowPos);
			INDEXITEM = nowPos;
			listView.newnowPos = nowPos;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 is used both for Image_Show and for the language chooser. The "nowPos"
		// from the returned intent becomes the current row; a null intent throws inside the try
		// and is only logged.
		if(requestCode == 100) {
			try {
				int nowPos = data.getIntExtra("nowPos", 0);
				changeTextViewContentPageNum(nowPos);
				listView.goPageSmooth(nowPos);
				listView.newnowPos = nowPos;
				listView.setAdapter(mysingleAdapter);
				mysingleAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				FileUtils.myLog("e","Can not get result  value!");
			}
		}
	}
	
	/**
	 * BACK first stores a fresh snapshot of the list in GlobalVariable, then leaves in one of
	 * three ways: finish when opened from the tree, restart the image list when CallActivity was
	 * TreeCategory, otherwise return the position as a result. Other keys return false without
	 * calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean tonext = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Turning the drawing cache off and on again discards the old bitmap, so
			// getDrawingCache renders what is on screen now.
			listView.setDrawingCacheEnabled(false);                                     //重設 drawing cache 以取得目前畫面
			listView.setDrawingCacheEnabled(true);
			globalVariable.setTempActivityImageBitmap(listView.getDrawingCache());
			if(TreeMode)
				finish();
			else {
				if(fromWhichActivity.equals("TreeCategory")) {
					globalVariable.clearTreeNodeRootList();
					// CLEAR_TOP with PID "0" brings back the image list at its root level; this
					// activity is not finished here.
					Intent it = new Intent(this, Activity_Image_List.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					it.putExtra("PID", "0");
					startActivity(it);
				} else  {
					FileUtils.myLog("d","==反回鍵=finish=:"+listView.newnowPos);
					//---清除記憶體內容---
					lazyImageHelper.clearCache();
					Intent intent = new Intent();
					// The caller gets the last row and the sibling index, so it can resume at the
					// category and row the user swiped to.
					intent.putExtra("nowPos", listView.newnowPos);
					intent.putExtra("newImagefatherListIndex", fatherListIndex);
					setResult(RESULT_OK, intent);
					this.finish();
				}
			}
			tonext = true;
		} 
		return tonext;
	}

	/**
	 * Refills allData in place, so the adapter, which reads the same list, sees new rows after
	 * notifyDataSetChanged. Outside the search modes the rows come from the database by
	 * CATEGORYID, and each gets a video state; in the search modes the global search results are
	 * copied in.
	 */
	private void getPageListViewData() {
		if(allData == null)
			allData = new ArrayList<Map<String, Object>>();
		allData.clear();
		if(!SearchMode && !SearchModeImage) {
			ViewtabCursor cur = new ViewtabCursor(this, DatabaseName);
			cur.getData_from_CONTENT_by_ID(CATEGORYID, allData);
			//-----------------
			int i = 0;
			for(Map<String, Object> map:allData) {
				map.put("CancelDown", false);   //旗標設定
				//---檢查下載按鈕狀態---
				String NEWNAME = (String)map.get("NEWNAME_image_video");
				FileUtils.myLog("d"," ====>  NEWNAME: "+NEWNAME);	
				// State 1 means the file named in NEWNAME_image_video already exists in the video
				// download folder; its size becomes both Pvalue and Pmax, so the bar shows 100 %.
				// State 2 means not downloaded.
				if(NEWNAME == null || NEWNAME.equals("")) {
					map.put("viewnowType", 2);
				} else {
					if(FileUtils.isFileExist(download_PATH_video+NEWNAME)) {
						FileUtils.myLog("d"," ====>  YES: ");						
						long fs = FileUtils.getFileSize(download_PATH_video+NEWNAME);
						map.put("Pvalue", (int)fs);   //設定下載資料當前進度
						map.put("Pmax", (int)fs);   //設定下載資料總數
						map.put("viewnowType", 1);
					} else {
						FileUtils.myLog("d"," ====>  NO: ");						
						map.put("viewnowType", 2);
					}
				}
				//--- if have a Video Link ID ：
				String downloadUrl =(String)map.get("VIDEO_ID");
				// The index i tracks the row's position in allData, so a running download is
				// attached to the same row.
				check_downLoadFileThread(downloadUrl, i);    //確認 gloable 裡有沒有進行 thread
				i++;
			}
		} else {
			allData.addAll(globalVariable.oSearch_Result_List);
			FileUtils.myLog("d","===allData.addAll------:"+allData.size());	
		}
	}
	//確認還有沒有下載狀態
	private void check_downLoadFileThread(String ID, int positien) {
		FileUtils.myLog("d","check_downLoadFileThread:"+ID);
		Log.i("Debug","    檢查是否己有下載的線程");
		if(globalVariable.check_downLoadFileThread(ID, 20)) {
			FileUtils.myLog("d","have a thread in GlobalVariable :"+ID);
			Map<String, Object> map = allData.get(positien);
			Map<String, Object> Gmap = globalVariable.get_downLoadThreadData_Map_ByID(ID, 20);
			if(Gmap == null)
				FileUtils.myLog("e","   Gmap == null");
			else {
				Log.i("Debug","    Run 一個同步 UI 的線程");
				map.put("CancelDown", false);
				Gmap.put("CancelDown", false);
			
				runUp_SyncUiThread(map, Gmap);
			}
		}			

	}
	

	/**
	 * Opens the full-screen viewer for listView.newnowPos; the index also goes into
	 * GlobalVariable, and request code 100 brings "nowPos" back through onActivityResult.
	 */
	private void GotoNextActive_Activity_Image_Show() {
		INDEXITEM = listView.newnowPos;
		Intent it = new Intent(this, Activity_Image_Show.class);
		String CONTENT_ID = ((String)allData.get(INDEXITEM).get("CONTENT_ID"));
		globalVariable.Activity_Image_show_INDEXITEM = INDEXITEM;
		it.putExtra("TYPEID",CONTENT_ID);
		it.putExtra("CATEGORYID",CATEGORYID);
		it.putExtra("TITLENAME",TITLENAME);
		it.putExtra("SearchMode", SearchMode);
		it.putExtra("SearchModeImage", SearchModeImage);
		//----------
		startActivityForResult(it, 100);
	}
	//計算字體高度
    public int getFontHeight(float fontSize) {  
           Paint m_paint = new Paint();  
           m_paint.setTextSize(fontSize);  
           Paint.FontMetrics fm = m_paint.getFontMetrics();
           
           return (int) (Math.ceil(fm.descent - fm.top) + 2.0+m_paint.getFontSpacing());  
    } 
	
	
	//==================================
	public class FindImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public FindImageAdapter(Context context) { mInflater = LayoutInflater.from(context); }
		public int getCount() { return allData.size(); }
		public Object getItem(int position) { return allData.get(position); }
		public long getItemId(int arg0) { return arg0; }
		/**
		 * Builds one row: swaps in a newer picture file, reuses or inflates the holder, sizes the
		 * picture, wires the three click handlers, sets the video state, loads the picture, and
		 * sets text, visibility and progress.
		 */
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			FileUtils.myLog("d","===getView----------"+position);
			final Map<String, Object> map = allData.get(position);
			String resourceName = "img_512_"+map.get("CONTENT_ID");
			final String picShowFileName = download_PATH_image+"img_"+map.get("CONTENT_ID")+".jpgbb";
			final String picShowFileName2 = download_PATH_image+"img_512_"+map.get("CONTENT_ID")+".jpg";
			//--- 若有 bb 檔名存在則取代 JPG--
			if(FileUtils.isFileExist(picShowFileName)) {
				FileUtils.toDeleteFile(picShowFileName2);
				FileUtils.renameFile(picShowFileName, picShowFileName2);
			} 
			//-------------------
			ViewHolder holder;
			// Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
			// is first inflated.
			if (convertView == null) {
				reflashAdapterData = false;
				holder = new ViewHolder();	
				convertView = mInflater.inflate(R.layout.item_info_image_single_list, null);
				holder.gridImage = (ImageView) convertView.findViewById(R.id.item_info_image_single_virtical_mainimage);

				holder.videoBtn = (ImageView) convertView.findViewById(R.id.item_info_image_single_virtical_videoico);
				//-----影片區域底色 ---
				holder.item_image_single_download_background = (ImageView) convertView.findViewById(R.id.item_image_single_download_background);        //影片區域黑底
				holder.item_image_single_downloadbar = (MyProgressBar) convertView.findViewById(R.id.item_image_single_downloadbar);        //下載進度條
				//----------------
				holder.layout_signle_content_description_no = (TextView) convertView.findViewById(R.id.layout_signle_content_description_no);
				holder.titleTextView = (TextView) convertView.findViewById(R.id.layout_signle_content_description_title);
				holder.titleTextView.getPaint().setFakeBoldText(true);
				holder.titleTextView.setTextSize(16.0f);
				holder.contentTextView = (TextView) convertView.findViewById(R.id.layout_signle_content_description_description);
				holder.contentTextView.setTextSize(16.0f);
				// ---
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			//-----根據屏幕大小自動計算圖片的長寬(以圖片的寬為高)
			double hwRate = lazyImageHelper.getPictureHWrate(picShowFileName2);
			coverHeight = ScreenWidth;   //以螢幕寬為高 
			holder.gridImage.setLayoutParams(new RelativeLayout.LayoutParams(coverWidth, (int) (coverHeight * hwRate)));
			
			//---------影片部分------------
			//--- click to insert download Thread. ---
			holder.item_image_single_download_background.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, Object> map = allData.get(position);
					Map<String, Object> Gmap = globalVariable.get_downLoadThreadData_Map_ByID((String)map.get("VIDEO_ID"), 20);
					FileUtils.myLog("d","s-----Video ID"+map.get("VIDEO_ID"));
					//----------------
					int btnType = (Integer) map.get("viewnowType");
				
					switch(btnType)
					{
					case 1: 
						FileUtils.myLog("d","s---------按下 ViewNow鍵");
						Intent it = new Intent(context, Activity_Video_Play.class);
						it.putExtra("CONTENT_ID", (String)map.get("CONTENT_ID"));
						it.putExtra("ONLINEREAD", false);
						String filename = download_PATH_video+map.get("NEWNAME");
						it.putExtra("DOWNFILENAME", filename);
						context.startActivity(it);
						break;
					case 2: //無影片  down next...
						FileUtils.myLog("d","s---------按下 下載鍵");
						if(NetUtil.checkNetConnectde(context)) {
							ViewtabCursor cur2 = new ViewtabCursor(context, DatabaseName);
							String url = cur2.getVideoUrlLinkFromContent((String)map.get("VIDEO_ID"));
							// NEWNAME is stored before the thread starts, so state 1 can later
							// build the local file path from it.
							map.put("NEWNAME", FileUtils.myGetFileName(url));
							downLoadFileThread(position ,(String)map.get("VIDEO_ID"), url, FileUtils.myGetFileName(url));
						}
						else {
							Toast.makeText(context, globalVariable.getLabelName("appNoInternetTitle"), Toast.LENGTH_LONG).show();
						}
						break;
					case 3: 
						FileUtils.myLog("d","s---------按下取消鍵");
						//------取消進行中的 thread-----
						Gmap.put("CancelDown", true);
						//----------------
						map.put("Pmax", 0);
						map.put("Pvalue", 0);
						map.put("viewnowType", 2);
						map.put("CancelDown", true);
						//---刷新畫面---
						getviewRefrash = true;
						Message msg2 = new Message();
						msg2.what = 21;     //刷新畫面
						myHandler.sendMessage(msg2);
						break;
					default:
						break;
					}
				}
			});
			//-----DEBUG----------
			FileUtils.myLog("d","===getView----finish create------");
			
			//----------
			holder.videoBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Map<String, Object> map = allData.get(position);
					String filename = download_PATH_video+map.get("VIDEO_ID")+".mp4";
					FileUtils.myLog("d","===影片本地文-->>"+filename);
					
					if(FileUtils.isFileExist(filename)) {
						Intent it = new Intent(Activity_Image_Single2.this, Activity_Video_Play.class);
						it.putExtra("ONLINEREAD", false);
						it.putExtra("DOWNFILENAME", filename);
						startActivity(it);
					} else {
						FileUtils.myLog("d","===影片本地文件不存在--"+filename);

						if(NetUtil.checkNetConnectde(Activity_Image_Single2.this)) {
							Intent it = new Intent(Activity_Image_Single2.this, Activity_Video_Play.class);
							ViewtabCursor cur = new ViewtabCursor(Activity_Image_Single2.this, DatabaseName);
							String url = cur.getVideoUrlLinkFromContent((String)map.get("VIDEO_ID"));
							it.putExtra("ONLINEREAD", true);
							it.putExtra("DOWNFILENAME", url);
							startActivity(it);
						}
						else {
							FileUtils.myLog("d","===appNoInternetTitle--");
							Toast.makeText(Activity_Image_Single2.this, globalVariable.getLabelName("appNoInternetTitle"), Toast.LENGTH_LONG).show();
						}
					}
				}
			});
			//----------------
			int viewnowType = -1;
			try {
				viewnowType = ((Integer) map.get("viewnowType")).intValue();
				FileUtils.myLog("d","===----  viewnowType----:"+viewnowType);
			} catch (Exception e) {
				viewnowType = -1;
				FileUtils.myLog("d","===---ERROR -  viewnowType----:"+e.toString());
			}
			changeViewNowType(viewnowType, holder.item_image_single_download_background, holder.item_image_single_downloadbar);
			//----------
			holder.gridImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//---有影片的項目不開啟大圖---
					String videoID = (String)allData.get(position).get("VIDEO_ID");
					if(videoID == null || videoID.equals("0")) {
						stopTouchCount = WaitTouchAgainTime;
						listView.newnowPos = position;
						GotoNextActive_Activity_Image_Show();
					}
				}
			});
			//----
			lazyImageHelper.LoadPictureMutilWay(Activity_Image_Single2.this, (String) map.get("CONTENT_ID"), resourceName,"image" , ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_XY, download_PATH_image, PACKAGENAME, holder.gridImage, (String) map.get("THUMBURL"), false,1 ,myHandler);
			// Flips on every getView call; onStop sets it back to true.
			firstinAnimation = !firstinAnimation;
			//---FOR test add No ----
			holder.layout_signle_content_description_no.setText("NO."+(position+1));
			//------
			holder.titleTextView.setText("  "+map.get("TITLE"));
			//----------------
			String sampleText = " these Terms and Conditions, (2) the Ziff Davis Terms of Use found at\n" +
				"and incorporated herein by\n" +
				"reference and (3) the Ziff Davis Privacy Policy found at\n" +
				"and also incorporated\n" +
				"herein by reference. If you do not agree to these Terms and Conditions,\n" +
				"the Ziff Davis Terms of Use or the Ziff Davis Privacy policy, please do\n" +
				"not download or use Ookla Speedtest Mini.\n" +
				"Ookla Speedtest Mini allows you to host a free mini speed test on your own\n" +
				" server that uses a pared down version of Ookla Speedtest's technology.\n" +
				"the Ziff Davis Terms of Use or the Ziff Davis Privacy policy, please do\n" +
				"not download or use Ookla Speedtest Mini.\n" +
				"Ookla Speedtest Mini allows you to host a free mini speed test on your own\n" +
				" server that uses a pared down version of Ookla Speedtest's technology.\n" +
				"the Ziff Davis Terms of Use or the Ziff Davis Privacy policy, please do\n" +
				"not download or use Ookla Speedtest Mini.\n" +
				"Ookla Speedtest Mini allows you to host a free mini speed test on your own\n" +
				" server that uses a pared down version of Ookla Speedtest's technology.\n" +
				"Ookla Speedtest Mini is not intended to replace Ookla Speedtest, and\n" +
				"results for Ookla Speedtest Mini may differ.\n" +
				"Setup requires a web server that supports PHP, ASP.NET, ASP or JSP. Read the\n" +
				"troubleshooting file included in mini.zip for further details.Ookla Speedtest Mini must not be us";
			holder.contentTextView.setText(sampleText);
			
			//----------------------------
			String videoID = (String) map.get("VIDEO_ID");
			if(videoID ==null) {
				holder.videoBtn.setVisibility(View.GONE);
				holder.item_image_single_download_background.setVisibility(View.GONE);
			} else if(videoID.equals("0")) {
				holder.videoBtn.setVisibility(View.GONE);
				holder.item_image_single_download_background.setVisibility(View.GONE);
			} else {
				holder.videoBtn.setVisibility(View.VISIBLE);
				holder.item_image_single_download_background.setVisibility(View.VISIBLE);
			}
			//----進度條----
			if(viewnowType > -1) {
				getDownloadMessage(position, holder.item_image_single_downloadbar);
			} 
			//---自動檢查 Download 文件夾裡有沒有影片---
			String filename = download_PATH_video+map.get("VIDEO_ID")+".mp4";
			if(FileUtils.isFileExist(filename)) {
				holder.item_image_single_download_background.setVisibility(View.GONE);
			}
			//-----------
			
			return convertView;
		}
		//------------------
		private String getDownloadMessage(int position, MyProgressBar download_bar)
		{
			Map<String, Object> map = allData.get(position);
			int Pvalue = (Integer) map.get("Pvalue");
			int Pmax = (Integer) map.get("Pmax");
			String ppvale ="";
			if(Pvalue > 0) {
				long pp1 = Math.round((float) Pvalue / Pmax * 100);
				long startDown = (Long) map.get("startDown");
				long nowDown = (Long) map.get("nowDown");
				FileUtils.myLog("d","startDown :"+startDown);
				FileUtils.myLog("d","nowDown :"+nowDown);
				if(Pvalue == Pmax)
					ppvale = (pp1 + " %");
				else
					ppvale = (pp1 + " % , " + (int)(((float)(nowDown-startDown)/Pvalue)*(Pmax-Pvalue)/1000) +" sec left ");
				
				download_bar.setProgress((int)pp1);
			} else {
				download_bar.setProgress(0);
			}
			//----------
			return ppvale;
		}
		//====================================
		private void changeViewNowType(int tt,ImageView viewNowImage,MyProgressBar download_bar) {
			switch(tt) {
			case 0: //
				download_bar.setVisibility(View.INVISIBLE);
				break;
			case 1: //
				viewNowImage.setVisibility(View.GONE);
				download_bar.setVisibility(View.INVISIBLE);
				break;
			case 2: //
				viewNowImage.setBackgroundResource(R.drawable.download_background);
				download_bar.setVisibility(View.INVISIBLE);
				break;
			case 3: //
				viewNowImage.setBackgroundResource(R.drawable.cancel_background);
				download_bar.setVisibility(View.VISIBLE);
				break;
			}
		}
		//----
		public void chargeProgress(int positien, int size, int length)
		{
			Map<String, Object> map = allData.get(positien);
			map.put("Pvalue", size);
			map.put("Pmax", length);
			notifyDataSetChanged();
		}
		
		//------執行下載線程------
		private void downLoadFileThread(int positien, final String ID, String downUrl, String NEWNAME)
		{
			Map<String, Object> Gmap = null;
			Log.i("Debug","  Run 一個下載線程:"+downUrl);
			if(globalVariable.downLoadFileThread(ID, downUrl, NEWNAME, download_PATH_video, 20, null)) {
				Map<String, Object> map = allData.get(positien);
				Gmap = globalVariable.get_downLoadThreadData_Map_ByID(ID, 20);
				if(Gmap == null)
					FileUtils.myLog("e","   Gmap == null");
				else {

					Log.i("Debug","    Run 一個同步 UI 的線程");
					map.put("CancelDown", false);
					Gmap.put("CancelDown", false);
					runUp_SyncUiThread(map, Gmap);
				}
			}
		}
	}
	
	//----下載數據同步處理-----
	public void runUp_SyncUiThread(final Map<String, Object> map, final Map<String, Object> Gmap)
	{
			new Thread(new Runnable() {
				@Override
				public void run() {
				/*
				下載線程將進度寫入 Gmap，這裡定時把值同步到 map 並刷新畫面
				*/
					try {
						boolean stopDown = false;
						boolean CancelDown = false;
						while(true) {
							// DownOK and CancelDown must be Boolean values in the maps; a null
							// makes the unboxing throw, which ends the thread through the catch
							// below.
							stopDown = (Boolean) Gmap.get("DownOK");
							if((Boolean) Gmap.get("CancelDown") || (Boolean) map.get("CancelDown"))
								CancelDown = true;
							else
								CancelDown = false;
							//----------------
							if(CancelDown) {
								// Cancel puts the row back to state 2 with no progress and keeps
								// CancelDown true in the row map.
								map.put("Pmax", 0);
								map.put("Pvalue", 0);
								map.put("viewnowType", 2);
								//---滾資料回來---
								map.put("CancelDown", true); 
								break;
							} else {
								//---傳遞資料---
								map.put("DownOK", stopDown);
								map.put("CancelDown", CancelDown); 
								
						
								map.put("Pmax", Gmap.get("Pmax"));
								map.put("startDown", Gmap.get("startDown"));
								map.put("Pvalue", Gmap.get("Pvalue"));
								map.put("nowDown", Gmap.get("nowDown"));
								// The button state comes from the global map while a download
								// runs, so the row follows whatever state the download thread
								// sets.
								map.put("viewnowType", Gmap.get("viewnowType"));
								map.put("Pvalue", Gmap.get("Pvalue"));
							}
							//---刷新資料---
							if(stopDown || CancelDown) {
								break;
							} else {
								getviewRefrash = true;
								Message msg = new Message();
								msg.what = 21;     //刷新畫面
								myHandler.sendMessage(msg);
								try {// 監控處理-----------
									Thread.sleep(300);// 執行緒休眠300毫秒
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							//----防止 global 被清除了------
							if(Gmap == null || map == null)
								break;
						}
					}catch(Exception e){
						FileUtils.myLog("e","----------Error"+" UI Sync");
						FileUtils.myLog("e",e.toString());
					}
					//---刷新資料---
					getviewRefrash = true;
					// This final refresh sets getviewRefrash first, as each pass of the loop does,
					// so the last state (done or cancelled) is always drawn.
					Message msg = new Message();
					msg.what = 21;     //刷新畫面
					myHandler.sendMessage(msg);
				}
			}).start();
	}


	//-----------靜態 view holder class -----------
	public static class ViewHolder {

		private ImageView gridImage = null;
		private TextView layout_signle_content_description_no = null;
		private TextView titleTextView = null;
		private TextView contentTextView = null;
		private ImageView videoBtn = null;
		private ImageView item_image_single_download_background = null;
		private MyProgressBar item_image_single_downloadbar = null;
	}

	//----------------
	@Override
	protected void onStop() {
		// Resets the flag that getView keeps flipping.
		firstinAnimation = true;          //是否為第一次開啟
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		//---清除記憶體內容---
		lazyImageHelper.clearCache();
		super.onDestroy();
	}

    /**
     * Gets the touches that no view has consumed. When onTouchEventAction reports nothing, the
     * default handling runs; otherwise single-finger events are passed on to the list.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {  
    	FileUtils.myLog("d","onTouchEvent");
    	boolean tonext = false;
    	//----雙指控制----
    	if (event.getPointerCount() == 2)
    	   	Pointer2Count = true;
           
    	if(!onTouchEventAction(event))
    		tonext = super.onTouchEvent(event);  
    	else if(!Pointer2Count)
    		tonext = listView.onTouchEvent(event);  //最後交給 listview處理  若為單指操作  
        
        return tonext;  
    }   

    // ------------------------------------------------
    private boolean onTouchEventAction(MotionEvent event)
    {
		mCurrentPosX = event.getRawX();
		mCurrentPosY = event.getRawY();
		if (event.getPointerCount() == 2)
			Pointer2Count = true;
		//----------
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				//滑動開始
				mPosX = mCurrentPosX;
				mPosY = mCurrentPosY;
				break;
			case MotionEvent.ACTION_UP:
				if (!Pointer2Count) {
					// Vertical travel of more than 100 px moves the horizontal start to the
					// current point, so mostly vertical drags never switch category; for example
					// dy 150 and dx 200 give an offset of 0.
					if (Math.abs(mCurrentPosY - mPosY) > 100)
						mPosX = mCurrentPosX;
					if (checkTouchAction((int) (mCurrentPosX - mPosX)))
						return true;
					
				}
				Pointer2Count = false;
				//-----
				mPosX = 0;
				mPosY = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				//--------雙指控制---------
				if (event.getPointerCount() == 2) {
					mPosX = mCurrentPosX;
					mPosY = mCurrentPosY;
		
					// 取得兩根手指的距離。代入　a^2+b^2=c^2
					float x = event.getX(0) - event.getX(1);
					float y = event.getY(0) - event.getY(1);
					float scaleValue = (float) Math.sqrt(x * x + y * y);
		
					if (baseScaleValue == 0)
						baseScaleValue = scaleValue;
					else if (baseScaleValue - scaleValue > 30) {
						baseScaleValue = 0;
						mybBackKey();
					}

					return true;
				} else
					baseScaleValue = 0;
				//-----
				if (mPosX == 0) {
					mPosX = mCurrentPosX;
					mPosY = mCurrentPosY;
				}
				if (Math.abs(mCurrentPosY - mPosY) > 100)
					mPosX = mCurrentPosX;
				if (checkTouchAction((int) (mCurrentPosX - mPosX)))
					return true;
				
			// A move that triggers nothing falls through to here and the method returns false.
			default:
		}
		return false;
    }
    
	//模擬回上一頁
	private void mybBackKey()
	{
	    // Same injected BACK as the title-bar button; it runs on a new thread because the
	    // synchronous key call refuses the main thread.
	    new Thread(){
			public void run() {
				try{
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
				}
				catch (Exception e) { 
					Log.e("Exception when onBack", e.toString());
				}
			}
	    }.start();
	
	}
   
    //---------動作的種類偵測-------------
	private boolean checkTouchAction(int offerx)
	{ 
		boolean back = false;
		
		FileUtils.myLog("d","fatherListIndex------------------->>"+fatherListIndex);
		// fatherListIndex comes from the intent with a default of 0. fatherList is only loaded
		// outside the search modes, so a swipe there does nothing.
		if(fatherList != null && fatherListIndex > -1) {
			if (offerx < -RightLeftOffsetMove) {
				back = goAnimationRight(false);
			} else if (offerx > RightLeftOffsetMove) {
				back = goAnimationRight(true);
			}
		}
		return back;
	}
    
	/**
	 * For true, moving is allowed only if a later sibling exists; for false, only if an earlier
	 * one exists. At either end it plays the 100 px bounce and returns false, so the index stays
	 * put.
	 */
	private boolean checkFatherListMove(boolean RightorLeft)
	{
		boolean back = false;
		if(RightorLeft) {
			if((fatherListIndex+1) >= fatherList.size()) {
				goAnimationNone(false);
			} else
				back = true;	
		} else {
			if((fatherListIndex-1) < 0) {
				goAnimationNone(true);
			} else 
				back = true;
		}
		return back;
	}
    
	//animation right direction
	private boolean goAnimationRight(boolean RightorLeft)
	{
		boolean back = false;
		if(checkFatherListMove(!RightorLeft)) {
			back = true;
			// A new category always starts at its first row.
			INDEXITEM = 0;
			//-----重置------
			mPosX = 0;
			mPosY = 0;
			mCurrentPosX = 0;
			mCurrentPosY = 0;
		
			int nowScreenWidth = 0;
			
			listView.setDrawingCacheEnabled(false);                                     //重設 drawing cache 以取得目前畫面
			listView.setDrawingCacheEnabled(true);
			ImageCopyBack.setImageBitmap(listView.getDrawingCache());
			haveOutPicture = true;
			// The slide distance is the current screen width: ScreenWidth in portrait and
			// ScreenHeight in landscape.
			if(ScreenVertical)
				nowScreenWidth = ScreenWidth;
			else
				nowScreenWidth = ScreenHeight; 
			//---ANIMATION 方向問題---
			int outx1 = 0;
			int outx2 = 0;
			// With true, the snapshot leaves to the right, ending at +width; with false, it leaves
			// to the left.
			if(RightorLeft) {
				outx1 = 0;
				outx2 = nowScreenWidth;
			} else {
				outx1 = 0;
				outx2 = -nowScreenWidth;
			}
			
			
			 //-----set animation-----
			translateAnimation5 = new TranslateAnimation(outx1, outx2, 0, 0);
			translateAnimation5.setFillAfter(true);
			setAnimationOut = new AnimationSet(true);
			setAnimationOut.addAnimation(translateAnimation5);
			setAnimationOut.setDuration(AnimationRightLeftSpeed);
			//----------
			goSecondRightBack(RightorLeft);
		} else
			haveOutPicture = false;
		return back;
	}
   
	/**
	 * Moves fatherListIndex and wraps it; for example, with 4 siblings index 3 becomes 0, although
	 * checkFatherListMove already refuses moves past either end.
	 */
	private void goSecondRightBack(boolean RightorLeft)
	{
		if(!RightorLeft) {
			fatherListIndex++;
			if(fatherListIndex >= fatherList.size())
				fatherListIndex = 0;
		} else {
			fatherListIndex--;
			if(fatherListIndex < 0)
				fatherListIndex = fatherList.size() -1;
		}
		goNewFatherID_DATA(fatherListIndex);
		INDEXITEM = 0;
		goAnimationRightBack(RightorLeft);
	}
	//------------
	private void goAnimationRightBack(boolean RightorLeft)
	{
		
		int nowScreenWidth = 0;
		if(ScreenVertical)
			nowScreenWidth = ScreenWidth;
		else
			nowScreenWidth = ScreenHeight; 
		//---ANIMATION 方向問題---
		int mx1 = 0;
		int mx2 = 0;
		if(RightorLeft) {
			mx1 = -nowScreenWidth;
			mx2 = 0;
		} else {
			mx1 = nowScreenWidth;
			mx2 = 0;
		}
		 //-----set animation-----
		TranslateAnimation translateAnimation = new TranslateAnimation(mx1, mx2, 0, 0);
		translateAnimation.setFillAfter(true);
		AnimationSet setAnimation = new AnimationSet(true);
		setAnimation.addAnimation(translateAnimation);
		setAnimation.setDuration(AnimationRightLeftSpeed);
		
		// Touch positions are cleared at the start and at the end of the slide, so a swipe still
		// in progress cannot trigger a second switch from old coordinates.
		setAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				//------重置------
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
				mPosX = 0;
				mPosY = 0;
				mCurrentPosX = 0;
				mCurrentPosY = 0;
				//---影蔽外面---
				haveOutPicture = false;
				ImageCopyBack.setVisibility(View.INVISIBLE);
				
			}
		});
		// Both animations last AnimationRightLeftSpeed, so the old and new pictures move together.
		listView.startAnimation(setAnimation);
		if(haveOutPicture)
			ImageCopyBack.startAnimation(setAnimationOut);
		
		
	}
	
	
	//------無動作----
	private void goAnimationNone(boolean RightorLeft)
	{
		int mx1 = 0;
		int mx2 = 0;
		if(RightorLeft) 
			mx2 = 100;
		else
			mx2 = -100;
		
		
		TranslateAnimation translateAnimation = new TranslateAnimation(mx1, mx2, 0, 0);
		translateAnimation.setFillAfter(true);
		AnimationSet setAnimation = new AnimationSet(true);
		setAnimation.addAnimation(translateAnimation);
		setAnimation.setDuration(100);
		listView.startAnimation(setAnimation);
		
	}
	
	
	/**
	 * Runs on the main thread; every exception from a case is caught and ignored.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				//---恢復依感應器轉向---
				case TEST_SCREEN_DIRECT_MESSAGE:
					// Ends the temporary portrait lock set in onResume.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				break;
				//---設定語言---
				case 80000:  
					Intent it = new Intent(Activity_Image_Single2.this, Activity_oChose_Language.class);
					// Uses request code 100, the same as Image_Show, so onActivityResult handles
					// the language chooser's result as well.
					startActivityForResult(it, 100);
				break;
				//---搜尋---
				case 80001:  
					globalVariable.clearTreeNodeRootList();
					it = new Intent(Activity_Image_Single2.this, Activity_oSearch.class);
					it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					it.putExtra("page", "tab search");
					startActivity(it);
				break;
				//---返回歡迎頁面---
				case 53:  
					finish();
					Intent intent = new Intent(Activity_Image_Single2.this, Activity_oWelcome_page.class);
					startActivity(intent);
				break;
				
				//---刷新顯示區---
				case 21:  
					// Redraws only when a sender has set getviewRefrash since the last refresh.
					if(getviewRefrash) {
						getviewRefrash = false;
						mysingleAdapter.notifyDataSetChanged();
					}
				break;
						
				}
			} catch (Exception e) {
			}
		}
	};
	
	

	
	/**
	 * 以下為左右兩側Tree的連接
	 */
	@Override
	public void onCategoryNodeSelected(String ActivityType, String getCategoryID,
			String NodeName, int TreeLevel, String TreeID, Boolean isHasSon) {
		Intent it = null;
		//----無子目錄---
		if(!isHasSon) {
			if(ActivityType.equals("image"))
				it = new Intent(this, Activity_Image_Single2.class);
			else if(ActivityType.equals("video"))
				it = new Intent(this, Activity_Video_Single.class);
			else if(ActivityType.equals("catalog")) {
					if(TabMode)
						it = new Intent(this, Activity_Catalog_Single_Tab.class);
					else
						it = new Intent(this, Activity_Catalog_Single.class);
			}
		} else {
			if(ActivityType.equals("image"))
				it = new Intent(this, Activity_Image_List.class);
			else if(ActivityType.equals("video"))
				it = new Intent(this, Activity_Video_List.class);
			else if(ActivityType.equals("catalog"))
				it = new Intent(this, Activity_Catalog_List.class);
			it.putExtra("TreeLevel", 2);
			it.putExtra("TreeID", TreeID);
		}
		if(it == null) {
			ClientExitApplication.getInstance().clearActvity();
		}
		// The current screen is saved in GlobalVariable before the next page starts.
		copyNowScreenPictureToGlobalVariable();
		// TreeMode true makes the new page's BACK just finish, and CallActivity "TreeCategory"
		// makes it reopen the drawer on resume.
		it.putExtra("TreeMode", true);
		it.putExtra("CallActivity", "TreeCategory");
		it.putExtra("INDEXITEM", 0);
		it.putExtra("TYPEID", 0);
		it.putExtra("CATEGORYID", getCategoryID);
		it.putExtra("TITLENAME", NodeName);
		startActivity(it);
		finish(); 
	}
	
	//---- 複制現在螢幕的圖檔到 global variable---
	private void copyNowScreenPictureToGlobalVariable()
	{
		listView.setDrawingCacheEnabled(false);                                     //重設 drawing cache 以取得目前畫面
		listView.setDrawingCacheEnabled(true);
		globalVariable.setTempActivityImageBitmap(listView.getDrawingCache());
	}
	
	//===========================================
	//---查詢前一頁的  listview data---
	private void getFatherPageListViewData() {
		ViewtabCursor cur = new ViewtabCursor(this, DatabaseName);
		if(fatherList == null)
			fatherList = new ArrayList<Map<String, Object>>();
		fatherList.clear();
		//---抓自已 ID 來找到前一層的 自已------
		String FATHERID = cur.get_L2_fatherID_from_ID(CATEGORYID);
		if(FATHERID.equals("0"))
			cur.get_L1_Type_ListFromDatabase(COM_ID, "0", "image", fatherList);
		else
			cur.get_L2_Type_ListFromDatabase(FATHERID, fatherList);
	}
	//---根據取得 ID  換PANEL---
	private void goNewFatherID_DATA(int position)
	{
		FileUtils.myLog("d","goNewFatherID_DATA:"+position);
		if(position < 0 || position >= fatherList.size()	) {
			FileUtils.myLog("v","position Error");
			position = 0;
		}
		Map<String, Object> map = fatherList.get(position);
		CATEGORYID = (String) map.get("ID");
		textViewTitleName.setText((String) map.get("NAME"));
		getPageListViewData();
		listView.setAdapter(mysingleAdapter);
		mysingleAdapter.notifyDataSetChanged();
		
	}
}
