/*
 * Shows a grid of catalog categories read from the local database through ViewtabCursor. The user
 * can drill from level 1 into sub-levels, swipe sideways between sibling categories, pinch to go
 * back, or open a single catalog page. get_DateByTypeAndLevel fills allData for the current
 * DATALEVEL and TYPEID and posts message 10 to myHandler, which binds CatalogGridViewAdapter to
 * the grid. A tap runs jumptonextlevel, which either descends (copying the current rows into
 * fatherList for sideways swipes) or starts a single-catalog activity; the back key climbs the
 * levels again. Every level change snapshots the grid into ImageCopyBack, so the old picture can
 * slide out while the reloaded grid slides in.
 */
package com.sj.catalogviewer.ui.catalog;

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
import com.sj.catalogviewer.ui.main.Activity_Login_Dialog;
import com.sj.catalogviewer.ui.main.Activity_oChose_Language;
import com.sj.catalogviewer.ui.main.Activity_oWelcome_page;
import com.sj.catalogviewer.ui.photo.Activity_Image_List;
import com.sj.catalogviewer.ui.photo.Activity_Image_Single;
import com.sj.catalogviewer.ui.search.Activity_oSearch;
import com.sj.catalogviewer.ui.tree.Fragment_oTree_Category;
import com.sj.catalogviewer.ui.video.Activity_Video_List;
import com.sj.catalogviewer.ui.video.Activity_Video_Single;
import com.obsaRia.catalogviewer_plus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The suppressed lint check concerns the non-static Handler subclasses created below (myHandler
 * and the memory display handler). The class also implements the tree fragment's listener, so node
 * picks in the tab-mode drawer arrive in onCategoryNodeSelected.
 */
@SuppressLint("HandlerLeak")
public class Activity_Catalog_List extends Activity   implements Fragment_oTree_Category.OnHeadlineSelectedListener  {

	/**
	 * The application object cast to GlobalVariable; it supplies screen metrics, ids and paths,
	 * and it carries the grid snapshot handed to the next screen.
	 */
	private GlobalVariable globalVariable = null;	
	/**
	 * Used both for dip2px conversions when sizing cells and for loading each cell's thumbnail.
	 */
	LoadImageWay lazyImageHelper = new  LoadImageWay();	
	/**
	 * Siblings of the category being shown, copied from allData when descending; fatherListIndex
	 * points at the current one, and -1 makes checkTouchAction ignore sideways swipes.
	 */
	private List<Map<String,Object>>  fatherList = null;
	private int fatherListIndex=-1;
	/**
	 * Rows shown in the grid; the code reads the keys ID, NAME, PID, SONCOUNT, IS_LOCKED,
	 * THUMB_CONTENT_ID and THUMBURL from each map.
	 */
	private List<Map<String,Object>> allData = null;
	
	private CatalogGridViewAdapter   CatalogGridAdapter =null;
	private PullToRefresh_GridView  mPullRefreshGridView= null;
	private RelativeLayout RelativeLayout_PageTitle = null;
	private  int tailbarHeight,titlebarHeight,ScreenFixTitlebar;
	/**
	 * Gates getCount: while false the adapter reports zero items, as after message 9.
	 */
	private boolean DoneGetData =false;
	/**
	 * Passed as the type filter to the level-1 query only.
	 */
	private String NOWTYPE="ecatalog";	
	private String  download_PATH_image="";
	private String COM_ID =null;
	private String TITLENAME="",PACKAGENAME="";
	private String COM_TEL=null;
	private String COM_EMAIL=null;
	private boolean firINmove=false;
	/**
	 * Selects which ViewtabCursor query get_DateByTypeAndLevel runs (1, 2 or 3) and how the back
	 * key climbs.
	 */
	private int DATALEVEL=1;
	
	/**
	 * Finger distance measured at the start of a two-finger move; 0 means none has been recorded
	 * yet.
	 */
	private float baseScaleValue=0;//初始化放大比例
	
	private int AnimationRightLeftSpeed=400;
	private int AnimationBigOneSpeed=600;
	/**
	 * Swipe threshold in pixels; onCreate replaces it with a third of ScreenWidth, e.g. 1080 gives
	 * 360.
	 */
	private int RightLeftOffsetMove=100;
	
	/**
	 * These are reset to 0 after each animation, and a move that finds mPosX at 0 takes its own
	 * point as the new start.
	 */
	private float mPosX=0,mCurrentPosX=0;//记录手指按下时的横坐标。
	private float mPosY=0,mCurrentPosY=0;//记录手指按下时的纵坐标。
	/**
	 * True while ImageCopyBack holds a snapshot that goAnimationRightBack should slide out with
	 * setAnimationOut.
	 */
	private boolean haveOutPicture=false;
	
	/**
	 * Built by goAnimationRight and onActivityResult, then started on ImageCopyBack by
	 * goAnimationRightBack.
	 */
	private Animation translateAnimation5 = null;   //动态切图效果
	private AnimationSet setAnimationOut = null;   //动态切图效果
	
	/**
	 * TYPEID is the category whose children are listed at levels 2 and 3; L1_PID is the parent id
	 * for the level-1 query.
	 */
	private String TYPEID="",L1_PID ="",TYPENAME = "";

	/**
	 * goinout asks message 10 to play the slide-in after new data is bound; goinoutRight picks its
	 * direction.
	 */
	private boolean goinout=false,goinoutRight=false;
	
	/**
	 * ImageCopyBack overlays a bitmap of the old grid during transitions; title_bar_b_back is
	 * hidden at level 1 and shown once the user descends.
	 */
	private ImageView ImageCopyBack=null,title_bar_b_back=null;
	/**
	 * While true, touch moves and releases do not trigger swipes; it is set on item taps and
	 * pinches and cleared on resume, stop and animation end.
	 */
	private  boolean 	intoSingleActivity=false;

	private String DatabaseName =null;	
	private int ScreenHeight=0,ScreenWidth=0;
	
	private TextView textViewTitleName = null;
	private GridView myGridView = null;
	private PopMenuClickImpl_For_ImageList popMenuImpl = null;
	
	/**
	 * Decides whether ScreenWidth or ScreenHeight is used as the horizontal extent of slide
	 * animations.
	 */
	private boolean ScreenVertical =true;
	private boolean TabMode =false;//所有尺寸都切成10.1" 平板的模式
	private int columnNum =2;
	
	/**
	 * Cell size computed in onCreate from columnNum; getView applies it to every cell.
	 */
	private int imageWidth=0;
	private int imageHeight=0;
	
	
	/**
	 * Runs tTouchTimerTask every 100 ms from onCreate until onDestroy cancels it.
	 */
	private Timer  tTouchTimer= new Timer();
	private Timer  timer=null; // the memory display's, when DebugshowMemoryData is on
	/**
	 * onResume resets stopTouchCount to WaitTouchAgainTime and the timer task counts it down.
	 */
	private int stopTouchCount=-1,WaitTouchAgainTime=1000;
	private boolean Activity_Stop=false;
	

	private boolean TreeMode =false;//主要為了接收由左方分类树来的图片清单
	/**
	 * Holds the CallActivity extra in tree mode; "TreeCategory" makes onResume reopen the drawer
	 * and makes back restart the list at the root. The "" default lets equals run safely outside
	 * tree mode.
	 */
	private String fromWhichActivity="";
	
	/**
	 * Only assigned in tab mode, where the tab drawer layout is inflated.
	 */
	private DrawerLayout  mDrawerLayout =null;
	private  RelativeLayout LeftSlideLayout=null;
	

	/**
	 * Runs on the timer thread, not the UI thread, lowering stopTouchCount by 100 per run; from
	 * 1000 it drops below zero on the eleventh run, about 1.1 s later.
	 */
	TimerTask tTouchTimerTask = new TimerTask() {
		public  void run() {
			stopTouchCount -= 100;
			if (stopTouchCount < 0) {

			}

			if(Activity_Stop==true){
			}
		}
	};
	
	/**
	 * Leaf nodes open a single image, video or catalog view by ActivityType; nodes with children
	 * open the matching list activity with TreeLevel 2 and their TreeID. The chosen activity gets
	 * the category id and name, and this screen finishes, so tree navigation replaces it instead
	 * of stacking.
	 */
	@Override
	public void onCategoryNodeSelected(String  ActivityType,String getCategoryID, String  NodeName, int  TreeLevel, String  TreeID, Boolean isHasSon) {
		//选中后，转到对应的画面
	    Intent it = null;		
	    if( isHasSon == false ){
	    	//没有下一层，直接看图片
	    	if( ActivityType.equals("image")){
	    		 it = new Intent(this, Activity_Image_Single.class);
	    	}else if( ActivityType.equals("video")){
	    		 it = new Intent(this, Activity_Video_Single.class);
	    	}else if( ActivityType.equals("catalog")){
	    		// Tab mode picks the tablet variant of the single catalog screen.
	    		if( TabMode == true  ){
	    			 it = new Intent(this, Activity_Catalog_Single_Tab.class);
	    		}else{
	    			 it = new Intent(this, Activity_Catalog_Single.class);
	    		}
	    	}			 			 
	    }else{
	    	//还有下一阶层，要去该阶层看图片
		    if(ActivityType.equals("image"))  {
			    it = new Intent(this, Activity_Image_List.class);			    
			}else if( ActivityType.equals("video")){			    
				 it = new Intent(this, Activity_Video_List.class);				 
			}else if( ActivityType.equals("catalog")){		  
				// A catalog node with children relaunches this activity; its onCreate sees
				// TreeMode and starts at level 2 under CATEGORYID.
				it = new Intent(this, Activity_Catalog_List.class);	
			}				
			it.putExtra("TreeLevel", 2);
			it.putExtra("TreeID", TreeID);
	    }			     
	    // A leaf whose type matches none of the three gets no target, so
	    // ClientExitApplication.clearActvity is called and nothing starts.
	    if( it == null ){  
	    	ClientExitApplication.getInstance().clearActvity();
	    	return;
	    }
	    
	    // The snapshot is taken before finish so the next screen can read it from globalVariable.
	    copyNowScreenPictureToGlobalVariable();
	    it.putExtra("TreeMode", true);
	    it.putExtra("CallActivity", "TreeCategory");
	    it.putExtra("INDEXITEM", 0);
	    it.putExtra("TYPEID", 0);
	    it.putExtra("CATEGORYID", getCategoryID); 
	    it.putExtra("TITLENAME", NodeName);
	    startActivity(it);
	    finish();
	}

	/**
	 * Turning the drawing cache off and on discards the old cached bitmap, so getDrawingCache
	 * rebuilds it from what the grid shows now.
	 */
	private void  copyNowScreenPictureToGlobalVariable(){
		//做一張Bitmap 丟到globalVariable 去，以備下個画面回到这里的时候用
		myGridView.setDrawingCacheEnabled(false) ;
        myGridView.setDrawingCacheEnabled(true) ;   
        globalVariable.setTempActivityImageBitmap(myGridView.getDrawingCache());
	}
	
	
	/**
	 * Reads the intent extras first, then copies shared settings from globalVariable, picks the
	 * layout, sizes the cells, builds the views in initEnvironment and last starts the touch
	 * timer.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		FileUtils.myLog("d", "==== Activity_Catalog_List Start =1111=====");	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		ClientExitApplication.getInstance().addActivity(this); //加入自己（之後離開APP时可使用）			
		globalVariable = (GlobalVariable) getApplicationContext();	
		     		
		Intent it = super.getIntent();		
		L1_PID = it.getStringExtra("PID");		
		firINmove = true;
		
		// In tree mode the screen starts at level 2, with both L1_PID and TYPEID taken from
		// CATEGORYID.
		TreeMode = it.getBooleanExtra("TreeMode", false);
		if(  TreeMode == true ){
			firINmove = false;
			L1_PID = it.getStringExtra("CATEGORYID");
			TYPEID = it.getStringExtra("CATEGORYID");
			DATALEVEL  = 2;
			fromWhichActivity=it.getStringExtra("CallActivity");			
			if( fromWhichActivity == null ){
				fromWhichActivity="normal";
			}else{
				//从分类树转过来的，不要做进场动画
				firINmove = false;
			}
		}
				
		COM_ID = globalVariable.COM_ID;		
		DatabaseName = globalVariable.DatabaseName;
		ScreenHeight = globalVariable.ScreenHeight;
		ScreenWidth = globalVariable.ScreenWidth;
	
		tailbarHeight = globalVariable.tailbarHeight;
		titlebarHeight = globalVariable.titlebarHeight;
		ScreenFixTitlebar = globalVariable.ScreenFixTitlebar;
		PACKAGENAME = globalVariable.PACKAGENAME;
		//初始設定聯絡電話及EMAIL
		COM_TEL= globalVariable.COM_TEL;
		COM_EMAIL= globalVariable.COM_EMAIL;
		AnimationRightLeftSpeed = globalVariable.AnimationRightLeftSpeed;
		TabMode=globalVariable.TabMode;
		TITLENAME = globalVariable.getLabelName("appECatalogZone");
		this.download_PATH_image =  globalVariable.download_PATH_image;
		
		// Tab mode inflates the grid into the drawer layout and narrows the bottom buttons; phones
		// lock to portrait and use the grid layout directly.
		if( TabMode == true  ){
			super.setContentView(R.layout.activity_tab_drawer_father);
			mDrawerLayout= (DrawerLayout) findViewById(R.id.oTree_Category_DrawerLayout);
			LeftSlideLayout= (RelativeLayout) findViewById(R.id.oTree_Category_left);	
			mDrawerLayout.setScrimColor(Color.TRANSPARENT);  //拉出面板的阴影清空
			
			RelativeLayout mylayout = (RelativeLayout) super.findViewById(R.id.activity_tab_drawer_father_layout);
			View  convertView = LayoutInflater.from(this).inflate(R.layout.activity_catalog_grid, null);
			mylayout.addView(convertView);		
			setBottomColumnTabType();
		}else{				
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  	
			super.setContentView(R.layout.activity_catalog_grid);
		}
		
		// Landscape uses 4 columns and ScreenHeight as the width; portrait uses 3 on tablets and 2
		// on phones. For example, portrait phone with ScreenWidth 1080 and 35 dp = 105 px: width
		// 540 - 105 = 435, height (int)(435 * 1.4142857) = 615.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {				
			ScreenVertical =false;
			if( TabMode == true  ){
				 columnNum=4;
	         }else{
	        	 columnNum=4;
	         }			
			imageWidth = (ScreenHeight/columnNum) - lazyImageHelper.dip2px(this, 35);
	        imageHeight = (int) (imageWidth*1.4142857);
		}else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {				
			ScreenVertical =true;
			if( TabMode == true  ){
				 columnNum=3;
	         }else{
	        	 columnNum=2;
	         }		
			imageWidth = (ScreenWidth/columnNum) - lazyImageHelper.dip2px(this, 35);
	        imageHeight = (int) (imageWidth*1.4142857);
		}
		
		if( ScreenVertical ==true ){
		}
		RightLeftOffsetMove = ScreenWidth/3;
							
	       
		FileUtils.myLog("d", "==== 左右滑動的偵測："+ RightLeftOffsetMove);		
	       
		// Must follow setContentView because initEnvironment looks up views from the chosen
		// layout.
		initEnvironment();		
		
		tTouchTimer.schedule(tTouchTimerTask, 100, 100);		
	}
	

	
	/**
	 * Both timers are cancelled so their tasks stop running once the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		 tTouchTimer.cancel(); 
		 if( timer!=null ) timer.cancel();
		super.onDestroy();
	}


	/**
	 * All five bottom buttons receive the same LayoutParams object with a fixed 90 dp width and
	 * zero weight, so they stop sharing the row by weight.
	 */
	private void  setBottomColumnTabType(){
		//平板中，把底部五个栏位宽度重设一次
		RelativeLayout Rview_photos_btn = (RelativeLayout) findViewById(R.id.Rview_photos_btn) ;
		RelativeLayout Rview_video_btn = (RelativeLayout) findViewById(R.id.Rview_video_btn) ;    
		RelativeLayout Rview_ecatalog_btn = (RelativeLayout) findViewById(R.id.Rview_ecatalog_btn) ;  
		RelativeLayout Rview_website_btn = (RelativeLayout) findViewById(R.id.Rview_website_btn) ;
		RelativeLayout Rview_info_btn = (RelativeLayout) findViewById(R.id.Rview_info_btn) ;
		LinearLayout.LayoutParams lp =   (LinearLayout.LayoutParams) Rview_photos_btn.getLayoutParams(); 
		lp.width =  lazyImageHelper.dip2px(this, 90);	
		lp.weight=0.0f;
		Rview_photos_btn.setLayoutParams(lp);
		Rview_video_btn.setLayoutParams(lp);
		Rview_ecatalog_btn.setLayoutParams(lp);
		Rview_website_btn.setLayoutParams(lp);
		Rview_info_btn.setLayoutParams(lp);		
	}
	
	/**
	 * Sets up the optional memory display, the title, the first data load, the grid, the bottom
	 * and title buttons, and the pop menu. get_DateByTypeAndLevel runs before myGridView is
	 * assigned; this works because its message 10 is only handled after the current main-thread
	 * work returns.
	 */
	private void  initEnvironment(){		
		FileUtils.myLog("d", "創建環境"+ScreenFixTitlebar);
		
		GlobalVariable ttglobalVariable = (GlobalVariable) getApplicationContext();
		if( ttglobalVariable.DebugshowMemoryData == true ){
			((TextView) findViewById(R.id.memory_textview)).setTextSize(16);
			findViewById(R.id.memory_textview).setVisibility(View.VISIBLE);
			
			// The timer thread only posts a message each second; this handler updates the text on
			// the UI thread, where views may be touched.
			final Handler memoryhandler = new Handler() {
				public void handleMessage(Message message) {
					((TextView) findViewById(R.id.memory_textview)).setText("  "+ Runtime.getRuntime().totalMemory()+"-"+ Runtime.getRuntime().maxMemory() +"  ");
				}									
			};			
			timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					Message msg = memoryhandler.obtainMessage(1);
					memoryhandler .sendMessage(msg);
				}
			},0, 1000);
		}else{
			findViewById(R.id.memory_textview).setVisibility(View.GONE);
		}
		
		ImageCopyBack = (ImageView) this.findViewById(R.id.catalog_grid_column_copyback);		
		textViewTitleName = (TextView) this.findViewById(R.id.title_bar_b_area_name);
		textViewTitleName.setText(TITLENAME);
		textViewTitleName.getPaint().setFakeBoldText(true);
		
		get_DateByTypeAndLevel( NOWTYPE ) ;
		
		mPullRefreshGridView =  (PullToRefresh_GridView) findViewById(R.id.catalog_grid_column_pull_refresh_grid);
		myGridView =  mPullRefreshGridView.getRefreshableView();
		CatalogGridAdapter = new CatalogGridViewAdapter(this);
		// The grid stays without an adapter until message 10 binds CatalogGridAdapter.
		myGridView.setAdapter(null);
		myGridView.setColumnWidth( imageWidth-10 );	
		
		// Empty labels hide the pull-to-refresh texts.
		mPullRefreshGridView.setPullLabel("");	
		mPullRefreshGridView.setReleaseLabel("");
		mPullRefreshGridView.setRefreshingLabel("");
		myGridView.setVerticalScrollBarEnabled(false);
		myGridView.setScrollbarFadingEnabled(false); // 禁用淡出效果		
		// Grid touches go to onTouchEventAction for swipe and pinch detection.
		myGridView.setOnTouchListener(myOnTouchdd);
		
		RelativeLayout_PageTitle = (RelativeLayout) findViewById(R.id.catalog_grid_column_title_bar_b);
				
		LaunchCommonClickImpl localDefaultClickImpl = new LaunchCommonClickImpl(this,true);
		localDefaultClickImpl.setButtonText();
		localDefaultClickImpl.changeFocusbyindex(2);
		localDefaultClickImpl.setCommandLunchButton_main_5();
		// Tab mode also gets a tree button that slides the category drawer open.
		if( TabMode == true  ){
			localDefaultClickImpl.setCommandLunchButton_Search_Category_Tab();
			findViewById(R.id.title_bar_b_tree).setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					mDrawerLayout.openDrawer(LeftSlideLayout);
				}					
			});		
		}else{
			localDefaultClickImpl.setCommandLunchButton_Search_Category();
		}	
		RelativeLayout_PageTitle = (RelativeLayout) findViewById(R.id.catalog_grid_column_title_bar_b);		
		
		// popMenuImpl is handed myHandler, COM_EMAIL, COM_TEL and TabMode.
		popMenuImpl = new PopMenuClickImpl_For_ImageList(this,myHandler,COM_EMAIL,COM_TEL,TabMode);	
		findViewById(R.id.title_bar_b_Others).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) { 				
				// The menu is anchored to the title bar at x 30 and y equal to the bar height plus
				// ScreenFixTitlebar minus 10.
				popMenuImpl.showWindow( RelativeLayout_PageTitle,30,RelativeLayout_PageTitle.getHeight()+ScreenFixTitlebar-10 );
			}			
		});	
		
		title_bar_b_back = (ImageView) this.findViewById(R.id.title_bar_b_back);
		title_bar_b_back.setVisibility(View.GONE);	
		title_bar_b_back.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {	
				//模拟发送一个back按键的操作						
				FileUtils.myLog("d", "模擬反回鍵");
				// Instrumentation's synchronous key injection cannot run on the main thread, so a
				// new thread sends BACK, which then arrives in onKeyDown.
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
	

	

	@Override 
	protected void onResume() { 					
		// Resetting the countdown and intoSingleActivity re-enables swipes after returning from a
		// single view.
		stopTouchCount = WaitTouchAgainTime;
		intoSingleActivity=false;
		changeFocus(  findViewById(R.id.view_ecatalog_btn)  );
		if( firINmove){
			firINmove=false;
		}
		
		if( TabMode == true  ){
			// In tab mode the drawer's tree fragment is switched to the catalog tree on every
			// resume.
			Fragment_oTree_Category treeFragment = (Fragment_oTree_Category) getFragmentManager().findFragmentById(R.id.oTree_Category_fragment);
			treeFragment.changeTreeType("catalog");
		}
		if( fromWhichActivity.equals("TreeCategory") ){
			mDrawerLayout.openDrawer(LeftSlideLayout);
		}
		super.onResume(); 
	}  
	//當此画面被呼叫时 把某個button change focus,
	public void changeFocus( View  view ){		 
		view.setFocusable( true );
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}
	
	/**
	 * Runs on the main thread; each case is inside try, so an exception is logged instead of
	 * ending the app. 9 empties the grid, 10 and 12 bind new data, 53 returns to the welcome page,
	 * 61 rebinds and keeps the scroll position, and 80000 and 80001 open the language and search
	 * screens.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);	
			try{				
				switch(msg.what){
					case 9  : 
									DoneGetData=false;
									myGridView.setAdapter(null);
								break;													
					// Sent by get_DateByTypeAndLevel and onKeyDown. When a level change set
					// goinout, the grid slides in from the side chosen by goinoutRight; otherwise
					// intoSingleActivity is cleared to allow touches again.
					case 10  : 	
						
									myGridView.setVisibility(View.VISIBLE);
									myGridView.setAdapter(CatalogGridAdapter); 
									CatalogGridAdapter.notifyDataSetChanged();	 	
									if( goinout == true  ){																	
										goAnimationRightBack(goinoutRight);
									}else{
										intoSingleActivity=false;
									}	
									break;
					case 12  : 	
									myGridView.setAdapter(CatalogGridAdapter);
									myGridView.setVisibility(View.VISIBLE);
									CatalogGridAdapter.notifyDataSetChanged();	 										
									break;
					case 53  : 
									finish();
									Intent it = new Intent(Activity_Catalog_List.this, Activity_oWelcome_page.class);
									startActivity(it);									
								break;
					case 61  : 	
									// setAdapter resets the scroll position, so the first visible
									// row is saved first and restored after.
									int te =myGridView.getFirstVisiblePosition(); 			
									myGridView.setAdapter(CatalogGridAdapter);
									CatalogGridAdapter.notifyDataSetChanged();	
									myGridView.setSelection(te);
									break;
					case 80000  : //去切語系							
									Intent intent = new Intent(Activity_Catalog_List.this,Activity_oChose_Language.class);
									// Request 100 comes back through onActivityResult, which plays
									// the slide-back animation.
									startActivityForResult(intent, 100);																							
								break;
					case 80001  : //去搜尋頁									
									globalVariable.clearTreeNodeRootList();
									intent = new Intent(Activity_Catalog_List.this,Activity_oSearch.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
									intent.putExtra("page", "tab search");
									startActivity(intent);									
								break;
				}	
			}catch(Exception e){
				FileUtils.myLog("e", " ====  ERROR    "+ e.toString() );
			}
		}

	};
	
	
	/**
	 * Shared by the grid and every cell image; returning true consumes the event.
	 */
	private View.OnTouchListener myOnTouchdd  = new View.OnTouchListener()  {
		public boolean onTouch(View v, MotionEvent event) {	
			return  onTouchEventAction( event );	
		}		
	};


	/**
	 * Only BACK is handled. From the tree it restarts this list at the root with PID "0".
	 * Otherwise the grid is snapshotted and hidden, then the app closes at level 1, or the parent
	 * level is loaded and message 10 slides it in from the left.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		
		
		if( keyCode == KeyEvent.KEYCODE_BACK ){
			if( fromWhichActivity.equals("TreeCategory") ){
				globalVariable.clearTreeNodeRootList();
				Intent it = new Intent(this, Activity_Catalog_List.class);
				it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);						
				it.putExtra("PID", "0");
				startActivity(it);	
				finish();
				result = true;
			}else{
			
				// Set before any reload so message 10 plays the rightward slide-in.
				goinout=true;//非自己想切走
				goinoutRight=true;
				//做動畫
				myGridView.setDrawingCacheEnabled(false) ;
		        myGridView.setDrawingCacheEnabled(true) ;   
		        ImageCopyBack.setImageBitmap(myGridView.getDrawingCache());
				ImageCopyBack.setVisibility(View.VISIBLE);
				
				mPullRefreshGridView.setVisibility(View.INVISIBLE);
				myGridView.setVisibility(View.INVISIBLE);
				FileUtils.myLog("d", "==反回鍵===");
				
				//在判斷現在在第几層，跟顯示值不太一樣
				switch( DATALEVEL ){
				case 1:
					//去关閉APP
					FileUtils.myLog("d", "=在最上層-=== END");
					ClientExitApplication.getInstance().clearActvity();			
					break;
				//在第二大類
				case 2:				
						/*
						 *  有可能是小类，需要回第一層！
						 * 
						 * */			
						if(allData ==null ){
							allData = new ArrayList<Map<String,Object>>();
						}
						allData.clear();
						try{
							
							ViewtabCursor cur= new ViewtabCursor(this,DatabaseName);	
							TYPEID = cur.get_L2_fatherID_from_ID(TYPEID);											
							if( TYPEID .equals("0")){
								//跳回第一層！
								title_bar_b_back.setVisibility(View.GONE);
								DATALEVEL=1;	
								fatherListIndex=-1;															
								get_DateByTypeAndLevel( NOWTYPE ) ;	
								textViewTitleName.setText( TITLENAME);
							}else{
								//真正是回退回去第二層							
								cur.get_L2_Type_ListFromDatabase(TYPEID,allData );
								// DoneGetData is set before posting so getCount reports the new
								// rows when message 10 binds them.
								DoneGetData=true;
								Message msg = new Message(); 
								msg.what = 10; 
								myHandler.sendMessage(msg);
								
								
								if(fatherList ==null ){
									fatherList = new ArrayList<Map<String,Object>>();
								}
								// fatherList is rebuilt from the grandparent's children, and
								// fatherListIndex restarts at 0 instead of the position of the
								// shown category.
								fatherList.clear();
								String FATHERID = cur.get_L2_fatherID_from_ID(TYPEID);
								String FATHERNAME = cur.get_L2_fatherNAME_from_ID(TYPEID);									
								textViewTitleName.setText( FATHERNAME);
								cur.get_L2_Type_ListFromDatabase(FATHERID,fatherList );	
									fatherListIndex=0;																											
					        }
						}catch(Exception e){
							FileUtils.myLog("e", "Error!");
						}						
					break;									
				case 3:
					DATALEVEL=2;
					// The PID of the first row is read before allData.clear, since clearing would
					// lose it.
					TYPEID=  (String) allData.get(0).get("PID");
					
					if(allData ==null ){
						allData = new ArrayList<Map<String,Object>>();
					}
					allData.clear();
					try{
						
						ViewtabCursor cur= new ViewtabCursor(this,DatabaseName);	
						TYPEID = cur.get_L2_fatherID_from_ID(TYPEID);											
							//真正是回退回去第二層							
							cur.get_L2_Type_ListFromDatabase(TYPEID,allData );
							DoneGetData=true;
							Message msg = new Message(); 
							msg.what = 10; 
							myHandler.sendMessage(msg);
							
							
							if(fatherList ==null ){
								fatherList = new ArrayList<Map<String,Object>>();
							}
							fatherList.clear();
							String FATHERID = cur.get_L2_fatherID_from_ID(TYPEID);
							String FATHERNAME = cur.get_L2_fatherNAME_from_ID(TYPEID);									
							textViewTitleName.setText( FATHERNAME);
							cur.get_L2_Type_ListFromDatabase(FATHERID,fatherList );	
								fatherListIndex=0;																											
				        
						
					}catch(Exception e){
						FileUtils.myLog("e", "Error!");
					}						
					
					break;
				default:
					FileUtils.myLog("e", "Error!");
					break;
				
				}
				// Returning true consumes BACK, so the default handling that finishes the activity
				// does not run.
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Runs one synchronous query per call, on a fresh ViewtabCursor, into the emptied allData:
	 * level 1 by COM_ID, L1_PID and typename, levels 2 and 3 by TYPEID. It then posts message 10.
	 * An unknown level leaves allData empty but still posts the message.
	 */
	public void  get_DateByTypeAndLevel( String typename ){
		FileUtils.myLog("d", "===get_DateByTypeAndLevel===");
		
		FileUtils.myLog("d", "DATALEVEL:"+DATALEVEL+"   ,TYPEID:"+TYPEID);
		
		ViewtabCursor cur= new ViewtabCursor(this,DatabaseName);	
		if(allData ==null ){
			allData = new ArrayList<Map<String,Object>>();
		}
		allData.clear();	
		switch( DATALEVEL ){
			case 1:	
				// Level 1 has no sibling list, so sideways swipes are turned off.
				fatherListIndex=-1;
				cur.get_L1_Type_ListFromDatabase(COM_ID,L1_PID,typename,allData );
				break;
			case 2:
				cur.get_L2_Type_ListFromDatabase(TYPEID,allData );
				break;
			case 3:
				cur.get_L3_Type_ListFromDatabase(TYPEID,allData );
				break;
			default:
				FileUtils.myLog("v", "Error!!!!!");
				break;
		}
		FileUtils.myLog("d", "=== 完成1 ");
		DoneGetData=true;
		Message msg = new Message(); 
		msg.what = 10; 
		myHandler.sendMessage(msg);
	}	


	@Override 
	protected void onPause() {	
		super.onPause(); 	
	}
	@Override 
	protected void onStop() {	
		// Clears the touch block while another screen covers this one.
		intoSingleActivity=false;
		super.onStop(); 	
	}
	
	/**
	 * Opens the login dialog for request 1002 with ASKPASS, COM_ID and the locked category's id.
	 */
	private void checkLoginCategory(String category_id) {
		Intent it = new Intent(this,Activity_Login_Dialog.class);
		it.putExtra("ASKPASS", true);
		it.putExtra("COM_ID", COM_ID);
		it.putExtra("CATEGORY_ID", category_id);
		startActivityForResult(it, 1002);
	}
	
    /**
     * Touches that reach the activity itself go through the same detection and fall back to the
     * default when not consumed.
     */
    @Override
	public boolean onTouchEvent(MotionEvent event) {  		
    	if( onTouchEventAction( event ) == false ){
    		return super.onTouchEvent(event);
    	}else{
    		return true;
    	}   
    }
 
	/**
	 * Uses raw screen coordinates. Down records the start; up and single-finger moves pass the
	 * horizontal offset to checkTouchAction unless intoSingleActivity blocks it. Two-finger moves
	 * track a pinch: if the finger distance shrinks more than 300 px below the first measurement,
	 * e.g. 700 to 350, BACK is simulated. Down returns false so the view can still handle clicks.
	 */
	private boolean onTouchEventAction( MotionEvent event ){
		boolean result=true;	
		
		mCurrentPosX = event.getRawX();
		mCurrentPosY = event.getRawY();
	
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:  
				FileUtils.myLog("d", "ACTION_DOWN");
				mPosX = mCurrentPosX; 
				mPosY = mCurrentPosY; 
				break;
			case MotionEvent.ACTION_UP:  
				FileUtils.myLog("d", "ACTION_UP");
				goinout = false;
												
				if( intoSingleActivity!=true ){
					return checkTouchAction((int)(mCurrentPosX-mPosX));								
				}else{
					mPosX = 0;  
					mPosY = 0; 
				}				
				break;
			case MotionEvent.ACTION_MOVE:						
				// Each two-finger move also resets the start point, so lifting one finger does not
				// count the pinch as a swipe.
				if (event.getPointerCount() == 2) {	
					//函式果真支持多点触控			
					mPosX = mCurrentPosX; 
					mPosY = mCurrentPosY; 
					float x = event.getX(0) - event.getX(1);
					float y = event.getY(0) - event.getY(1);
					float scaleValue = (float) Math.sqrt(x * x + y * y);
						
					if( baseScaleValue==0 ){
						baseScaleValue = scaleValue;
					}else{					
						//减去比较合理，向内减轻一半。						
						if (baseScaleValue - scaleValue > 300 ) {
							baseScaleValue = 0;
							intoSingleActivity=true;
							mybBackKey();
						}
					}	
					return result;
				}else{
					// A single finger cancels any pending pinch measurement.
					baseScaleValue = 0;
			
					if( mPosX==0){
						mPosX = mCurrentPosX; 
						mPosY = mCurrentPosY; 
					}
					goinout = false;					
					if( intoSingleActivity!=true ){							
						return checkTouchAction((int)(mCurrentPosX-mPosX));								
					}						
				}							
			break;
			default:
			break;
		}		
		return false;
	}
	
	/**
	 * Same BACK injection as the title back button, used by the pinch gesture.
	 */
	private void mybBackKey(){
		//模拟发送一个back按键的操作						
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
	
	/**
	 * Only acts when sibling navigation is on. With a 360 px threshold an offset of -400 calls
	 * goAnimationRight(false), +400 calls goAnimationRight(true), and 200 does nothing and returns
	 * false.
	 */
	private boolean checkTouchAction( int offerx ){
		boolean result =false;
		if( fatherListIndex>-1 ){
			if (offerx < -RightLeftOffsetMove) {
				result = goAnimationRight( false );							
			}else if (offerx > RightLeftOffsetMove) {
				result = goAnimationRight( true );	
			}							
		}			
		return result;
	}
	
	/**
	 * true asks to move to index + 1 and false to index - 1. At either end a short nudge plays and
	 * false is returned; e.g. with 5 siblings at index 4, moving forward is refused because 5 >=
	 * 5.
	 */
	private boolean checkFatherListMove( boolean RightorLeft  ){
		//判断能否左移或右移
		boolean result=false;
		if( RightorLeft==true ){					
			FileUtils.myLog("d", "fatherListIndex---3333---------------->>"+fatherListIndex);
			if( fatherListIndex+1>=  fatherList.size()){
				 //已经是最下层，不能再往右轉
				 //触摸移动一点点
				goAnimationNone( false );	
				return result;	
			}			
		}else{
			if( fatherListIndex-1<0 ){
				//第一張图正要往左移；不行！
				goAnimationNone( true );	
				return result;	
			}
		}
		result=true;
		return result;
	}
	
	/**
	 * The direction is negated for checkFatherListMove, so a rightward swipe moves to the previous
	 * sibling and a leftward one to the next, matching goSecondRightBack.
	 */
	private boolean goAnimationRight( boolean RightorLeft  ){		
		//照之前动画时是否该特效的规定方式去执行
		boolean result=true;
		if( checkFatherListMove(!RightorLeft)){
			
			mPosX = 0;  
			mPosY = 0; 
			mCurrentPosX = 0;  
			mCurrentPosY = 0; 
			
			// The old grid is captured before any reload so it can slide out while the new data
			// slides in.
			myGridView.setDrawingCacheEnabled(false) ;
			myGridView.setDrawingCacheEnabled(true) ;   
	        ImageCopyBack.setImageBitmap(myGridView.getDrawingCache());		     
			haveOutPicture=true;
			
			int nowScreenWidth=0;
			if( ScreenVertical==true ){
				nowScreenWidth = ScreenWidth;
			}else{
				nowScreenWidth = ScreenHeight;
			}
			
			//填上要产生动画的起点与终点				
			int outx1=0,outx2=0;
			// The snapshot leaves toward the swipe: from 0 to +width on a right swipe, to -width
			// on a left swipe.
			if( RightorLeft == true ){		
				outx1=0;
				outx2=nowScreenWidth;
			}else{				
				outx1=0;
				outx2=-nowScreenWidth;						
			}
			translateAnimation5 = new TranslateAnimation(outx1, outx2, 0.0f, 0.0f); 
			translateAnimation5.setFillAfter(true);
			
			setAnimationOut = new AnimationSet(true);
			setAnimationOut.addAnimation(translateAnimation5);		
			setAnimationOut.setDuration(AnimationRightLeftSpeed);	

			goSecondRightBack( RightorLeft );			
		}else{
			result=false;
		}
		return result;
	}
	

	


	
	/**
	 * Moves fatherListIndex one step, wrapping to the other end if it leaves the list, reloads
	 * data for that sibling, and starts the animations.
	 */
	private void  goSecondRightBack( boolean RightorLeft){	
		//影像向左移 ，手指向右摸 ，意思是要向父阶层移动
		if( RightorLeft==false ){							
			//手指向右摸 ，意思是要向父阶层移动
			fatherListIndex++;
			if( fatherListIndex>=  fatherList.size()){
				fatherListIndex=0;							
			}
		}else{
			//手指向左摸 ，意思是要向子阶层移动
			fatherListIndex--;
			if( fatherListIndex< 0 ){
				fatherListIndex = fatherList.size()-1;						
			}
		}
		//換成新阶层
		goNewFatherID_DATA( fatherListIndex );
		
		// goinout is false after a swipe, so message 10 from the reload plays no animation; this
		// call plays it instead.
		goAnimationRightBack(RightorLeft);
	}
	
	/**
	 * Slides the grid container in from the side opposite its direction, e.g. true starts it at
	 * -width and moves it to 0, and slides the snapshot out when haveOutPicture is set. When the
	 * animation ends, the snapshot is hidden, the grid is shown and touches are allowed again.
	 */
	private void  goAnimationRightBack( boolean RightorLeft ){	
		int nowScreenWidth=0;
		if( ScreenVertical==true ){
			nowScreenWidth = ScreenWidth;
		}else{
			nowScreenWidth = ScreenHeight;
		}				
		
		//填上要产生动画的起点与终点				
		int x1=0,x2=0;
		if( RightorLeft==true ){
			x1=0;
			x2=-nowScreenWidth;
		}else{	
			x1=0;
			x2=nowScreenWidth;						
		}
		
		Animation translateAnimation = new TranslateAnimation(x2, x1, 0.0f, 0.0f); 
		translateAnimation.setFillAfter(true);
		
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(translateAnimation);		
		set.setDuration(AnimationRightLeftSpeed);			
		if( goinout ==true ){
			ImageCopyBack.setVisibility(View.VISIBLE);	
		}		

		// The touch coordinates are zeroed at start and end so a swipe during the animation starts
		// fresh.
		set.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {         
				mPosX = 0;  
				mPosY = 0; 
				mCurrentPosX = 0;  
				mCurrentPosY = 0; 
			}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {	
				
				mPosX = 0;  
				mPosY = 0; 
				mCurrentPosX = 0;  
				mCurrentPosY = 0; 
	
				haveOutPicture=false;
     			ImageCopyBack.setVisibility(View.INVISIBLE);
     			mPullRefreshGridView.setVisibility(View.VISIBLE);
     			myGridView.setVisibility(View.VISIBLE);
     			
     			intoSingleActivity=false;
			}
		});
		mPullRefreshGridView.startAnimation(set);
		
		// setAnimationOut must already have been built by goAnimationRight or onActivityResult
		// when this flag is set.
		if( haveOutPicture ==true ){
			ImageCopyBack.startAnimation(setAnimationOut);	
		}		
	}
	
	/**
	 * A 100 ms nudge of 100 px: true moves the grid right and is used when the first sibling is
	 * reached, false moves it left at the last sibling.
	 */
	private void  goAnimationNone( boolean RightorLeft ){
		//影像向左移 ，手指向右摸 ，意思是要向父阶层移动
		int mx=0;
		if( RightorLeft==true ){				
			//手指向右摸 ，意思是要向父阶层移动
			mx = 100;
		}else{				
			mx = -100;
		}
		Animation translateAnimation = new TranslateAnimation(0,mx, 0.0f, 0.0f); 
		translateAnimation.setFillAfter(true);	
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(translateAnimation);		
		set.setDuration(100);
		myGridView.startAnimation(set);
	}


	/**
	 * Only request 100 is handled, from the single catalog and the language screens. The stored
	 * snapshot is shown, prepared to slide out to the right, and the grid slides in from the left.
	 */
	@Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FileUtils.myLog("d", "----onActivityResult "+requestCode );
        switch (requestCode) {
            case 100: 
            	try{
	            	if(globalVariable.getTempActivityImageBitmap()!=null ){
	            		ImageCopyBack.setImageBitmap(globalVariable.getTempActivityImageBitmap());  
	            	}            		            	
            	}catch(Exception e){
            		 FileUtils.myLog("e", "----globalVariable.tempActivityImageCatalog--ERROR "+e.toString());
            	}            	
            	ImageCopyBack.setVisibility(View.VISIBLE);       
            	haveOutPicture=true;     
            	
				int nowScreenWidth=0;
				if( ScreenVertical==true ){
					nowScreenWidth = ScreenWidth;
				}else{
					nowScreenWidth = ScreenHeight;
				}
				
				//填上要产生动画的起点与终点				
				int outx1=0,outx2=0;					
				outx1=0;
				outx2=nowScreenWidth;				
				translateAnimation5 = new TranslateAnimation(outx1, outx2, 0.0f, 0.0f); 
				translateAnimation5.setFillAfter(true);
				
				setAnimationOut = new AnimationSet(true);
				setAnimationOut.addAnimation(translateAnimation5);			
				setAnimationOut.setDuration(AnimationRightLeftSpeed);	
				
         		goAnimationRightBack(true);      		
                break;
        }        
      }
	
	/**
	 * Makes the sibling at position current: TYPEID and the title come from its ID and NAME, and
	 * the data is reloaded at the unchanged DATALEVEL.
	 */
	private void goNewFatherID_DATA( int position  ){//大type
		Map<String, Object> map = fatherList.get(position);	
		TYPEID =(String) map.get("ID");	
		textViewTitleName.setText((String) map.get("NAME"));
		get_DateByTypeAndLevel( NOWTYPE ) ;
	}
	
	
	/**
	 * Caches a cell's image and title views so recycled cells skip findViewById.
	 */
	public static class ViewHolder {
		public ImageView gridImage = null;
		public TextView llname = null;
	}

	/**
	 * Reads allData directly by position; getItem returns null.
	 */
	public class CatalogGridViewAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context = null;
		public  boolean inGridView=false;	
		
		public CatalogGridViewAdapter(Context context) {
			super();
			// 依参数c设定成员变数
			this.context = context;
			// 设定Adapter的LayoutInflater
			mInflater = LayoutInflater.from(context);
		}
			
		public int getCount() {
			return (DoneGetData == true) ? allData.size() : 0;
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return position;
		}
		
		
		/**
		 * Either asks for a login, descends into the tapped category's children, or opens the
		 * single catalog view for a category without children.
		 */
		private void jumptonextlevel(int alldataposition) {
			Map<String,Object>  map = allData.get( alldataposition );
			// A locked category opens the login dialog unless its ID appears as a whole entry of
			// the comma-separated LockCatalogString.
			boolean unLock = ("," + globalVariable.LockCatalogString).contains( "," + map.get("ID") + "," );
			// For example, with LockCatalogString "12,30," and ID 30, ",12,30," contains ",30,"
			// and the category opens without a login.
			if( map.get("IS_LOCKED").equals("Y") && unLock == false ){
				checkLoginCategory( (String) map.get("ID") );
			}else{
				final String TYPEIDtemp = (String) map.get("ID"); 
				final String TYPENAMEtemp =  (String) map.get("NAME");
				//if 現在是第2大類其下還有子類
				int  SONCOUNT = (Integer) map.get("SONCOUNT"); 
				title_bar_b_back.setVisibility(View.VISIBLE);	
				// The current rows become fatherList with the tapped position as the index, so
				// later swipes move among the tapped item's siblings. DATALEVEL is set to 2 on
				// this path.
				if( SONCOUNT>0  ){	
					//切換大類 小type
					//先儲存最後一張截圖
					DATALEVEL=2;
					// Message 10 from the following reload will slide the children in from the
					// right.
					goinout=true;
					goinoutRight=false;
					myGridView.setDrawingCacheEnabled(false) ;
					myGridView.setDrawingCacheEnabled(true) ;   
			        ImageCopyBack.setImageBitmap(myGridView.getDrawingCache());
					ImageCopyBack.setVisibility(View.VISIBLE);
					mPullRefreshGridView.setVisibility(View.INVISIBLE);
					
					if(fatherList ==null ){
						fatherList = new ArrayList<Map<String,Object>>();
					}
					fatherList.clear();
					fatherList.addAll( allData );
					
					fatherListIndex=alldataposition;
					
					TYPEID = TYPEIDtemp;
					//传给那个下一阶层所要去读取的客观ID 
					get_DateByTypeAndLevel( NOWTYPE ) ;
					textViewTitleName.setText( TYPENAMEtemp );
				}else{
					//接著换Activity_Catalog_Single
					myGridView.setDrawingCacheEnabled(false) ;
					myGridView.setDrawingCacheEnabled(true) ;   
		            // The snapshot lets the single screen, and onActivityResult on return, show
		            // the old grid.
		            globalVariable.setTempActivityImageBitmap(myGridView.getDrawingCache());			            
					Intent it ;
					if( TabMode == true ){
						it = new Intent(context, Activity_Catalog_Single_Tab.class);
					}else{
						it = new Intent(context, Activity_Catalog_Single.class);
					}
			    	it.putExtra("INDEXITEM", 0);
				    it.putExtra("TYPEID", TYPEIDtemp);
				    it.putExtra("CATEGORYID", TYPEIDtemp); 
				    it.putExtra("TITLENAME", TYPENAMEtemp);	
					it.putExtra("fatherListIndex", alldataposition);
					// Request 100 makes onActivityResult play the return animation.
					startActivityForResult(it, 100);	
				}
			}
		}
		
		/**
		 * A new cell is inflated at imageWidth by imageHeight only when none is recycled. Its
		 * listeners are set again on every call because a recycled cell may now show a different
		 * position.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
		   ViewHolder holder;
			// 動態產生 View 物件時才產生 ViewHolder 物件
			if (convertView == null) {
				holder = new ViewHolder();		
				convertView = mInflater.inflate(R.layout.item_info_catalog_grid_list, null);		
				holder.gridImage = (ImageView) convertView.findViewById(R.id.item_info_catalog_grid_list_logoimage);			
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
				holder.gridImage.setLayoutParams(lp);
				holder.gridImage.setScaleType(ImageView.ScaleType.FIT_XY);
				
				
				holder.llname = (TextView) convertView.findViewById(R.id.item_info_catalog_grid_list_title);
						
				convertView.setLayoutParams(new AbsListView.LayoutParams( imageWidth, imageHeight));				
				convertView.setTag(holder);
				
			} else {	
				// 取得 holder 物件
				holder = (ViewHolder) convertView.getTag();
			}
		
			holder.gridImage.setOnTouchListener( myOnTouchdd );
			holder.gridImage.setOnClickListener(new View.OnClickListener() {	
				public void onClick(View v) {
					// Set before jumping so swipe handling stays off until onResume, onStop or an
					// animation end clears it.
					intoSingleActivity=true;
					jumptonextlevel( position);
				}
            });
			Map<String,Object> mapdata = allData.get( position );	
			//檔名改為content_id
			String  resourceName = "img_512_" + mapdata.get("THUMB_CONTENT_ID"); 
			lazyImageHelper.LoadPictureMutilWay(context, (String)mapdata.get("THUMB_CONTENT_ID"), resourceName,  "image"  ,  ImageView.ScaleType.FIT_CENTER ,ImageView.ScaleType.FIT_XY   ,  download_PATH_image ,   PACKAGENAME   , holder.gridImage ,   (String)mapdata.get("THUMBURL")   ,false,2		,myHandler	);
			holder.llname.setText( (String)mapdata.get("NAME")  );		
			
			holder.llname.setSelected(true);
			// 傳回 View 物件
			return convertView;
		}
	}
}
