/*
 * Runs a keyword search and shows the hits in three tabs: photos, videos and catalogs. Queries
 * come from the drawer fragment through onEnterSearch. goSearchData queries the database through
 * ViewtabCursor and sorts the rows by their TYPE value into three lists. It copies those lists
 * into the GlobalVariable application object and posts message 10, so the handler rebinds the
 * adapters, updates the tab counts and picks a tab. onCreate restores the copied lists when any of
 * them has rows, so reopening the screen shows the last search without a new query. Tapping a
 * photo zooms it from its cell and then opens the single-image screen for request 100; on return,
 * onActivityResult and the photo adapter play a shrink animation.
 */
package com.sj.catalogviewer.ui.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sj.catalogviewer.db.ViewtabCursor;
import com.sj.catalogviewer.lib.ClientExitApplication;
import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.lib.LoadImageWay;
import com.sj.catalogviewer.lib.PullToRefresh_GridView;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.catalog.Fragment_Catalog_Single_Tab;
import com.sj.catalogviewer.ui.photo.Activity_Image_Single;
import com.sj.catalogviewer.ui.video.Activity_Video_Play;
import com.obsaRia.catalogviewer_plus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Activity_oSearch_Tab extends Activity implements Fragment_oSearch.OnHeadlineSelectedListener{
	/**
	 * Restored from globalVariable.nowSearchString in onCreate, and passed in quotes as the
	 * TITLENAME extra when the single-image screen opens.
	 */
	private String search_keyWord="";  //現在的關鍵字
	/**
	 * onEnterSearch copies the previous keyword in here before it overwrites search_keyWord;
	 * initEnvironment shows this value in quotes in the header.
	 */
	private String search_keyname="";  //現在的範圍名稱
	/**
	 * The value "0" makes goSearchData pass true as the third argument of search_key_word_by_type;
	 * any other value passes false.
	 */
	private String search_ID="";
	/**
	 * Copied from GlobalVariable in onCreate and handed to ViewtabCursor for each query.
	 */
	private String DatabaseName=null; //資料庫的路徑
	private String TITLENAME="";
	/**
	 * changeSearchType copies this into globalVariable.nowSearchType and onCreate restores it.
	 * onActivityResult and onStop act only while it is 1.
	 */
	private int nowSearchType=1;   //1:photo; 2:video; 3:ecatalog
	
	  
	private int ScreenHeight=0; //螢幕高度
	private int ScreenWidth=0; //螢幕寬度
	private int tailbarHeight=0; //尾bar高度
	private int titlebarHeight=0; //標題bar高度
	private String PACKAGENAME="";  //APP包名字	
	/**
	 * Added to a 40dp header offset in startMoveImage to turn window coordinates into the
	 * coordinates of the animation overlay.
	 */
	private int ScreenFixTitlebar=0;
	/**
	 * The orientation at creation time, passed on to the catalog fragment in initEnvironment.
	 */
	private boolean firInScreenVirtical=true;
	/**
	 * Loads the grid thumbnails, converts dp to pixels for the layout math, and has its cache
	 * cleared when Back finishes the screen.
	 */
	private LoadImageWay lazyImageHelper = new LoadImageWay();
	
	/**
	 * The adapters read allData_image and allData_video by position, with no copy in between, so
	 * clearing these lists changes what getCount reports at once.
	 */
	private List<Map<String, Object>> allData_image = new ArrayList<Map<String, Object>>();  //設定geidview List
	private List<Map<String, Object>> allData_video = new ArrayList<Map<String, Object>>();  //設定geidview List
	private List<Map<String, Object>> allData_catalog = new ArrayList<Map<String, Object>>();  //設定geidview List
	
	private TextView search_result_head_phtots=null;  
	private TextView search_result_head_video=null;   
	private TextView search_result_head_catalog=null; 
	
	private  GridView imageGridView=null;
	private  PullToRefresh_GridView mPullRefreshImageGridView = null;
	private  GridView videoGridView=null; 
	private  PullToRefresh_GridView mPullRefreshVideoGridView = null;
	private RelativeLayout Fragment_Catalog_Single_Tab_layout=null;
	private Fragment_Catalog_Single_Tab  Fragment_Catalog_Single = null;
    
	private Search_Result_ImageGridViewAdapter imageAdapter=null;
	private Search_Result_VideoAdapter videoAdapter=null;
	
	
	private ProgressBar progressBar=null;  
	private boolean ScreenVertical=true;  //全域平螢，直螢
	private boolean TabMode=false;       //Tab模式
	
	//Tab模式
	private int imageGridcolumnNum=2;   //Tab模式，要一行幾個Images
	private int videoGridcolumnNum=2;   //Tab模式，要一行幾個Videos
	
	/**
	 * The width of a photo cell in pixels; getView also derives the cell height from it.
	 */
	private int iamgecolumnWidthPix=0;
	/**
	 * The video cell width; getView subtracts 80dp from it to get the cell height.
	 */
	private int videocolumnWidthPix=0;	
	
	
	private String [] Ckeyword=new String [20];
	
	//左邊搜尋--------------------------------------------
	private DrawerLayout mDrawerLayout=null;
	private RelativeLayout LeftSlideLayout=null;
	
	/**
	 * The tapped photo's list position, view and PID, kept from goSingleActivity through its
	 * posted callback to startMoveImage and the result intent.
	 */
	private int moveAlldataposition=0;
	private View moveView=null;
	private String movePID=null;
	/**
	 * The size the tapped thumbnail is drawn at on screen, filled by getSmallImagecwch; -1 until
	 * the first tap.
	 */
	private int smallImagecw=-1;
	private int smallImagech=-1;
	
	/**
	 * dw/dh are the drawable bounds of the enlarged image; cw/ch are those bounds times the image
	 * matrix scale, which is the size actually drawn.
	 */
	private int BigImagedw=-1;
	private int BigImagedh=-1;
	private int BigImagecw=-1;
	private int BigImagech=-1; 
	
	
	/**
	 * The start rectangle of the zoom animation, in overlay coordinates, computed in
	 * startMoveImage.
	 */
	private int smallPicWidth=0;
	private int smallPicHeight=0;
	private int smallPicLeft=0;
	private int smallPicTop=0;
	
	/**
	 * Set only in landscape tab mode: the expected height minus the height that DisplayMetrics
	 * reports.
	 */
	private int tabBottomBarHeight=0;
	
	
	
	/**
	 * Screen size for the current orientation. In landscape the stored ScreenWidth and
	 * ScreenHeight are swapped.
	 */
	private float nowScreenWidth=0;
	private float nowScreenHeight=0;
	
	/**
	 * Set to true when the single-image screen is about to open, and back to false in
	 * onActivityResult.
	 */
	private boolean intoSingleActivity=false;
	/**
	 * The zoom runs for 600 ms; startMoveImage fades the grid over 650 ms and the header over 400
	 * ms.
	 */
	private int AnimationBigOneSpeed=600; 
	
	
	private ImageView ImageCopyBack= null;
	private ImageView ImageCopyBack2= null;
	private ImageView AnimationImageBig=null;
	/**
	 * The position sent back by the single-image screen. When getView binds that position it
	 * starts the shrink animation and resets this to -1.
	 */
	private int AnimationPos=-1;
	/**
	 * Keeps the shrink animation from starting twice, since getView can bind the same position
	 * again before the animation ends.
	 */
	private boolean have_itemAnimationSmall=false;
	
	
	private  RelativeLayout search_result_tab_head_column=null;
	
	private RelativeLayout search_tab_cannotfind_layout=null;
	
	/**
	 * Handles only what == 10. onCreate and goSearchData send it, so the rebinding runs on a later
	 * pass of the main loop, after the caller returns.
	 */
	private Handler myHandler = new Handler() {
		@Override		
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				switch (msg.what) {				
				   case 10:
					   // goSearchData set both adapters to null before it cleared the lists, so
					   // they must be bound again here.
					   imageGridView.setAdapter(imageAdapter);
					   imageAdapter.notifyDataSetChanged(); 
					   
					   videoGridView.setAdapter(videoAdapter);
					   videoAdapter.notifyDataSetChanged(); 
					  
					   
					   // These labels are fixed English words and replace the localized "(0)"
					   // labels that initEnvironment set.
					   search_result_head_phtots.setText("Photos("+allData_image.size()+")");
					   search_result_head_video.setText("Video("+allData_video.size()+")");
					   search_result_head_catalog.setText("Catalog("+allData_catalog.size()+")");
						progressBar.setVisibility(View.GONE);
						// The catalog tab uses no adapter here: the fragment gets the list itself,
						// plus an 85dp top offset converted to pixels.
						Fragment_Catalog_Single.updateData(allData_catalog, 0);
						Fragment_Catalog_Single.setOffsetHeadHeight(lazyImageHelper.dip2px(Activity_oSearch_Tab.this, 85));
						// The first call styles and saves the restored or current tab. The second
						// call then switches to photos, so every result load ends on the photo tab
						// with globalVariable.nowSearchType set to 1.
						changeSearchType(nowSearchType);
						changeSearchType(1);
					}
				}  
	};
	
	
	/**
	 * Called by the drawer fragment when a search is submitted. It hides the keyboard, closes the
	 * drawer, stores the keyword and scope ID, and runs the query on the main thread.
	 */
	@Override   //左方Fragemnt 傳來的訊息
	public void onEnterSearch(String keyWord,String search_keyName,String search_ID) {
		
		//收鍵盤--------------------
        InputMethodManager imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        //---------------------
		mDrawerLayout.closeDrawer(LeftSlideLayout);
		//--------------------------			            	    	             	
    	FileUtils.myLog("e", "-----------------------keyWord:"+keyWord);  
    	// This order matters: the old keyword must be saved into search_keyname before the new one
    	// replaces search_keyWord.
    	search_keyname=search_keyWord;
    	search_keyWord=keyWord;  
    	this.search_ID=search_ID;
    	
    	((TextView) findViewById(R.id.serach_result_area_name)).setText("\""+keyWord+"\"");
    	
		// The query runs synchronously here; the results appear once message 10 is handled.
		goSearchData();
		
	}

	/**
	 * Cancelling hides the keyboard, the drawer and the progress bar, and leaves the current
	 * results and tab as they are.
	 */
	@Override
	public void onCancelInput() {

		//收鍵盤--------------------
        InputMethodManager imm =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        //---------------------		
		
		mDrawerLayout.closeDrawer(LeftSlideLayout);

		//--------------------------
		progressBar.setVisibility(View.GONE);
		
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		FileUtils.myLog("d", "===Start Tab Activity_Search==============");
		// requestWindowFeature below has to come before setContentView, because Android refuses
		// window feature requests once the content is set.
		super.onCreate(savedInstanceState);
		
		//-----------------------
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去标题栏
				
	
		//--------------------
		super.setContentView(R.layout.activity_tab_search_father);
		ClientExitApplication.getInstance().addActivity(this);
		//---------------------
		GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
		//------------------------			
		this.DatabaseName = globalVariable.DatabaseName;		
		this.TITLENAME = globalVariable.getLabelName("appBtnSearch");
		this.ScreenHeight = globalVariable.ScreenHeight;
		this.ScreenWidth = globalVariable.ScreenWidth;
		this.tailbarHeight = globalVariable.tailbarHeight;
		this.titlebarHeight = globalVariable.titlebarHeight;
		this.PACKAGENAME= globalVariable.PACKAGENAME;
		this.ScreenFixTitlebar=globalVariable.ScreenFixTitlebar;
		this.TabMode=globalVariable.TabMode;
		
		// setScreenData must run before initEnvironment, because the column counts and
		// ScreenVertical it sets decide the grid column widths.
		setScreenData();		
		initEnvironment();	
		
		// If any copied list has rows, the last search is shown again without a query. Otherwise
		// all three lists stay empty, and onStart opens the drawer.
		if(globalVariable.allData_imageSearch.size()>0 || globalVariable.allData_videoSearch.size()>0 || globalVariable.allData_catalogSearch.size()>0){
			allData_image.clear();
			allData_video.clear();
			allData_catalog.clear();
			
			allData_image.addAll(globalVariable.allData_imageSearch);
			allData_video.addAll(globalVariable.allData_videoSearch);
			allData_catalog.addAll(globalVariable.allData_catalogSearch);
			
			mDrawerLayout.closeDrawers(); 
            // The restored tab is styled first, but the handler then switches to photos.
            this.nowSearchType=globalVariable.nowSearchType; 
            this.search_keyWord=globalVariable.nowSearchString;
            
            ((TextView)findViewById(R.id.serach_result_area_name)).setText("\""+globalVariable.nowSearchString+"\""); 
            
			Message msg = new Message();
			msg.what = 10;
			myHandler.sendMessage(msg); //呼叫
		}
		
	}

	/**
	 * Picks the column counts from orientation and tab mode, then works out the screen size for
	 * that orientation. Any other orientation value keeps the defaults of 2 and 2 columns and
	 * ScreenVertical true.
	 */
	private void setScreenData(){
		if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
		//横屏
             this.ScreenVertical=false;
             if(this.TabMode){
            	this.imageGridcolumnNum=4;
            	this.videoGridcolumnNum=2;
             } else{
            	this.imageGridcolumnNum=3;
            	this.videoGridcolumnNum=2;
             } 
		}else if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
		//竖屏
			this.ScreenVertical=true;
			if(this.TabMode){
			   this.imageGridcolumnNum=3;
			   this.videoGridcolumnNum=2;
			}else{
			   this.imageGridcolumnNum=2;
			   this.videoGridcolumnNum=1;
		    }
		}		
		
		firInScreenVirtical=ScreenVertical;
		 
		if(ScreenVertical){
			this.nowScreenWidth=this.ScreenWidth;	
			this.nowScreenHeight=this.ScreenHeight;
		}else{
			// The stored sizes are treated as portrait measurements, so landscape swaps them.
			this.nowScreenWidth=this.ScreenHeight;			
			this.nowScreenHeight=this.ScreenWidth;
			// In landscape tab mode the width comes from live display metrics. If 800 px is
			// expected and the display reports 752, tabBottomBarHeight becomes 48.
			if(this.TabMode==true){
				this.nowScreenWidth=getDisplayScreenWidth();
				this.tabBottomBarHeight=(int)(this.nowScreenHeight-getDisplayScreenHeight());	
				  Log.e("Debug4", "nowScreenWidth:"+this.nowScreenHeight+",new "+getDisplayScreenHeight());
			}
		}  
		
	}

	
	/**
	 * Returns widthPixels of the default display, taken from DisplayMetrics.
	 */
	private int getDisplayScreenWidth() {  
        DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        
        Rect frame = new Rect();  
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
        return dm.widthPixels;  
   }  

	/**
	 * Returns heightPixels of the default display, taken from DisplayMetrics.
	 */
	private int getDisplayScreenHeight() {  
        DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        
        Rect frame = new Rect();  
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
      return dm.heightPixels; 
   } 
	
	
	//回上一頁----------------------------------------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key hides the not-found panel. Back also empties the shared copies of the results,
		// so the next onCreate starts empty and opens the drawer; then the image cache is cleared
		// and the screen finishes.
		search_tab_cannotfind_layout.setVisibility(View.GONE);
		//系統的回上一頁鍵--------------------------
		if (keyCode == KeyEvent.KEYCODE_BACK){			 
		   FileUtils.myLog("d", "==反回鍵=finish==");
			GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
			globalVariable.allData_imageSearch.clear();
			globalVariable.allData_videoSearch.clear();
			globalVariable.allData_catalogSearch.clear();

			lazyImageHelper.clearCache();
			finish();			
		}	
		return false;
	} 
	
    /**
     * With no results in any tab, the drawer opens at once so a keyword can be entered. This also
     * happens after returning from another screen when the search found nothing.
     */
    protected void onStart() {
		if(allData_image.size()==0 && allData_video.size()==0 && allData_catalog.size()==0){
			mDrawerLayout.openDrawer(LeftSlideLayout);
		}
		
		super.onStart();
	}

    /**
     * Looks up the views, sizes the grids, binds the adapters and wires the tab and search
     * listeners. It needs the layout already set and setScreenData already run.
     */
    private void initEnvironment(){
    	FileUtils.myLog("e", "2222222222222222222222222222222222222222222222222222222222====>"+imageGridcolumnNum);
      
    	this.search_tab_cannotfind_layout=(RelativeLayout)findViewById(R.id.search_tab_cannotfind_layout);
    	this.search_tab_cannotfind_layout.setVisibility(View.GONE);
    	
    	GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
    	String appSearchNoData=globalVariable.getLabelName("appSearchNoData");
    	// If the label lookup returns an empty string, the text from the app's string resources is
    	// used.
    	if(appSearchNoData.equals("")){appSearchNoData=this.getResources().getString(R.string.appSearchNoData);}
    	((TextView)findViewById(R.id.search_tab_cannotfind_text)).setText(appSearchNoData);
    	
    	
    	this.ImageCopyBack= (ImageView)findViewById(R.id.search_tab_copyback);
    	this.ImageCopyBack2= (ImageView)findViewById(R.id.search_tab_copyback2);
    	this.AnimationImageBig= (ImageView)findViewById(R.id.search_tab_AnimationImage_big);
    	this.search_result_tab_head_column=(RelativeLayout)findViewById(R.id.search_result_tab_head_column);

    	((TextView)findViewById(R.id.serach_result_area_name)).setText("\""+this.search_keyname+"\""); 

    	this.mDrawerLayout=(DrawerLayout)findViewById(R.id.oSearch_DrawerLayout);		
    	// A transparent scrim leaves the results undimmed while the drawer is open.
    	this.mDrawerLayout.setScrimColor(Color.TRANSPARENT);
    	
		this.LeftSlideLayout=(RelativeLayout)findViewById(R.id.oSearch_left); 	
		
		this.progressBar=(ProgressBar) findViewById(R.id.search_result_tab_progress_large);
		progressBar.setVisibility(View.GONE); 
    	
   	 //-------------------------------------------------------------
   	    mPullRefreshImageGridView = (PullToRefresh_GridView) findViewById(R.id.Serch_pull_refresh_grid);
   	    
   		imageGridView = mPullRefreshImageGridView.getRefreshableView();
   		imageGridView.setVerticalScrollBarEnabled(false);
   		imageGridView.setScrollbarFadingEnabled(false);
   		  
			int  nowscrW=0;
			// Portrait: ScreenWidth / columns - 10dp. For 1080 px, 2 columns and density 3 that is
			// 540 - 30 = 510, and the grid column below becomes 510 - 30 = 480.
			if(ScreenVertical){
			    nowscrW = ScreenWidth;
			    iamgecolumnWidthPix=nowscrW/this.imageGridcolumnNum-lazyImageHelper.dip2px(this, 10);
			}else{
				nowscrW=ScreenHeight;
				
				// In landscape the stored ScreenHeight serves as the width, because the stored
				// sizes are portrait measurements.
				iamgecolumnWidthPix=nowscrW/this.imageGridcolumnNum;
			}
		 
		imageGridView.setColumnWidth(iamgecolumnWidthPix-lazyImageHelper.dip2px(this, 10));
   		
		mPullRefreshImageGridView.setReleaseLabel("");
		mPullRefreshImageGridView.setRefreshingLabel("");
    
   	    mPullRefreshVideoGridView = (PullToRefresh_GridView) findViewById(R.id.Serch_pull_refresh_grid_video);
   	    
    	videoGridView = mPullRefreshVideoGridView.getRefreshableView(); 
    	videoGridView.setVerticalScrollBarEnabled(false);
    	videoGridView.setScrollbarFadingEnabled(false);
    	videoGridView.setFastScrollEnabled(false);
    	// The video grid starts hidden; changeSearchType(2) shows it.
    	videoGridView.setAdapter(null);
    	mPullRefreshVideoGridView.setVisibility(View.INVISIBLE);
    	videoGridView.setVisibility(View.INVISIBLE);
   
			// Uses ScreenWidth in both orientations, minus 50 px. For 1080 px and one column that
			// is 1030.
			videocolumnWidthPix=ScreenWidth/this.videoGridcolumnNum-50;
			
		videoGridView.setColumnWidth(videocolumnWidthPix); 
    	
		mPullRefreshVideoGridView.setReleaseLabel("");
		mPullRefreshVideoGridView.setRefreshingLabel("");
    	
		Fragment_Catalog_Single_Tab_layout=(RelativeLayout)findViewById(R.id.Fragment_Catalog_Single_Tab_layout);
	    // The catalog fragment comes from the layout, so it exists once setContentView has run.
	    Fragment_Catalog_Single = (Fragment_Catalog_Single_Tab)getFragmentManager().findFragmentById(R.id.Fragment_Catalog_Single_Tab_search);
	    Fragment_Catalog_Single.firInScreenVirtical(firInScreenVirtical);
		imageAdapter=new Search_Result_ImageGridViewAdapter(this);	    
		videoAdapter=new Search_Result_VideoAdapter(this);
	    
		// Bound to the still-empty lists; goSearchData unbinds them later and the handler binds
		// them again.
		imageGridView.setAdapter(imageAdapter); 
		videoGridView.setAdapter(videoAdapter); 
		
	
		search_result_head_phtots=(TextView)findViewById(R.id.search_result_head_phtots);  
		search_result_head_video=(TextView)findViewById(R.id.search_result_head_video);   
		search_result_head_catalog=(TextView)findViewById(R.id.search_result_head_catalog); 

		search_result_head_phtots.setText(globalVariable.getLabelName("appTabPhotos")+"(0)");  
		search_result_head_video.setText(globalVariable.getLabelName("appTabVideo")+"(0)");   
		search_result_head_catalog.setText(globalVariable.getLabelName("appTabECatalog")+"(0)");
		
		//-----------------
		LinearLayout.LayoutParams tely1 = (LinearLayout.LayoutParams) search_result_head_phtots.getLayoutParams();
		// Each tab header takes a third of the screen width, so 1080 px gives 360 each.
		tely1.width=ScreenWidth/3;
		search_result_head_phtots.setLayoutParams(tely1);  
		
		LinearLayout.LayoutParams tely2 = (LinearLayout.LayoutParams) search_result_head_video.getLayoutParams();
		tely2.width=ScreenWidth/3;
		search_result_head_video.setLayoutParams(tely2); 
		
		LinearLayout.LayoutParams tely3 = (LinearLayout.LayoutParams) search_result_head_catalog.getLayoutParams();
		tely3.width=ScreenWidth/3;
		search_result_head_catalog.setLayoutParams(tely3);
		
		//-----------------
		findViewById(R.id.serach_result_search_image).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				FileUtils.myLog("d", "openDrawer");

				mDrawerLayout.openDrawer(LeftSlideLayout);				
			}
		});
		
		TextView serach_result_search_text=(TextView)findViewById(R.id.serach_result_search_text);
		serach_result_search_text.setText(globalVariable.getLabelName("appBtnSearch"));
		
		serach_result_search_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FileUtils.myLog("d", "openDrawer serach_result_search_text");

				search_tab_cannotfind_layout.setVisibility(View.GONE);
				
				mDrawerLayout.openDrawer(LeftSlideLayout);				
			}
		});
		
		
		// Tab clicks only switch which view is shown; they never run a new query.
		search_result_head_phtots.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {					
				changeSearchType(1);
			}
		});
		search_result_head_video.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {					
				changeSearchType(2);
			}
		});
		search_result_head_catalog.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
					
				changeSearchType(3);
			}
		});
		
		
	}
	
	
	/**
	 * Shows one result view and styles the three headers, then saves the type to GlobalVariable.
	 * Every header first goes back to blue text; the video header keeps a border drawable as its
	 * unselected look. The chosen header then gets its left, middle or right fill. Any type other
	 * than 1–3 only resets the headers and hides the not-found panel.
	 */
	private void changeSearchType(int newtype){
		this.nowSearchType=newtype;
		GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
		globalVariable.nowSearchType=this.nowSearchType;
		
		search_result_head_phtots.setTextColor(getResources().getColor(R.color.myblue));   
		search_result_head_video.setTextColor(getResources().getColor(R.color.myblue));    
		search_result_head_catalog.setTextColor(getResources().getColor(R.color.myblue)); 

		search_result_head_phtots.setBackgroundResource(0);
		search_result_head_video.setBackgroundResource(R.drawable.text_view_border_blue_retangle);
		search_result_head_catalog.setBackgroundResource(0);
		
		this.search_tab_cannotfind_layout.setVisibility(View.GONE);
		
		switch (this.nowSearchType) {
		case 1:  //photo
			
			search_result_head_phtots.setBackgroundResource(R.drawable.text_view_border_blue_fill_left);
			search_result_head_phtots.setTextColor(getResources().getColor(R.color.white));

			imageGridView.setVisibility(View.VISIBLE);
			
			mPullRefreshImageGridView.setVisibility(View.VISIBLE);

			
			videoGridView.setVisibility(View.GONE);
			mPullRefreshVideoGridView.setVisibility(View.GONE);

			Fragment_Catalog_Single_Tab_layout.setVisibility(View.GONE);
			
			// The not-found panel appears only when the chosen tab has no rows.
			if(this.allData_image.size()==0){
				this.search_tab_cannotfind_layout.setVisibility(View.VISIBLE);
			}
			
			
			break;
			
		case 2:  //video
			search_result_head_video.setBackgroundResource(R.drawable.text_view_border_blue_fill_midd);
			search_result_head_video.setTextColor(getResources().getColor(R.color.white));

			imageGridView.setVisibility(View.GONE);
			
			mPullRefreshImageGridView.setVisibility(View.GONE);
			
			
			videoGridView.setVisibility(View.VISIBLE);
			mPullRefreshVideoGridView.setVisibility(View.VISIBLE);

			Fragment_Catalog_Single_Tab_layout.setVisibility(View.GONE);
			
			if(this.allData_video.size()==0){
				this.search_tab_cannotfind_layout.setVisibility(View.VISIBLE);
			}
			
			break;
			
		case 3:  //catalog
			search_result_head_catalog.setBackgroundResource(R.drawable.text_view_border_blue_fill_right);
			search_result_head_catalog.setTextColor(getResources().getColor(R.color.white));

			imageGridView.setVisibility(View.GONE);
			
			mPullRefreshImageGridView.setVisibility(View.GONE);
			videoGridView.setVisibility(View.GONE);
			mPullRefreshVideoGridView.setVisibility(View.GONE);

			// With no catalogs the fragment layout is made INVISIBLE, so it keeps its space while
			// the not-found panel shows.
			if(this.allData_catalog.size()>0){
				Fragment_Catalog_Single_Tab_layout.setVisibility(View.VISIBLE);
			}else{
				Fragment_Catalog_Single_Tab_layout.setVisibility(View.INVISIBLE);
			}
			
			if(this.allData_catalog.size()==0){
				this.search_tab_cannotfind_layout.setVisibility(View.VISIBLE);
			}
			
			break;

		default:
			break;
		}
	
	}
	
	
	//Image
    @SuppressLint("HandlerLeak")
    public class Search_Result_ImageGridViewAdapter extends BaseAdapter {  
    	/**
    	 * This context is the activity. It is used to load thumbnails and to inflate cells.
    	 */
    	private Context context=null;  
		private LayoutInflater mInflater; 
		
		public Search_Result_ImageGridViewAdapter(Context context) {
			super();
			mInflater = LayoutInflater.from(context);
			this.context = context;
		
		}
		@Override
		public int getCount() {
			// Reads the outer list directly. goSearchData therefore unbinds this adapter before it
			// clears the list.
			return allData_image.size();			 
		} 

		@Override
		public Object getItem(int position) {
			return allData_image.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}		
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			   FileUtils.myLog("e", "==  ??  getView: "+position);
			// New cells are inflated, sized and tagged with a holder; recycled cells get their
			// holder back from the tag.
			ViewHolderImage holder; 
			if (convertView == null) { 
				holder = new ViewHolderImage();				
				convertView = mInflater.inflate(R.layout.item_info_search_result_image_list, null);
				
				holder.gridImage = (ImageView) convertView.findViewById(R.id.item_info_search_result_image_image);
			    holder.gridImage.setScaleType(ScaleType.CENTER_INSIDE);
			    
				holder.llname = (TextView) convertView.findViewById(R.id.item_info_search_result_image_title);
				
					int converViewWidth=iamgecolumnWidthPix;				 
				// The cell height is 0.857 × the width, so a 510 px cell is 437 px tall.
				convertView.setLayoutParams(new AbsListView.LayoutParams(converViewWidth,(int)(converViewWidth*0.857)));   
																											
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderImage) convertView.getTag();
			}
			
			// The listener is set again on every bind so it captures the current position. A tap
			// copies the whole photo list into globalVariable.oSearch_Result_List and then starts
			// the zoom.
			holder.gridImage.setOnClickListener(new OnClickListener() {     					
				@Override
				public void onClick(View view) {
					GlobalVariable globalVariable=(GlobalVariable)getApplicationContext();
					globalVariable.oSearch_Result_List.clear();
					globalVariable.oSearch_Result_List.addAll(allData_image);
					
					Map<String, Object> map = allData_image.get(position);
					moveAlldataposition=position;
					goSingleActivity(moveAlldataposition,view,(String)map.get("PID"));
				}
			});			
	    
			final Map<String, Object> mapdata = allData_image.get(position);
			// The thumbnail resource name is the prefix plus CONTENT_ID; it is loaded in the
			// background together with PACKAGENAME.
			String resourceName="img_512_" + (String) mapdata.get("CONTENT_ID");

			Log.v("Debug",">>>>>>>>>>>>>>>> 使用圖像名 ="+resourceName+"直接用高解析");
			lazyImageHelper.loadImageByThread(context,PACKAGENAME,holder.gridImage,resourceName,ScaleType.CENTER_INSIDE,ScaleType.CENTER_INSIDE,true);
			
			holder.llname.setText((String) mapdata.get("TITLE"));

			
			// Matches the position returned by onActivityResult. AnimationPos is reset at once so
			// later binds skip it, and the flag blocks a second start until the animation ends.
			if(AnimationPos==position){
				AnimationPos=-1;
				if(have_itemAnimationSmall==false){
				    have_itemAnimationSmall=true;
				    itemAnimationSmall(position,holder.gridImage,"");
				}
			}
			
			// The zoom hides the tapped image, and recycled cells keep that state, so every bind
			// makes it visible again.
			holder.gridImage.setVisibility(View.VISIBLE);		
			return convertView;
		}
	
	}
    /**
     * Holds a photo cell's views; it is stored as the cell's tag so recycled cells avoid
     * findViewById.
     */
    public static class ViewHolderImage {
    	public RelativeLayout mutilelineReativelayout;
		public ImageView gridImage;
		public TextView llname;
	}
    
    
    
    /**
     * Height is ceil(descent - top) + 2 + font spacing. With descent 4, top -16 and spacing 19
     * that is 20 + 2 + 19 = 41.
     */
    public int getFontHeight(float fontSize) {
		Paint m_paint = new Paint();
		m_paint.setTextSize(fontSize);
		Paint.FontMetrics fm = m_paint.getFontMetrics();
		return (int) (Math.ceil(fm.descent - fm.top) + 2 + m_paint.getFontSpacing());
	}
    

    //video----------------------------------------
    public class Search_Result_VideoAdapter extends BaseAdapter{
    	/**
    	 * Like the photo adapter, this one reads the outer allData_video list by position.
    	 */
    	private Context context=null;  
		private LayoutInflater mInflater;  
		
		public Search_Result_VideoAdapter(Context context) {
			super();
			mInflater = LayoutInflater.from(context);
			this.context = context;
		
		}
		@Override
		public int getCount() {
			return allData_video.size();			 
		} 

		@Override
		public Object getItem(int position) {
			return allData_video.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}		
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolderVideo holder; 
			
			if (convertView == null) { 
				holder = new ViewHolderVideo();				
				convertView = mInflater.inflate(R.layout.item_info_video_single_list_vertical, null);
				
			 holder.gridImage = (ImageView) convertView.findViewById(R.id.item_video_single_Image);	
			    
		     //===================================
			 holder.llname = (TextView) convertView.findViewById(R.id.item_video_single_TextView_titletext);
				
			 holder.contentTextView= (TextView) convertView.findViewById(R.id.item_video_single_TextView_content);
				//-------------------------------
		     holder.indexNumberTextView =(TextView) convertView.findViewById(R.id.item_video_single_TextView_IndexNumber);
		    	
		     // The cell height is the width minus 80dp, so a 1030 px cell at density 3 is 790 px
		     // tall.
		     convertView.setLayoutParams(new AbsListView.LayoutParams(videocolumnWidthPix, videocolumnWidthPix-lazyImageHelper.dip2px(context, 80)));	
															
				convertView.setTag(holder);
			} else {
				
				holder = (ViewHolderVideo) convertView.getTag();
			}
			
			
			holder.gridImage.setOnClickListener(new OnClickListener() {     					
				@Override
				public void onClick(View arg0) {					
					// The row is read on tap using the position captured when the cell was bound.
					Map<String, Object> map = allData_video.get(position);
				
					FileUtils.myLog("d", "---------------goto Video play-------- >" +(String) map.get("CONTENT_ID"));
					Intent it=new Intent(context,Activity_Video_Play.class);
					// Same extras as the result screen: the downloaded file, or else the URL streamed.
					String filename = ((GlobalVariable) getApplicationContext()).download_PATH_video + map.get("NEWNAME");
					boolean online = !FileUtils.isFileExist(filename);
					it.putExtra("ONLINEREAD", online);
					it.putExtra("DOWNFILENAME", online ? (String) map.get("CONTENT_URL") : filename);
					context.startActivity(it);
				}
			});			
	    
			final Map<String, Object> mapdata = allData_video.get(position); 
			
			// The thumbnail name is the video prefix plus CONTENT_ID; it is center-cropped to fill
			// the cell.
			String resoucreName = "vid_512_"+(String) mapdata.get("CONTENT_ID");
		    
			lazyImageHelper.loadImageByThread(context,PACKAGENAME,holder.gridImage,resoucreName,ScaleType.CENTER_CROP,ScaleType.CENTER_CROP,true);

			// Shows the position out of the total, with the first row as 1, e.g. "3/12".
			holder.indexNumberTextView.setText((position+1)+"/"+getCount());
		
			
			holder.llname.setText((String) mapdata.get("TITLE"));
			holder.llname.getPaint().setFakeBoldText(true);  				
			holder.contentTextView.setText((String) mapdata.get("DESCRIPTION"));
		
			return convertView;
		}
		
	}
    
    
    
    /**
     * Holds a video cell's views, stored as the cell's tag.
     */
    public static class ViewHolderVideo {
	    public RelativeLayout allcoverlayoutVertical;	 
		public ImageView gridImage ;
		public TextView llname;
		public RelativeLayout mutilelineReativelayout;
		public TextView contentTextView;
		public TextView indexNumberTextView;
	}


    //---------------------call other activity-------------------------------------
    private void loadImageData(int position,ImageView iv){
		// Loads the tapped photo into the given view through loadImageDirect, fitted to center.
		// This fills the overlay image before it is measured.
		Map<String, Object> map = allData_image.get(position);
		String resourceName = "img_512_" + (String) map.get("CONTENT_ID");
		
		FileUtils.myLog("d", "---------------resourceName-------- "+resourceName);
		
		lazyImageHelper.loadImageDirect(this, PACKAGENAME, iv, resourceName, ScaleType.FIT_CENTER, ScaleType.FIT_CENTER, false);
    }


	/**
	 * Saves the tapped item and loads it into the overlay, then measures the thumbnail. post()
	 * waits for a layout pass, so the overlay's matrix reflects the new drawable before the zoom
	 * is planned.
	 */
	private void goSingleActivity(int alldataposition,View view,String PID){
		FileUtils.myLog("d", "==2222222222222222222222222222");
		intoSingleActivity=true;		
		moveAlldataposition=alldataposition;
		moveView=view;
		movePID=PID;
		
		AnimationImageBig.clearAnimation();
				
		
		FileUtils.myLog("d", "==55555555555555555555555555555555");
		loadImageData(moveAlldataposition,AnimationImageBig);
		
		// This has to run before the posted callback, because startMoveImage divides by
		// smallImagech.
		getSmallImagecwch((ImageView)view); 
			
	     AnimationImageBig.post(new Runnable() {
	    	 @Override
	    	 public void run() { 
	    	
	    		 FileUtils.myLog("d", "------------------------ ");
		
	    	 FileUtils.myLog("d", "外框的大小iv_W = " + AnimationImageBig.getWidth() + ", iv_H = "+ AnimationImageBig.getHeight());
				// 获取Image的真实宽高  
	     BigImagedw = AnimationImageBig.getDrawable().getBounds().width();// 获取Image的原始宽度
	     BigImagedh = AnimationImageBig.getDrawable().getBounds().height(); // 获取Image的原始高度
	     FileUtils.myLog("d","Image的真实宽高drawable_X = " + BigImagedw +  ", drawable_Y = " + BigImagedh);

	     
	    // 获取Image在屏幕上真实的缩放系数和平移变量
                   Matrix m = AnimationImageBig.getImageMatrix(); // 获取图片显示的矩临阵
                   float[] values = new float[10]; // 矩阵中的九个数值
                   m.getValues(values); // 把矩临阵中的9个数值拷贝values数组里
                   float sx = values[0]; // x方向的缩放系数 ,sx*原始宽 = 实际在屏幕上绘制的宽
                   float sy = values[4]; // y方向的缩放系数 ，sy*原始高 = 实际在屏幕上绘制的高
	   
	    FileUtils.myLog("d","x和y方向的缩放系数  scale_X = " + sx + ", scale_Y = " + sy);	 
	    // Bounds of 1000×750 with a scale of 1.08 give a drawn size of 1080×810.
	    BigImagecw = (int) (BigImagedw * sx); // 计算出Image在屏幕上实际绘制的宽度
	    BigImagech = (int) (BigImagedh * sy); //计算出Image在屏幕上实际绘制的高度	  
	    FileUtils.myLog("d", "在屏幕上实际绘制的宽高   caculate_W = " + BigImagecw + ", caculate_H = " + BigImagech);
	    FileUtils.myLog("d", "------------------------ ");
	      
	    startMoveImage();
	    	 }
		});
		
      
	}
	
	
	/**
	 * Same measurement as in goSingleActivity, but for the tapped thumbnail: drawable bounds times
	 * the matrix scale. A 500×375 drawable at 0.96 is drawn at 480×360.
	 */
	private void getSmallImagecwch(ImageView des){
    //Image在屏幕上实际缩放的系数和平移变量
        Matrix m = des.getImageMatrix(); // 获取图片显示的矩临阵
        float[] values = new float[10]; // 矩阵中的九个数值
        m.getValues(values); // 把矩临阵中的9个数值拷贝values数组里
        float sx = values[0]; // x方向的缩放系数 ,sx*原始宽 = 实际在屏幕上绘制的宽
        float sy = values[4]; // y方向的缩放系数 ，sy*原始高 = 实际在屏幕上绘制的高 

        // 原始图像宽度:原始图像高度
        float smalldw = des.getDrawable().getBounds().width();
        float smalldh = des.getDrawable().getBounds().height(); 
        
        smallImagecw = (int) (smalldw * sx); // 计算实际绘制大小
        smallImagech = (int) (smalldh * sy);

        FileUtils.myLog("d","小圖    在屏幕上实际绘制的宽高   caculate_W = " + smallImagecw
            + ", caculate_H = " + smallImagech); 
		FileUtils.myLog("d", "------------------------ ");
		
	}
	

	
	private void startMoveImage(){
		 
		 FileUtils.myLog("d", "==333333333333333333,,,startMoveImage");
		 
		int[] location=new int[2];
		
		// Window coordinates of the tapped view; fixTitleHegith below moves them into overlay
		// coordinates.
		moveView.getLocationInWindow(location);
		int x=location[0];
		int y=location[1];
		
		int moveViewHeight=moveView.getHeight();
		int moveViewWidth=moveView.getWidth();

		float fixTitleHegith=lazyImageHelper.dip2px(this, 40)+ScreenFixTitlebar;
		
		if(BigImagedw<BigImagedh){
			float scaleff=(float)BigImagech/(float)moveViewHeight;
			smallPicHeight=moveViewHeight;
			float scaleLeftbig=(float)BigImagecw/(float)BigImagech;
			smallPicWidth=(int)(smallPicHeight*scaleLeftbig);
			smallPicLeft=(int)(x+((float)moveViewWidth-(float)smallPicWidth)/2.0f);
			smallPicTop=(int)(y-fixTitleHegith);
		}else{
			float scaleff=(float)BigImagecw/(float)moveViewWidth;
			smallPicWidth=moveViewWidth;
			smallPicHeight=(int)(smallPicWidth*((float)BigImagedh/(float)BigImagedw));
			smallPicLeft=x;
			smallPicTop=(int)(y-((float)smallPicHeight-(float)moveViewHeight)/2.0f-fixTitleHegith);
		}
		
        //---------------------------------------
		
		
		
		//-------------------------------------------------------------
		if(BigImagedw<BigImagedh){
			  Log.e("Debug4", " ！-----------直式圖----- ,ScreenFixTitlebar"+ScreenFixTitlebar);
			
			//直式图------------------------------------------------------------------------------
			smallPicHeight=moveViewHeight;
			float scaleff=(nowScreenHeight-(float)lazyImageHelper.dip2px(this, 40)-(float)this.ScreenFixTitlebar-(float)this.tabBottomBarHeight)/(float)smallPicHeight;
			
			float scaleLeftbig=(float)BigImagecw/(float)BigImagech;
			smallPicWidth=(int)(smallPicHeight*scaleLeftbig);
			int swm1=(int)(AnimationImageBig.getWidth()*(1.0f/scaleff));
			smallPicLeft=(int)(x+((float)moveViewWidth-(float)swm1)/2.0f);

			smallPicTop=(int)(y-fixTitleHegith);
			
		}else{
			  Log.e("Debug4", " ！-----------横式圖----- ,ScreenFixTitlebar"+ScreenFixTitlebar);
			
			if(this.ScreenVertical==false && this.TabMode==true){
				  float scaleff=(float)BigImagecw/(float)moveViewWidth;
				  smallPicWidth=(int)(AnimationImageBig.getWidth()*(1.0f/scaleff));
				   smallPicLeft=x-(smallPicWidth-moveViewWidth)/2;
				   
				  float swm1=AnimationImageBig.getHeight()*(1.0f/scaleff); 
				  smallPicTop=(int)(y-(swm1-(float)moveViewHeight)/2.0f-fixTitleHegith);
			}else{
			   //横式图  		
				smallPicWidth=moveViewWidth;
				
			float scaleff=this.nowScreenWidth/(float)smallPicWidth;
			smallPicHeight=(int)(smallPicWidth*((float)BigImagedh/(float)BigImagedw));
			smallPicLeft=x;
			
			float swm1=AnimationImageBig.getHeight()*(1.0f/scaleff); 
			smallPicTop=(int)(y-(swm1-(float)moveViewHeight)/2.0f-fixTitleHegith);
			}
		
			
		}
		//-------------------------------------------------------------
		float scaleff=(float)BigImagech/(float)smallImagech;

		
	//-----------------------------------	
	int swm1=(int)(AnimationImageBig.getWidth()*(1.0f/scaleff));
	// The overlay's size at thumbnail scale: a 1080×1500 overlay divided by 3 gives 360×500.
	int swm2=(int)(AnimationImageBig.getHeight()*(1.0f/scaleff));
	
	
	// Centers that reduced box on the tapped cell. With x=100, cell width 480 and swm1 360, left =
	// 100 + 60 = 160. With y=400, offset 200, cell height 437 and swm2 500, top = 200 - 31.5 =
	// 168.
	smallPicLeft=(int)((float)x+((float)(moveViewWidth-swm1)*0.5f));
	smallPicTop=(int)(y-fixTitleHegith+((float)(moveViewHeight-swm2))*0.5f);
		
	
	
	  AnimationSet set =new AnimationSet(true);
	  // Both animations work relative to the view. It starts at 1/scaleff size, pinned at its
	  // top-left, shifted onto the cell, and grows to its laid-out place.
	  Animation scaleAnimation = new ScaleAnimation(1/scaleff, 1, 1/scaleff, 1); 
	  Animation translateAnimation= new TranslateAnimation(smallPicLeft,0,smallPicTop,0);
	  set.setDuration(AnimationBigOneSpeed);	  
	  set.addAnimation(scaleAnimation);
	  // Fill-after keeps the overlay full size when the zoom ends; onStop clears it.
	  set.setFillAfter(true);
	  set.addAnimation(translateAnimation);	
	  set.setAnimationListener(new AnimationListener() {			
		
		@Override
		public void onAnimationStart(Animation animation) {	
			// The thumbnail is hidden while its enlarged copy moves out of it.
			moveView.setVisibility(View.INVISIBLE);				
		}			
		@Override
		public void onAnimationRepeat(Animation animation) {				
		}			
		@Override
		public void onAnimationEnd(Animation animation) {
		
			}
		});
	  //----------------------
	  Animation alphaAnimation = new AlphaAnimation(1.0f,0.0f);	  	      
	  // Fades the grid out over 650 ms, 50 ms longer than the zoom. The single-image screen opens
	  // only when this fade ends.
	  AnimationSet set2 =new AnimationSet(true);					
      set2.addAnimation(alphaAnimation);   
      set2.setDuration(AnimationBigOneSpeed+50);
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
				   
				  Intent it=new Intent(Activity_oSearch_Tab.this, Activity_Image_Single.class); 		    
				  // The extras are the list index, search mode, the PID as category, the quoted
				  // keyword as title, and -1 for fatherListIndex.
				  it.putExtra("INDEXITEM", moveAlldataposition);
				  it.putExtra("SearchMode", true);
				  it.putExtra("CATEGORYID", movePID);
				  it.putExtra("TITLENAME", "\""+search_keyWord+"\"");
				  it.putExtra("fatherListIndex", -1);				  
								  
				  // Request code 100 is the only one onActivityResult handles.
				  startActivityForResult(it,100);	
			
			}
		});
      //-----------------------
      Animation alphaAnimation3 = new AlphaAnimation(1.0f,0.0f);	  	      
      AnimationSet set3 =new AnimationSet(true);					
	  set3.addAnimation(alphaAnimation3);   
	  // The header fades out over 400 ms and is hidden when the fade ends.
	  set3.setDuration(AnimationBigOneSpeed-200);
	  set3.setFillAfter(true);
	  set3.setAnimationListener(new AnimationListener() {				
				@Override
				public void onAnimationStart(Animation animation) {
				}				
				@Override
				public void onAnimationRepeat(Animation animation) {				
				}				
				@Override
				public void onAnimationEnd(Animation animation) {					  
					  search_result_tab_head_column.setVisibility(View.INVISIBLE);					  
				}
			});
	 
	        FileUtils.myLog("d", "==4444444444444444444444444444,,,oveImage");
			// The back image is shown behind the zoom; onStop hides it again.
			ImageCopyBack2.setVisibility(View.VISIBLE);		    
		    // All three animations start together on the main thread.
		    AnimationImageBig.startAnimation(set);
		    mPullRefreshImageGridView.startAnimation(set2);	
		    search_result_tab_head_column.startAnimation(set3);
	}
	
	
	
	/**
	 * The return animation. The returned photo is loaded into the hidden overlay, which shrinks to
	 * 0.3 around the screen center while fading out over 700 ms. At the same time the grid fades
	 * back in.
	 */
	private void itemAnimationSmall(int alldataposition,View view,String PID){		
	
		this.AnimationImageBig.setVisibility(View.INVISIBLE);
		loadImageData(alldataposition,AnimationImageBig);
		
		this.AnimationPos=-1;

		AnimationSet set =new AnimationSet(true);
		  // Absolute pivots: on a 1080×1920 screen the shrink centers on 540,960.
		  ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.3f, 1.0f, 0.3f, Animation.ABSOLUTE, nowScreenWidth / 2, Animation.ABSOLUTE,  
	                                                                nowScreenHeight / 2);  	

		  Animation alphaAnimation = new AlphaAnimation(1.0f,0.0f);
		//---  
		  set.addAnimation(alphaAnimation);
		  set.addAnimation(scaleAnimation);		  
		  set.setDuration(700);
		
		  set.setAnimationListener(new AnimationListener() {				
				@Override
				public void onAnimationStart(Animation animation) {
				
					// The header is hidden when the shrink starts, and any header fade left from
					// the zoom is removed.
					search_result_tab_head_column.setVisibility(View.INVISIBLE);
					search_result_tab_head_column.clearAnimation();					
				}				
				@Override
				public void onAnimationRepeat(Animation animation) {					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					   
				   // Clearing the flag here lets the next return from the single-image screen play
				   // the shrink again.
				   AnimationPos=-1;

				   have_itemAnimationSmall=false;

				   ImageCopyBack.setVisibility(View.INVISIBLE);
	               ImageCopyBack2.setVisibility(View.INVISIBLE);
	               AnimationImageBig.setVisibility(View.INVISIBLE);
	                        
				   search_result_tab_head_column.setVisibility(View.VISIBLE);
				  
				}
			});
		 
        Animation alphaAnimation2 = new AlphaAnimation(0.0f,1.0f);	   
		
        AnimationSet set2 =new AnimationSet(true);					
        set2.addAnimation(alphaAnimation2); 
        set2.setDuration(700);
        // Fill-after is off, so the grid goes back to its normal state once it has faded in.
        set2.setFillAfter(false);
	    
        mPullRefreshImageGridView.startAnimation(set2);

        AnimationImageBig.startAnimation(set);
        
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return from the photo screen, while the photo tab is showing, is handled.
		if (requestCode == 100 && this.nowSearchType==1) {
			this.intoSingleActivity = false;

			  int nowPos=0;
				try {
					// nowPos is 0 when the extra is missing. If data is null, the call throws and
					// the catch logs the error, leaving AnimationPos unchanged.
					nowPos=data.getIntExtra("nowPos", 0);
					this.AnimationPos=nowPos;
					
					// Scrolling and notifying make getView bind nowPos, and that bind starts the
					// shrink animation.
					imageGridView.setSelection(nowPos);
					imageAdapter.notifyDataSetChanged();   

				} catch (Exception e) {
					FileUtils.myLog("e", "Can not get result  value!");

				}
		}
	}
	@Override
	protected void onStop() {
		
		// Removes the fill-after fades and the overlay images left by the zoom, so the photo grid
		// is shown unfaded when the screen comes back.
		if(this.nowSearchType==1){
			this.mPullRefreshImageGridView.setVisibility(View.VISIBLE);
			this.imageGridView.setVisibility(View.VISIBLE);
			
			this.search_result_tab_head_column.clearAnimation();

			this.ImageCopyBack2.clearAnimation();
			this.ImageCopyBack2.setVisibility(View.INVISIBLE);
			this.AnimationImageBig.clearAnimation();
			this.AnimationImageBig.setVisibility(View.INVISIBLE); 
			mPullRefreshImageGridView.clearAnimation();
		}
		super.onStop();
	}
	
	//搜尋結果----------------------
    public void goSearchData() {   
		progressBar.setVisibility(View.VISIBLE);
		
    	imageGridView.setAdapter(null); 
		videoGridView.setAdapter(null); 
		Fragment_Catalog_Single.nullAdapterData();
		
		if(allData_image!=null){allData_image.clear();}
		if(allData_video!=null){allData_video.clear();}
		if(allData_catalog!=null){allData_catalog.clear();}
  
		ViewtabCursor cur = new ViewtabCursor(this,this.DatabaseName); 
		
		List<Map<String, Object>> allData;
		// Scope ID "0" passes true to the query; any other ID passes false.
		if(this.search_ID.equals("0")){
		  allData = cur.search_key_word_by_type(this.search_ID,this.search_keyWord,true);   		    
		}else{
		  allData = cur.search_key_word_by_type(this.search_ID,this.search_keyWord,false);  
		}
        for(int i=0;i<allData.size();i++){
        	Map<String, Object> mapdata= allData.get(i);        	
        	// Rows go to the photo, video or catalog list when TYPE is "image", "video" or
        	// "ecatalog"; rows with any other TYPE are dropped.
        	if(mapdata.get("TYPE").equals("image")){
        		allData_image.add(mapdata);
        	}else if(mapdata.get("TYPE").equals("video")){
        		allData_video.add(mapdata);
        	}else if(mapdata.get("TYPE").equals("ecatalog")){
        		allData_catalog.add(mapdata);
        	}
        }
        
        //----------------------------
        GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
		// The shared copies are replaced, not added to, so they always match the latest search
		// that onCreate restores.
		globalVariable.allData_imageSearch.clear();
		globalVariable.allData_videoSearch.clear();
		globalVariable.allData_catalogSearch.clear();
		
        globalVariable.allData_imageSearch.addAll(allData_image);
        globalVariable.allData_videoSearch.addAll(allData_video);
        globalVariable.allData_catalogSearch.addAll(allData_catalog);
        globalVariable.nowSearchString=this.search_keyWord;
        
        FileUtils.myLog("e", "全部合計 ==>allData.size()=》 "+allData.size());
		// The rebinding is posted rather than done inline; the handler hides the progress bar and
		// chooses the tab.
		Message msg = new Message();
		msg.what = 10;
		myHandler.sendMessage(msg); //呼叫
	}
    
}
