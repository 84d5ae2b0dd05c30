/*
 * Shows a scrolling list of profile entries read from the app database, where each row has an
 * image, a bold title and a description, and tapping either image opens the entry's CONTENT_URL in
 * the web view screen. onCreate copies screen sizes and paths from the application-wide
 * GlobalVariable into fields, narrows the bottom buttons in tab mode, then calls initEnvironment.
 * initEnvironment fills allData and then binds the ListViewAdapter, which reads allData on every
 * call rather than keeping a copy. The title-bar back button injects a BACK key on a worker
 * thread, so it ends in the same place as the hardware key: onKeyDown clears the image cache and
 * finishes. An optional memory readout runs on a Timer that onDestroy cancels.
 */
package com.sj.catalogviewer.ui.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sj.catalogviewer.db.ViewtabCursor;
import com.sj.catalogviewer.lib.ClientExitApplication;
import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.lib.LoadImageWay;
import com.sj.catalogviewer.lib.MyPageListView;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.main.Activity_oWelcome_page;
import com.sj.catalogviewer.ui.webview.Activity_WebView;
import com.obsaRia.catalogviewer_plus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_oProfile_Page extends Activity {

	// 以下是All參數定義
	private String DatabaseName = null;
	private String PACKAGENAME = "";

	/**
	 * Screen sizes copied from GlobalVariable in onCreate; the adapter uses them to size each row.
	 */
	private int ScreenHeight = 0;
	private int ScreenWidth = 0;
	private int tailbarHeight;
	private int titlebarHeight;
	private int ScreenFixTitlebar;
	private boolean TabMode = false;
	private boolean ScreenVertical = true;
	private String download_PATH_image = "";
	// 以下為全域變數分享集合
	private LoadImageWay lazyImageHelper = new LoadImageWay();

	// 以下是此Activity專用參數定義
	private List<Map<String, Object>> allData = null;
	private MyPageListView listView;
	private ListViewAdapter mysingleAdapter = null;
	private TextView textViewTitleName = null;
	/**
	 * Stays null unless the debug memory readout is enabled, which is why onDestroy checks it.
	 */
	private Timer memoryTimer = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		FileUtils.myLog("d", "===Start Activity_oProfile_Page==============");
		super.onCreate(savedInstanceState);
		// 不顯示標題列
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException, so these two steps cannot be swapped.
		super.setContentView(R.layout.activity_oprofile_page_vertical);

		// 把此activity加到list集合中
		ClientExitApplication.getInstance().addActivity(this);

		// ============偵測方橫式
		// 判断当前是否横屏
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Orientations other than landscape or portrait leave ScreenVertical at its default of
			// true.
			ScreenVertical = false;
			Log.i("Debug", "偵測到---橫螢幕");
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ScreenVertical = true;
			Log.i("Debug", "偵測到---豎螢幕 ");
		}

		/***********************************************************/
		// 以下是共用參數(此段必須重抄)
		GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
		// The application object must be a GlobalVariable, or the cast above throws
		// ClassCastException before any field is copied.
		DatabaseName = globalVariable.DatabaseName;
		ScreenHeight = globalVariable.ScreenHeight;
		ScreenWidth = globalVariable.ScreenWidth;
		tailbarHeight = globalVariable.tailbarHeight;
		titlebarHeight = globalVariable.titlebarHeight;
		ScreenFixTitlebar = globalVariable.ScreenFixTitlebar;
		PACKAGENAME = globalVariable.PACKAGENAME;
		TabMode = globalVariable.TabMode;
		download_PATH_image = globalVariable.download_PATH_image;
		/***********************************************************/
		if (TabMode) {
			// TAB
			setBottomColumnTabType();
		}
		// 以下為自訂的參數初使化
		initEnvironment();
	}

	/**
	 * Gives each of the five bottom buttons a fixed 90 dp width with weight 0, so they stop
	 * sharing the row by weight; all five end up holding the photos button's own LayoutParams
	 * instance, so later edits to one button's params affect them all.
	 */
	private void setBottomColumnTabType() {

		RelativeLayout Rview_photos_btn = (RelativeLayout) findViewById(R.id.Rview_photos_btn);
		RelativeLayout Rview_video_btn = (RelativeLayout) findViewById(R.id.Rview_video_btn);
		RelativeLayout Rview_ecatalog_btn = (RelativeLayout) findViewById(R.id.Rview_ecatalog_btn);
		RelativeLayout Rview_website_btn = (RelativeLayout) findViewById(R.id.Rview_website_btn);
		RelativeLayout Rview_info_btn = (RelativeLayout) findViewById(R.id.Rview_info_btn);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) Rview_photos_btn
				.getLayoutParams();
		lp.width = lazyImageHelper.dip2px(this, 90);
		lp.weight = 0;

		Rview_photos_btn.setLayoutParams(lp);
		Rview_video_btn.setLayoutParams(lp);
		Rview_ecatalog_btn.setLayoutParams(lp);
		Rview_website_btn.setLayoutParams(lp);
		Rview_info_btn.setLayoutParams(lp);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Only BACK is consumed; every other key returns false without calling super, so it is
		// reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			FileUtils.myLog("d", "==反回鍵=finish==");

			// 清除記憶體資料
			lazyImageHelper.clearCache();

			finish();
			result = true;
		}

		return result;
	}

	/**
	 * 獲取Database 類別選單資料,並存放在List<Map<String, Object>> 中
	 */
	private void getPageListViewData() {

		// The list is created once and reused, since the adapter reads this same list object.
		if (allData == null) {
			allData = new ArrayList<Map<String, Object>>();
		}

		// Cleared first so that loading again replaces the rows instead of adding duplicates.
		allData.clear();

		// 連接資料庫
		ViewtabCursor cur = new ViewtabCursor(this, DatabaseName);

		// 從Database中取得3D Data
		cur.get_panorama_3dlink_Data(allData);

	}

	/**
	 * 初使化環境
	 */
	@SuppressLint("HandlerLeak")
	private void initEnvironment() {

		GlobalVariable ttglobalVariable = (GlobalVariable) getApplicationContext();
		if (ttglobalVariable.DebugshowMemoryData) {
			((TextView) this.findViewById(R.id.memory_textview)).setTextSize(16);
			this.findViewById(R.id.memory_textview)
					.setVisibility(View.VISIBLE);

			// Created on the main thread, so handleMessage runs there; the TimerTask runs on the
			// Timer's own thread and must not touch views directly.
			final Handler memoryhandler = new Handler() {
				@SuppressLint("HandlerLeak")
				public void handleMessage(Message message) {
					((TextView) findViewById(R.id.memory_textview))
							.setText("  "
									+ Runtime.getRuntime().totalMemory()
									+ "-"
									+ Runtime.getRuntime().maxMemory() + "  ");
				}
			};

			memoryTimer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					Message message = memoryhandler.obtainMessage(1);
					memoryhandler.sendMessage(message);
				}
			};
			// The first tick runs at once, then every 1000 ms; the text shows totalMemory and
			// maxMemory in bytes, separated by a dash.
			memoryTimer.schedule(task, 0, 1000);

		} else {
			this.findViewById(R.id.memory_textview)
					.setVisibility(View.GONE);
		}

		// Must run before the adapter is attached, because getCount calls allData.size() and would
		// throw a NullPointerException while allData is null.
		getPageListViewData();

		textViewTitleName = (TextView) findViewById(R.id.oprofile_page_area_name);

		listView = (MyPageListView) super
				.findViewById(R.id.oprofile_page_listview);
		mysingleAdapter = new ListViewAdapter(this);
		listView.setFastScrollEnabled(false);
		listView.setAdapter(mysingleAdapter);
		mysingleAdapter.notifyDataSetChanged();
		
        FileUtils.myLog("d", "==33333333333333333333333333333==");
		listView.OPEN_Two_Area_View = false;
		listView.setVerticalScrollBarEnabled(false);
		listView.setScrollbarFadingEnabled(false);
		listView.setDividerHeight(0);

		// 修正titile 文字
		textViewTitleName.setText("Profile");

		findViewById(R.id.oprofile_page_back).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View arg0) {
						FileUtils.myLog("d", "模擬反回鍵");
						// 模擬反回鍵,結束此畫面
						new Thread() {
							// Instrumentation.sendKeyDownUpSync may not be called from the main
							// thread, hence the separate thread; a failure is only logged and the
							// screen stays open.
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

	/**
	 * 設定進入的View由另外一個View取得Focus
	 * 
	 * @param view
	 */
	public void changeFocus(View view) {
		// Lets a view that is not focusable by default take focus, including in touch mode, before
		// requesting it.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
	}

	/**
	 * 連接WebView
	 */
	private void gotoWebView(String URL) {
		// The URL goes to Activity_WebView under the extra key "URL"; a map entry without
		// CONTENT_URL passes null.
		Intent it = new Intent(Activity_oProfile_Page.this,
				Activity_WebView.class);
		it.putExtra("URL", URL);
		startActivity(it);
	}

	/**
	 * ListViewAdapter Adapter主要用在存放右邊的分類和內容
	 * 
	 */
	public class ListViewAdapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater mInflater;

		int parentWidth = 0;
		int parentHeight = 0;

		/**
		 * 此collection 為內部參數,不須設定初使值,因為取得資料方法已在外部資料迴圈裡面做過
		 * 
		 * @param context
		 */
		public ListViewAdapter(Context context) {
			// 給定內部全域變數值
			this.context = context;
			// LayoutInflater類 用來找到layout 裡的xml佈局檔案
			mInflater = LayoutInflater.from(context);
			// Height left after the bars, e.g. ScreenHeight 1920 minus tailbar 100, titlebar 80
			// and ScreenFixTitlebar 60 gives 1680.
			parentWidth = ScreenWidth;
			parentHeight = ScreenHeight - tailbarHeight - titlebarHeight
					- ScreenFixTitlebar;

		}

		/**
		 * 取得內(右)的View 數量
		 */
		public int getCount() {
			// The row count follows allData directly, so the list only sees changes to allData
			// after notifyDataSetChanged.
			return allData.size();
		}

		/**
		 * 取得內(右)的View item 內容物件從0開始而非1
		 */
		public Object getItem(int position) {
			return allData.get(position);
		}

		/**
		 * 取得內(右)的View item id
		 */
		public long getItemId(int arg0) {
			// The item id is the row position, so it does not identify a database record.
			return arg0;
		}

		/**
		 * getView 主要設定右邊View內容
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			/**
			 * 以下這段為View Holder的做法,主要的著眼點是為了減少不必要的view
			 * 因為新的View出現都會占掉一定的記憶體空間,所以這作法只是提供一個重覆View的Holder
			 * 假如需要用到時,可以直接call,而不用遞增,因為是List所以會照順序編號,你如需要改變順序會造成後面覆寫前面的view
			 */
			ViewHolder holder = null;
			Log.i("Debug", "==    getView: " + position);

			// A null convertView means no row can be recycled, so one is inflated and its child
			// views are looked up once; otherwise the holder stored in the tag is reused.
			if (convertView == null) {

				holder = new ViewHolder();
				// Area : 因為可能會有二階二個view合在一起的狀況,所號把ConvertView還是用VIEW
				convertView = mInflater.inflate(
						R.layout.item_info_oprofile_page_list_vertical, null);

				holder.gridImage = (ImageView) convertView
						.findViewById(R.id.oprofile_page_main_image_vertical);
				holder.catalogImage = (ImageView) convertView
						.findViewById(R.id.oprofile_page_vertical_panovr);
				holder.titleTextView = (TextView) convertView
						.findViewById(R.id.oprofile_page_title_textView);
				holder.titleTextView.getPaint().setFakeBoldText(true);
				holder.titleTextView.setTextSize(16);
				holder.contentTextView = (TextView) convertView
						.findViewById(R.id.oprofile_page_content_textView);
				holder.contentTextView.setTextSize(16);
				// 設定window大小
				convertView.setLayoutParams(new AbsListView.LayoutParams(ScreenWidth,
						ScreenHeight - ScreenFixTitlebar
								- lazyImageHelper.dip2px(context, 40)));

				// The holder is stored on the row so that recycled rows skip findViewById; each
				// row was just sized to screen width by ScreenHeight minus ScreenFixTitlebar minus
				// 40 dp, so one entry fills most of the screen.
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// Listeners are set again on every call because a recycled row may now show another
			// position; each one captures this call's position.
			holder.gridImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Map<String, Object> map = allData.get(position);
					gotoWebView((String) map.get("CONTENT_URL"));
				}
			});

			holder.catalogImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Map<String, Object> map = allData.get(position);
					gotoWebView((String) map.get("CONTENT_URL"));

				}
			});

			Map<String, Object> map = allData.get(position);

			// The image resource name is built from the row's ID, e.g. ID "7" gives "img_512_7".
			String resourceName = "img_512_" + (String) map.get("ID");
			Log.v("Debug", ">>>>>>>>>>>>>>>> 使用圖像名 =" + resourceName + "直接用低解析");

			lazyImageHelper.LoadPictureMutilWay(Activity_oProfile_Page.this,
					(String) map.get("ID"), resourceName, "image",
					ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_CENTER,
					download_PATH_image, PACKAGENAME, holder.gridImage,
					(String) map.get("CONTENT_URL"), false, 2,
					null);

			// Title and description are set on every call, so a recycled row never keeps text from
			// its previous entry.
			holder.titleTextView.setText((String) map.get("TITLE"));
			holder.contentTextView.setText((String) map.get("DESCRIPTION"));

			return convertView;
		}

		/**
		 * 節省layout view的宣告語法內容定義(泛型使用原則)
		 * 
		 */
		public final class ViewHolder {

			public RelativeLayout allRelativeLayout;
			public RelativeLayout contentRelativeLayout;
			/**
			 * Both images open the same CONTENT_URL when clicked.
			 */
			public ImageView gridImage;
			public ImageView catalogImage;
			public TextView titleTextView;
			public TextView contentTextView;

		}
	}

	/**
	 * Adds the glyph span from top to descent, rounded up, plus 2 px plus the font spacing; e.g.
	 * descent 4.2, top -15.8 and spacing 18.8 give ceil(20.0) + 2 + 18.8 = 40.8, truncated to 40.
	 */
	public int getFontHeight(float fontSize) {
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		int fontHeight = (int) (Math.ceil(fm.descent - fm.top) + 2.0
				+ paint.getFontSpacing());
		return fontHeight;
	}
	
	/**
	 *  取得handler來處理子執行緒的資料
	 *  
	 */

	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		// Only what value 0x35 has an effect: it closes this screen and opens the welcome page;
		// all other values are ignored.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0x35:
				Activity_oProfile_Page.this.finish();
				// 回到第一頁
				Intent it = new Intent(Activity_oProfile_Page.this,
						Activity_oWelcome_page.class);
				startActivity(it);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelling stops the Timer thread, so it no longer posts memory updates once the
		// activity is gone.
		if (memoryTimer != null) {
			memoryTimer.cancel();
		}
		super.onDestroy();
	}
}
