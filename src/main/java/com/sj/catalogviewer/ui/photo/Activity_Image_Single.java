/*
 * Shows one image category as a vertical list of full-width pictures, each with a number, title
 * and description, and with a download or play control on rows linked to a video. onCreate copies
 * settings from the GlobalVariable application object and the intent extras, picks a layout for
 * tab or search mode, then initEnvironment fills allData from the database or the shared search
 * results and binds FindImageAdapter to it. Video downloads run inside GlobalVariable; for each
 * running download a background thread copies the shared progress map into the row map and posts
 * message 21, and myHandler redraws the list on the UI thread. Tapping a picture opens
 * Activity_Image_Show, and the back key either finishes, returns fatherListIndex as the result, or
 * reopens the image list at its root.
 */
package com.sj.catalogviewer.ui.photo;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_List;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_Single;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_Single_Tab;
import com.sj.catalogviewer.ui.main.Activity_oChose_Language;
import com.sj.catalogviewer.ui.main.Activity_oWelcome_page;
import com.sj.catalogviewer.ui.search.Activity_oSearch;
import com.sj.catalogviewer.ui.tree.Fragment_oTree_Category;
import com.sj.catalogviewer.ui.video.Activity_Video_List;
import com.sj.catalogviewer.ui.video.Activity_Video_Play;
import com.sj.catalogviewer.ui.video.Activity_Video_Single;
import com.obsaRia.catalogviewer_plus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The annotation silences the lint warning for the anonymous Handler subclasses below, which hold
 * a reference to this activity. The class also receives drawer tree selections through
 * onCategoryNodeSelected.
 */
@SuppressLint("HandlerLeak")
public class Activity_Image_Single extends Activity implements Fragment_oTree_Category.OnHeadlineSelectedListener{
    String TAG ="Activity_Image_Single";
    private GlobalVariable				globalVariable 				= null;
    /**
     * myHandler treats a message with this code as a progress refresh for one video row. It is
     * public, so code outside this class can reference it.
     */
    public static final int MESSAGE_REFLASH_PROGRESSBAR   = 3210001;


    /**
     * Posted by onResume after TEST_SCREEN_DIRECT_DELAY_TIME ms (1000 by default); when handled,
     * it hands orientation back to the sensor.
     */
    private final int  TEST_SCREEN_DIRECT_MESSAGE		=900001;
    private int        TEST_SCREEN_DIRECT_DELAY_TIME    =1000;

    private Context context;
    /**
     * Gate for message 21: while true, the next 21 redraws the list and clears the flag, so the
     * stream of 21s from a polling sync thread causes one redraw. A sync thread ending, or a
     * cancel tap, sets it true again and posts one more 21.
     */
    private boolean getviewRefrash=true;
    private String COM_ID = null;
    private String COM_TEL = null;
    private String COM_EMAIL = null;
    private String DatabaseName = null;
    private int ScreenHeight=0;
    private int ScreenWidth=0;
    private int tailbarHeight;
    private int titlebarHeight;
    private int ScreenFixTitlebar;
    private int ScreenFixbottombar=0;
    private String    PACKAGENAME="";
    private int  image_single_area_descriptionShowSpeed=600;
    private String download_PATH_image = "";
    private String download_PATH_video = "";
    /**
     * Row index in allData. It comes from the INDEXITEM extra, scrolls the list there in
     * initEnvironment, and is replaced by the tapped row's autoid in
     * GotoNextActive_Activity_Image_Show.
     */
    private int INDEXITEM=0;
    private String CATEGORYID="";
    private String TITLENAME="";
    private boolean TabMode=false;
    private boolean haveSlideIN=false;
    private String fromWhichActivity="";
    private boolean ScreenVertical=true;
    private int GoDetDirection=-1;
    private boolean Pointer2Count=false;

    /**
     * Loads row thumbnails, converts dp to px, reads picture aspect ratios, and has its cache
     * cleared on back and in onDestroy.
     */
    private LoadImageWay lazyImageHelper = new LoadImageWay();

    private ListView listView;
    private FindImageAdapter mysingleAdapter=null;
    /**
     * One map per row. getView reads CONTENT_ID, TITLE, DESCRIPTION, VIDEO_ID, THUMBURL and the
     * download keys viewnowType, Pvalue, Pmax, startDown and nowDown. Sync threads write these
     * same maps from outside the UI thread.
     */
    private List<Map<String, Object>> allData=null;
    /**
     * Row picture size from checkTheScreenWidthHeight. getView uses coverWidth as the width but
     * replaces coverHeight with ScreenWidth before scaling it by the picture's aspect ratio.
     */
    private int coverWidth=0;
    private int coverHeight=0;

    private PopMenuClickImpl_For_ImageList popMenuImpl=null;

    private RelativeLayout   RelativeLayout_PageTitle=null;
    private boolean SearchMode=false;
    private boolean TreeMode=false;
    private boolean SearchModeImage=false;

    private DrawerLayout mDrawerLayout=null;
    private RelativeLayout  LeftSlideLayout=null;
    private TextView 	    textViewTitleName=null;

    /**
     * Sibling categories of CATEGORYID, filled by getFatherPageListViewData. fatherListIndex is
     * the caller's position in such a list and is handed back as the result on back.
     */
    private List<Map<String, Object>> fatherList = null;
    private int fatherListIndex=-1;
    private int stopTouchCount=-1;
    private int WaitTouchAgainTime=1000;

    /**
     * One flag per row, sized to allData in the adapter constructor. A true flag means message 111
     * arrived while the row was off screen, so changeViewNowType hides that row's bar directly the
     * next time it is drawn.
     */
    private boolean[] updateDownloadBar;
    /**
     * Holds the views of one inflated row so getView can rebind without repeated findViewById.
     * Handler cases also build a throwaway holder just to hold one progress bar they look up.
     */
    public class ViewHolder {
        private ImageView gridImage=null;
        private TextView  layout_signle_content_description_no=null;
        private TextView  titleTextView=null;
        private TextView  contentTextView=null;
        private ImageView videoBtn=null;
        private ImageView item_image_single_download_background=null;
        private MyProgressBar item_image_single_downloadbar=null;

    }

    /**
     * Created in a field initializer while the activity is being built, so it runs on the main
     * thread and may touch views. Background threads, the popup menu and thumbnail loading post to
     * it. An exception in any case is caught and ignored.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                // Sync threads post 21 repeatedly while a download runs; only the first 21 after
                // getviewRefrash turns true triggers notifyDataSetChanged.
                case 21:{
                	if (getviewRefrash){
                		getviewRefrash=false;
            			mysingleAdapter.notifyDataSetChanged();
                	}
                    break;
                }

                case 61:
                    // A thumbnail download finished: redraw the rows.
                    mysingleAdapter.notifyDataSetChanged();
                    break;

                // Finishes this screen and opens the welcome page.
                case 53:{
                    finish();
                    Intent intent = new Intent(Activity_Image_Single.this, Activity_oWelcome_page.class);
                    startActivity(intent);
                    break;
                }

                case 111:{
                    // Sent by changeViewNowType one second after a finished row is drawn. For
                    // example, with rows 4 to 7 visible, arg1 9 only sets its flag, while arg1 5
                    // hides the bar in child view 1 (5 minus 4).
                    if ( msg.arg1 < listView.getFirstVisiblePosition() || msg.arg1 > listView.getLastVisiblePosition()) {                    	
                        updateDownloadBar[msg.arg1] = true;
                    }else {
                    	updateDownloadBar[msg.arg1] = false;
                        View view = listView.getChildAt(msg.arg1 - listView.getFirstVisiblePosition());
                        ViewHolder holder= new ViewHolder();
                        holder.item_image_single_downloadbar=(MyProgressBar) view.findViewById(R.id.item_image_single_downloadbar);
                        holder.item_image_single_downloadbar.setVisibility(View.INVISIBLE);
                    }
                    break;
                }

                // Opens the language chooser with request code 100; onActivityResult then rebinds
                // the adapter so the rows redraw.
                case 80000: {
                    Intent intent = new Intent(Activity_Image_Single.this, Activity_oChose_Language.class);
                    startActivityForResult(intent, 100);
                    break;
                }

                // Clears the shared tree root list before opening search with CLEAR_TOP, which
                // drops activities above an existing search screen in the task.
                case 80001:{
                    globalVariable.clearTreeNodeRootList();
                    Intent intent = new Intent(Activity_Image_Single.this, Activity_oSearch.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("page","tab search");
                    startActivity(intent);

                    break;
                }

                // Ends the portrait lock that onResume may have set in non-tab mode.
                case TEST_SCREEN_DIRECT_MESSAGE: {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;
                }

                // msg.obj must be a VIDEO_ID String, and only the first row with that ID is
                // redrawn.
                case MESSAGE_REFLASH_PROGRESSBAR:
                    // Delegates to the adapter's VIDEO_ID lookup, which maps the row to its
                    // visible child view.
                    mysingleAdapter.getDownloadMessage((String)msg.obj);
                    break;
                }
            } catch (Exception e) {}
        }
    };



    @Override
    public void onCreate(Bundle savedInstanceState) {
        FileUtils.myLog("d", "===Start Activity_Image_Single 單張圖片  ==============");
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before any setContentView or addView of content, or
        // Android throws, so it comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ClientExitApplication.getInstance().addActivity(this);
        context=this;

        // The cast relies on GlobalVariable being the app's Application class. Its fields are
        // copied once here, so later changes to them are not seen by this screen.
        globalVariable 		= (GlobalVariable) this.getApplicationContext();
        COM_ID  		    = globalVariable.COM_ID;
        DatabaseName        = globalVariable.DatabaseName;
        ScreenHeight        = globalVariable.ScreenHeight;
        ScreenWidth         = globalVariable.ScreenWidth;
        tailbarHeight       = globalVariable.tailbarHeight;
        titlebarHeight      = globalVariable.titlebarHeight;
        ScreenFixTitlebar   = globalVariable.ScreenFixTitlebar;
        ScreenFixbottombar  = globalVariable.ScreenFixbottombar;
        COM_TEL             = globalVariable.COM_TEL;
        COM_EMAIL           = globalVariable.COM_EMAIL;
        TabMode=globalVariable.TabMode;
        PACKAGENAME=globalVariable.PACKAGENAME;
        image_single_area_descriptionShowSpeed=globalVariable.image_single_area_descriptionShowSpeed;
        download_PATH_image=globalVariable.download_PATH_image;
        download_PATH_video=globalVariable.download_PATH_video;

        // The search flags are read before the layout is chosen because they decide between the
        // search and normal page layouts.
        Intent it = super.getIntent();
        SearchMode=it.getBooleanExtra( "SearchMode", false);
        SearchModeImage=it.getBooleanExtra( "SearchModeImage", false);

        // In tab mode the page is inflated into a drawer container so the category tree can slide
        // in from the left. The transparent scrim leaves the list undimmed while the drawer is
        // open.
        if(TabMode){
            super.setContentView(R.layout.activity_tab_drawer_father);

            mDrawerLayout = (DrawerLayout) findViewById(R.id.oTree_Category_DrawerLayout);
            LeftSlideLayout=(RelativeLayout)findViewById(R.id.oTree_Category_left);
            mDrawerLayout.setScrimColor(Color.TRANSPARENT);

            RelativeLayout mylayout=(RelativeLayout)super.findViewById(R.id.activity_tab_drawer_father_layout);
            LayoutInflater mInflater = LayoutInflater.from(this);
            View convertView = mInflater.inflate( SearchMode?R.layout.activity_image_single_search:R.layout.activity_image_single, null);
            mylayout.addView(convertView);
            if(!SearchMode){
                // The fixed-width bottom tabs exist only in the non-search page.
                setBottomColumnTabType();
            }
        }else{
            if(SearchMode)
                super.setContentView(R.layout.activity_image_single_search);
            else
                super.setContentView(R.layout.activity_image_single);
        }

        // ScreenVertical must be set before checkTheScreenWidthHeight, which branches on it.
        // Orientations other than landscape and portrait keep the default true.
        if( super.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
            ScreenVertical=false;
        }else
        if( super.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
            ScreenVertical=true;
        }
        checkTheScreenWidthHeight();

        // Defaulting to "normal" lets onResume and onKeyDown call equals on it without a null
        // check.
        fromWhichActivity=it.getStringExtra( "CallActivity");
        if (fromWhichActivity==null) fromWhichActivity="normal";

        // These extras are read after the layout is built but before initEnvironment, which needs
        // CATEGORYID, TITLENAME and INDEXITEM.
        haveSlideIN=it.getBooleanExtra("inListView",false);
        INDEXITEM=it.getIntExtra("INDEXITEM",0);
        CATEGORYID=it.getStringExtra("CATEGORYID" );
        TITLENAME=it.getStringExtra("TITLENAME");
        TreeMode=it.getBooleanExtra("TreeMode", false);
        fatherListIndex=it.getIntExtra("fatherListIndex", 0);

        initEnvironment();
    }

    /**
     * Computes the picture area under the title bars and above a 50 dp bottom bar (0 in search
     * mode). In landscape tab mode, coverWidth is the current display width and the height
     * subtracts how far that width exceeds the stored ScreenHeight. For example, ScreenWidth 1080
     * and ScreenHeight 1920 with a display 1920 wide give 1080 minus the bar heights. Outside tab
     * mode the portrait formula is used in both orientations.
     */
    private void checkTheScreenWidthHeight() {
        int newtailbarHeight=lazyImageHelper.dip2px(this, 50);
        if(SearchMode){
            newtailbarHeight=0;
        }
        if(ScreenVertical){
            coverWidth=ScreenWidth;
            coverHeight=ScreenHeight-ScreenFixTitlebar-newtailbarHeight-titlebarHeight;
        }else{
            coverWidth=getDisplayScreenHeight();
            coverHeight=ScreenWidth-(coverWidth-ScreenHeight)-ScreenFixTitlebar-newtailbarHeight-titlebarHeight;
        }
        if(!TabMode){
            coverWidth=ScreenWidth;
            coverHeight=ScreenHeight-ScreenFixTitlebar-newtailbarHeight-titlebarHeight;
        }
    }

    /**
     * Returns the default display's current width in pixels from DisplayMetrics, which in
     * landscape is the long side.
     */
    public int getDisplayScreenHeight(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return dm.widthPixels;
    }

    /**
     * Gives the five bottom tabs a fixed 90 dp width with weight 0, so they no longer share the
     * row by weight. All five receive the same LayoutParams instance, taken from the photos
     * button.
     */
    private void setBottomColumnTabType(){
        RelativeLayout Rview_photos_btn=(RelativeLayout)findViewById(R.id.Rview_photos_btn);
        RelativeLayout Rview_video_btn=(RelativeLayout)findViewById(R.id.Rview_video_btn);
        RelativeLayout Rview_ecatalog_btn=(RelativeLayout)findViewById(R.id.Rview_ecatalog_btn);
        RelativeLayout Rview_website_btn=(RelativeLayout)findViewById(R.id.Rview_website_btn);
        RelativeLayout Rview_info_btn=(RelativeLayout)findViewById(R.id.Rview_info_btn);

        LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)Rview_photos_btn.getLayoutParams();
        lp.width=lazyImageHelper.dip2px(this, 90);
        lp.weight=0;

        Rview_photos_btn.setLayoutParams(lp);
        Rview_video_btn.setLayoutParams(lp);
        Rview_ecatalog_btn.setLayoutParams(lp);
        Rview_website_btn.setLayoutParams(lp);
        Rview_info_btn.setLayoutParams(lp);
    }

    @Override
    protected void onResume() {
        // Unless portrait is already requested, non-tab mode locks to portrait, and in both modes
        // a delayed message returns control to the sensor after TEST_SCREEN_DIRECT_DELAY_TIME ms.
        if (getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            if(!TabMode)
                setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            myHandler.sendEmptyMessageDelayed(TEST_SCREEN_DIRECT_MESSAGE, TEST_SCREEN_DIRECT_DELAY_TIME);
        }

        // mDrawerLayout is assigned only in tab mode, so this branch expects tree callers to run
        // in tab mode.
        if (fromWhichActivity.equals("TreeCategory")) {
            mDrawerLayout.openDrawer(LeftSlideLayout);
        }

        super.onResume();
    }


    /**
     * Runs when the activity handles a configuration change itself instead of being recreated. On
     * landscape in non-tab mode it opens the full-screen viewer for the current row. Afterwards
     * the cover size is recomputed and the adapter is set again, so every row is laid out with the
     * new size.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
            ScreenVertical=false;
            // A negative index is clamped to the first row before it is used to read allData.
            if (INDEXITEM<0) INDEXITEM=0;

            if (!allData.isEmpty()){
                Map<String, Object> map=allData.get(INDEXITEM);
                FileUtils.myLog("d", "偵測到---橫螢幕 :"+INDEXITEM);
                if (!TabMode)
                    GotoNextActive_Activity_Image_Show(map);
            }
        }else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
            FileUtils.myLog("d", "偵測到---豎螢幕 ");
            ScreenVertical=true;
        }

        checkTheScreenWidthHeight();
        listView.setAdapter(mysingleAdapter);
        mysingleAdapter.setListView(listView);
        mysingleAdapter.notifyDataSetChanged();
    }


    /**
     * Builds the page after onCreate has read the extras. The order is: optional memory readout,
     * title, loading of allData, adapter binding, parent list, shared buttons, then the title bar
     * actions.
     */
    private void initEnvironment(){

        if (globalVariable.DebugshowMemoryData){
            ((TextView) findViewById(R.id.memory_textview)).setTextSize(16);
            findViewById(R.id.memory_textview).setVisibility(View.VISIBLE);
            final Handler memoryhandler = new Handler() {
                @Override
                public void handleMessage(android.os.Message message) {
                    ((TextView) findViewById(R.id.memory_textview)).setText("  "+Runtime.getRuntime().totalMemory()+"-"+Runtime.getRuntime().maxMemory()+"  ");
                }
            };

            // The Timer thread may not touch views, so each tick, every 1000 ms from the start,
            // posts to memoryhandler, which updates the text on the main thread.
            Timer loadMessageTimer = new Timer();
            loadMessageTimer.schedule(new TimerTask(){
                @Override
                public void run() {
                    Message msg = memoryhandler.obtainMessage(1);
                    memoryhandler.sendMessage(msg);
                }
            }, 0,1000);
        }else
            findViewById(R.id.memory_textview).setVisibility(View.GONE);

        textViewTitleName = (TextView) findViewById(R.id.title_bar_b_area_name);
        textViewTitleName.setText(TITLENAME);
        textViewTitleName.getPaint().setFakeBoldText(true);
        
        listView = (ListView) super.findViewById(R.id.image_single_listview);
        listView.setFastScrollEnabled(false);
        listView.setFadingEdgeLength(0);

        FileUtils.myLog("d", "===allData.addAll---找資料---:" );
        // This must run before the adapter is created, because the FindImageAdapter constructor
        // sizes updateDownloadBar from allData.size().
        getPageListViewData();


        mysingleAdapter = new FindImageAdapter(this);
        listView.setAdapter(mysingleAdapter);
        mysingleAdapter.setListView(listView);
        mysingleAdapter.notifyDataSetChanged();
        // Scrolls to the row the caller asked for in INDEXITEM.
        listView.setSelection(INDEXITEM);

        listView.setVerticalScrollBarEnabled(false);
        listView.setScrollbarFadingEnabled(false);
        listView.setDividerHeight(0);

        // Parent-category data is loaded only when browsing a category, because search results
        // have no CATEGORYID.
        if (!SearchMode && !SearchModeImage) {
            getFatherPageListViewData();
        }

        final LaunchCommonClickImpl localDefaultClickImpl = new LaunchCommonClickImpl(this, true);
        // The shared bottom buttons are set up, and tab 0 focused, only outside search mode.
        if (!SearchMode){
            localDefaultClickImpl.setButtonText();
            localDefaultClickImpl.setCommandLunchButton_main_5();
            localDefaultClickImpl.changeFocusbyindex(0);
        }
        if (TabMode){
            localDefaultClickImpl.setCommandLunchButton_Search_Category_Tab();
            findViewById(R.id.title_bar_b_tree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    mDrawerLayout.openDrawer(LeftSlideLayout);
                }});
        }else
            localDefaultClickImpl.setCommandLunchButton_Search_Category();

        RelativeLayout_PageTitle=((RelativeLayout)findViewById(R.id.image_single_column_title_bar_b));
        popMenuImpl = new PopMenuClickImpl_For_ImageList(this, myHandler, COM_EMAIL, COM_TEL,TabMode);
        findViewById(R.id.title_bar_b_Others).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Shows the menu 30 px from the left of the title bar, with a y offset of the bar
                // height plus ScreenFixTitlebar minus 10.
                popMenuImpl.showWindow(RelativeLayout_PageTitle, 30, RelativeLayout_PageTitle.getHeight()+ScreenFixTitlebar-10);
            }});

        findViewById(R.id.title_bar_b_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	FileUtils.myLog("d", "模擬反回鍵");
            	// Instrumentation.sendKeyDownUpSync cannot be called from the main thread, so a
            	// worker thread injects the back key. onKeyDown then handles it like a hardware
            	// back press.
            	new Thread() {
    			    @Override
    			    public void run() {
    			        try {
    			            new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
    			        } catch (Exception e) {
    			            Log.e("Exception when onBack", e.toString());
    			        }
    			    }
    			}.start();
            }});

        // In both search modes the menu and search buttons are hidden but keep their space,
        // because INVISIBLE is used rather than GONE.
        if (SearchMode || SearchModeImage){
            findViewById(R.id.title_bar_b_Others).setVisibility(View.INVISIBLE);
            findViewById(R.id.title_bar_b_Search).setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.title_bar_b_tree).setVisibility(View.INVISIBLE);


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is used for both the language chooser and Activity_Image_Show.
        // Rebinding the adapter redraws every row. If data is null, the exception is caught and
        // logged and the rebind is skipped.
        if( requestCode==100 ) {
            try {
                data.getIntExtra("nowPos", 0);
                listView.setAdapter(mysingleAdapter);
                mysingleAdapter.setListView(listView);
                mysingleAdapter.notifyDataSetChanged();


            } catch (Exception e) {
                FileUtils.myLog("e", "Can not get result  value!");
            }
        }

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK ) {

            // Turning the drawing cache off and on discards any old cache, so getDrawingCache
            // builds a fresh bitmap of the list as it looks now. That bitmap is stored in
            // GlobalVariable before leaving.
            listView.setDrawingCacheEnabled(false);
            listView.setDrawingCacheEnabled(true);
            globalVariable.setTempActivityImageBitmap(listView.getDrawingCache());


            // A screen opened from the tree simply finishes.
            if (TreeMode ){
                finish();
            }else if (fromWhichActivity.equals("TreeCategory")){
                globalVariable.clearTreeNodeRootList();
                Intent it = new Intent(Activity_Image_Single.this,
                        Activity_Image_List.class );
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.putExtra("PID","0");
                startActivity(it);
            }else{
                // Normal exit: frees cached images and returns fatherListIndex to the caller with
                // RESULT_OK.
                lazyImageHelper.clearCache();
                Intent intent = new Intent();
                intent.putExtra("newImagefatherListIndex",fatherListIndex);
                setResult(RESULT_OK, intent);
                finish();
            }

            result=true;
        }else{
            result=false;
        }
        return result;
    }

    /**
     * Refills allData in place so the adapter's reference stays valid. Category mode queries the
     * rows for CATEGORYID and works out each row's video state, while search mode copies the
     * shared search results. Both paths number rows 0, 1, 2… in autoid.
     */
    private void getPageListViewData(){

        if (allData==null) allData = new ArrayList<Map<String, Object>>();
        allData.clear();
        if(!SearchMode && !SearchModeImage){
            ViewtabCursor cur = new ViewtabCursor(this, DatabaseName);

            cur.getData_from_CONTENT_by_ID(CATEGORYID, allData);

            int te=0;
            int i=0;
            for (Map<String, Object> map : allData){
                // Each row starts uncancelled; a cancel tap or a shared-map cancel sets this to
                // true.
                map.put("CancelDown", false);
                String NEWNAME=(String)map.get("NEWNAME_image_video");

                FileUtils.myLog("d", " ====>  NEWNAME: "+NEWNAME);
                // viewnowType 1 means the video file already exists, with Pvalue and Pmax both set
                // to its size so the bar reads 100 %. viewnowType 2 means it must be downloaded,
                // which is also the case when NEWNAME is null or empty.
                if (NEWNAME!=null && !NEWNAME.equals("")){
	                if( !FileUtils.isFileExist( download_PATH_video + NEWNAME) ){
		                    FileUtils.myLog("d",   " ====>  NO: ");
		                    map.put("viewnowType", 2);
	                }else{
		            	FileUtils.myLog("d",   " ====>  YES: ");
		                long fs=FileUtils.getFileSize(download_PATH_video + NEWNAME);
		                map.put("Pvalue", (int) fs);
		                map.put("Pmax",   (int) fs);
		                map.put("viewnowType", 1);
	                }
                }else{
                	map.put("viewnowType", 2);
                }

                // te equals the row's index. The check reads allData.get(te), so it runs after the
                // row is already in the list.
                check_downLoadFileThread( (String)map.get("VIDEO_ID"), te);
                te++;
                map.put("autoid", i);
                i=i+1;
            }


        } else {
            // addAll copies references, so the autoid written below lands in the same maps held in
            // globalVariable.oSearch_Result_List. These rows get no viewnowType, so getView reads
            // -1 for them.
            allData.addAll(globalVariable.oSearch_Result_List);
            FileUtils.myLog("d", "===allData.addAll------:" + allData.size());
            int i=0;
            for (Map<String, Object> m : allData) {
                m.put("autoid", i);
                i=i+1;
            }
        }



    }


    /**
     * Reattaches to a download GlobalVariable is already running for this video ID (the 20 is
     * passed through unchanged). The shared map and the row map are both marked uncancelled, then
     * a sync thread starts copying progress into the row.
     */
    private void check_downLoadFileThread(final String ID, final int positien) {
        FileUtils.myLog("d", "check_downLoadFileThread:"+ID);
        Log.i("Debug", "    檢查是否己有下載的線程");
        if (globalVariable.check_downLoadFileThread(ID, 20)){
            FileUtils.myLog("d",   "have a thread in GlobalVariable :"+ID);
            Map<String, Object> map = allData.get(positien);
            Map<String, Object> Gmap = globalVariable.get_downLoadThreadData_Map_ByID(ID, 20);
            if (Gmap == null) {
                FileUtils.myLog("e",   "   Gmap == null");
            } else {
                Log.i("Debug", "    Run 一個同步 UI 的線程");
                map.put("CancelDown", false);
                Gmap.put("CancelDown", false);
                runUp_SyncUiThread(map,Gmap);
            }
        }



    }

    /**
     * Asks GlobalVariable to start a download into download_PATH_video with myHandler for
     * callbacks. Only if that call returns true is the shared map fetched and a sync thread
     * attached, as in check_downLoadFileThread.
     */
    private void downLoadFileThread(Map<String, Object> map ,final String ID, final String downUrl, final String NEWNAME) {
        MyLog.d("  Run 一個下載線程:" + downUrl);
        MyLog.d("  Run NEWNAME:" + NEWNAME);
        if ( globalVariable.downLoadFileThread(ID,downUrl,NEWNAME,download_PATH_video,  20,myHandler)){
            Map<String, Object> Gmap = globalVariable.get_downLoadThreadData_Map_ByID(ID, 20);
            if (Gmap == null) {
                FileUtils.myLog("e",   "   Gmap == null");
            } else {
                Log.i("Debug", "    Run 一個同步 UI 的線程");
                map.put("CancelDown", false);
                Gmap.put("CancelDown", false);
                runUp_SyncUiThread(map,Gmap);
            }
        }

    }


    /**
     * Records the tapped row's autoid both here and in GlobalVariable, then opens the viewer with
     * request code 100 so onActivityResult rebinds the list on return.
     */
    private void GotoNextActive_Activity_Image_Show(Map<String, Object> map){
        Intent it = new Intent(Activity_Image_Single.this, Activity_Image_Show.class);
        INDEXITEM = (Integer)map.get("autoid");
        globalVariable.Activity_Image_show_INDEXITEM=INDEXITEM;
        it.putExtra("TYPEID",(String)map.get("CONTENT_ID"));
        it.putExtra("CATEGORYID", CATEGORYID);
        it.putExtra("TITLENAME", TITLENAME);
        it.putExtra("SearchMode", SearchMode);
        it.putExtra("SearchModeImage", SearchModeImage);
        startActivityForResult(it, 100);
    }

    public int getFontHeight(float fontSize)
    {
        Paint m_paint = new Paint();
        m_paint.setTextSize(fontSize);
        Paint.FontMetrics fm = m_paint.getFontMetrics();
        // Adds the glyph extent from top to descent, rounded up, 2 px of padding, and the paint's
        // recommended line spacing.
        return (int) ( Math.ceil(fm.descent - fm.top) + 2+m_paint.getFontSpacing());
    }


    // Copies the shared download state into the row map until the download finishes or is cancelled
    public void runUp_SyncUiThread(final Map<String, Object> map,final  Map<String, Object> Gmap){
        // The loop has no delay. Each pass either resets the row on cancel and stops, or copies
        // the shared fields into the row, stops when DownOK is true, and otherwise posts 21.
        new Thread(new Runnable() {
            public void run() {
                try {
                    while(true){
                        // Unboxing needs DownOK and CancelDown in both maps. A missing key throws,
                        // ending the loop through the catch below.
                        boolean stopDown=(boolean)Gmap.get("DownOK");
                        // A cancel set on either side is enough: GlobalVariable's code can set it
                        // in Gmap, and the cancel button sets it in the row map.
                        boolean CancelDown=(boolean)Gmap.get("CancelDown")|| (boolean)map.get("CancelDown");
                        // On cancel, the row returns to state 2 (download) with an empty bar.
                        if (CancelDown) {
                            map.put("Pmax", 0);
                            map.put("Pvalue", 0);
                            map.put("viewnowType", 2);
                            map.put("CancelDown", true);
                            break;
                        }else{
                            map.put("DownOK", stopDown);
                            map.put("CancelDown", CancelDown);
                            map.put("Pmax", Gmap.get("Pmax"));
                            map.put("startDown", Gmap.get("startDown"));
                            map.put("Pvalue", Gmap.get("Pvalue"));
                            map.put("nowDown", Gmap.get("nowDown"));
                            map.put("viewnowType", Gmap.get("viewnowType"));
                            map.put("Pvalue", Gmap.get("Pvalue"));

                            if (stopDown || CancelDown) {
                                break;
                            }else{
                                Message msg = new Message();
                                msg.what = 21;
                                myHandler.sendMessage(msg);
                            }
                        }
                    }
                }catch (Exception e){
                    FileUtils.myLog("e", "----------Error UI Sync");
                    FileUtils.myLog("e", e.toString());
                }
                // Reopens the redraw gate and posts one last 21, so the row's final state is drawn
                // whether the loop ended by finishing, cancelling or throwing.
                getviewRefrash=true;
                Message msg = new Message();
                msg.what = 21;
                myHandler.sendMessage(msg);
            }
        }).start();

    }


    @Override
    protected void onStop() {
        super.onStop();
    }



    /**
     * Releases cached images before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        lazyImageHelper.clearCache();
        super.onDestroy();
    }


    private void getFatherPageListViewData( ) {
        ViewtabCursor cur = new ViewtabCursor(this, DatabaseName);

        if (fatherList == null) fatherList = new ArrayList<Map<String, Object>>();
        fatherList.clear();

        // A parent ID of "0" means CATEGORYID is top level, so its siblings are the company's
        // level-1 image categories. Otherwise they are the level-2 categories under that parent.
        String FATHERID=cur.get_L2_fatherID_from_ID(CATEGORYID);
        if (FATHERID.equals("0"))
            cur.get_L1_Type_ListFromDatabase(COM_ID, "0", "image", fatherList);
        else
            cur.get_L2_Type_ListFromDatabase(FATHERID, fatherList);
    }



    @Override
    public void onCategoryNodeSelected(String ActivityType, String getCategoryID, String NodeName, int TreeLevel, String TreeID, Boolean isHasSon) {
        Intent it=null;
        // Leaf nodes open the single-item screen for their type, using the tab variant for
        // catalogs in tab mode. Nodes with children open the list screen at tree level 2 with
        // their TreeID.
        if (!isHasSon){

            if (ActivityType.equals("image"))
                it = new Intent(this, Activity_Image_Single.class );
            else if (ActivityType.equals("video"))
    			it = new Intent(this, Activity_Video_Single.class);
            else if (ActivityType.equals("catalog"))
            {
            	if (TabMode)
            		it = new Intent(this, Activity_Catalog_Single_Tab.class);
            	else
            		it = new Intent(this, Activity_Catalog_Single.class); 
            }   
        }else{

            if (ActivityType.equals("image"))
                it=new Intent(this, Activity_Image_List.class );
            else if (ActivityType.equals("video"))
                it=new Intent(this, Activity_Video_List.class );
            else if (ActivityType.equals("catalog"))
            	it=new Intent(this, Activity_Catalog_List.class );

            it.putExtra("TreeLevel",2);
            it.putExtra("TreeID",TreeID);
        }
        if (it==null){
            ClientExitApplication.getInstance().clearActvity();
        }

        
    	// The current list is captured into GlobalVariable before this screen is replaced.
    	copyNowScreenPictureToGlobalVariable();

        it.putExtra("TreeMode", true);
        it.putExtra("CallActivity","TreeCategory");
        it.putExtra("INDEXITEM", 0);
        it.putExtra("TYPEID",0);
        it.putExtra("CATEGORYID", getCategoryID);
        it.putExtra("TITLENAME", NodeName);
        startActivity(it);
        // The new screen gets TreeMode and CallActivity "TreeCategory", which later steer its
        // onResume and back-key handling. This screen finishes right after starting it.
        finish();
    }

    /**
     * Same drawing-cache toggle as in onKeyDown, producing a fresh snapshot of the list.
     */
    private void copyNowScreenPictureToGlobalVariable( ){
    	listView.setDrawingCacheEnabled(false);
    	listView.setDrawingCacheEnabled(true);
    	globalVariable.setTempActivityImageBitmap(listView.getDrawingCache());
    }
    
    
    /**
     * Opens a new database cursor on every call; getView calls this once per bound row.
     */
    private String getUrlVideo(String video_id) {
        String url="";
        ViewtabCursor cur2 = new ViewtabCursor(context, DatabaseName);
        url = cur2.getVideoUrlLinkFromContent(video_id);
        return url;
    }
    
    

    /**
     * Reads allData directly from the activity, so rows change as soon as the maps change and a
     * notifyDataSetChanged call arrives. The listView field must be set with setListView before
     * the VIDEO_ID lookup can map rows to child views.
     */
    public class FindImageAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private ListView listView;

        public FindImageAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            // updateDownloadBar is sized once here, from allData as it is when the adapter is
            // built.
            updateDownloadBar = new boolean[allData.size()];
            Arrays.fill(updateDownloadBar, false);
        }

        @Override
        public int getCount() {
            return allData.size();
        }

        @Override
        public Object getItem(int position) {
            return allData.get(position);
        }
        @Override
        public long getItemId(int arg0) {
            // The item ID is the row position.
            return arg0;
        }


        public void setListView(ListView listView) {
            this.listView = listView;
        }


        /**
         * The .jpgbb name is checked on every bind. If img_<CONTENT_ID>.jpgbb exists, the existing
         * img_512_<CONTENT_ID>.jpg is deleted and the .jpgbb file is renamed into its place. That
         * .jpg path is then used for the aspect ratio.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            Map<String, Object> map=allData.get(position);
            String resourceName="img_512_"+map.get("CONTENT_ID");
            String picShowFileName=download_PATH_image + "img_"+map.get("CONTENT_ID") + ".jpgbb";
            String picShowFileName2=download_PATH_image + "img_512_"+map.get("CONTENT_ID") + ".jpg";
            if(FileUtils.isFileExist(picShowFileName) ){
                FileUtils.toDeleteFile(picShowFileName2);
                FileUtils.renameFile(picShowFileName, picShowFileName2);
            }
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_info_image_single_list, null);
                convertView.setTag(holder);

                holder.gridImage = (ImageView) convertView.findViewById(R.id.item_info_image_single_virtical_mainimage);
                holder.videoBtn = (ImageView) convertView.findViewById(R.id.item_info_image_single_virtical_videoico);
                holder.item_image_single_download_background= (ImageView) convertView.findViewById(R.id.item_image_single_download_background);
                holder.item_image_single_downloadbar= (MyProgressBar) convertView.findViewById(R.id.item_image_single_downloadbar);
                
                holder.layout_signle_content_description_no = (TextView) convertView.findViewById(R.id.layout_signle_content_description_no);
                holder.titleTextView = (TextView) convertView.findViewById(R.id.layout_signle_content_description_title);
                holder.titleTextView.setTextSize(18);
                holder.contentTextView = (TextView) convertView.findViewById(R.id.layout_signle_content_description_description);
                holder.contentTextView.setTextSize(16);

                // Listeners are attached only when a row view is inflated; the row's map reaches
                // them through the view tags set on every bind.
                holder.videoBtn.setOnClickListener(m_watch_video);
                holder.gridImage.setOnClickListener(m_watch_photo);
                holder.item_image_single_download_background.setOnClickListener(m_touch_viewNow);

            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.videoBtn.setTag(map);
            holder.gridImage.setTag(map);
            holder.item_image_single_download_background.setTag(map);
            // hwRate is the picture's height-to-width ratio. With ScreenWidth 1080 and hwRate
            // 0.75, the picture and the progress bar covering it become coverWidth by 810 px.
            double hwRate=lazyImageHelper.getPictureHWrate(picShowFileName2);
            
            coverHeight=ScreenWidth;



            holder.gridImage.setLayoutParams(new RelativeLayout.LayoutParams(coverWidth, (int) (coverHeight*hwRate)));
            holder.item_image_single_downloadbar.setLayoutParams(new RelativeLayout.LayoutParams(coverWidth, (int) (coverHeight*hwRate)));


            
            // Loads the thumbnail into gridImage, scaled with FIT_XY. The resource name, the image
            // folder and THUMBURL are passed along as the possible sources.
            lazyImageHelper.LoadPictureMutilWay(Activity_Image_Single.this, (String) map.get("CONTENT_ID")    ,resourceName,"image",
                    ImageView.ScaleType.FIT_XY,ImageView.ScaleType.FIT_XY,
                    download_PATH_image,PACKAGENAME,
                    holder.gridImage,(String)map.get("THUMBURL"),false,1,myHandler  );



            // Row numbers shown to the user start at 1.
            holder.layout_signle_content_description_no.setText("NO." + (position + 1) + "  ");
            holder.titleTextView.setText((String)map.get("TITLE"));
            holder.contentTextView.setText(map.get("DESCRIPTION") + "\n");
            // The description view is removed from the layout when the text is empty.
            holder.contentTextView.setVisibility(map.get("DESCRIPTION").equals("") ? View.GONE : View.VISIBLE);

            // A missing or non-Integer viewnowType, as in search rows, leaves -1. With -1,
            // changeViewNowType does nothing and the progress update is skipped.
            int viewnowType=-1;
            try{
            viewnowType=(Integer) map.get("viewnowType");
            }catch(Exception e){}
            changeViewNowType(viewnowType, holder.item_image_single_download_background,holder.item_image_single_downloadbar,position);

            // VIDEO_ID null or "0" means the row has no video, so both video controls are hidden.
            // Rows already downloaded (state 1) leave the controls as they are.
            String videoID = (String)map.get("VIDEO_ID");
            if (videoID == null ) {
                holder.videoBtn.setVisibility(View.GONE);
                holder.item_image_single_download_background.setVisibility(View.GONE);
            } else if (videoID.equals("0")) {
            	holder.videoBtn.setVisibility(View.GONE);
            	holder.item_image_single_download_background.setVisibility(View.GONE);
            } else {
            	if (viewnowType!=1){
                    holder.videoBtn.setVisibility(View.VISIBLE);
                    holder.item_image_single_download_background.setVisibility(View.VISIBLE);
            	}
            }
            if (viewnowType>-1){
            	getDownloadMessage(position, holder.item_image_single_downloadbar);
            }
            // The download button is hidden again when the file named after the video URL already
            // exists locally, whatever state the row holds.
            String filename = download_PATH_video +
                    FileUtils.myGetFileName(getUrlVideo((String) map.get("VIDEO_ID")));
            MyLog.d("is filename exist: " + filename);
            if (FileUtils.isFileExist(filename))
                holder.item_image_single_download_background.setVisibility(View.GONE);

            return convertView;
        }


        /**
         * Sets the bar to the percentage done and builds a text with the estimated time left. For
         * example, Pvalue 2,000,000 of Pmax 8,000,000 with nowDown minus startDown of 4000 gives
         * 25 %. The time left is 4000 / 2,000,000 × 6,000,000 / 1000 = 12 sec. With Pvalue 0 or
         * less the bar is reset to 0.
         */
        private String getDownloadMessage(int position,MyProgressBar progress ){
            Map<String, Object> map=allData.get(position);

            int Pvalue=(int)map.get("Pvalue");
            int Pmax=(int)map.get("Pmax");
            long pp1=0;
            String ppvale="";
            if (Pvalue>0){
                pp1=Math.round( ((float)Pvalue/Pmax)*100);
                long startDown=(long)map.get("startDown");
                long nowDown=(long)map.get("nowDown");

                if (Pvalue==Pmax)
                    ppvale=pp1+" %";
                else
                    ppvale=pp1+" % , "+(int) ((float)(nowDown -startDown) /Pvalue*(Pmax -Pvalue)/1000)+" sec left ";
                progress.setProgress((int) pp1);
            }else
            	progress.setProgress(0);
            return ppvale;
        }

        /**
         * Stops at the first row whose VIDEO_ID matches. The child index is the row index minus
         * the first visible position, because ListView keeps child views only for on-screen rows.
         */
        public void getDownloadMessage(String ID){
            for(int i=0;i<allData.size();i++)
            {
                if (ID.equals(allData.get(i).get("VIDEO_ID")))
                {
                    int visiblePosition = listView.getFirstVisiblePosition();
                    View view = listView.getChildAt(i - visiblePosition);
                    ViewHolder holder= new ViewHolder();
                    holder.item_image_single_downloadbar=(MyProgressBar) view.findViewById(R.id.item_image_single_downloadbar);

                    getDownloadMessage( i, holder.item_image_single_downloadbar);
                	break;
            	}
            }
        	
        }

        /**
         * Maps a row state to its controls: 0 hides the bar, 1 means downloaded, 2 means ready to
         * download, 3 means downloading with a cancel control. Any other value changes nothing.
         */
        private void changeViewNowType(int tt,ImageView viewNowImage, MyProgressBar download_bar,int position) {
            switch (tt) {
            case 0:
            	download_bar.setVisibility(View.INVISIBLE);
                break;
            case 1:{
                viewNowImage.setVisibility(View.GONE);
                // For a downloaded row whose flag is still false, the bar stays visible and
                // message 111 hides it about a second later. If the row has scrolled away by then,
                // its flag is set instead.
                if (!updateDownloadBar[position]){
                    Message msg = new Message();
                    msg.what = 111;
                    msg.arg1 = position;
                    myHandler.sendMessageDelayed(msg,1000);
                }
                else
            	download_bar.setVisibility(View.INVISIBLE);
            	break;
            }

            case 2:{
                viewNowImage.setBackgroundResource(R.drawable.download_background);
                download_bar.setVisibility(View.INVISIBLE);
                break;
            }

            case 3:{
            	viewNowImage.setBackgroundResource(R.drawable.cancel_background);
            	download_bar.setVisibility(View.VISIBLE);
            	break;
            }
            default:
            	break;
            }
        }
        /**
         * Stores the byte counts for the row at positien and redraws the whole list.
         */
        public void chargeProgress(int positien,int size,int length ) {
            Map<String, Object> map=allData.get(positien);
            map.put("Pvalue", size);
            map.put("Pmax", length);
            this.notifyDataSetChanged();
        }
    }
    
    
    
    
    private View.OnClickListener m_touch_viewNow=new View.OnClickListener(){
        public void onClick(View v) {

            Map<String, Object> map = (Map<String, Object>)v.getTag();
            // Gmap is looked up before the switch and is null when GlobalVariable has no download
            // record for this video.
            final Map<String, Object> Gmap = globalVariable.get_downLoadThreadData_Map_ByID((String) map.get("VIDEO_ID"),   20);

            
            FileUtils.myLog("d", "s-----Video ID" + map.get("VIDEO_ID"));
            // viewnowType must be present here, because the unboxing cast throws on null.
            int btnType = (int) map.get("viewnowType");
            switch (btnType) {
                // Plays the downloaded file in Activity_Video_Play, passing a local path built
                // from the row's NEWNAME.
                case 1:{
                	FileUtils.myLog("d", "s---------按下 ViewNow鍵");
                    Intent it = new Intent(context, Activity_Video_Play.class);
                    it.putExtra("CONTENT_ID", (String) map.get("CONTENT_ID"));
                    it.putExtra("ONLINEREAD", false);
                    String filename = download_PATH_video + map.get("NEWNAME");
                    it.putExtra("DOWNFILENAME", filename);
                    context.startActivity(it);
                    break;
                }



                // With a connection, the row switches to state 3 and is redrawn before the
                // download starts, so the cancel control appears immediately. Without one, a
                // localized no-internet toast is shown.
                case 2:{
                	FileUtils.myLog("d", "s---------按下 下載鍵");
                    if (NetUtil.checkNetConnectde(context)) {
                        ViewtabCursor cur2 = new ViewtabCursor(context, DatabaseName);
                        String url=cur2.getVideoUrlLinkFromContent( (String)map.get("VIDEO_ID") );
                        map.put("NEWNAME", FileUtils.myGetFileName(url));
                        map.put("viewnowType", 3);
                        map.put("CancelDown", false);
                        mysingleAdapter.notifyDataSetChanged();
                        downLoadFileThread(map,(String)map.get("VIDEO_ID") ,url, FileUtils.myGetFileName(url));
                    } else {
                        Toast.makeText(context, globalVariable.getLabelName("appNoInternetTitle"), Toast.LENGTH_LONG).show();
                    }
                    break;
                }


                case 3:{
                	FileUtils.myLog("d", "s---------按下取消鍵");
                    try {
                        // Setting the cancel flag in the shared map stops GlobalVariable's
                        // download side and makes the sync thread reset the row. A null Gmap
                        // throws here and is caught, so the row still resets below.
                        Gmap.put("CancelDown", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    map.put("Pmax", 0);
                    map.put("Pvalue",0);
                    map.put("viewnowType",2);
                    map.put("CancelDown", true);
                    // The gate is reopened so the 21 posted next actually redraws the list.
                    getviewRefrash=true;
            		Message msg2 = new Message();
            		msg2.what=21;
            		myHandler.sendMessage(msg2);
                    break;
                }


            }
        }
    };
    
    
    /**
     * Only rows without a video (VIDEO_ID null or "0") open the full-screen viewer when their
     * picture is tapped.
     */
    private View.OnClickListener m_watch_photo = new View.OnClickListener() {
        public void onClick(View v) {
            Map<String, Object> map = (Map<String, Object>) v.getTag();
            String videoID = (String) map.get("VIDEO_ID");
            if (videoID == null) {
            	stopTouchCount=WaitTouchAgainTime;
                GotoNextActive_Activity_Image_Show(map);
            } else if (videoID.equals("0")) {
            	stopTouchCount=WaitTouchAgainTime;
                GotoNextActive_Activity_Image_Show(map);
            }
        }
    };
    /**
     * Plays the local copy named after the video URL if it exists. Otherwise, when online, it
     * streams from the URL with ONLINEREAD true; with no connection it shows the no-internet
     * toast.
     */
    private View.OnClickListener m_watch_video = new View.OnClickListener() {
        public void onClick(View v) {
            Map<String, Object> map = (Map<String, Object>) v.getTag();
            String filename = download_PATH_video + FileUtils.myGetFileName(getUrlVideo((String) map.get("VIDEO_ID")));
            MyLog.d("11=m_watch_video===> " + filename);

            if ( FileUtils.isFileExist(filename) ){
                Intent it = new Intent(Activity_Image_Single.this, Activity_Video_Play.class);
                it.putExtra("ONLINEREAD", false);
                it.putExtra("DOWNFILENAME", filename);
                Activity_Image_Single.this.startActivity(it);
            }else {
                FileUtils.myLog("d",   "===影片本地文件不存在--" + filename);
                if (NetUtil.checkNetConnectde(Activity_Image_Single.this)) {
                    Intent it = new Intent(Activity_Image_Single.this, Activity_Video_Play.class);
                    ViewtabCursor cur2 = new ViewtabCursor(Activity_Image_Single.this, DatabaseName);
                    String url=cur2.getVideoUrlLinkFromContent( (String)map.get("VIDEO_ID") );
                    it.putExtra("ONLINEREAD", true);
                    it.putExtra("DOWNFILENAME", url);
                    Activity_Image_Single.this.startActivity(it);
                } else {
                    FileUtils.myLog("d",   "===appNoInternetTitle--" );
                    Toast.makeText(Activity_Image_Single.this, globalVariable.getLabelName("appNoInternetTitle"),  Toast.LENGTH_LONG).show();
                }
            }
        }
    };
    
}
