/*
 * Shows one catalog cover large beside its title and description, with the remaining covers in a
 * single-row GridView below, and swaps a tapped thumbnail into the large slot. onCreate copies
 * screen sizes and paths from the GlobalVariable application object, and onCreateView inflates a
 * portrait or landscape layout. updateData must then be called to fill allData and build that
 * layout. The large item is held in bigImgageMap and kept out of allData, and a thumbnail tap runs
 * three animations whose last end handler swaps the two items and refreshes the adapter. The read
 * button opens the offline reader when a downloaded XML file for the catalog exists, and otherwise
 * its web address, while copyViewToTemp and startRightIN pair up to slide the content in over a
 * stored screenshot.
 */
package com.sj.catalogviewer.ui.catalog;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.lib.LoadImageWay;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.obsaRia.catalogviewer_plus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 單張刊物的輪播模式。
 */
public class Fragment_Catalog_Single_Tab extends Fragment {
	
	
	OnHeadlineSelectedListener mCallback;
	
	private String PACKAGENAME = ""; 
	private String TYPEID = ""; 
	private String CATEGORYID = ""; 
	private String TITLENAME  = "";  // 刊物名
	
	//螢幕尺寸
	private int ScreenHeight = 0;
	private int ScreenWidth = 0;
	
    //攔的高度
    private int tailbarHeight;
    //標題攔的高度
    private int titlebarHeight;
    //衛星工具的高度固定高度
    private int ScreenFixTitlebar;
    
    //是否為平板
  	private boolean TabMode = false;
  	/**
  	 * Duration in milliseconds of the swap animations; onCreate replaces it with the app-wide
  	 * value, and the outgoing large image runs 100 longer so its end handler fires last.
  	 */
  	private int catalog_show_tab_change_Speed = 300; //動畫播放一次的速度	
  	
  	private String PicNameHead = "eca_512_";
  	private int lastPosition = -1;
  	/**
  	 * Index of the item shown large; chnageBigImageData rewrites it on each swap, after which it
  	 * is also the grid slot the previous large item went back into.
  	 */
  	private int INDEXITEM  = 0; 
  	/**
  	 * Set in onCreateView; picks the initEnvironment branch and whether ScreenWidth or
  	 * ScreenHeight serves as the horizontal extent in the animations.
  	 */
  	private boolean ScreenVertical = true;  // 目前畫面正反
  	private boolean SearchMode  = false; 
  	
  	private  boolean firInScreenVirtical = true;
  	
  	//lazy loading
  	private LoadImageWay  lazyImageHelper = new LoadImageWay(); 
  	//存放 gridview 的所有刊物資料
  	private List<Map<String, Object>> allData = new ArrayList<Map<String, Object>>();
  	//圖片列表
  	private GridView gallery = null ;
  	
  	private GridGalleryAdapter mysingleAdapter = null;
  	
	private  TextView textViewTitleName = null ; 	//影片標題
	private TextView textViewDescName = null ;     //影片簡述
  	
  	private ImageView lastImageView = null;
  	
  	private ImageView ViewMarkArea = null;
  	
  	// ----------------- 刊物資料    
    private String download_PATH_www = "" ; 
    
    //---------------------移動圖像使用--------------
    private ImageView layout_tab_catelog_single_vertical_imageSmall = null;
    private ImageView layout_tab_catelog_single_vertical_imageViewBig = null;
    private ImageView moveimageViewBig = null;
    
    public int mBigPosition ; 
    public int mBigPositionid ; 
    public int mDragPosition ; 
    public int mDragPositionid ;
    
    public int lastX=0;
    public int lastY=0;
    
    public int MymoveX;
    public int MymoveY;
    
    /**
     * Divisor for the thumbnail width; initEnvironment sets it to 5 in both orientations before
     * any size is derived from it.
     */
    private int columnNum = 6; //  colum 顯示數目
    
    /**
     * The item shown large, held outside allData while shown; null until chnageBigImageData first
     * runs on a non-empty list, and reset by updateData.
     */
    Map<String, Object> bigImgageMap = null;
    
    /**
     * Grid slot whose rebinding must clear moveimageViewBig's held animation; -1 when nothing is
     * pending.
     */
    private int nowShowClearAnimation = -1;
    
    private int smallpicWidth = 0;
    private int smallpicHeight = 0;
    private int bigImageWidth = 0;
    private int bigImageHeight = 0;
    
    
    ///  Copy view 特效用 原本介面截圖用與 退場特效
    private View view = null ;   //目前主畫面
    /**
     * Overlay that shows the screenshot from copyViewToTemp while the content slides in over it.
     */
    private ImageView ImageCopyBack = null;
    private RelativeLayout  layout_tab_catelog_single_vertical_RelativeLayout2 = null;
    private int AnimationRightLeftSpeed = 400; // 動畫速度
    
    /**
     * Every message falls to the default branch and returns, so nothing sent here has an effect.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    return;
            }
        }
    };
    
    //更新資料
    public void updateData( List<Map<String, Object>> inData, int indexitem)
    {
    	// Requires onCreateView to have run, since initEnvironment looks up views through view.
    	// indexitem must be a valid index when inData is non-empty, or ArrayList.get throws. The
    	// list is refilled in place, so the adapter keeps the same list object. The cover of
    	// earlier data is dropped, so it does not go back into the new list.
    	allData.clear();
    	allData.addAll(inData);
    	bigImgageMap = null;
    	INDEXITEM = indexitem;
    	initEnvironment();
    }
    
    // 設定是否首次以直向畫面進入
    public void firInScreenVirtical(boolean firInVir)
    {
    	firInScreenVirtical = firInVir;
    	
    }
    //外部強制清除 adapter
    public void nullAdapterData()
    {
    	// gallery is null until initEnvironment has run, so before then this does nothing.
    	if(gallery!=null)
    	   gallery.setAdapter(null);
    }
    
    //設定是否加上 actionbar 高度
    private int offsetHeight = 0; 
    /**
     * Subtracted, together with ScreenFixTitlebar, from window coordinates in
     * startMoveImageAnimation; it must equal the height above this layout or the swap animation
     * starts off by that much.
     */
    public void setOffsetHeadHeight(int size)
    {
    	offsetHeight = size;
    }
	
    
    /**
     * Contract for a host that receives a catalog id.
     */
    public interface OnHeadlineSelectedListener {
        public void onViewCatalog(String catalog_id );
    }
    
    public Fragment_Catalog_Single_Tab()
    {
    	
    }

    /**
     * The application object must be a GlobalVariable or the cast throws ClassCastException; every
     * later size calculation reads these copies, so they reflect the values at creation.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		GlobalVariable globalVariable = (GlobalVariable) getActivity().getApplicationContext();
		ScreenHeight =  globalVariable.ScreenHeight;	  //获取屏幕高度
		ScreenWidth = globalVariable.ScreenWidth;	//获取屏幕宽度
		tailbarHeight = globalVariable.tailbarHeight;
    	titlebarHeight = globalVariable.titlebarHeight;
		ScreenFixTitlebar = globalVariable.ScreenFixTitlebar;
		
		PACKAGENAME = globalVariable.PACKAGENAME ;
		TabMode = globalVariable.TabMode ;
		catalog_show_tab_change_Speed =globalVariable.catalog_show_tab_change_Speed;  //動畫播放一次的速度
		download_PATH_www = globalVariable.download_PATH_www ;
	}

	
  
   @Override 
   public void onResume() {
	   super.onResume();
   } 
   

   // 將目前畫面截圖存入暫存，供轉場動畫使用
   public void copyViewToTemp(  )
   {
	   // Turning the cache off discards the old picture, so the next getDrawingCache renders the
	   // layout as it is now; the layout is found in initEnvironment, so updateData must have run
	   // first.
	   layout_tab_catelog_single_vertical_RelativeLayout2.setDrawingCacheEnabled(false);
	   layout_tab_catelog_single_vertical_RelativeLayout2.setDrawingCacheEnabled(true);
	   GlobalVariable globalVariable = (GlobalVariable) getActivity().getApplicationContext();
	   // Before the first layout (the first onResume) there is no picture yet to keep.
	   if (layout_tab_catelog_single_vertical_RelativeLayout2.getDrawingCache() != null)
		   globalVariable.setTempActivityImageBitmap( layout_tab_catelog_single_vertical_RelativeLayout2.getDrawingCache());	   
   }

   //啟動進場動畫
   public void startRightIN()
   {
	   GlobalVariable globalVariable = (GlobalVariable) getActivity().getApplicationContext();
	  // Shows the picture copyViewToTemp stored, then slides the content in from the right over
	  // it.
	  ImageCopyBack.setImageBitmap( globalVariable.getTempActivityImageBitmap() ) ;	   
	  ImageCopyBack.setVisibility(View.VISIBLE);
	  goAnimationRightBack( false );

	   // Queued to run after the pending layout pass; startAnimation replaces the first animation
	   // on the same view, so the slide starts over at that point.
	   ImageCopyBack.post(new Runnable()  
       {@Override
          public void run()  
          {  
        	  goAnimationRightBack( false );
          } 
       }); 
   } 
   
   //true  左進   false 右進
   private void goAnimationRightBack(  boolean RightorLeft )
   {
   	// Portrait uses ScreenWidth and landscape ScreenHeight, treating the stored sizes as portrait
   	// measurements; startMoveImageAnimation makes the same choice.
   	int nowScreenWidth ;  // 如果目前橫向螢幕改變
   	if(ScreenVertical)
   		nowScreenWidth = ScreenWidth; 
   	else
   		nowScreenWidth = ScreenHeight;
   	
   		
   	
   	TranslateAnimation translateAnimation ;
   	// true starts one screen width to the left, false one width to the right; both end at the
   	// layout's own place.
   	if(RightorLeft)// 移入特效
   	  translateAnimation = new TranslateAnimation(-nowScreenWidth, 0,   
                0,0);
   	else
       translateAnimation = new TranslateAnimation(nowScreenWidth, 0,   
                   0,0);
	    translateAnimation.setFillAfter(true);    
	    AnimationSet set = new AnimationSet(true);  
	    set.addAnimation(translateAnimation);
	    set.setInterpolator(AnimationUtils.loadInterpolator( getActivity() , ( android.R.anim.accelerate_decelerate_interpolator ))  ); // 加速後減速入場  
	    set.setDuration(AnimationRightLeftSpeed);
	    set.setAnimationListener(new Animation.AnimationListener() {  
	        @Override  
	        public void onAnimationStart(Animation animation) {  
	        }  
	        @Override  
	        public void onAnimationRepeat(Animation animation) {               
	        }  
	        @Override  
	        public void onAnimationEnd(Animation animation) {    
	           // 動畫結束後隱藏截圖
	           ImageCopyBack.setVisibility( View.INVISIBLE) ;
	        }  
	    });  
	      
	    // The listener hides the screenshot overlay only when the slide ends, so the old picture
	    // stays behind the incoming content until then.
	    layout_tab_catelog_single_vertical_RelativeLayout2.startAnimation(set); 
   }
   
   /**
    * No views are looked up here; that waits for updateData. Inflating with a null root means
    * layout_ attributes on the layout's root element are ignored.
    */
   @SuppressLint("NewApi") 
   @Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    FileUtils.myLog("d","===  Fragment onCreateView 單張型錄   ==============");
	    int  sonResoureID  = 0 ;
		// 依照目前螢幕方向決定使用介面。
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { 
			ScreenVertical = false;
			sonResoureID = R.layout.layout_tab_catelog_single_horizontal;
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { 
			ScreenVertical = true;
			sonResoureID = R.layout.layout_tab_catelog_single_vertical;
		}
		
		view  = inflater.inflate(sonResoureID, null);
		return view;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState )
    {
       super.onActivityCreated(savedInstanceState); 
    } 
    
    private void initEnvironment(  )
    {
    	FileUtils.myLog("e","===  initEnvironment============" + ScreenVertical);
    	if(ScreenVertical)
    	{       
    		
     	   columnNum = 5;
	 	   initEnvironmentVertical ();
    	}
    	else
    	{
    	   columnNum = 5;
    	   initEnvironmentHorizontal();
    	}
    }
    
    //橫向畫面初始化
    private void initEnvironmentHorizontal()
    {
    	 // Landscape builder: looks up views, sizes the thumbnail row and large cover, wires the
    	 // read button, then shows the INDEXITEM item large.
    	 layout_tab_catelog_single_vertical_RelativeLayout2 = 
    			 (RelativeLayout) view.findViewById(R.id.layout_tab_catelog_single_vertical_RelativeLayout_Horizontal);
		 ImageCopyBack =  (ImageView) view.findViewById(R.id.catalog_single_tab_copyback__Horizontal);  	
    	
    	mysingleAdapter=  new GridGalleryAdapter(this.getActivity() ); 
    	gallery =    (GridView ) view.findViewById(R.id.layout_tab_catelog_single_vertical_gallery) ;
    	
    	gallery.setAdapter(mysingleAdapter);
    	gallery.setNumColumns( allData.size() );  // 設定要顯示多少張
    	//由顯示 columnNum 張刊物自動計算畫面大小
		smallpicWidth = ScreenWidth/columnNum;
		// Example: ScreenWidth 1080 over five columns gives thumbnails 216 wide and (int)(216/0.7)
		// = 308 tall, a 0.7 width-to-height cover ratio.
		smallpicHeight = (int) (smallpicWidth/0.7);
		gallery.setColumnWidth(smallpicWidth+ lazyImageHelper.dip2px(getActivity(), 20) );

		 RelativeLayout.LayoutParams   lp3  =
				   (  RelativeLayout.LayoutParams 	)  view.findViewById(R.id.layout_tab_catelog_single_vertical_scrollview).getLayoutParams(); 
		 // The scroll container and its frame get room for every item in one row: if dip2px
		 // returns 40 and allData holds 8 items, each column is 256 and the row 2048 wide.
		 lp3.width = (smallpicWidth+ lazyImageHelper.dip2px(getActivity(), 20) )* allData.size();
		 lp3.height = smallpicHeight + lazyImageHelper.dip2px(getActivity(), 40);
		 lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		 view.findViewById(R.id.layout_tab_catelog_single_vertical_scrollview).setLayoutParams(lp3);	
		
		FrameLayout.LayoutParams   lp2  =
				   (  FrameLayout.LayoutParams 	)  view.findViewById(R.id.layout_tab_catelog_single_vertical_gallery_father).getLayoutParams(); 
		lp2.width = (smallpicWidth+ lazyImageHelper.dip2px(getActivity(), 20) )* allData.size();
		lp2.height = smallpicHeight + lazyImageHelper.dip2px(getActivity(), 40);		
		 view.findViewById(R.id.layout_tab_catelog_single_vertical_gallery_father).setLayoutParams(lp2);
		 
		 
        // ------------- 讀取文字
        textViewTitleName =(TextView)  view.findViewById(R.id.layout_tab_catelog_single_vertical_title);
        textViewDescName =(TextView)  view.findViewById(R.id.layout_tab_catelog_single_vertical_desc);       
		TextView textViewTitlCategory  =(TextView)  view.findViewById(R.id.layout_tab_catelog_single_vertical_categoryname);	
		 textViewTitlCategory.setText( TITLENAME );		 
		 layout_tab_catelog_single_vertical_imageViewBig = 
				 (ImageView)  view.findViewById(R.id.layout_tab_catelog_single_vertical_imageViewBig);
	    // ---------------------- 移動使用物件        
		 moveimageViewBig = ( ImageView)  view.findViewById(R.id.layout_tab_catelog_single_vertical_imageViewBig_move); 	
		 
		 //------------------設定大圖像大小
		bigImageHeight = ScreenWidth - lazyImageHelper.dip2px(getActivity(), 180) - ScreenFixTitlebar;
		// Here ScreenWidth is the vertical extent: with 1080, dip2px(180) at 360 and
		// ScreenFixTitlebar 0, the cover is 720 tall and (int)(720*0.7) = 504 wide.
		bigImageWidth  = (int) (bigImageHeight*0.7);	
		//設定右邊欄位
		RelativeLayout rl  = (RelativeLayout)   view.findViewById(R.id.layout_tab_catelog_single_vertical_Right) ;
		RelativeLayout.LayoutParams lp8 =(RelativeLayout.LayoutParams) rl.getLayoutParams();
		// The right column takes the rest of ScreenHeight beside the cover; with 1920 that is 1920
		// - 504 = 1416.
		lp8.width = ScreenHeight -   bigImageWidth;
		rl.setLayoutParams(lp8);

		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams( bigImageWidth,bigImageHeight);  
		lp5.leftMargin =  lazyImageHelper.dip2px(getActivity(), 20) ;
		lp5.topMargin = lazyImageHelper.dip2px(getActivity(), 20);
		lp5.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		lp5.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE); 
		layout_tab_catelog_single_vertical_imageViewBig.setLayoutParams(lp5);   		 	 
		
		// 設定點選閱讀的控制項
		ViewMarkArea  = (ImageView ) view.findViewById(R.id.layout_tab_catelog_single_vertical_view) ;
		 ViewMarkArea.setOnClickListener( new View.OnClickListener() {
        		
        		public void onClick(View arg0) {
        			  
        			Map<String, Object> gridItem = null;
        			if(allData.size()<1) 
        			{	
        				gridItem=  bigImgageMap;	//情況一、array 為空值，則顯示目前大圖像內容
        			}
        			else
        				gridItem= bigImgageMap;  //情況二、顯示選擇的內容
        			
        			FileUtils.myLog("d","view Catalog  , CallBack , INDEXITEM:" + INDEXITEM);

        			// An empty category shows no cover, and the button then opens nothing.
        			String catalogId = gridItem == null ? null : (String) gridItem.get("CATALOG_ID");
        			if( catalogId!= null )
        			{
        				gotoReadCatalog(gridItem);
        			}

        		}
        });	 
        
		 //---- init bitmap...
		 chnageBigImageData(INDEXITEM);
		 // startMoveImageAnimation needs this view, so it must be found before the first thumbnail
		 // tap.
		 layout_tab_catelog_single_vertical_imageSmall = 
				 (ImageView)  view.findViewById(R.id.layout_tab_catelog_single_vertical_imageSmall);

		 
	}
    
    // 打開 刊物網頁 
    private void gotoWebView(String URL) {
    	Intent intent = new Intent();        
          intent.setAction("android.intent.action.VIEW");    
          Uri content_url = Uri.parse(URL);   
          intent.setData(content_url);  
    	startActivity(intent);
    }

    /**
     * Opens Activity_Catalog_Read with extra ID set to CATALOG_ID when the offline XML exists;
     * otherwise hands CONTENT_URL to a VIEW intent.
     */
    private void gotoReadCatalog(Map<String, Object> gridItem)
    {
		// Example: download_PATH_www P/ and CATALOG_ID 42 give P/offlineplayer/42.xml, so the base
		// path must end with a separator.
		String fpath = download_PATH_www   + "offlineplayer/"  + (String) gridItem.get("CATALOG_ID") + ".xml";
		FileUtils.myLog("d","==----------檢查文件:" + fpath); 				
		if(!FileUtils.isFileExist(fpath))
		{	    
			String url = (String) gridItem.get("CONTENT_URL");
		 	FileUtils.myLog("d","==---------線上:>> " + url); 				 						
 			gotoWebView(url);  // 打開網頁
		}
		else
		{	
				Intent it = new Intent( getActivity(), Activity_Catalog_Read.class);
				it.putExtra( "ID" , (String) gridItem.get("CATALOG_ID") );	//將 ID 改為點選的 ID
				getActivity().startActivity(it);				
				
		}
    }
    
    //切換大圖像時使用。
    private void chnageBigImageData(int position) {
      	// Moves the item at position into the large slot and puts the previous large item back at
      	// that index. INDEXITEM changes even on an empty list, where nothing else does.
      	INDEXITEM = position;
		if(allData.size() ==0 )	 return;
		
	    Map<String, Object> gridItem= null;
	    if( bigImgageMap!=null)
	    	gridItem = bigImgageMap;	    		
	    // position must be in range. On the first call bigImgageMap is null, so the item is
	    // removed and nothing is put back, shrinking the list by one.
	    bigImgageMap =  allData.get( position );	    
		String resourceName =  "eca_"+(String) bigImgageMap.get("CONTENT_ID");  //取得刊物內容ID
		Log.v("Debug", ">>>>>>>>>>>>>>>> chnageBigImageData 使用圖像名 =" + resourceName);
		lazyImageHelper.loadImageDirect(getActivity(), PACKAGENAME, layout_tab_catelog_single_vertical_imageViewBig, resourceName,  ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_CENTER ,false);	

		   
	    // 文字對應
		textViewTitleName.setText( (String) bigImgageMap.get("TITLE")  	 );	    	    
		textViewDescName.setText( (String) bigImgageMap.get("DESCRIPTION") );	 
	    		
	    // 大圖像原本設定需要移除   
		allData.remove(position);
		
		// Example: [A,B,C,D] with position 1 makes B large and leaves [A,C,D]; tapping position 2
		// then makes D large and gives [A,C,B].
		if(gridItem!=null)  	allData.add(position, gridItem);  // 將原本的資料再次放入原始位置。  	
    }
    
    //取出刪除可選物件2
    private void loadTextData(int position) {
		// Runs before the swap, so position still holds the tapped thumbnail's item.
		Map<String, Object>  gridItem = allData.get(position);
		textViewTitleName.setText( (String) gridItem.get("TITLE")  	 );	    	    
		textViewDescName.setText( (String) gridItem.get("DESCRIPTION") );	
    } 
    
    //取出被刪除可選物件1
    private void loadImageData(int position, ImageView iv ) {
		// Uses the same eca_ plus CONTENT_ID image name as the grid cells.
		Map<String, Object> gridItem = allData.get(position);
		
		String resourceName =  "eca_"+(String) gridItem.get("CONTENT_ID");
		lazyImageHelper.loadImageDirect(getActivity(), PACKAGENAME, iv, resourceName,  ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_CENTER ,false);	
    }
    
	/**
	 * Portrait builder, in the same steps as the landscape one but with portrait ids, wider column
	 * spacing and a side text panel.
	 */
	private void initEnvironmentVertical()
	{
		    layout_tab_catelog_single_vertical_RelativeLayout2 = 
   			 (RelativeLayout) view.findViewById(R.id.layout_tab_catelog_single_vertical_RelativeLayout_vertical);
	        ImageCopyBack =  (ImageView) view.findViewById(R.id.catalog_single_tab_copyback__vertical);

			// Same thumbnail size as landscape, but each column gets dip2px(40) instead of
			// dip2px(20).
			smallpicWidth = ScreenWidth/columnNum;
			smallpicHeight = (int) (smallpicWidth/0.7);
			mysingleAdapter =  new GridGalleryAdapter(this.getActivity() ); 
	    	gallery =    (GridView ) view.findViewById(R.id.layout_tab_catelog_single_vertical_gallery) ;	    	
	    	gallery.setAdapter(mysingleAdapter);
	    	gallery.setNumColumns( allData.size() );
	    	
			gallery.setColumnWidth(smallpicWidth+ lazyImageHelper.dip2px(getActivity(), 40) ); //設定圖像之間的寬度
			 RelativeLayout.LayoutParams   lp3  =
					   (  RelativeLayout.LayoutParams 	)  view.findViewById(R.id.layout_tab_catelog_single_vertical_scrollview).getLayoutParams(); 
			 lp3.width = (smallpicWidth+ lazyImageHelper.dip2px(getActivity(), 40) ) * allData.size(); //設定一行 陣列大小才不會出問題
			 lp3.height = smallpicHeight + lazyImageHelper.dip2px(getActivity(), 40);
			 lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE); //置底
			 view.findViewById(R.id.layout_tab_catelog_single_vertical_scrollview).setLayoutParams(lp3);	
			
			FrameLayout.LayoutParams   lp2  =
					   (  FrameLayout.LayoutParams 	)  view.findViewById(R.id.layout_tab_catelog_single_vertical_gallery_father).getLayoutParams(); 
			lp2.width = (smallpicWidth+ lazyImageHelper.dip2px(getActivity(), 40) )* allData.size();//設定一行 陣列大小才不會出問題
			lp2.height = smallpicHeight + lazyImageHelper.dip2px(getActivity(), 40);
			 view.findViewById(R.id.layout_tab_catelog_single_vertical_gallery_father).setLayoutParams(lp2);
	        // ------------- 讀取文字
	        textViewTitleName =(TextView)  view.findViewById(R.id.layout_tab_catelog_single_vertical_title);
	        textViewDescName =(TextView)  view.findViewById(R.id.layout_tab_catelog_single_vertical_desc);       
			TextView textViewTitlCategory  =(TextView)  view.findViewById(R.id.layout_tab_catelog_single_vertical_categoryname);	
			textViewTitlCategory.setText( TITLENAME );		 
			 layout_tab_catelog_single_vertical_imageViewBig = 
					 (ImageView)  view.findViewById(R.id.layout_tab_catelog_single_vertical_imageViewBig);
		    // ---------------------- 移動使用物件        
			 moveimageViewBig = ( ImageView)  view.findViewById(R.id.layout_tab_catelog_single_vertical_imageViewBig_move); 					
			
			RelativeLayout rl =  (RelativeLayout)  view.findViewById(R.id.layout_tab_catelog_single_vertical_RelativeLayout4) ;
		   //---------------------- 預設寬度高度為刊物長寬比例
			bigImageWidth = ScreenWidth * 6 / 10;
			// Example: ScreenWidth 1080 gives a cover 648 wide and (int)(648/0.7) = 925 tall.
			bigImageHeight = (int)( bigImageWidth/0.7 );
			Log.e("Deubg", "============================>bigImageWidth："+bigImageWidth);
			
			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)rl.getLayoutParams();	
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			// The panel starts dip2px(40) past the cover's width and is dip2px(60) narrower than
			// what remains, so its right edge sits at ScreenWidth - dip2px(20).
			lp.leftMargin = bigImageWidth + lazyImageHelper.dip2px(getActivity(), 40) ;
			lp.width=  ScreenWidth - bigImageWidth -  lazyImageHelper.dip2px(getActivity(), 60) ;
			lp.topMargin = lazyImageHelper.dip2px(getActivity(), 40);
			rl.setLayoutParams(lp);
			
			RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams( bigImageWidth,bigImageHeight); 
			lp5.leftMargin =  lazyImageHelper.dip2px(getActivity(), 20) ;
			lp5.topMargin = lazyImageHelper.dip2px(getActivity(), 60);
			lp5.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			lp5.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			// The title, description and large image views found above must exist before
			// chnageBigImageData below, which writes into all three.
			layout_tab_catelog_single_vertical_imageViewBig.setLayoutParams(lp5);   
	        
			 //---- init bitmap...
			 chnageBigImageData(INDEXITEM);
			 layout_tab_catelog_single_vertical_imageSmall = 
					 (ImageView)  view.findViewById(R.id.layout_tab_catelog_single_vertical_imageSmall);		 
			 // 設定點選閱讀的控制項
			 ViewMarkArea  = (ImageView ) view.findViewById(R.id.layout_tab_catelog_single_vertical_view) ;
			 ViewMarkArea.setOnClickListener( new View.OnClickListener() {
	        		
	        		public void onClick(View arg0) {
	        			  
	        			Map<String, Object> gridItem = null;
	        			if(allData.size()<1) 
	        			{	
	        				gridItem=  bigImgageMap;	//情況一、array 為空值，則顯示目前大圖像內容
	        			}
	        			else
	        				gridItem= bigImgageMap;  //情況二、顯示選擇的內容
	        			
	        			FileUtils.myLog("d","view Catalog  , CallBack , INDEXITEM:" + INDEXITEM);

	        			// As in landscape: with no large item, or one without CATALOG_ID, the
	        			// button does nothing.
	        			String catalogId = gridItem == null ? null : (String) gridItem.get("CATALOG_ID");
	        			if( catalogId!= null )
	        			{
	        				FileUtils.myLog("d","view Catalog  , CallBack , CATALOG_ID:" + catalogId);
	        				gotoReadCatalog(gridItem);
	        			}

	        		}
	        });

	}
	 
	//單張型錄的主內容 
    public class GridGalleryAdapter extends BaseAdapter {

    	/**
    	 * Binds allData, which excludes the large item, to the one-row grid; each cell shows a
    	 * cover and starts the swap animation when tapped.
    	 */
    	private LayoutInflater mInflater;
    	int parentWidth = 0;
    	int parentHeight = 0;
    	
    	public GridGalleryAdapter(Context context) {
    		mInflater=LayoutInflater.from(context);
    		parentWidth = ScreenWidth;
			parentHeight = ScreenHeight - tailbarHeight - titlebarHeight - ScreenFixTitlebar;						
    	}

    	public int getCount() {
    		return allData.size();
    	}

    	public Object getItem(int position) {
    		return allData.get(position);
    	}

    	public long getItemId(int arg0) {
    		return arg0;
    	}
    	
    	
       
    	public View getView(final int position, View convertView, ViewGroup parent) {

    		final ViewHolder holder;
    		if(convertView==null){
    			holder=new ViewHolder();
    			convertView=mInflater.inflate(R.layout.item_tab_catelog_grid_layout, null);
    			holder.gridImage=(ImageView)convertView.findViewById(R.id.item_tab_catelog_grid_layout_img);
    			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( smallpicWidth,smallpicHeight );  
    	        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    	        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);	            
    			holder.gridImage.setLayoutParams(lp);	
    			holder.gridImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    			convertView.setTag(holder);
    		}else{
    			holder=(ViewHolder)convertView.getTag();
    		}
    		
    		// Set anew on every bind so the captured position matches the item now in this cell.
    		holder.gridImage.setOnClickListener( new View.OnClickListener() {
    			public void onClick(View v) {    				    				
    				startMoveImageAnimation(v,position ); 
    			}
    		}); 
    		
    		// Released first because a recycled cell still holds the bitmap of the item it showed
    		// before.
    		lazyImageHelper.freeImageViewBitmap( holder.gridImage );  // 釋放資源    		
    		Map<String, Object> gridItem= allData.get(position);
    		String resourceName =  "eca_" + (String) gridItem.get("CONTENT_ID");  //取得刊物封面方法
    		Log.v("Debug", ">>>>44>>>>>>>>>>>> 使用圖像名 =" + resourceName);
    		lazyImageHelper.loadImageDirect(getActivity(), PACKAGENAME, holder.gridImage,resourceName, ImageView.ScaleType.FIT_CENTER ,ImageView.ScaleType.FIT_CENTER  ,false);    				
    		    		
    		//--------------  動畫結束後清除移動圖像的動畫
    		if( nowShowClearAnimation == position ) {
    			// The moving copy is INVISIBLE and drawn only through its fill-after animation;
    			// clearing it here, once the slot is rebound with the previous large cover, makes
    			// it vanish with no visible gap.
    			moveimageViewBig.clearAnimation(); //  remove mapping animation
    			nowShowClearAnimation  = -1;
    		}
    		lastImageView = holder.gridImage;
    		return convertView;
    	}

    	public final class ViewHolder{
    		public ImageView gridImage;
    	}

    }
    
 

   
 
    ///------ 切換圖像動畫：點選的小圖移到大圖位置並放大，大圖移到小圖位置並縮小。---------------------------
    private void startMoveImageAnimation(View view  , int position )
    {    	    	    	
    	/* --------              view 位置:
    	|---------------------|
    	|	GlobalVariable       |
    	|	  ------            |
        |     | view |          |
        |     ------          |     graph A
        |                     |
    	------------------------
       
       --------          layout_tab_catelog_single_vertical_imageViewBig
       |        |               
       |        |                     _____________
       ---------        graph B   	   |    右邊     |
                                      |     欄位    |
                                      |_____________|
     */      
    	   
    		int[] location = new int[2] ;		
    		// Shifting by ScreenFixTitlebar and offsetHeight turns window coordinates into margins
    		// in the layout that holds imageSmall.
    		view.getLocationInWindow(location);     		
    		int x = location[0]; 
    		int y = location[1]-ScreenFixTitlebar-offsetHeight ;

    		layout_tab_catelog_single_vertical_imageViewBig.getLocationInWindow(location);  
    		
    		int bx =  location[0] ;  // graph B 座標    					
    		int by = location[1]-ScreenFixTitlebar-offsetHeight ;
    		
    		int nowScreenWidth ;  // 如果目前橫向螢幕改變
    		if(ScreenVertical)
    			nowScreenWidth = ScreenWidth; 
    		else
    			nowScreenWidth = ScreenHeight;
    		
    		// 已經超出邊界範圍，本次動作不再操作。
    		if( (view.getWidth()+x > nowScreenWidth ) )  {
    			// A cell partly scrolled past the visible edge is ignored: with width 1080, a
    			// 216-wide cell at x 900 ends at 1116, so nothing happens.
    			FileUtils.myLog("e","=======================超出邊界不動作！ >");
    			return;
    		}
    		// 2.將缺角縮圖顯示在大圖相同的位置。
    		else {
    		
    		FileUtils.myLog("e","========================ScreenFixTitlebar >" + ScreenFixTitlebar);

    		// All three stay INVISIBLE; the framework still draws a child that holds an animation,
    		// so the copies appear only while animating, and the tapped cell shows a gap until
    		// set3 ends.
    		layout_tab_catelog_single_vertical_imageSmall.setVisibility(View.INVISIBLE);  // 1.需要先將圖像隱藏才有辦法顯示其他圖的動畫。 
    		moveimageViewBig.setVisibility(View.INVISIBLE);	
    		view.setVisibility(View.INVISIBLE);  //將按下的位置圖像消失；    
    		//----------------------設定小圖層 內容
    		loadImageData( position, layout_tab_catelog_single_vertical_imageSmall);    		
    		// ------------- SmallsetLayoutParamsBig		
    		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout_tab_catelog_single_vertical_imageSmall.getLayoutParams();				
			lp.width = smallpicWidth  ;	
			lp.height = smallpicHeight ;    		
			// imageSmall is laid exactly over the tapped cell, at thumbnail size, before growing
			// into the large slot.
			lp.leftMargin = x;		
			lp.topMargin =y;	
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);				
			layout_tab_catelog_single_vertical_imageSmall.setLayoutParams(lp);	
			
			
			 // ---    Move     will  has  actionbar ,  _vertical--------------------Start--------------------------------------------
			   // Move ImageView init begin 
			layout_tab_catelog_single_vertical_imageViewBig.setDrawingCacheEnabled(false);
			// Toggling drops any earlier capture, so moveimageViewBig gets the current large cover
			// and takes that view's size and place.
			layout_tab_catelog_single_vertical_imageViewBig.setDrawingCacheEnabled(true);
			moveimageViewBig.setImageBitmap( layout_tab_catelog_single_vertical_imageViewBig.getDrawingCache());  
		   			 
				RelativeLayout.LayoutParams lp2 =
						( RelativeLayout.LayoutParams) layout_tab_catelog_single_vertical_imageViewBig.getLayoutParams();		    
				moveimageViewBig.setLayoutParams( lp2 ); // 設定抓圖大小
			
							
			//================================================= 動畫=圖一 ===========================
			AnimationSet set = new AnimationSet(true);  
			set.setDuration( catalog_show_tab_change_Speed );
			// ---------------  1.將小圖片放大到大圖像的大小 
			float scaleffx = (float) lp2.width /smallpicWidth;
			float scaleffy = (float) lp2.height /smallpicHeight;
			FileUtils.myLog("e","--------------> by:" + by + ",  y:" + y );
			ScaleAnimation scaleAnimation =  new  ScaleAnimation(1.0f,  scaleffx,1.0f,  scaleffy);  
			//---------------   2.移動小圖片到 大圖片上面   	     
			TranslateAnimation translateAnimation = new TranslateAnimation( //這個滿重要  當物件改變大小時，會有誤差量產生，不乘上下面的 1.0f/ 會錄不太對。
				 0, (bx-x) * (1.0f/scaleffx ),    
			     0, (by-y) * (1.0f/scaleffy )  );    
			 
			  // Both animations use the top-left as origin, and the scale multiplies the
			  // translation, so it was divided by the factor beforehand: bx-x = -416 with factor 3
			  // becomes about -138.7.
			  set.addAnimation( translateAnimation ); 
			  set.addAnimation( scaleAnimation  ); 
			  set.setFillAfter( true ); 
			  
			 
			 //================================================= 動畫=圖二 ===========================   
			 //--- 1.縮小 
			AnimationSet set2 = new AnimationSet(true);  
		    set2.setDuration(catalog_show_tab_change_Speed);
			// set2 moves the captured large cover to the tapped cell and shrinks it by the inverse
			// factors, pivoting at that offset, so it ends at thumbnail size in the gap.
			TranslateAnimation translateAnimation2 = new TranslateAnimation(    
		    		Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, x - bx,    
		    		Animation.RELATIVE_TO_SELF, 0.0f, Animation.ABSOLUTE, y - by );   

		    ScaleAnimation scaleAnimation2 =  new  ScaleAnimation(1.0f,  1.0f/scaleffx, 1.0f,  1.0f/scaleffy,
		    		Animation.ABSOLUTE, 	x - bx  , Animation.ABSOLUTE, y - by  	);  	
	        set2.addAnimation( translateAnimation2); 
	        set2.addAnimation( scaleAnimation2 );
	     	set2.setFillAfter(true);
	     	//  抓出文字
			set2.setAnimationListener(new Animation.AnimationListener() {  
    		      @Override  
                  public void onAnimationStart(Animation animation) { 
                  } 
             @Override  
             public void onAnimationRepeat(Animation animation) {  
             }  
             @Override  
             public void onAnimationEnd(Animation animation) {  
            	 // The text switches to the tapped item when the shrink ends, before set3 performs
            	 // the data swap.
            	 loadTextData(position );
             }  
            }  ); 
		    				 
			 //================================================= 動畫=圖三  ===========================  
		     //--- 1.將原本的大圖像移出畫面。
			AnimationSet set3 = new AnimationSet(true);  
		    // 100 ms longer than the other sets, so this end handler runs after both have settled.
		    set3.setDuration( catalog_show_tab_change_Speed  + 100);
            // 使用尺寸方法
		    TranslateAnimation translateAnimation3 = new TranslateAnimation(    
		    		Animation.RELATIVE_TO_SELF, 3000,       Animation.ABSOLUTE, 3000,    
		    		Animation.RELATIVE_TO_SELF, 3000,       Animation.ABSOLUTE, 3000);   

	        // Moves the original large image far out of view while the copies animate; without
	        // fill-after it returns to its place after the set ends, showing the cover loaded in
	        // the end handler.
	        set3.addAnimation( translateAnimation3);    		    
	     	set3.setAnimationListener(new Animation.AnimationListener() {  
   		      @Override  
                 public void onAnimationStart(Animation animation) { 
                 } 
            @Override  
            public void onAnimationRepeat(Animation animation) {  
            }  
            @Override  
            public void onAnimationEnd(Animation animation) {  
          	      // Read by getView, which clears moveimageViewBig's animation when this slot is
          	      // rebound.
          	      nowShowClearAnimation   = position;	// 紀錄目前那邊需要清除 ( 不過是 int )       	      
           		  view.setVisibility(View.VISIBLE);  // -----切換後 還原  
           		  // The tapped item becomes large and the previous large item takes its slot;
           		  // notifyDataSetChanged then redraws the row.
           		  chnageBigImageData( position );    //  取代掉換。      
           		  mysingleAdapter.notifyDataSetChanged();
            }  
          }  ); 
	     	
		 // ---------------------------------------------------- 開始動畫 ---------------------------      
			layout_tab_catelog_single_vertical_imageSmall.startAnimation( set );  // 小圖像 移動於大圖像位置並放大。       
			// set and set2 share one duration, so the thumbnail grows at the same pace the
			// captured cover shrinks.
			moveimageViewBig.startAnimation( set2 ); // 大圖像 移動到小圖像位置並縮小。
			layout_tab_catelog_single_vertical_imageViewBig.startAnimation( set3 ); // 原本的大圖像 移出畫面。	     	 
    		}
    }
    
 
 /**
  * Pixel line height for a text size: the distance from the font's top to its descent, rounded up,
  * plus 2 and the font's recommended spacing.
  */
 public int getFontHeight(float fontSize)  {  
     Paint paint = new Paint();
     paint.setTextSize(fontSize);
     Paint.FontMetrics fm = paint.getFontMetrics();
     return (int) (Math.ceil(fm.descent- fm.top) + 2 + paint.getFontSpacing());
 } 

	}
