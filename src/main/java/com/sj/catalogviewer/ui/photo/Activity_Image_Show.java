/*
 * Shows one catalog item's image full screen with pinch zoom, a description panel that slides in
 * and out, and, in landscape only, a right-hand drawer listing thumbnails of every item. onCreate
 * copies settings from the application object and intent extras, then initEnvironment fills
 * allData, clamps INDEXITEM to it and wires the views. onResume enables thumbnail rows and calls
 * goNewPic, which updates the texts and the page counter and decodes the large image from disk;
 * handler message 1 then puts that bitmap on screen, while messages 2 and 3 slide the description
 * panel. INDEXITEM is stored back on the application object in onPause and returned as "nowPos"
 * when Back is pressed, and the font size is saved in onStop.
 */
package com.sj.catalogviewer.ui.photo;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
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
import com.sj.catalogviewer.lib.MRAActivity;
import com.sj.catalogviewer.lib.MyPageListViewPull;
import com.sj.catalogviewer.lib.ZoomImageView;
import com.sj.catalogviewer.lib.ZoomImageView.onImageTouchedListener;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.obsaRia.catalogviewer_plus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_Image_Show extends MRAActivity {
	// 不需要修改的環境變數=================
	private String nowID = ""; // (*)重要！之後作為下載圖片的ID
	private String tyepID = "";

	// 初始化環境值====================
	private String DatabaseName = null;
	/**
	 * Copied from the application object in onCreate and only passed on to the thumbnail loader in
	 * the adapter.
	 */
	private String PACKAGENAME = "";
	/**
	 * Position in allData of the item on screen; loaded from the application object, kept inside
	 * 0..size-1 by initEnvironment and goNewPic, and saved again in onPause.
	 */
	private int INDEXITEM = 0; // 預設的圖像位址
	private Timer memoryTimer = null; // memory display, cancelled in onDestroy
	private String TYPEID = ""; // 分區ID
	/**
	 * Outside search mode, the database cursor loads only the rows of this category into allData.
	 */
	private String CATEGORYID = "";
	private String TITLENAME = "";// 本頁面title名子

	// 環境變數================
	private int ScreenHeight = 0; // 螢幕尺寸
	private int ScreenWidth = 0; // 螢幕尺寸
	/**
	 * In tab mode the drawer and thumbnail row sizes are doubled, 400x212 dp instead of 200x106
	 * dp.
	 */
	private boolean TabMode = false; // 是否為TAB模式(*)
	/**
	 * Duration in milliseconds of each description panel slide; replaced by the application's
	 * value in onCreate.
	 */
	private int image_show_area_descriptionShowSpeed = 700;
	private int showOutPicSpeed = 250;
	private boolean ScreenVertical = true; // true代表目前為豎屏
	/**
	 * FindImageAdapter.getView only builds rows while this is true, and it is first set in
	 * onResume.
	 */
	private boolean showSlideGetView = false;

	/**
	 * Directory prefix; file names such as img_<id>.jpg are appended to it with no separator
	 * added.
	 */
	private String download_PATH_image = "";
	private boolean runAnimationMove = false; // 是否正在進行動畫移動

	// 視窗顯示flag====================
	private int showOtherViewValue = View.VISIBLE;

	// Use DrawerLayout=======================
	// Drawer=======================
	private DrawerLayout mDrawerLayout;
	// 右方滑動區=============
	private RelativeLayout RightSlideLayout;
	/**
	 * Thumbnail list inside the right drawer, backed by FindImageAdapter over allData.
	 */
	private MyPageListViewPull slidelist = null;

	// 圖片下載=====================
	private LoadImageWay lazyImageHelper = new LoadImageWay();
	/**
	 * Rows keyed by TITLE, DESCRIPTION, CONTENT_ID and THUMBURL; the adapter, the counter and
	 * INDEXITEM all index into this one list.
	 */
	private List<Map<String, Object>> allData = null;
	private FindImageAdapter mysingleAdapter = null;
	/**
	 * Shows the 1-based position and the total, e.g. "3/12".
	 */
	private TextView show_image_indextextview = null;
	private TextView content_description_title = null;
	private TextView content_description_description = null;

	private ImageView AnimationImage = null;
	// 搜尋：
	private boolean SearchMode = false; // 若為搜尋模式
	private boolean SearchModeImage = false; // 若為搜尋模式（圖片）
	/**
	 * Stays -1 only until onCreate reads the saved size; the size buttons keep it within 16..30.
	 */
	private int nowFontSize = -1;

	/**
	 * Drawer width in dp, also used as the width of each thumbnail row; drawerHeightDp is the row
	 * height.
	 */
	private int drawerWidthDp = 200;
	private int drawerHeightDp = 106;
	// drawer state flag (true while the drawer is moving)
	private boolean isDrawerOpenClose = false;

	/**
	 * Order matters: globals, intent extras and the font size must be read before initEnvironment,
	 * which uses all of them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		FileUtils.myLog("d", "------------ Activity_Show_Picture -------------------------");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Remove the title bar
		setContentView(R.layout.activity_show_image);
		ClientExitApplication.getInstance().addActivity(this);

		// Any orientation other than landscape or portrait leaves the portrait default of true.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ScreenVertical = false; // true代表目前為豎屏
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ScreenVertical = true; // true代表目前為豎屏
		}

		// 宣告全域變數============
		GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
		showOutPicSpeed = globalVariable.showOutPicSpeed;
		// 資料庫初始化設定
		DatabaseName = globalVariable.DatabaseName;

		PACKAGENAME = globalVariable.PACKAGENAME;
		ScreenHeight = globalVariable.ScreenHeight;
		ScreenWidth = globalVariable.ScreenWidth;
		TabMode = globalVariable.TabMode; // 是否為TAB模式
		image_show_area_descriptionShowSpeed = globalVariable.image_show_area_descriptionShowSpeed;

		download_PATH_image = globalVariable.download_PATH_image;

		if (TabMode) {
			drawerWidthDp = 400;
			drawerHeightDp = 212;
		} else {
			drawerWidthDp = 200;
			drawerHeightDp = 106;
		}

		// 載入外部頁面變數========================
		Intent it = super.getIntent();
		if (it == null) {
			ClientExitApplication.getInstance().clearActvity();
		}

		// 載入全域記憶體數值
		INDEXITEM = globalVariable.Activity_Image_show_INDEXITEM;
		TYPEID = it.getStringExtra("TYPEID");
		CATEGORYID = it.getStringExtra("CATEGORYID");
		TITLENAME = it.getStringExtra("TITLENAME");
		SearchMode = it.getBooleanExtra("SearchMode", false);
		SearchModeImage = it.getBooleanExtra("SearchModeImage", false);

		// Only a starting value; goNewPic replaces nowID with the selected row's CONTENT_ID before
		// the large image is looked up.
		nowID = TYPEID;
		FileUtils.myLog("d", "INDEXITEM：" + INDEXITEM + "   ,TYPEID：" + TYPEID + "   ,CATEGORYID:" + CATEGORYID);

		// read
		SharedPreferences sp = getSharedPreferences("my_data", Activity.MODE_PRIVATE);
		// Falls back to 20 when onStop has never saved a size.
		nowFontSize = sp.getInt("SHOWTEXTSIZE", 20);
		initEnvironment();
	}

	/**
	 * Refills the same list instance so the adapter keeps reading current rows; search results
	 * come from the application object, otherwise the cursor loads the rows of CATEGORYID.
	 */
	private void getSlideListViewdata() {

		if (allData == null) {
			allData = new ArrayList<Map<String, Object>>();
		}
		allData.clear();
		if (SearchMode || SearchModeImage) //搜尋模式=================
		{
			GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
			// addAll copies the entries, so the later clear() of allData leaves the application's
			// result list intact.
			allData.addAll(globalVariable.oSearch_Result_List);
		} else { //一般模式===============
			ViewtabCursor cur = new ViewtabCursor(Activity_Image_Show.this, DatabaseName);
			cur.getData_from_CONTENT_by_ID(CATEGORYID, allData);
		}
	}

	private void initEnvironment() {
		GlobalVariable ttglobalVariable = (GlobalVariable) getApplicationContext();
		// The Timer thread only posts message 1 each second; the handler, created here on the main
		// thread, does the TextView update.
		if (ttglobalVariable.DebugshowMemoryData == true) {
			((TextView) findViewById(R.id.memory_textview)).setTextSize(16);
			findViewById(R.id.memory_textview).setVisibility(View.VISIBLE);
			final Handler memoryhandler = new Handler() {
				@Override
				public void handleMessage(Message message) {

					((TextView) findViewById(R.id.memory_textview)).setText(
							"  " + Runtime.getRuntime().totalMemory() + "-" + Runtime.getRuntime().maxMemory() + "  ");
				}
			};
			// Kept in a field so onDestroy can cancel it.
			memoryTimer = new Timer();
			memoryTimer.schedule(new TimerTask(){
				@Override
				public void run() {
					Message msg = memoryhandler.obtainMessage(1);
					memoryhandler.sendMessage(msg);
				}
			}, 0, 1000);// 立即開始，每1秒更新一次
		} else {
			findViewById(R.id.memory_textview).setVisibility(View.GONE);
		}
		((TextView) findViewById(R.id.show_image_title_name)).setText(TITLENAME);
		((TextView) findViewById(R.id.show_image_title_name)).getPaint().setFakeBoldText(true);
		AnimationImage = (ImageView) findViewById(R.id.image_show_AnimationImage);

		// Use DrawerLayout=======================
		mDrawerLayout = (DrawerLayout) findViewById(R.id.activity_show_image_drawer);

		// The drawer is given its full width only in landscape; in portrait it gets zero width and
		// no listener or open button.
		RightSlideLayout = (RelativeLayout) findViewById(R.id.activity_show_image_right_drawer);
		DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) RightSlideLayout.getLayoutParams();

		// if image horizontal showing
		if (ScreenVertical == false) {
			lp.width = lazyImageHelper.dip2px(this, drawerWidthDp);
		} else {
			lp.width = lazyImageHelper.dip2px(this, 0);
		}
		RightSlideLayout.setLayoutParams(lp);

		// A transparent scrim keeps the image from being dimmed while the drawer is open.
		mDrawerLayout.setScrimColor(Color.TRANSPARENT);
		// Slide close or open listener
		if (ScreenVertical == false) {
			// isDrawerOpenClose is true while the drawer is dragged or settling and false once it
			// is idle.
			mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
				@Override
				public void onDrawerStateChanged(int arg0) {
					FileUtils.myLog("d", "onDrawerStateChanged arg0 = " + arg0);
					// Dragging and settling both count as moving.
					if (arg0 == DrawerLayout.STATE_IDLE) {
						isDrawerOpenClose = false;
					} else {
						isDrawerOpenClose = true;
					}
				}

				@Override
				public void onDrawerSlide(View arg0, float arg1) {
					FileUtils.myLog("d", "onDrawerSlide arg1 = " + arg1);
				}

				@Override
				public void onDrawerOpened(View arg0) {
					FileUtils.myLog("d", "onDrawerOpened");
				}

				@Override
				public void onDrawerClosed(View arg0) {
					FileUtils.myLog("d", "onDrawerClosed");
				}
			});
			// =============set open or Close SLIDE=============
			findViewById(R.id.imageslideimage334).setVisibility(View.VISIBLE);
			// A tap on this view opens the drawer without dragging.
			findViewById(R.id.imageslideimage334).setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					mDrawerLayout.openDrawer(RightSlideLayout);
				}
			});
		}

		// Slide View==================
		slidelist = (MyPageListViewPull) findViewById(R.id.side_slide_listview);
		// hide slide refresh view and other views
		slidelist.goPageScorll = false;
		slidelist.OPEN_Two_Area_View = false;

		// edit slide view
		slidelist.setDividerHeight(0);
		slidelist.setVerticalScrollBarEnabled(false);
		slidelist.setScrollbarFadingEnabled(false);
		getSlideListViewdata();
		// Clamps a stale saved position: a saved 12 with 10 rows becomes 9 and the counter shows
		// "10/10".
		if (allData.size() > 0) {
			// if out of range, go back to the last pic...
			if (INDEXITEM >= allData.size()) {
				INDEXITEM = allData.size() - 1;
			}
			// for safe...
			if (INDEXITEM < 0) {
				INDEXITEM = 0;
			}
			Map<String, Object> map = allData.get(INDEXITEM);
			content_description_title = (TextView) findViewById(R.id.content_description_title);
			content_description_title.setText((String) map.get("TITLE"));
			content_description_title.getPaint().setFakeBoldText(true);
			content_description_title.setTextSize(nowFontSize);
			content_description_description = (TextView) findViewById(R.id.content_description_description);

			content_description_description.setText((String) map.get("DESCRIPTION"));
			content_description_description.setTextSize(nowFontSize);
			mysingleAdapter = new FindImageAdapter(this);
			slidelist.setAdapter(mysingleAdapter);
			// Scrolls the thumbnail list so the current item is in view.
			slidelist.setSelection(INDEXITEM);
		} else {
			FileUtils.myLog("d", "注意：無相對應資料！");
		}

		// =============set onclick listener================================
		findViewById(R.id.show_image_back).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				FileUtils.myLog("d", "模擬反回鍵");
				// sendKeyDownUpSync cannot run on the main thread, so it runs on a new thread; the
				// synthetic BACK goes through onKeyDown and returns "nowPos" like the hardware
				// key.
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

		// ===============================
		ContentDesc_view = (LinearLayout) findViewById(R.id.LinearLayout1_content_desc123);
		// Hidden at start; messages 2 and 3 animate it in and out.
		ContentDesc_view.setVisibility(View.INVISIBLE); // ContentDescription
		// ================================
		show_image_indextextview = (TextView) findViewById(R.id.show_image_indextextview);
		show_image_indextextview.setText((INDEXITEM + 1) + "/" + allData.size());
		// ================================
		findViewById(R.id.content_description_gobig).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				updateDescriptionSize(true);
			}
		});
		findViewById(R.id.content_description_gosmall).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				updateDescriptionSize(false);
			}
		});
		// stopEnableShowContentBotton latches here so repeated taps do not restart the slide-in;
		// it is cleared only when the slide-out of message 3 ends.
		findViewById(R.id.ImageViewibooth_tool_infoh01112).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// 導引=============拋出動畫
				if (stopEnableShowContentBotton == false) {
					stopEnableShowContentBotton = true;
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}

			}
		});

		// The dismiss button sends message 3 without checking the latch.
		findViewById(R.id.ImageViewdispiss01334).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// 縮回=============把動畫縮回
				Message message = new Message();
				message.what = 3;
				handler.sendMessage(message);
			}
		});

		// ZOOM CONTROL
		mZoomView = (ZoomImageView) findViewById(R.id.zoomView);
		mZoomView.setOnImageTouchedListener(new onImageTouchedListener() {
			@Override
			public void onImageTouched() {
				if (showOtherViewValue == View.VISIBLE) {
					// showOtherView passes the value straight to setVisibility, so each tap
					// toggles the title bar and the page counter.
					showOtherViewValue = View.INVISIBLE;
				} else {
					showOtherViewValue = View.VISIBLE;
				}
				showOtherView(showOtherViewValue);
			}
		});

		// Spinner stays visible until message 1 shows the first bitmap.
		progressBar = (ProgressBar) findViewById(R.id.show_image_progress_large);
		progressBar.setVisibility(View.VISIBLE);
		FileUtils.myLog("d", "--------THUMB_CONTENT_ID---" + nowID);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bol = false;
		// Other keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FileUtils.myLog("d", "==反回鍵=finish=:" + INDEXITEM);
			Intent intent = new Intent();
			intent.putExtra("nowPos", INDEXITEM);
			setResult(Activity.RESULT_OK, intent); // 將現在的頁面頁碼傳回前一個頁面
			finish();
			bol = true;
		}
		return bol;
	}

	// ===============================
	private ZoomImageView mZoomView;
	private float mCurrentPosX;
	private float mCurrentPosY;
	private float mPosX;
	private float mPosY;
	private Bitmap mBitmap;
	private ProgressBar progressBar;

	/**
	 * Ten steps one second apart, each asking for j/10 of the distance from nowScale to maxZ; with
	 * maxZ 6 and nowScale read as 1, step j=2 asks for 1 + 0.5*2 = 2.0. The sleeps run on the
	 * calling thread, which for message 88 is the handler's.
	 */
	private void myZoomTo(float maxZ) {
		for (int j = 0; j < 10; j++) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			float tempScale = ((maxZ - mZoomView.nowScale) / 10) * j + mZoomView.nowScale;
			FileUtils.myLog("i", "==tempScale  === =>" + tempScale);
			mZoomView.zoomTo(tempScale);
			mZoomView.postInvalidate();
		}
	}

	// Handler for showdetail
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
				case 1:
					//===smooth change image===
					progressBar.setVisibility(View.GONE);
					// The zoom view is hidden while the bitmap is swapped and the zoom reset, then
					// shown again.
					mZoomView.setVisibility(View.INVISIBLE);
					mZoomView.setImageBitmap(mBitmap);
					mZoomView.zoomDefault();
					mZoomView.setVisibility(View.VISIBLE);
					mZoomView.clearAnimation();
					runAnimationMove = false;
					break;
				case 2:
					// 彈出說明區
					mZoomView.enableZoomFunction = false;
					Animation oAnimation;
					if (ScreenVertical == true) {
						// The panel starts one full screen height below its place and slides up;
						// in landscape ScreenWidth is used as that offset.
						oAnimation = new TranslateAnimation(0, 0, ScreenHeight, 0);
					} else {
						oAnimation = new TranslateAnimation(0, 0, ScreenWidth, 0);
					}

					// Keeps the view at the animation's end position after it finishes.
					oAnimation.setFillAfter(true);
					AnimationSet oAnimationSet = new AnimationSet(true);
					oAnimationSet.addAnimation(oAnimation);
					oAnimationSet.setDuration(image_show_area_descriptionShowSpeed); // 動畫秒數
					oAnimationSet.setAnimationListener(new Animation.AnimationListener(){

						@Override
						public void onAnimationStart(Animation animation) {

						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {

						}
						// after run Animation functions!
						@Override
						public void onAnimationEnd(Animation animation) {
							// The panel is made visible only once the slide-in has finished.
							ContentDesc_view.setVisibility(View.VISIBLE);
						}
					});
					ContentDesc_view.startAnimation(oAnimationSet); // ==動畫執行
					break;
				case 3:
					Animation oAnimation2;
					if (ScreenVertical == true) {
						// Slides the panel from its place down by the same offset used for the
						// slide-in.
						oAnimation2 = new TranslateAnimation(0, 0, 0, ScreenHeight);
					} else {
						oAnimation2 = new TranslateAnimation(0, 0, 0, ScreenWidth);
					}

					oAnimation2.setFillAfter(true);
					AnimationSet oAnimationSet2 = new AnimationSet(true);
					oAnimationSet2.addAnimation(oAnimation2);
					oAnimationSet2.setDuration(image_show_area_descriptionShowSpeed); // 動畫秒數
					oAnimationSet2.setAnimationListener(new Animation.AnimationListener(){

						@Override
						public void onAnimationStart(Animation animation) {

						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {

						}
						// after run Animation functions!
						@Override
						public void onAnimationEnd(Animation animation) {
							// Hiding the panel, restoring zoom and clearing the latch together let
							// the info button open it again.
							ContentDesc_view.setVisibility(View.INVISIBLE);
							mZoomView.enableZoomFunction = true;
							stopEnableShowContentBotton = false;
						}
					});
					ContentDesc_view.startAnimation(oAnimationSet2); // ==動畫執行
					break;
				case 88:
					myZoomTo(6.0f); // 逐步放大至6倍
					break;
			}
		}
	};

	@Override
	protected void onPause() {
		GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
		// Read back in onCreate so the screen reopens on this item.
		globalVariable.Activity_Image_show_INDEXITEM = INDEXITEM;
		FileUtils.myLog("e", "----------------onPause");
		super.onPause();
	}

	// ====列表用Adapter============================
	public class FindImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context = null;

		public FindImageAdapter(Context c) {
			context = c;
			mInflater = LayoutInflater.from(c);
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
			// Row id is just the position.
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Before onResume sets the flag, convertView is returned unchanged.
			if (showSlideGetView == true) {
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.item_info_image_show_slide, null);
					convertView.setTag(holder);
					holder.ivImage = (ImageView) convertView.findViewById(R.id.item_info_image_show_slide_item_iv);
					holder.ivImage.setScaleType(ScaleType.CENTER_INSIDE);
					// Each row is sized in pixels from drawerWidthDp by drawerHeightDp.
					convertView.setLayoutParams(new AbsListView.LayoutParams(
							lazyImageHelper.dip2px(context, drawerWidthDp),
							lazyImageHelper.dip2px(context, drawerHeightDp)));
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// The listener is reinstalled on every bind so a recycled row selects its current
				// position, not the one it was built for.
				holder.ivImage.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						INDEXITEM = position;
						goNewPic();
					}
				});

				final Map<String, Object> map = allData.get(position);
				// Uses the img_512_ prefix that goLoadBigImagebynowID checks as its second choice
				// for the large image.
				final String ImageIDName = "img_512_" + map.get("CONTENT_ID");
				lazyImageHelper.LoadPictureMutilWay(Activity_Image_Show.this, (String) map.get("CONTENT_ID"), ImageIDName, "image",
						ScaleType.CENTER_CROP, ScaleType.CENTER_CROP,
						download_PATH_image, PACKAGENAME, holder.ivImage, (String) map.get("THUMBURL"), false, 4, null);
			}

			return convertView;

		}

	}

	/**
	 * Stored as the row's tag so a recycled row finds its ImageView without findViewById.
	 */
	public static class ViewHolder {
		public ImageView ivImage;
	}

	// 目前圖示
	private void goNewPic() {
		// if out of range, go back to the last pic...
		if (INDEXITEM >= allData.size()) {
			// With an empty list this gives -1, which the next check turns into 0.
			INDEXITEM = allData.size() - 1;
		}
		// for safe...
		if (INDEXITEM < 0) {
			INDEXITEM = 0;
		}
		FileUtils.myLog("e", "--------9999999999999999999999999--------pic---:" + INDEXITEM + "===>" + INDEXITEM);
		// Only fails for an empty list, where the row read is skipped and the counter shows "1/0".
		if (INDEXITEM >= 0 && INDEXITEM < allData.size()) { //===防呆限制機制===
			Map<String, Object> map = allData.get(INDEXITEM);
			nowID = (String) map.get("CONTENT_ID");
			content_description_title.setText((String) map.get("TITLE"));
			content_description_description.setText((String) map.get("DESCRIPTION"));
		}

		show_image_indextextview.setText((INDEXITEM + 1) + "/" + allData.size());
		goLoadBigImagebynowID();
		mZoomView.setVisibility(View.VISIBLE);
	}

	// ======update Fonts Size=====================
	private void updateDescriptionSize(boolean add) {
		if (add == true) {
			nowFontSize++;
		} else {
			nowFontSize--;
		}
		if (nowFontSize > 30) {
			nowFontSize = 30;
		}
		if (nowFontSize < 16) {
			nowFontSize = 16;
		}
		content_description_title.setTextSize(nowFontSize);
		content_description_description.setTextSize(nowFontSize);
	}

	/**
	 * Decodes on the calling thread, then queues message 1 so the handler puts the bitmap on
	 * screen.
	 */
	private void goLoadBigImagebynowID() {
		// The view is cleared before the old bitmap is recycled, so it is not left drawing a
		// recycled bitmap.
		mZoomView.clear();
		if (mBitmap != null) {
			mBitmap.recycle();
		}
		mBitmap = null; //init BITMAP===============
		String picFileName = "";
		try {
			// 先找 img_ 檔=========
			picFileName = download_PATH_image + "img_" + nowID + ".jpg";
			// Full-size img_<id>.jpg is tried first, then the img_512_ file; if neither exists the
			// full-size name is restored for the log line.
			if (FileUtils.isFileExist(picFileName) == false) {
				// 再找 img_512_ 檔=========
				picFileName = download_PATH_image + "img_512_" + nowID + ".jpg";
				if (FileUtils.isFileExist(picFileName) == false) {
					// 都沒有：還原為 img_ 檔名======
					picFileName = download_PATH_image + "img_" + nowID + ".jpg";
				}
			}
			if (FileUtils.isFileExist(picFileName) == true) {
				FileUtils.myLog("d", "----> picFileName:" + picFileName);
				mBitmap = lazyImageHelper.getbitmapFromFileinSampleSize(picFileName, 1);
			} else {
				// A missing file shows the waiting picture scaled to the screen width; any
				// exception shows the no-image picture instead.
				mBitmap = lazyImageHelper.myreadBitMapScale(this, R.drawable.waitpic, ScreenWidth);
				FileUtils.myLog("d", "無此圖片:" + picFileName);
			}
		} catch (Exception ex) {
			mBitmap = lazyImageHelper.myreadBitMapScale(this, R.drawable.img_none, ScreenWidth);
		}
		Message message = new Message();
		message.what = 1;
		handler.sendMessage(message);
	}

	private LinearLayout ContentDesc_view;
	/**
	 * Latch for the info button, set on slide-in and cleared when the slide-out ends.
	 */
	private boolean stopEnableShowContentBotton = false;

	/**
	 * The value goes straight to setVisibility on the title bar and the page counter.
	 */
	private void showOtherView(int value) {
		findViewById(R.id.title_bar_RelativeLayout).setVisibility(value);
		findViewById(R.id.RelativeLayouttextViewPageNum76h2).setVisibility(value);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Rows are enabled before goNewPic, and each return to this screen decodes the current image
	 * again from disk.
	 */
	@Override
	protected void onResume() {
		showSlideGetView = true;
		goNewPic();
		super.onResume();
	}

	@Override
	protected void onStop() {
		FileUtils.myLog("d", "=========Activity_Show_Picture onStop================");
		FileUtils.myLog("d", "========= Save Font Size");
		// Save font Size
		SharedPreferences sp = getSharedPreferences("my_data", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// commit() writes synchronously, so the next onCreate reads this size.
		editor.putInt("SHOWTEXTSIZE", nowFontSize);
		editor.commit();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops it from posting further updates to the memory handler.
		lazyImageHelper.clearCache();
		if (memoryTimer != null) {
			memoryTimer.cancel();
		}
		super.onDestroy();
		// The view is cleared before the bitmap is recycled, in the same order as
		// goLoadBigImagebynowID.
		mZoomView.clear();
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
}
