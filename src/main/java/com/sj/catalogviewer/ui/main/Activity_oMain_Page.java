/*
 * Shows a company's main page as a vertical, full-screen paged list. Row 0 is an auto-playing
 * image gallery with dot indicators, the last row is a contact and info page, and each row in
 * between shows the allData record at the same index. onCreate copies company and screen values
 * from the application-wide GlobalVariable and loads the menu rows into allData; initEnvironment
 * then binds views, builds MyAdapter and attaches listeners, and onResume jumps to a requested
 * section on first entry only. The touch and scroll listeners share MyPageListView's newnowPos and
 * isScrool. They show or hide the title panel by changing the top margin of the follow-move
 * layout, and they pause or resume gallery autoplay. myHandler receives numbered messages from
 * this class and from helpers it is passed to, and runs animations, opens pages or refreshes rows.
 */
package com.sj.catalogviewer.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sj.catalogviewer.db.ViewtabCursor;
import com.sj.catalogviewer.lib.Adapter_MainPageGallery;
import com.sj.catalogviewer.lib.ClientExitApplication;
import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.lib.LaunchCommonClickImpl;
import com.sj.catalogviewer.lib.LoadImageWay;
import com.sj.catalogviewer.lib.MyAutoGallery;
import com.sj.catalogviewer.lib.MyPageListView;
import com.sj.catalogviewer.lib.NetUtil;
import com.sj.catalogviewer.lib.PopMenuClickImpl_For_ImageList;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_List;
import com.sj.catalogviewer.ui.photo.Activity_Image_List;
import com.sj.catalogviewer.ui.profile.Activity_oProfile_Page;
import com.sj.catalogviewer.ui.search.Activity_oSearch;
import com.sj.catalogviewer.ui.video.Activity_Video_List;
import com.sj.catalogviewer.ui.webview.Activity_WebView;
import com.obsaRia.catalogviewer_plus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity whose views, listeners and adapter all share the fields below, so most helpers work by
 * reading or changing activity state instead of taking parameters.
 */
public class Activity_oMain_Page extends Activity
{
	/**
	 * The application object cast to GlobalVariable; it supplies company data, screen sizes and
	 * localized labels through getLabelName.
	 */
	private GlobalVariable					globalVariable				= null;
	/**
	 * Used both for dp-to-pixel conversion with dip2px and for loading drawables and downloaded
	 * pictures into ImageViews.
	 */
	private LoadImageWay					lazyImageHelper				= new LoadImageWay();
	/**
	 * Created only when the memory debug display is on; onDestroy cancels it so the per-second
	 * task stops.
	 */
	private Timer							memoryTimer					= null;

	private RelativeLayout					RelativeLayout_companyName;
	private RelativeLayout					RelativeLayoutiboothPageTitle;	
	private LinearLayout					button5LinearLayout;
	/**
	 * Layout params of the title panel; its height is how far the follow-move layout shifts up to
	 * hide the panel.
	 */
	private RelativeLayout.LayoutParams		contentLayoutParams;
	/**
	 * Layout params of the follow-move layout: topMargin 0 shows the title panel, and minus the
	 * panel height hides it. The popup menu offset reads this to tell which state is current.
	 */
	private RelativeLayout.LayoutParams		contentLayoutParamsall;
	/**
	 * Bottom button bar params; its height is subtracted from the screen height when sizing
	 * gallery images and the gallery view.
	 */
	private RelativeLayout.LayoutParams		button5LinearLayoutLayoutParams;
	private RelativeLayout.LayoutParams		RelativeLayout_PageTitleLayoutParams;

	/**
	 * Company fields are copied once in onCreate, so later changes in GlobalVariable are not seen
	 * here. The info row calls equals, replace or length on several of them.
	 */
	private String							COM_ID						= null;
	private String							COM_TEL						= null;
	private String							COM_EMAIL					= null;
	private String							COM_FAX						= null;
	private String							COM_ADDRESS					= null;
	private String							COM_QQ						= null;
	private String							COM_WEBURL					= null;
	private String							COM_WEBTHUMB				= null;
	private String							COM_NAMECARD				= null;
	private String							COM_KEYWORDS				= null;
	/**
	 * Database name handed to every ViewtabCursor this activity opens.
	 */
	private String							DatabaseName				= null;

	private MyAdapter						adapter;
	private MyPageListView					listView;
	private String							PACKAGENAME					= "";
	private RelativeLayout					RelativeLayout_followmove;
	private int								ScreenHeight				= 0;
	private int								ScreenWidth					= 0;
	/**
	 * Makes the section jump in onResume run only on the first resume, not after returning from
	 * child pages.
	 */
	private boolean							FirstIN						= true;
	/**
	 * Tablet mode: the bottom buttons get fixed widths and rotation is allowed; without it the
	 * activity is locked to portrait.
	 */
	private boolean							TabMode						= false;

	/**
	 * Last row index handled by onScroll; starting at -1 makes the first scroll callback always
	 * update the area label.
	 */
	private int								nowFocusPos					= -1;

	/**
	 * Value of the "page" intent extra; onResume compares it with "Info" and "Website" to choose
	 * the starting row.
	 */
	private String							goPage;
	private String							download_PATH_image			= "";

	/**
	 * Set in onCreate to 75% of the screen height minus 60dp; for example 1280 px height and 60dp
	 * = 120 px gives (int)(0.75 × 1160) = 870. Normal rows use it as the top margin of their title
	 * bar.
	 */
	private int								areaBarHeight				= 100;
	/**
	 * Number of panorama/3D link records; zero hides the introduction link on the info row.
	 */
	private int								profileSize					= 0;

	/**
	 * Height of the fixed title strip, subtracted from the screen height when sizing rows and the
	 * gallery.
	 */
	private int								ScreenFixTitlebar;

	/**
	 * Created in initEnvironment, which runs from onCreate before onResume uses it to set the
	 * bottom button focus.
	 */
	private LaunchCommonClickImpl			localDefaultClickImpl		= null;

	/**
	 * Menu rows; list row i shows allData[i]. Code reads the keys TYPE, LABEL, TITLE, ID,
	 * CONTENT_ID and THUMBURL.
	 */
	private List<Map<String, Object>>		allData						= null;
	/**
	 * Popup menu helper; it is given myHandler, so its choices come back as handler messages.
	 */
	private PopMenuClickImpl_For_ImageList	popMenuImpl					= null;

	// Gallery
	private mygalleryViewHolder				mygalleryholder				= null;
	// 區域label
	private TextView						arealabel					= null;
	// 區域
	private RelativeLayout					main_page_area_name_RelativeLayout	= null;
	/**
	 * Assigned in handler case 20 when the area bar is positioned and animated.
	 */
	private RelativeLayout.LayoutParams	RelativeLayoutAreaNameLayoutParams	= null;


	// Gallery

	private Adapter_MainPageGallery			myMainPageGalleryAdapter	= null;
	/**
	 * Gallery records; their count sets the number of dots and the modulus used to pick the red
	 * dot.
	 */
	private List<Map<String, Object>>		mygalleryList				= new ArrayList<Map<String, Object>>();
	/**
	 * Raw gallery position from the selection listener. It can be very large because the gallery
	 * starts at size × 100000, so the dot adapter works with galleryIndex % size.
	 */
	private int								galleryIndex				= 0;
	/**
	 * Number of dots, equal to mygalleryList.size() once MyAdapter is built; it is also the dot
	 * grid's column count.
	 */
	private int								dotIMAGE_COUNT				= 0;
	/**
	 * Supplies one dot per gallery image, red for the image now shown and green for the others.
	 */
	class mydotGridViewAdapter extends BaseAdapter
	{
		private Context	context_;
		public mydotGridViewAdapter(Context context)
		{
			context_ = context;
		}
		/**
		 * Zero until MyAdapter sets it, so the grid shows no dots before that.
		 */
		public int getCount()
		{
			return dotIMAGE_COUNT;
		}
		/**
		 * Returns the drawable id of the dot. For example, with 3 images and galleryIndex 300001,
		 * 300001 % 3 = 1, so position 1 gets index 0 (red).
		 */
		public Object getItem(int position)
		{
			int index = 0;
			if (position == galleryIndex % mygalleryList.size()) {
				index = 0;
			} else {
				index = 1;
			}
			return thumbIds[index];
		}
		public long getItemId(int position)
		{
			return position;
		}
		// create a new ImageView for each item referenced by the Adapter
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Makes a fresh ImageView on every call and ignores convertView; the dot grid holds
			// only as many items as there are gallery images.
			ImageView img = new ImageView(context_);
			img.setLayoutParams(new GridView.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			// The modulus divides by the gallery size; getView runs only when getCount, which is
			// that same size, is above zero.
			if (position == galleryIndex % mygalleryList.size()) {
				lazyImageHelper.loadImagebyResourcesID(context_, img, R.drawable.dot_red);
			} else {
				lazyImageHelper.loadImagebyResourcesID(context_, img, R.drawable.dot_green);
			}
			img.setScaleType(ScaleType.FIT_CENTER);
			return img;// 返回imageview对象
		}
	}
	// 定义交错点 填充
	private Integer[]	thumbIds					= { R.drawable.dot_red, R.drawable.dot_green };

	private mydotGridViewAdapter dot_gridviewAdapter;

	/**
	 * Horizontal gap between dots in pixels, also used in the grid width formula in
	 * setGalleryconvertView.
	 */
	private int							gridview_horSpac		= 5;						//点点之间的间隔
	/**
	 * Padding added on both sides of the dot grid: the width formula adds it twice (shifted left
	 * by 1).
	 */
	private int							gridview_xpadding		= 2;
	/**
	 * Used as the grid column width; gallery_dot_width is used for the total grid width.
	 */
	private int							gallery_dot_height		= 32;
	private int							gallery_dot_width		= 32;


	/**
	 * Holds the gallery row's views at activity level so the scroll listener, myHandler and
	 * onDestroy can reach the gallery.
	 */
	public static class mygalleryViewHolder
	{
		public LinearLayout	dotlayout				= null;
		public MyAutoGallery	mygallery			= null;	
		public GridView		dot_infoshow_gridview	= null;
	}
	// Gallery

	private boolean							ScreenVertical				= true;
	/**
	 * Screen size in the current orientation. The global values are used as given in portrait and
	 * swapped in landscape unless tablet mode reads live metrics.
	 */
	private int								nowScreenWidth				= 0;
	private int								nowScreenHeight				= 0;

	/**
	 * Pauses gallery autoplay while the list moves. When scrolling stops on row 0 it resets the
	 * gallery's countTimer and lets autoplay run again; any other row keeps it paused.
	 */
	private AbsListView.OnScrollListener	OnmyListViewScrollListener	= new AbsListView.OnScrollListener()
																		{
		public void onScrollStateChanged(AbsListView view, int scrollState)
		{
			if (scrollState == SCROLL_STATE_IDLE) {
				if(mygalleryholder!=null && mygalleryholder.mygallery!=null){
					// newnowPos is the row MyPageListView reports as current; it is also set
					// directly by gotoPagebyType.
					if(listView.newnowPos == 0){
						mygalleryholder.mygallery.countTimer = 0;
						mygalleryholder.mygallery.stopAutoPlay = false;
					}else{
						mygalleryholder.mygallery.stopAutoPlay = true;
					}
				}
			} else {
				if(mygalleryholder!=null && mygalleryholder.mygallery!=null){
					mygalleryholder.mygallery.stopAutoPlay = true;
				}
			}
		}
		// Acts only when newnowPos changes. It hides the area bar on the gallery and info rows and
		// otherwise shows the row's LABEL in it.
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
		{
			int nowPos =listView.newnowPos;
			if(nowPos!=nowFocusPos){
				nowFocusPos = nowPos;
	            // allData.get needs newnowPos to be a valid row index.
	            Map<String, Object> map = allData.get(nowPos);
	            FileUtils.myLog("d", "======88==============" + map.get("TYPE"));
	            // arealabel is assigned at the end of initEnvironment, so any callback before that
	            // skips the label update.
	            if(arealabel!=null){
		            if(nowPos == 0 ||nowPos == allData.size()-1){
		            	main_page_area_name_RelativeLayout.setVisibility(View.GONE);
		            }else{
		            	arealabel.setText((String)map.get("LABEL"));
			            if(main_page_area_name_RelativeLayout.getVisibility() == View.GONE){
			            	main_page_area_name_RelativeLayout.setVisibility(View.VISIBLE);
			            }		            	
		            }
	            }
			}
		}
	};
	/**
	 * Gives all five bottom buttons a fixed 90dp width with weight 0 instead of sharing the bar's
	 * width. One LayoutParams object is set on all five, so a later change to it affects every
	 * button.
	 */
	private void setBottomColumnTabType(){
		RelativeLayout Rview_photos_btn = (RelativeLayout) findViewById(R.id.Rview_photos_btn);
		RelativeLayout Rview_video_btn = (RelativeLayout) findViewById(R.id.Rview_video_btn);
		RelativeLayout Rview_ecatalog_btn = (RelativeLayout) findViewById(R.id.Rview_ecatalog_btn);
		RelativeLayout Rview_website_btn = (RelativeLayout) findViewById(R.id.Rview_website_btn);
		RelativeLayout Rview_info_btn = (RelativeLayout) findViewById(R.id.Rview_info_btn);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) Rview_photos_btn.getLayoutParams();
		lp.width = lazyImageHelper.dip2px(this, 90);
		lp.weight = 0f;
		Rview_photos_btn.setLayoutParams(lp);
		Rview_video_btn.setLayoutParams(lp);
		Rview_ecatalog_btn.setLayoutParams(lp);
		Rview_website_btn.setLayoutParams(lp);
		Rview_info_btn.setLayoutParams(lp);
	}
	/**
	 * Order matters: the window feature is requested before the content view, menu data is loaded
	 * before initEnvironment builds the adapter, and the adapter sizes its row cache from allData.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		FileUtils.myLog("d", "====Activity_Main Start======");
		super.onCreate(savedInstanceState);		
		// requestWindowFeature has to be called before any content is set on the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题 
		super.setContentView(R.layout.activity_main_page);

		// Registers with ClientExitApplication so the back key handler can clear this activity
		// together with the others.
		ClientExitApplication.getInstance().addActivity(this);

		globalVariable 		= (GlobalVariable) getApplicationContext();

		COM_ID 				= globalVariable.COM_ID;
		DatabaseName 		= globalVariable.DatabaseName;
		ScreenHeight 		= globalVariable.ScreenHeight;
		ScreenWidth 		= globalVariable.ScreenWidth;
		ScreenFixTitlebar 	= globalVariable.ScreenFixTitlebar;
		PACKAGENAME 		= globalVariable.PACKAGENAME;
		TabMode 			= globalVariable.TabMode;

		COM_TEL 			= globalVariable.COM_TEL;
		COM_EMAIL 			= globalVariable.COM_EMAIL;
		COM_FAX 			= globalVariable.COM_FAX;
		COM_ADDRESS 		= globalVariable.COM_ADDRESS;
		COM_WEBURL 			= globalVariable.COM_WEBURL;
		COM_QQ 				= globalVariable.COM_QQ;
		COM_WEBTHUMB 		= globalVariable.COM_WEBTHUMB;
		COM_NAMECARD 		= globalVariable.COM_NAMECARD;
		COM_KEYWORDS 		= globalVariable.COM_KEYWORDS;

		download_PATH_image = globalVariable.download_PATH_image;
		// Tablet mode widens the bottom buttons; phone mode locks the screen to portrait, so
		// ScreenVertical then normally stays true.
		if(TabMode){
			setBottomColumnTabType();
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ScreenVertical = false;
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ScreenVertical = true;
		}
		if (ScreenVertical) {
			nowScreenWidth 	= ScreenWidth;
			nowScreenHeight = ScreenHeight;
		} else {
			// In landscape the stored width and height are swapped; for example a stored 720 ×
			// 1280 becomes width 1280 and height 720.
			nowScreenWidth 	= ScreenHeight;
			nowScreenHeight = ScreenWidth;
			// In tablet mode landscape the live display metrics replace the swapped values.
			if(TabMode){
				nowScreenWidth = getDisplayScreenWidth();
				nowScreenHeight = getDisplayScreenHeight();
				Log.e("Debug4", "nowScreenWidth:"+nowScreenHeight + ",new "+getDisplayScreenHeight());
			}
		}
		// == 计算
		areaBarHeight = (int) (0.75f * (nowScreenHeight - lazyImageHelper.dip2px(this, 60)));



		// Read here but used in onResume, after initEnvironment has created the views and click
		// helper it touches.
		goPage = super.getIntent().getStringExtra("page");

		// Must run before initEnvironment: MyAdapter's constructor sizes NormalconvertView from
		// allData.
		get_app_menu();

		initEnvironment();

	}
	/**
	 * Returns widthPixels of the default display metrics, which follow the current orientation.
	 */
	private int getDisplayScreenWidth(){
		DisplayMetrics dm = new DisplayMetrics();    
		getWindowManager().getDefaultDisplay().getMetrics(dm);
			    
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
	
		return dm.widthPixels;
	}
	/**
	 * Returns heightPixels of the default display metrics, which follow the current orientation.
	 */
	private int getDisplayScreenHeight(){
		DisplayMetrics dm = new DisplayMetrics();    
		  
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		  
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

		return dm.heightPixels;
	}
	protected void onPause()
	{
		Log.i("Debug", "------------------------>  onPause");
		super.onPause();
	}

	protected void onStop()
	{

		Log.i("Debug", "------------------------>  onStop");
		super.onStop();

	}

	/**
	 * Stops the gallery's own timer and the memory display timer before the activity is torn down,
	 * so neither keeps posting work.
	 */
	protected void onDestroy()
	{
		if(mygalleryholder!=null && mygalleryholder.mygallery!=null)mygalleryholder.mygallery.destroy_timer();
		if(memoryTimer!=null)memoryTimer.cancel();
		Log.i("Debug", "------------------------>  onDestroy");

		super.onDestroy();

	}

	/**
	 * Loads the app menu rows for COM_ID into allData; getCount and the row cache size both depend
	 * on this list.
	 */
	private void get_app_menu()
	{
		FileUtils.myLog("d", "取得形象區的資料");

		ViewtabCursor cur = new ViewtabCursor(this, DatabaseName);

		allData = cur.getAPP_MENUList(COM_ID);
		FileUtils.myLog("d", "取得形象區的資料---done");
	}



	/**
	 * On the first resume only: "Info" moves bottom focus to index 4 and scrolls to the info row,
	 * and "Website" moves focus to index 3 and scrolls to the web_thumb row. Any other page value
	 * selects index 4 and sets the panel's topMargin to 0.
	 */
	@Override
	protected void onResume()
	{
		if (FirstIN) {
			FirstIN = false;
			FileUtils.myLog("d", "----------跳頁---------");
			if (goPage.equals("Info")) {
				FileUtils.myLog("d", "跳頁Info");
				localDefaultClickImpl.changeFocusbyindex(4);
				gotoPagebyType("info");
			} else if (goPage.equals("Website")) {
				localDefaultClickImpl.changeFocusbyindex(3);
				gotoPagebyType("web_thumb");
			} else {
				localDefaultClickImpl.changeFocusbyindex(4);
				FileUtils.myLog("d", "無跳頁");
				contentLayoutParamsall.topMargin = 0;
			}
		}
		super.onResume();
	}

	/**
	 * Finds the first row whose TYPE equals goType, puts its LABEL in the area bar and shows the
	 * bar. If the row index is above 0, it hides the title panel and scrolls to that row. No match
	 * leaves k at -1, and a match on row 0 scrolls nowhere.
	 */
	private void gotoPagebyType(String goType)
	{
		FileUtils.myLog("e", ">>>>>>" + goType);
		int k = -1;
		for (int i = 0; i < allData.size(); i++) {
			Map<String, Object> map = allData.get(i);
			String ss = (String) map.get("TYPE");
			// Each row needs a non-null TYPE, since equals is called on it.
			if (ss.equals(goType)) {
				k = i;
				arealabel.setText((String)map.get("LABEL"));
				main_page_area_name_RelativeLayout.setVisibility(View.VISIBLE);				
				FileUtils.myLog("e", ">>>>>>" + k);
				break;
			}
		}
		if (k > 0) {
			// Hides the title panel by shifting the follow-move layout up by the panel height
			// before jumping to the row.
			contentLayoutParamsall.topMargin = -contentLayoutParams.height;
			RelativeLayout_followmove.setLayoutParams(contentLayoutParamsall);
			// newnowPos is set before setSelection so the scroll listener already sees the target
			// row when its callbacks fire.
			listView.newnowPos = k;
			listView.setSelection(k);
		}
	}

	/**
	 * Touch start and current positions, shared by onTouchEvent and myOnTouchdd; an mPosX of 0
	 * marks that no start point has been recorded.
	 */
	private float							mPosX;
	private float							mCurrentPosY;
	private float							mPosY;

	/**
	 * Receives touches that child views do not consume. It records the start point on down, logs
	 * vertical drags larger than a tenth of the screen height, and clears the start point on up.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int ispdown = 0;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			FileUtils.myLog("d", "ACTION_DOWN");
			mPosX = event.getX();
			mPosY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPosX == 0) {
				mPosX = event.getX();
				mPosY = event.getY();
			}
			mCurrentPosY = event.getY();
			int offery = (int) (mCurrentPosY - mPosY);
			// Drag threshold is one tenth of the screen height; with nowScreenHeight 1280 a drag
			// must pass 128 px.
			if (offery > (nowScreenHeight / 10)) {
				FileUtils.myLog("d", "向下" + offery);
			} else if (offery < -(nowScreenHeight / 10)) {
				FileUtils.myLog("d", "向上" + offery);
			}
			break;
		case MotionEvent.ACTION_UP:
			FileUtils.myLog("d", "ACTION_UP");
			mPosX = 0;
			mPosY = 0;
			if (ispdown == 1) {
				contentLayoutParamsall.topMargin = 0;
				RelativeLayout_followmove.setLayoutParams(contentLayoutParamsall);
			} else if (ispdown == -1) {
				contentLayoutParamsall.topMargin = -contentLayoutParams.height;
				RelativeLayout_followmove.setLayoutParams(contentLayoutParamsall);
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Attached to both the list and the gallery. Small drags (over 2 px) set listView.isScrool:
	 * dragging down on row 0 clears it, and dragging up sets it. A drag past a tenth of the screen
	 * height sets the direction that the up event uses to show or hide the title panel.
	 */
	private View.OnTouchListener						myOnTouchdd				= new View.OnTouchListener()
																				{
		// Kept on the listener instance, so these values persist between touch events rather than
		// being reset per event.
		int						offery		= 0;
		int						ispdown		= 0;
		public boolean onTouch(View v, MotionEvent event)
		{
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				FileUtils.myLog("d", "ACTION_DOWN");
				mPosX = event.getX();
				mPosY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// With no recorded down, the first move becomes the start point.
				if (mPosX == 0) {
					mPosX = event.getX();
					mPosY = event.getY();
				}
				mCurrentPosY = event.getY();
				offery = (int) (mCurrentPosY - mPosY);
				if (offery > 2) {
					if(listView.newnowPos == 0){
						listView.isScrool = false;
					}
				} else if (offery < -2) {
					listView.isScrool = true;
				}
				if (offery > (nowScreenHeight / 10)) {
					FileUtils.myLog("d", "向下" + offery);
					ispdown = 1;
				} else if (offery < -(nowScreenHeight / 10)) {
					FileUtils.myLog("d", "向上" + offery);
					ispdown = -1;
				}
				break;
			case MotionEvent.ACTION_UP:
				FileUtils.myLog("d", "ACTION_UP");
				mPosX = 0;
				mPosY = 0;
				// The panel is brought back only when the drag was downward and the list is on the
				// gallery row; an upward drag hides it from any row.
				if (ispdown == 1 && listView.newnowPos == 0) {
					listView.isScrool = false;
					contentLayoutParamsall.topMargin = 0;
					RelativeLayout_followmove.setLayoutParams(contentLayoutParamsall);
				} else if (ispdown == -1) {
					contentLayoutParamsall.topMargin = -contentLayoutParams.height;
					RelativeLayout_followmove.setLayoutParams(contentLayoutParamsall);
				}
				break;
			}

			// Returning false lets the list or gallery still handle the event, so scrolling and
			// flinging keep working.
			return false;
		}
	};	
	/**
	 * Row 0 is the gallery, the last row is the info page, and the rest are normal rows. Each view
	 * is cached and returned again instead of recycling convertView, so every row keeps its own
	 * inflated layout and loaded image.
	 */
	public class MyAdapter extends BaseAdapter
	{

		/**
		 * View type codes returned by getItemType, used only inside getView.
		 */
		private static final int	GalleryType	= 0;
		private static final int	NORMALType	= 1;
		private static final int	INFOTYPE	= 2;

		private LayoutInflater		mInflater;
		View						GalleryconvertView	= null;
		/**
		 * One cached view slot per row, sized from allData when the adapter is built; rows added
		 * to allData later would have no slot.
		 */
		View[]						NormalconvertView	= new View[allData.size()];
		View						InfoconvertView		= null;

		/**
		 * Loads gallery records and sizes gallery images: height is screen height minus bottom bar
		 * minus ScreenFixTitlebar, and width is 70% of that. For example 1280 − 100 − 50 = 1130
		 * gives a width of 791.
		 */
		public MyAdapter(Context context)
		{
			mInflater = LayoutInflater.from(context);
			mygalleryList = (new ViewtabCursor(Activity_oMain_Page.this, DatabaseName)).get_main_page_GalleryData("");
			// Reads the bottom bar params, so initEnvironment has to capture them before
			// constructing this adapter.
			int imageHeight = nowScreenHeight - button5LinearLayoutLayoutParams.height - ScreenFixTitlebar;
			int imageWidth = (int)(imageHeight*0.7);
			myMainPageGalleryAdapter = new Adapter_MainPageGallery(context, mygalleryList, imageWidth, imageHeight, PACKAGENAME,
					nowScreenHeight, TabMode, areaBarHeight, TabMode, myHandler);

			// Sets the dot count before the dot adapter is created, so the dot grid shows one item
			// per gallery image.
			dotIMAGE_COUNT = mygalleryList.size();

			galleryIndex = 0;
			dot_gridviewAdapter = new mydotGridViewAdapter(context);
			
			for (int i = 0; i < allData.size(); i++) {
				NormalconvertView[i] = null;
			}
			
		}

		/**
		 * Drops every cached normal row so the next getView inflates it again and reloads its
		 * image; the gallery and info views are kept. myHandler calls it on message 61.
		 */
		public void reFlashView(){
			for (int i = 0; i < allData.size(); i++) {
				NormalconvertView[i] = null;
			}			
			notifyDataSetChanged();
		}
		/**
		 * Row 0 is checked first, so with count 5 rows are 0 gallery, 1–3 normal and 4 info; with
		 * a single row it is the gallery.
		 */
		private int getItemType(int pos)
		{
			return (pos == 0) ? GalleryType : ((pos == getCount() - 1) ? INFOTYPE : NORMALType);
		}
		@Override
		public int getCount()
		{
			return allData.size();
		}
		@Override
		public Object getItem(int position)
		{
			return position;
		}
		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Ignores convertView and always returns the cached view for the row type, creating it on
		 * first use.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Logs total and maximum heap on every call, for tracking memory while images load.
			FileUtils.myLog("d",
					"==11=MyAdapter===getView==>" + Runtime.getRuntime().totalMemory() + "---"
							+ Runtime.getRuntime().maxMemory());
			switch (getItemType(position)) {
				case GalleryType:
					setGalleryconvertView();
					return GalleryconvertView;
				case INFOTYPE:
					setInfoconvertView();
					return InfoconvertView;
				case NORMALType:
				default:
					if (NormalconvertView[position] == null) {
						FileUtils.myLog("d", "NormalconvertView== " + position + " == null");
						setNormalconvertView(position);
					}
					return NormalconvertView[position];
			}
		}
		/**
		 * Builds the info row once; later calls only read its tag. Value columns get a left margin
		 * of 70dp, or 100dp when LANG_CODE is "en".
		 */
		private void setInfoconvertView()
		{
			if (InfoconvertView == null) {
				final infoViewHolder infoViewHolderdata = new infoViewHolder();
				int leftOffx = 70;
				if(globalVariable.LANG_CODE.equals("en")){
					leftOffx = 100;
				}
				InfoconvertView = mInflater.inflate(R.layout.layout_mainpage_info, null);
				infoViewHolderdata.RelativeLayoutakk88 = (RelativeLayout) InfoconvertView
						.findViewById(R.id.RelativeLayoutall887);

				infoViewHolderdata.mainpage_info_qq_RelativeLayout = (RelativeLayout) InfoconvertView
						.findViewById(R.id.mainpage_info_qq_RelativeLayout);
				infoViewHolderdata.mainpage_info_namecard = (TextView) InfoconvertView
						.findViewById(R.id.mainpage_info_namecard);
				// An empty name card string hides the link but keeps its space (INVISIBLE).
				if (!COM_NAMECARD.equals("")) {
					infoViewHolderdata.mainpage_info_namecard.setVisibility(View.VISIBLE);
					infoViewHolderdata.mainpage_info_namecard.setText(globalVariable.getLabelName("appLabelNamecard"));
					infoViewHolderdata.mainpage_info_namecard.setOnClickListener(new View.OnClickListener()
					{

						public void onClick(View v)
						{
							// The name card opens in the in-app web view only when a network is
							// connected; otherwise a toast is shown.
							if (isConnectNet(Activity_oMain_Page.this)) {
								Intent it = new Intent(Activity_oMain_Page.this, Activity_WebView.class);
								it.putExtra("URL", COM_NAMECARD);
								it.putExtra("horizonalView", true);
								startActivity(it);
							} else {
								Toast.makeText(Activity_oMain_Page.this,
										globalVariable.getLabelName("appNoInternetTitle"), Toast.LENGTH_LONG).show();

							}

						}

					});
				} else {
					infoViewHolderdata.mainpage_info_namecard.setVisibility(View.INVISIBLE);
				}

				infoViewHolderdata.mainpage_info_profile = (TextView) InfoconvertView
						.findViewById(R.id.mainpage_info_profile);

				final String info_profile = globalVariable.getLabelName("appLabelIntroduction");
				infoViewHolderdata.mainpage_info_profile.setText(info_profile);
				Log.v("Debug", "E======info_profile" + info_profile);
				// With no panorama/3D link records the introduction link stays invisible and gets
				// no click listener.
				if (profileSize == 0) {
					infoViewHolderdata.mainpage_info_profile.setVisibility(View.INVISIBLE);
				} else {
					infoViewHolderdata.mainpage_info_profile.setVisibility(View.VISIBLE);
					infoViewHolderdata.mainpage_info_profile.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							// Checks the network through NetUtil before opening the profile page;
							// offline it shows a toast and returns.
							if (!NetUtil.checkNetConnectde(Activity_oMain_Page.this)) {
								FileUtils.myLog("d", "----------無法連接網路");
								Toast.makeText(Activity_oMain_Page.this,
										globalVariable.getLabelName("appNoInternetTitle"), Toast.LENGTH_LONG).show();
								return;
							}
							Intent it = new Intent(Activity_oMain_Page.this, Activity_oProfile_Page.class);
							it.putExtra("URL", "");
							startActivity(it);
						}
					});
				}
				infoViewHolderdata.mainpage_info_weburl_area = (LinearLayout) InfoconvertView
						.findViewById(R.id.mainpage_info_weburl_area);	
				// Spaces are removed before the empty check, so a URL made only of spaces also
				// hides the web address area.
				String surl = COM_WEBURL.replace(" ","");
				if(surl.length()==0){
					infoViewHolderdata.mainpage_info_weburl_area.setVisibility(View.GONE);
				}
				 
				infoViewHolderdata.mainpage_info_weburl = (TextView) InfoconvertView
						.findViewById(R.id.mainpage_info_weburl);
				infoViewHolderdata.mainpage_info_weburl.setTextSize(globalVariable.mainPageInfofontSize); // =============字體大小
				infoViewHolderdata.mainpage_info_weburl.setText(COM_WEBURL);
				infoViewHolderdata.mainpage_info_weburl.setOnClickListener(new View.OnClickListener()
				{

					public void onClick(View v)
					{
						if (isConnectNet(Activity_oMain_Page.this)) {
							Intent it = new Intent(Activity_oMain_Page.this, Activity_WebView.class);
							it.putExtra("URL", COM_WEBURL);
							startActivity(it);
						} else {
							Toast.makeText(Activity_oMain_Page.this,
									globalVariable.getLabelName("appNoInternetTitle"), Toast.LENGTH_LONG).show();

						}

					}

				});
				infoViewHolderdata.mainpage_info_email = (TextView) InfoconvertView
						.findViewById(R.id.mainpage_info_email);
				infoViewHolderdata.mainpage_info_email.setTextSize(globalVariable.mainPageInfofontSize); // ========================字體大小
				infoViewHolderdata.mainpage_info_email.setText(COM_EMAIL);
				infoViewHolderdata.mainpage_info_email.setOnClickListener(new View.OnClickListener()
				{

					public void onClick(View v)
					{
						// The e-mail link only opens the mail app when a network is connected.
						if (isConnectNet(Activity_oMain_Page.this)) {
							runSystemMail();
						} else {
							Toast.makeText(Activity_oMain_Page.this,
									globalVariable.getLabelName("appNoInternetTitle"), Toast.LENGTH_LONG).show();

						}

					}

				});
				infoViewHolderdata.mainpage_info_tel = (TextView) InfoconvertView
						.findViewById(R.id.mainpage_info_tel);
				infoViewHolderdata.mainpage_info_tel.setTextSize(globalVariable.mainPageInfofontSize); // ======================字體大小
				infoViewHolderdata.mainpage_info_tel.setText(COM_TEL);
				infoViewHolderdata.mainpage_info_tel.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						// The phone link asks for confirmation in a dialog before opening the
						// dialer.
						calloutphone(COM_TEL);
					}
				});
				RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) infoViewHolderdata.mainpage_info_tel.getLayoutParams();
				lp2.leftMargin = lazyImageHelper.dip2px(Activity_oMain_Page.this, leftOffx);
				infoViewHolderdata.mainpage_info_tel.setLayoutParams(lp2);

				infoViewHolderdata.mainpage_info_address = (TextView) InfoconvertView
						.findViewById(R.id.mainpage_info_address);
				infoViewHolderdata.mainpage_info_address.setTextSize(globalVariable.mainPageInfofontSize); // ======================字體大小
				infoViewHolderdata.mainpage_info_address.setText(COM_ADDRESS);
				infoViewHolderdata.mainpage_info_address.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						try {
							// Passes the address as the query of a geo URI; if no app can open it,
							// the error is logged and the click does nothing.
							Uri uri = Uri.parse("geo:0,0?q=" + COM_ADDRESS);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						} catch (Exception e) {
							FileUtils.myLog("e", "--ERROR go address" + "geo:0,0?q=" + COM_ADDRESS);
						}
					}
				});
				RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) infoViewHolderdata.mainpage_info_address
						.getLayoutParams();
				lp4.leftMargin = lazyImageHelper.dip2px(Activity_oMain_Page.this, leftOffx);
				infoViewHolderdata.mainpage_info_address.setLayoutParams(lp4);
				TextView mainpage_info_qq = (TextView) InfoconvertView.findViewById(R.id.mainpage_info_qq);
				mainpage_info_qq.setTextSize(globalVariable.mainPageInfofontSize); // ======================字體大小
				// A QQ value shorter than 4 characters removes its whole row (GONE).
				if (COM_QQ.length() < 4) {
					infoViewHolderdata.mainpage_info_qq_RelativeLayout.setVisibility(View.GONE);
				} else {
					infoViewHolderdata.mainpage_info_qq_RelativeLayout.setVisibility(View.VISIBLE);
				}
				mainpage_info_qq.setText(COM_QQ);
				RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) mainpage_info_qq.getLayoutParams();
				lp3.leftMargin = lazyImageHelper.dip2px(Activity_oMain_Page.this, leftOffx);
				mainpage_info_qq.setLayoutParams(lp3);
				TextView mainpage_info_fax = (TextView) InfoconvertView.findViewById(R.id.mainpage_info_fax);
				mainpage_info_fax.setTextSize(globalVariable.mainPageInfofontSize); // ===================字體大小
				mainpage_info_fax.setText(COM_FAX);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainpage_info_fax.getLayoutParams();
				lp.leftMargin = lazyImageHelper.dip2px(Activity_oMain_Page.this, leftOffx);
				mainpage_info_fax.setLayoutParams(lp);
				TextView mainpage_info_keywords = (TextView) InfoconvertView.findViewById(R.id.mainpage_info_keywords);
				mainpage_info_keywords.setTextSize(globalVariable.mainPageInfofontSize); // ===================字體大小
				mainpage_info_keywords.setText(COM_KEYWORDS);
				RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) mainpage_info_keywords.getLayoutParams();
				lp5.leftMargin = lazyImageHelper.dip2px(Activity_oMain_Page.this, leftOffx);
				mainpage_info_keywords.setLayoutParams(lp5);
				// ===================== LabelName
				TextView TextView03basedata = (TextView) InfoconvertView.findViewById(R.id.TextView03basedata);
				TextView03basedata.setTextSize(globalVariable.mainPageInfofontSize); // ===================字體大小
				TextView03basedata.setText(globalVariable.getLabelName("appLabelCompany"));
				TextView TextView06phone = (TextView) InfoconvertView.findViewById(R.id.TextView06phone);
				TextView06phone.setTextSize(globalVariable.mainPageInfofontSize); // ===================字體大小
				TextView06phone.setText(globalVariable.getLabelName("appInfoTel"));
				TextView TextView05fax = (TextView) InfoconvertView.findViewById(R.id.TextView05fax);
				TextView05fax.setTextSize(globalVariable.mainPageInfofontSize); // ===================字體大小
				TextView05fax.setText(globalVariable.getLabelName("appInfoFax"));
				TextView TextView04qq = (TextView) InfoconvertView.findViewById(R.id.TextView04qq);
				TextView04qq.setTextSize(globalVariable.mainPageInfofontSize); // ===================字體大小
				TextView04qq.setText(globalVariable.getLabelName("appLabelQQ"));
				TextView TextView02addr = (TextView) InfoconvertView.findViewById(R.id.TextView02addr);
				TextView02addr.setTextSize(globalVariable.mainPageInfofontSize); // ===================字體大小
				TextView02addr.setText(globalVariable.getLabelName("appInfoAddress"));
				TextView TextView01pro = (TextView) InfoconvertView.findViewById(R.id.TextView01pro);
				TextView01pro.setTextSize(globalVariable.mainPageInfofontSize); // ===================字體大小
				TextView01pro.setText(globalVariable.getLabelName("appInfoCategory"));

				// The info row is given the full current screen size, so it fills one page of the
				// list.
				InfoconvertView.setLayoutParams(new AbsListView.LayoutParams(nowScreenWidth, nowScreenHeight));
				InfoconvertView.setTag(infoViewHolderdata);
			} else {
				infoViewHolder tag = (infoViewHolder) InfoconvertView.getTag();
			}
		}

		/**
		 * Returns true only when there is an active network that reports itself connected and in
		 * state CONNECTED; any exception is logged and gives false.
		 */
		private boolean isConnectNet(Context context)
		{
			try {
				ConnectivityManager connectivity = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivity != null) {
					NetworkInfo info = connectivity.getActiveNetworkInfo();
					if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED)
						return true;
				}
			} catch (
					Exception e) {
				Log.v("Debug", "ERROR....3333" + e.toString());
			}
			return false;
		}

		/**
		 * Inflates the row layout once per position, but rebinds listeners, text and image on
		 * every call. The row height is the screen height minus 50dp minus ScreenFixTitlebar.
		 */
		private void setNormalconvertView(final int position)
		{
			ViewHolder holderll;
			if (NormalconvertView[position] == null) {
				holderll = new ViewHolder();
				NormalconvertView[position] = mInflater.inflate(R.layout.layout_mainpage_normal, null);
				// main label
				holderll.mainlabel = (TextView) NormalconvertView[position].findViewById(R.id.TextView_type0033e34);
				holderll.main_page_title_bar = (RelativeLayout) NormalconvertView[position]
						.findViewById(R.id.main_page_title_bar);
				RelativeLayout.LayoutParams temp_column = (RelativeLayout.LayoutParams) holderll.main_page_title_bar
						.getLayoutParams();
				// Pushes the row's title bar down by areaBarHeight so it sits near the bottom of
				// the image.
				temp_column.topMargin = areaBarHeight;
				holderll.main_page_title_bar.setLayoutParams(temp_column);
				holderll.mainimage = (ImageView) NormalconvertView[position]
						.findViewById(R.id.main_page_mainimageview);
				holderll.mainimage.setScaleType(ScaleType.FIT_CENTER);
				holderll.videoIco = (ImageView) NormalconvertView[position]
						.findViewById(R.id.main_page_video_ico);			
				holderll.catalogIco = (ImageView) NormalconvertView[position]
						.findViewById(R.id.main_page_catalog_ico);			
				NormalconvertView[position].setTag(holderll);
			} else {
				holderll = (ViewHolder) NormalconvertView[position].getTag();
			}
			NormalconvertView[position]
					.setLayoutParams(new AbsListView.LayoutParams(nowScreenWidth,
							(nowScreenHeight
									- lazyImageHelper.dip2px(Activity_oMain_Page.this, 50) - ScreenFixTitlebar)));
			holderll.mainlabel.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{

				}
			});
			// Dispatches by row TYPE. image, video and ecatalog open their list page with PID
			// taken from ID; web_thumb opens COM_WEBTHUMB in the web view when online; any other
			// type does nothing.
			holderll.mainimage.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					Map<String, Object> map = allData.get(position);
					String goType = (String) map.get("TYPE");
					if (goType.equals("image")) {
						Intent it = new Intent(Activity_oMain_Page.this, Activity_Image_List.class);
						it.putExtra("PID", (String) map.get("ID"));
						startActivity(it);
					} else if (goType.equals("video")) {
						Intent it = new Intent(Activity_oMain_Page.this, Activity_Video_List.class);
						it.putExtra("PID", (String) map.get("ID"));
						startActivity(it);
					} else if (goType.equals("ecatalog")) {
						Intent it = new Intent(Activity_oMain_Page.this, Activity_Catalog_List.class);
						it.putExtra("PID", (String) map.get("ID"));
						startActivity(it);
					}else if (goType.equals("web_thumb")) {
						if (isConnectNet(Activity_oMain_Page.this)) {
							Intent it = new Intent(Activity_oMain_Page.this, Activity_WebView.class);
							it.putExtra("URL", COM_WEBTHUMB);
							startActivity(it);
						} else {
							Toast.makeText(Activity_oMain_Page.this,
									globalVariable.getLabelName("appNoInternetTitle"), Toast.LENGTH_LONG).show();
						}
					}
				}
			});
			Map<String, Object> map = allData.get(position);
			String titleName = (String) map.get("TITLE"); // ======得到标题
			FileUtils.myLog("d", ">>>>>>>>>>>>titleName= (" + titleName + ")");
			holderll.mainlabel.setText(titleName);
			// For CONTENT_ID 42: a downloaded "img_42.jpgbb" replaces any existing
			// "img_512_42.jpg" in download_PATH_image. The loader is then asked for resource name
			// "img_512_42".
			String resourceName = "img_512_" + map.get("CONTENT_ID");
			String picShowFileName = download_PATH_image + "img_" + map.get("CONTENT_ID") + ".jpgbb";
			String picShowFileName2 = download_PATH_image + "img_512_" + map.get("CONTENT_ID") + ".jpg";
			if(FileUtils.isFileExist(picShowFileName)){//===reName
				FileUtils.toDeleteFile(picShowFileName2);
				FileUtils.renameFile(picShowFileName, picShowFileName2);
			}	
			FileUtils.myLog("d", ">>resourceName= (" + resourceName + ")");
			// Loading is handed to LoadImageWay along with the thumbnail URL and myHandler, so
			// loading can report back through handler messages.
			lazyImageHelper.LoadPictureMutilWay(Activity_oMain_Page.this, (String) map.get("CONTENT_ID"), resourceName,
					"image", ScaleType.FIT_CENTER, ScaleType.FIT_CENTER, download_PATH_image, PACKAGENAME,
					holderll.mainimage, (String) map.get("THUMBURL"), false, 1, myHandler);
			// Both icons are reset first because the cached row view is rebound for the same
			// position each time.
			holderll.videoIco.setVisibility(View.INVISIBLE);			
			holderll.catalogIco.setVisibility(View.INVISIBLE);		
			
			holderll.mainimage.setBackgroundColor(getResources().getColor(R.color.white));
			// video shows the play icon; ecatalog shows the catalog icon, hides the title bar and
			// uses a black background; web_thumb hides the title bar.
			if (map.get("TYPE").equals("video")) {
				holderll.videoIco.setVisibility(View.VISIBLE);				
			}else if (map.get("TYPE").equals("ecatalog")) {
				holderll.catalogIco.setVisibility(View.VISIBLE);				
				holderll.main_page_title_bar.setVisibility(View.INVISIBLE);
				holderll.mainimage.setBackgroundColor(getResources().getColor(R.color.black));
			}else if (map.get("TYPE").equals("web_thumb")) {
				holderll.main_page_title_bar.setVisibility(View.INVISIBLE);
			}
			// Titles shorter than 5 characters hide the title bar; a null title leaves it as set
			// above.
			if (titleName != null && titleName.length() < 5) {
				holderll.main_page_title_bar.setVisibility(View.INVISIBLE);
			}

		}
		/**
		 * Builds the gallery row once. Every call still refreshes the dots and reattaches the
		 * selection and touch listeners.
		 */
		private void setGalleryconvertView()
		{

			if (GalleryconvertView == null) {
				mygalleryholder = new mygalleryViewHolder();
				GalleryconvertView = mInflater.inflate(R.layout.layout_mainpage_gallery, null);
				mygalleryholder.dot_infoshow_gridview = (GridView) GalleryconvertView
						.findViewById(R.id.infoshow_gridview);
				mygalleryholder.mygallery = (MyAutoGallery) GalleryconvertView.findViewById(R.id.myMainPageGallery);
				mygalleryholder.dot_infoshow_gridview.setAdapter(dot_gridviewAdapter);
				mygalleryholder.dot_infoshow_gridview.setColumnWidth(gallery_dot_height); //点点的大小
				mygalleryholder.dot_infoshow_gridview.setHorizontalSpacing(gridview_horSpac);
				mygalleryholder.dot_infoshow_gridview.setNumColumns(dotIMAGE_COUNT);

				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mygalleryholder.dot_infoshow_gridview
						.getLayoutParams();
				// Grid width = dot width × n + gap × (n − 1) + 2 × padding; for 4 images that is
				// 32×4 + 5×3 + 4 = 147 px.
				lp.width = gallery_dot_width * dotIMAGE_COUNT + (gridview_horSpac * (dotIMAGE_COUNT - 1))
						+ (gridview_xpadding << 1);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				mygalleryholder.dot_infoshow_gridview.setLayoutParams(lp);
				mygalleryholder.mygallery.setLayoutParams(new FrameLayout.LayoutParams(nowScreenWidth,
						nowScreenHeight - button5LinearLayoutLayoutParams.height - ScreenFixTitlebar));
				// The adapter is attached only when there are gallery records, and listsize is set
				// with it.
				if (mygalleryList.size() > 0) {
					mygalleryholder.mygallery.listsize  = mygalleryList.size();
					mygalleryholder.mygallery.setAdapter(myMainPageGalleryAdapter);
				}
				// The following setSelection starts at size × 100000, a multiple of the size, so
				// galleryIndex % size starts at 0 and the first dot is the red one.
				GalleryconvertView.setTag(mygalleryholder);
				//setSelection到中間去
				mygalleryholder.mygallery.setSelection(mygalleryList.size()*100000);
			}else {
				mygalleryholder = (mygalleryViewHolder) GalleryconvertView.getTag();
			}
			dot_gridviewAdapter.notifyDataSetChanged();
			// The touch listener is shared with the list, so drags on the gallery also drive the
			// title panel and isScrool.
			mygalleryholder.mygallery.setOnItemSelectedListener(onGalleryItemSelectedListener);
			mygalleryholder.mygallery.setOnTouchListener(myOnTouchdd);
		}
	}
	
	/**
	 * Receives numbered messages from this activity and from helpers given this handler. Every
	 * case runs inside one try/catch, so a failure is logged and the message is dropped.
	 */
	@SuppressLint("HandlerLeak")
	private Handler	myHandler	= new Handler()
	{

		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg)
		{

			super.handleMessage(msg);
			// 显示收到消息
			FileUtils.myLog("d", "收到消息>>> " + msg.what);
			try {

				switch (msg.what) {
				// Hides the title panel by moving the layout up at once, then animates it from
				// +panel height back to 0 over one second, so it slides up from where it was.
				case 1:
					// 使用animation split(將 title bar 隱藏)
					TranslateAnimation anim = new TranslateAnimation(0, 0,contentLayoutParams.height, 0);
					anim.setFillAfter(true); // 动画停在原地
					AnimationSet animationSet = new AnimationSet(true);
					animationSet.addAnimation(anim);
					animationSet.setFillEnabled(true);
					animationSet.setDuration(1000);
					animationSet.setAnimationListener(new Animation.AnimationListener()
					{
						public void onAnimationStart(Animation animation)
						{
						}
						public void onAnimationRepeat(Animation animation)
						{
						}
						public void onAnimationEnd(Animation animation)
						{
						}
					});
					contentLayoutParamsall.topMargin = -contentLayoutParams.height;
					RelativeLayout_followmove.setLayoutParams(contentLayoutParamsall);
					RelativeLayout_followmove.startAnimation(animationSet);
					break;
				// Moves the gallery and the dot grid to the current galleryIndex.
				case 10:
					mygalleryholder.mygallery.setSelection(galleryIndex);
					mygalleryholder.dot_infoshow_gridview.setSelection(galleryIndex);
					break;
				// Places the area bar 50dp from the top and keeps it invisible while it slides
				// from above (−height − 50dp) to −50dp over 300 ms; it becomes visible when the
				// animation ends.
				case 20:				
					main_page_area_name_RelativeLayout.setVisibility(View.INVISIBLE);
					RelativeLayoutAreaNameLayoutParams = (RelativeLayout.LayoutParams) main_page_area_name_RelativeLayout.getLayoutParams();
					RelativeLayoutAreaNameLayoutParams.topMargin = lazyImageHelper.dip2px(Activity_oMain_Page.this, 50);
					main_page_area_name_RelativeLayout.setLayoutParams(RelativeLayoutAreaNameLayoutParams);					
					TranslateAnimation animUp = new TranslateAnimation(0, 0,-RelativeLayoutAreaNameLayoutParams.height-lazyImageHelper.dip2px(Activity_oMain_Page.this, 50), -lazyImageHelper.dip2px(Activity_oMain_Page.this, 50));
					AnimationSet animationSetUp = new AnimationSet(true);
					animationSetUp.addAnimation(animUp);
					animationSetUp.setDuration(300);
					animationSetUp.setFillAfter(true); // 动画停在原地
					animationSetUp.setAnimationListener(new Animation.AnimationListener(){
						public void onAnimationStart(Animation animation){}
						public void onAnimationRepeat(Animation animation){}
						public void onAnimationEnd(Animation animation){
							main_page_area_name_RelativeLayout.setVisibility(View.VISIBLE);
						}
					});
					main_page_area_name_RelativeLayout.startAnimation(animationSetUp);
					break;
				// Opens an inquiry page in the web view; the address ends with LANG_CODE and
				// COM_ID joined by a hyphen.
				case 51:
					try{
						Intent it = new Intent(Activity_oMain_Page.this, Activity_WebView.class);
						String URL = "http://inquiry-service.example/inquiry/"+globalVariable.LANG_CODE + "-" +globalVariable.COM_ID;
						it.putExtra("URL", URL);
						startActivity(it);
					}catch(Exception e){
						Toast.makeText(Activity_oMain_Page.this, globalVariable.getLabelName("appNoInternetTitle"), Toast.LENGTH_LONG).show();
					}
					break;					
				// Opens the language picker for a result with request code 100.
				case 80000:
					Intent intent = new Intent(Activity_oMain_Page.this, Activity_oChose_Language.class);
					startActivityForResult(intent, 100);
					break;
				// Clears the shared tree node list before opening search, and uses
				// FLAG_ACTIVITY_CLEAR_TOP so an existing search activity is reused.
				case 80001:
					globalVariable.clearTreeNodeRootList();
					Intent it5 = new Intent(Activity_oMain_Page.this, Activity_oSearch.class);
					it5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					it5.putExtra("page", "tab search");
					startActivity(it5);
					break;
				// Rebuilds all normal rows, for example after new images become available.
				case 61:
					if(adapter!=null){
						adapter.reFlashView();
					}
					break;
				}				
			} catch (Exception e) {
				FileUtils.myLog("e", "Handler ERROR >>> " + e.toString());
			}
		}
	};

	/**
	 * Runs once from onCreate. It sets up the optional memory display, counts profile records, and
	 * captures the layout params MyAdapter's constructor reads. Only then does it build the
	 * adapter and list, the popup, the bottom buttons and the area bar.
	 */
	@SuppressLint("HandlerLeak")
	private void initEnvironment()
	{
		FileUtils.myLog("d", "創建環境");
		GlobalVariable ttglobalVariable = (GlobalVariable) getApplicationContext();
		if (!ttglobalVariable.DebugshowMemoryData) {
			findViewById(R.id.memory_textview).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.memory_textview)).setTextSize(16);
			findViewById(R.id.memory_textview).setVisibility(View.VISIBLE);
			final Handler memoryhandler = new Handler()
			{
				public void handleMessage(Message message)

				{
					((TextView) findViewById(R.id.memory_textview)).setText("  "
							+ Runtime.getRuntime().totalMemory() + "-" + Runtime.getRuntime().maxMemory() + "  ");
				}
			};
			// The Timer runs on a background thread, so each tick posts to a handler created here
			// and the TextView is updated on the main thread.
			memoryTimer = new Timer();
			memoryTimer.schedule(new TimerTask()
			{
				public void run()

				{
					Message msg = memoryhandler.obtainMessage(1);

					memoryhandler.sendMessage(msg);
				}
			}, 0, 1000);
		}
		// Must be set before the adapter builds the info row, which reads it to show or hide the
		// introduction link.
		profileSize = getPageListViewDataSize();
		// =============== 設置位置
		RelativeLayout_companyName = (RelativeLayout) findViewById(R.id.main_page_company_name_column);
		RelativeLayoutiboothPageTitle = (RelativeLayout) findViewById(R.id.RelativeLayout_iboothPageTitle);
		RelativeLayout_followmove = (RelativeLayout) findViewById(R.id.follow_move_title);
		RelativeLayout_followmove.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				FileUtils.myLog("e", ">>>>>>" + v);
			}
		});
		RelativeLayoutiboothPageTitle.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{					
				Message msg = new Message();
				msg.what = 53;
				myHandler.sendMessage(msg);		
			}
		});
		button5LinearLayout = (LinearLayout) findViewById(R.id.activity_main_page_column_bottom_bar);
		RelativeLayout_PageTitleLayoutParams = (RelativeLayout.LayoutParams) RelativeLayout_companyName
				.getLayoutParams();
		// Captured before new MyAdapter below, whose constructor uses the bottom bar height.
		button5LinearLayoutLayoutParams = (RelativeLayout.LayoutParams) button5LinearLayout.getLayoutParams();
		contentLayoutParams = (RelativeLayout.LayoutParams) RelativeLayoutiboothPageTitle.getLayoutParams();
		contentLayoutParamsall = (RelativeLayout.LayoutParams) RelativeLayout_followmove.getLayoutParams();
		TextView textViewTitleName = (TextView) findViewById(R.id.main_page_company_name_column_companyName);
		textViewTitleName.setText(globalVariable.getLabelName("appCompanyName"));

		// Needs allData and the layout params above; it also creates the dot adapter used by the
		// gallery row.
		adapter = new MyAdapter(this);

		listView = (MyPageListView)super.findViewById(R.id.main_page_company_name_column_listview);
		listView.setFastScrollEnabled(false);
		listView.setAdapter(adapter);
		// Same touch listener as the gallery, so both feed the shared start point and isScrool.
		listView.setOnTouchListener(myOnTouchdd);
		
		listView.setVerticalScrollBarEnabled(false);
		listView.setScrollbarFadingEnabled(false);
		
		popMenuImpl = new PopMenuClickImpl_For_ImageList(this, myHandler, COM_EMAIL, COM_TEL, TabMode);
		findViewById(R.id.main_page_company_name_column_popupwindow).setOnClickListener(
				new View.OnClickListener()
				{
					public void onClick(View arg0)
					{
						// Popup y offset = page title height + ScreenFixTitlebar + panel height
						// (only while the panel is shown) − 10. For example 100 + 50 + 80 − 10 =
						// 220.
						int iboothshowheight = 0;
						if (contentLayoutParamsall.topMargin == 0)
							iboothshowheight = contentLayoutParams.height; // 判斷如果公司名稱下方還有 面板的話往下偏移面板高度.				
						popMenuImpl.showWindow(RelativeLayout_companyName, 30,
								(RelativeLayout_PageTitleLayoutParams.height + ScreenFixTitlebar + iboothshowheight - 10));
					}
				});
		localDefaultClickImpl = new LaunchCommonClickImpl(this, true);
		localDefaultClickImpl.setButtonText();
		// Each section has a Button and a wrapping layout, and both get the same action so either
		// one responds to a tap.
		Button iv1 = (Button) findViewById(R.id.view_info_btn);
		iv1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				FileUtils.myLog("e", ">>>>>>" + v);
				gotoPagebyType("info");
				localDefaultClickImpl.changeFocusbyType("info");
			}
		});
		findViewById(R.id.Rview_info_btn).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				FileUtils.myLog("e", ">>>>>>" + v);
				gotoPagebyType("info");
				localDefaultClickImpl.changeFocusbyType("info");
			}
		});
		Button iv2 = (Button) findViewById(R.id.view_website_btn);
		iv2.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				FileUtils.myLog("e", ">>>>>>" + v);
				gotoPagebyType("web_thumb");
				localDefaultClickImpl.changeFocusbyType("web_thumb");
			}
		});
		findViewById(R.id.Rview_website_btn).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				FileUtils.myLog("e", ">>>>>>" + v);
				gotoPagebyType("web_thumb");
				localDefaultClickImpl.changeFocusbyType("web_thumb");
			}
		});
		Button iv3 = (Button) findViewById(R.id.view_photos_btn);
		iv3.setOnClickListener(localDefaultClickImpl.goPhotos);
		findViewById(R.id.Rview_photos_btn).setOnClickListener(localDefaultClickImpl.goPhotos);
		Button iv4 = (Button) findViewById(R.id.view_video_btn);
		iv4.setOnClickListener(localDefaultClickImpl.goVideo);
		findViewById(R.id.Rview_video_btn).setOnClickListener(localDefaultClickImpl.goVideo);		
		Button iv5 = (Button) findViewById(R.id.view_ecatalog_btn);
		iv5.setOnClickListener(localDefaultClickImpl.goCatalog);
		findViewById(R.id.Rview_ecatalog_btn).setOnClickListener(localDefaultClickImpl.goCatalog);
		// Attached after the adapter is set; the scroll callbacks then drive the area label and
		// gallery autoplay.
		listView.setOnScrollListener(OnmyListViewScrollListener);

		// A search listener is chosen by mode, but the button is hidden right after.
		if(TabMode){
			findViewById(R.id.main_page_company_name_column_Search).setOnClickListener(localDefaultClickImpl.goTabSearch);
		}else{
			findViewById(R.id.main_page_company_name_column_Search).setOnClickListener(localDefaultClickImpl.goSearch);
		}
		findViewById(R.id.main_page_company_name_column_Search).setVisibility(View.GONE);
		//====区域框=======================================================
		main_page_area_name_RelativeLayout = ((RelativeLayout) findViewById(R.id.main_page_area_name_RelativeLayout));
		main_page_area_name_RelativeLayout.setVisibility(View.GONE);
		arealabel = (TextView) findViewById(R.id.main_page_area_name_TextView);
	}

	/**
	 * Stores the gallery's raw position and invalidates the dot adapter so the dots are redrawn
	 * with the new red position.
	 */
	private AdapterView.OnItemSelectedListener	onGalleryItemSelectedListener	= new AdapterView.OnItemSelectedListener()
																			{
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{								
			galleryIndex = position;
			dot_gridviewAdapter.notifyDataSetInvalidated();//触发重绘		
		}
		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	};
	/**
	 * Back clears every activity registered with ClientExitApplication. For every key it returns
	 * false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FileUtils.myLog("d", "==反回鍵=！=");
			ClientExitApplication.getInstance().clearActvity();

		}
		return false;
	}

	/**
	 * Shows a confirmation dialog with the company name and number. OK opens the dialer with the
	 * number filled in through ACTION_DIAL, and Cancel just closes the dialog.
	 */
	public void calloutphone(final String telNumber)
	{

		Dialog dialog = new AlertDialog.Builder(this).setTitle(globalVariable.getLabelName("appTitleDial")).setMessage(
				globalVariable.getLabelName("appCompanyName") + "\n" + telNumber).setNegativeButton("Cancel",
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{

					}
				}).setPositiveButton("OK", new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{
				Uri uri = Uri.parse("tel:" + telNumber);
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			}
		}).create();
		dialog.show();
	}
	/**
	 * Opens a mail app with COM_EMAIL as recipient through ACTION_SENDTO; if no app can handle it,
	 * the error is logged.
	 */
	private void runSystemMail()
	{
		try {
			Uri uri = Uri.parse("mailto:" + COM_EMAIL);
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			startActivity(it);
		} catch (
				Exception e) {
			FileUtils.myLog("e", "runSystemMail>>> ERROR ");
		}
	}

	/**
	 * Fills a temporary list with panorama/3D link records and keeps only the count.
	 */
	private int getPageListViewDataSize()
	{
		List<Map<String, Object>> allt = new ArrayList<Map<String, Object>>();
		ViewtabCursor cur = new ViewtabCursor(this, DatabaseName);
		cur.get_panorama_3dlink_Data(allt);
		return allt.size();
	}

	/**
	 * Tagged on each cached normal row so a rebind finds its views without calling findViewById
	 * again.
	 */
	public static class ViewHolder
	{
		public TextView			mainlabel;

		public RelativeLayout	main_page_title_bar;
		public ImageView		mainimage;
		public ImageView		videoIco;			
		public ImageView		catalogIco;			

	}

	/**
	 * Tagged on the cached info row; it holds the info views that have click listeners or
	 * visibility rules.
	 */
	public static class infoViewHolder
	{
		public TextView				mainlabel							= null;
		public RelativeLayout		RelativeLayoutakk88					= null;
		public LinearLayout			mainpage_info_weburl_area			= null;
		public TextView				mainpage_info_namecard				= null;
		public TextView				mainpage_info_profile				= null;
		public TextView				mainpage_info_weburl				= null;
		public TextView				mainpage_info_email					= null;
		public TextView				mainpage_info_tel					= null;
		public TextView				mainpage_info_address				= null;
		public TextView				mainpage_info_fax					= null;
		public TextView				mainpage_info_qq					= null;
		public TextView				mainpage_info_keywords				= null;
		public RelativeLayout		mainpage_info_qq_RelativeLayout		= null;
	}
}
