/*
 * Lists the downloaded photos, videos and e-catalogs whose files still exist on local storage, in
 * three tabs, and lets the user open, select and delete them. onCreate copies screen sizes and
 * download paths from GlobalVariable, initEnvironment wires the views, and goSearchData queries
 * ViewtabCursor per type and keeps only records whose local file exists. It then posts message 10,
 * and the handler builds the three inner adapters and shows the Photos tab. The adapters read the
 * shared lists and the inSelectMode flag, flip each record's SELECT entry and post codes 31 to 33
 * to redraw. Tapping a photo plays a zoom computed from the drawn sizes of the thumbnail and an
 * overlay image, then opens the single image viewer for result 100, and onActivityResult plays a
 * shrink back; deletion removes the selected files and reruns goSearchData.
 */
package com.sj.catalogviewer.ui;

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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import com.sj.catalogviewer.lib.PullToRefresh_GridView;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_Read;
import com.sj.catalogviewer.ui.photo.Activity_Image_Single;
import com.sj.catalogviewer.ui.video.Activity_Video_Play;
import com.obsaRia.catalogviewer_plus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Keeps its state in fields that the handler, the click listeners and the three inner adapters all
 * read and write directly.
 */
public class Activity_File_Manage extends Activity {

	/**
	 * Database name handed to a new ViewtabCursor on every reload; copied from GlobalVariable in
	 * onCreate.
	 */
	private String DatabaseName = null;
	/**
	 * Selected tab; select-all and changeSearchType switch on it, and onStop resets the photo
	 * views only when it is 1.
	 */
	private int nowSearchType = 1;
	private int ScreenHeight = 0;
	private int ScreenWidth = 0;
	private int tailbarHeight = 0;
	private int titlebarHeight = 0;
	private String PACKAGENAME = "";
	/**
	 * Extra top offset that is subtracted from item positions in startMoveImage and from the
	 * catalog page height.
	 */
	private int ScreenFixTitlebar;
	private String download_PATH_image = "";
	private String download_PATH_video = "";
	private String download_PATH_catalog = "";
	private String download_PATH_www = "";
	private LoadImageWay lazyImageHelper = new LoadImageWay();
	/**
	 * Records for the three tabs, refilled by goSearchData and read directly by the adapters; each
	 * map must carry a Boolean SELECT entry, because the selection and delete code unboxes it.
	 */
	private List<Map<String, Object>> allData_image = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> allData_video = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> allData_catalog = new ArrayList<Map<String, Object>>();
	private TextView file_manage_head_phtots = null;
	private TextView file_manage_head_video = null;
	private TextView file_manage_head_catalog = null;
	private ImageView file_manage_back = null;
	private RelativeLayout indexarea_search = null;
	private TextView indextext_search = null;
	private RelativeLayout file_manage_trash_area = null;
	private RelativeLayout file_manage_delete_area = null;
	private Button file_manage_cancel_btn = null;
	private Button file_manage_delete_btn = null;
	private TextView file_manage_SeclectAll = null;
	private GridView imageGridView = null;
	private PullToRefresh_GridView mPullRefreshImageGridView = null;
	/**
	 * Also used by startMoveImage to step back one row when it reads itemPosY.
	 */
	private int imageGridViewColumnNumber = 2;// 每行几个
	private GridView videoGridView = null;
	private PullToRefresh_GridView mPullRefreshVideoGridView = null;
	private MyPageListViewPull catalogGridView = null;
	private file_manage_ImageGridViewAdapter imageAdapter = null;
	private file_manage_VideoAdapter videoAdapter = null;
	private file_manage_CatalogAdapter catalogAdapter = null;
	private ProgressBar progressBar = null;
	private String[] Ckeyword = new String[20];
	/**
	 * Tapped position, thumbnail view and mode string saved by goSingleActivity for the posted
	 * measurement and the zoom listeners, which run later.
	 */
	private int moveAlldataposition = 0;
	private View moveView = null;
	private String movePID = null;
	/**
	 * Drawn sizes in pixels: smallImagecw/ch for the tapped thumbnail, BigImagedw/dh for the
	 * overlay drawable's bounds and BigImagecw/ch for those bounds times the overlay's matrix
	 * scale; all are -1 until first measured.
	 */
	private int smallImagecw = -1, smallImagech = -1, BigImagedw = -1, BigImagedh = -1,
			BigImagecw = -1, BigImagech = -1;
	private int smallPicWidth = 0, smallPicHeight = 0;
	private int smallPicLeft = 0, smallPicTop = 0;
	/**
	 * Set when the zoom to the single viewer begins and cleared when its result comes back.
	 */
	private boolean intoSingleActivity = false;
	private int AnimationRightLeftSpeed = 200;
	/**
	 * Zoom length in milliseconds; the grid fade runs 50 ms longer, so the viewer is launched just
	 * after the zoom ends.
	 */
	private int AnimationBigOneSpeed = 600;
	private int RightLeftOffsetMove = 100;
	private boolean haveOutPicture = false;
	private Animation translateAnimation5 = null;
	private AnimationSet setAnimationOut = null;
	/**
	 * Orientation captured once in onCreate; the animation code swaps ScreenWidth and ScreenHeight
	 * when it is false.
	 */
	private boolean ScreenVertical = true;
	/**
	 * Thumbnail hidden when the zoom starts, saved when the zoom ends and made visible again in
	 * onStart.
	 */
	private View lastShowView = null;
	private ImageView ImageCopyBack = null;
	private ImageView ImageCopyBack2 = null;
	private ImageView AnimationImageBig = null;
	private int AnimationPos = -1;
	private LinearLayout file_manage_head_column = null;
	private TextView file_manage_Seclect = null;
	/**
	 * When true, taps on items toggle SELECT instead of opening them, and the adapters show the
	 * selection overlay on selected items.
	 */
	private boolean inSelectMode = false;
	private Timer tTouchTimer = new Timer();
	private int stopTouchCount = -1;
	private int WaitTouchAgainTime = 1000;
	private boolean Activity_Stop = false;
	/**
	 * Per-visible-slot Y positions that startMoveImage reads for items near the bottom of the
	 * screen; all 30 slots are reset to -1 in initEnvironment and on each viewer result.
	 */
	private int[] itemPosY = new int[30];
	private int checkAgainWhenChangeSmall = -1;
	private View tempPosView = null;
	private boolean have_itemAnimationSmall = false;
	private View AnimationSmallLogoView = null;
	private View AnimationSmallLogoTitle = null;
	private ImageView ImageCopyBack3 = null;
	private RelativeLayout search_tab_cannotfind_layout = null;
	private String appBtnSelect = "";
	private String appSelectAll = "";
	private String appBtnCancel = "";
	private String appBtnDelete = "";
	private String appBtnDownload = "";

	/**
	 * Bound to the main thread's looper because the activity creates it there; code 10 rebuilds
	 * every adapter after a reload, while 31, 32 and 33 redraw the photo, video or catalog list
	 * after SELECT flags change, and other codes are ignored.
	 */
	private Handler myHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg1) {
			super.handleMessage(msg1);
			int firstVisiblePos;
			switch (msg1.what) {
			case 10:// 資料OK，開始顯示
				// Fresh adapters are attached on each reload; they read the allData lists
				// directly, so the counts written below match what the lists show.
				imageAdapter = new file_manage_ImageGridViewAdapter(Activity_File_Manage.this);
				videoAdapter = new file_manage_VideoAdapter(Activity_File_Manage.this);
				catalogAdapter = new file_manage_CatalogAdapter(Activity_File_Manage.this);
				imageGridView.setAdapter(imageAdapter);
				videoGridView.setAdapter(videoAdapter);
				catalogGridView.setAdapter(catalogAdapter);
				imageAdapter.notifyDataSetChanged();
				videoAdapter.notifyDataSetChanged();
				catalogAdapter.notifyDataSetChanged();
				GlobalVariable globalVariable = ((GlobalVariable) getApplicationContext());
				// Each header shows its label plus the record count, e.g. a label of Photos with 3
				// files found reads Photos(3).
				file_manage_head_phtots
						.setText(globalVariable
								.getLabelName("appTabPhotos")
								+ "("
								+ allData_image.size()
								+ ")");
				file_manage_head_video
						.setText(globalVariable.getLabelName("appTabVideo")
								+ "(" + allData_video.size() + ")");
				file_manage_head_catalog
						.setText(globalVariable.getLabelName("appTabECatalog")
								+ "(" + allData_catalog.size() + ")");
				progressBar.setVisibility(View.GONE);
				// Every reload returns to the Photos tab, which also shows the empty-state layout
				// if no photo file was found.
				changeSearchType(1);
				break;
			case 31:
				// Setting the adapter again makes every visible tile rebind its selection overlay;
				// the first visible position is saved and restored so the grid does not jump back
				// to the top.
				firstVisiblePos = imageGridView.getFirstVisiblePosition();
				imageGridView.setAdapter(imageAdapter);
				imageAdapter.notifyDataSetChanged();
				imageGridView.setSelection(firstVisiblePos);
				break;
			case 32:
				// Same redraw as for photos, applied to the video list.
				firstVisiblePos = videoGridView.getFirstVisiblePosition();
				videoGridView.setAdapter(videoAdapter);
				videoAdapter.notifyDataSetChanged();
				videoGridView.setSelection(firstVisiblePos);
				break;
			case 33:
				// Same redraw again, for the catalog list.
				firstVisiblePos = catalogGridView.getFirstVisiblePosition();
				catalogGridView.setAdapter(catalogAdapter);
				catalogAdapter.notifyDataSetChanged();
				catalogGridView.setSelection(firstVisiblePos);
				break;
			}
		}
	};

	/**
	 * Order matters here: the sizes and paths are copied from GlobalVariable before
	 * initEnvironment, which sizes columns from ScreenWidth, and initEnvironment must run before
	 * goSearchData, which uses progressBar.
	 */
	public void onCreate(Bundle savedInstanceState) {
		FileUtils.myLog("d", "===Start Activity_File_Manage==============");
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android throws
		// if it is requested after content has been added.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_file_manage);

		// Registers with ClientExitApplication; a null launch intent triggers its clearActvity
		// call instead.
		ClientExitApplication.getInstance().addActivity(this);
		Intent it = super.getIntent();
		if (it == null) {
			ClientExitApplication.getInstance().clearActvity();
		}
		GlobalVariable globalVariable = ((GlobalVariable) this
				.getApplicationContext());
		DatabaseName = globalVariable.DatabaseName;
		ScreenHeight = globalVariable.ScreenHeight;
		ScreenWidth = globalVariable.ScreenWidth;
		tailbarHeight = globalVariable.tailbarHeight;
		titlebarHeight = globalVariable.titlebarHeight;
		PACKAGENAME = globalVariable.PACKAGENAME;
		ScreenFixTitlebar = globalVariable.ScreenFixTitlebar;
		download_PATH_image = globalVariable.download_PATH_image;
		download_PATH_video = globalVariable.download_PATH_video;
		download_PATH_catalog = globalVariable.download_PATH_catalog;
		download_PATH_www = globalVariable.download_PATH_www;

		// Orientation is read only once; any value other than landscape or portrait leaves
		// ScreenVertical at its default of true.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ScreenVertical = false;
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ScreenVertical = true;

		}
		initEnvironment();
		goSearchData();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回上一页
			FileUtils.myLog("d", "==反回鍵=finish==");
			// Returns RESULT_OK with an empty intent and clears the image loader cache before
			// finishing.
			Intent intent = new Intent();
			setResult(Activity.RESULT_OK, intent);
			lazyImageHelper.clearCache();
			finish();
		}
		return false;// 继续冒泡此事件
	}

	/**
	 * Finds and wires every view; the listeners set up here only change visibility, flags and
	 * SELECT entries or post handler messages, and nothing is loaded here apart from label text.
	 */
	private void initEnvironment() {
		search_tab_cannotfind_layout = (RelativeLayout) this
				.findViewById(R.id.file_manage_cannotfind_layout);
		search_tab_cannotfind_layout.setVisibility(View.GONE);
		GlobalVariable globalVariable = ((GlobalVariable) this
				.getApplicationContext());
		// Labels are looked up in GlobalVariable by key, with a fallback string passed alongside.
		appBtnSelect = globalVariable.getLabelName("appBtnSelect", "Select");
		appSelectAll = globalVariable.getLabelName("appSelectAll", "SelectAll");
		appBtnCancel = globalVariable.getLabelName("appBtnCancel", "Cancel");
		String appFileDeleteOK = globalVariable.getLabelName("appFileDeleteOK");
		// An empty label falls back to the packaged string resource; this text is what the
		// empty-state layout shows for any tab that has no files.
		if (appFileDeleteOK.equals("")) {
			appFileDeleteOK = getResources().getString(R.string.appFileDeleteALL);
		}
		TextView tempTextView = (TextView) this
				.findViewById(R.id.file_manage_cannotfind_text);
		tempTextView.setText(appFileDeleteOK);
		// Marks every slot as unknown until a position is recorded.
		for (int i = 0; i < itemPosY.length; i++) {
			itemPosY[i] = -1;
		}
		ImageCopyBack3 = (ImageView) this
				.findViewById(R.id.file_manage_white2);
		ImageCopyBack = (ImageView) this.findViewById(R.id.file_manage_copyback);
		ImageCopyBack2 = (ImageView) this
				.findViewById(R.id.file_manage_copyback2);
		AnimationImageBig = (ImageView) this
				.findViewById(R.id.file_manage_AnimationImage_big);
		file_manage_head_column = (LinearLayout) this
				.findViewById(R.id.file_manage_head_column);
		TextView tabText = (TextView) this
				.findViewById(R.id.file_manage_area_name);
		tabText.setText(globalVariable.getLabelName("appMenuFile", "檔案"));
		file_manage_SeclectAll = (TextView) this
				.findViewById(R.id.file_manage_SeclectAll);
		file_manage_SeclectAll.setText(appSelectAll);
		file_manage_SeclectAll.setVisibility(View.GONE);
		// Marks every record of the current tab as selected and posts that tab's redraw code; a
		// tab value outside 1 to 3 leaves msg.what at 0, which the handler ignores.
		file_manage_SeclectAll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Message msg = new Message();
				switch (nowSearchType) {
				case 1:
					for (Map<String, Object> mapdata : allData_image) {
						mapdata.put("SELECT", true);
					}
					msg.what = 31;
					break;
				case 2:
					for (Map<String, Object> mapdata : allData_video) {
						mapdata.put("SELECT", true);
					}
					msg.what = 32;
					break;
				case 3:
					for (Map<String, Object> mapdata : allData_catalog) {
						mapdata.put("SELECT", true);
					}
					msg.what = 33;
					break;
				}
				myHandler.sendMessage(msg);
			}
		});
		file_manage_cancel_btn = (Button) this
				.findViewById(R.id.file_manage_cancel_btn);
		file_manage_cancel_btn.setText(globalVariable.getLabelName(
				"appBtnCancel", "Cancel"));
		// Only hides the delete confirmation and select-all and brings the back arrow back;
		// inSelectMode and the trash area are left as they were, so the current selections
		// survive.
		file_manage_cancel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file_manage_delete_area.setVisibility(View.GONE);
				file_manage_SeclectAll.setVisibility(View.GONE);
				file_manage_back.setVisibility(View.VISIBLE);
			}
		});
		file_manage_delete_btn = (Button) this
				.findViewById(R.id.file_manage_delete_btn);
		file_manage_delete_btn.setText(globalVariable.getLabelName(
				"appBtnDelete", "Delete"));
		// The toast is shown first, then the files are deleted synchronously on the main thread
		// and the lists reload, and then the screen leaves select mode; message 10 from the reload
		// is handled after this click returns, when inSelectMode is already false.
		file_manage_delete_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String appFileDeleteING = ((GlobalVariable)getApplicationContext()).getLabelName("appFileDeleteIng");
				if(appFileDeleteING.equals("")){
					appFileDeleteING = getResources().getString(R.string.appFileDeleteING);
				}
				Toast.makeText(Activity_File_Manage.this,appFileDeleteING, Toast.LENGTH_SHORT).show();
				goDeleteSelectData();
				file_manage_delete_area.setVisibility(View.GONE);
				inSelectMode = false;
				file_manage_Seclect.setText(appBtnSelect);
				file_manage_trash_area.setVisibility(View.GONE);
				file_manage_SeclectAll.setVisibility(View.GONE);
				file_manage_back.setVisibility(View.VISIBLE);
			}
		});
		file_manage_delete_area = (RelativeLayout) this
				.findViewById(R.id.file_manage_delete_area);
		file_manage_trash_area = (RelativeLayout) this
				.findViewById(R.id.file_manage_trash_area);
		file_manage_trash_area.setVisibility(View.GONE);
		// Tapping the trash icon only reveals the confirmation area; the actual deletion waits for
		// the delete button.
		file_manage_trash_area.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				file_manage_delete_area.setVisibility(View.VISIBLE);
			}
		});
		file_manage_Seclect = (TextView) this
				.findViewById(R.id.file_manage_Seclect);
		file_manage_Seclect.setText(appBtnSelect);
		file_manage_Seclect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap flips between select mode and normal mode; the label switches between
				// the select and cancel texts.
				inSelectMode = !inSelectMode;
				if (inSelectMode) {// 進入選取模式
					file_manage_Seclect.setText(appBtnCancel);
					file_manage_trash_area.setVisibility(View.VISIBLE);
					file_manage_SeclectAll.setVisibility(View.VISIBLE);
					file_manage_back.setVisibility(View.GONE);
				} else {// 離開選取模式
					file_manage_Seclect.setText(appBtnSelect);
					file_manage_trash_area.setVisibility(View.GONE);
					file_manage_SeclectAll.setVisibility(View.GONE);
					file_manage_back.setVisibility(View.VISIBLE);
					// Leaving select mode reloads the lists from the database and the file checks.
					goSearchData();
				}
			}
		});

		progressBar = (ProgressBar) this
				.findViewById(R.id.file_manage_progress_large);
		progressBar.setVisibility(View.VISIBLE);
		mPullRefreshImageGridView = (PullToRefresh_GridView) this
				.findViewById(R.id.Serch_pull_refresh_grid);
		imageGridView = mPullRefreshImageGridView.getRefreshableView();
		imageGridView.setAdapter(null);
		imageGridView.setVerticalScrollBarEnabled(false);
		imageGridView.setScrollbarFadingEnabled(false);
		// Column width is half the screen minus 80 px, e.g. 460 px on a 1080 px wide screen.
		imageGridView.setColumnWidth(ScreenWidth / imageGridViewColumnNumber
				- 80);

		// Empty labels keep the pull-to-refresh text blank; no refresh listener is attached here.
		mPullRefreshImageGridView.setReleaseLabel("");
		mPullRefreshImageGridView.setRefreshingLabel("");
		// videoGridView
		mPullRefreshVideoGridView = (PullToRefresh_GridView) this
				.findViewById(R.id.Serch_pull_refresh_grid_video);
		videoGridView = mPullRefreshVideoGridView.getRefreshableView();
		videoGridView.setVerticalScrollBarEnabled(false);
		videoGridView.setScrollbarFadingEnabled(false);
		videoGridView.setFastScrollEnabled(false);
		// Video cards take almost the full width, 50 px less than the screen, so they sit one per
		// row.
		videoGridView.setColumnWidth(ScreenWidth - 50);
		videoGridView.setAdapter(null);
		mPullRefreshVideoGridView.setReleaseLabel("");
		mPullRefreshVideoGridView.setRefreshingLabel("");

		indexarea_search = (RelativeLayout) findViewById(R.id.catalog_single_vertical_indextext_area_search);
		indextext_search = (TextView) findViewById(R.id.catalog_single_vertical_indextext_search);
		indexarea_search.setVisibility(View.INVISIBLE);

		// catalogGridView
		catalogGridView = (MyPageListViewPull) this
				.findViewById(R.id.Serch_pull_refresh_grid_catalog);
		catalogGridView.OPEN_Two_Area_View = false;
		catalogGridView.setVerticalScrollBarEnabled(false);
		catalogGridView.setScrollbarFadingEnabled(false);
		catalogGridView.setFastScrollEnabled(false);
		catalogGridView.setAdapter(null);
		file_manage_head_phtots = (TextView) this
				.findViewById(R.id.file_manage_head_phtots);
		file_manage_head_video = (TextView) this
				.findViewById(R.id.file_manage_head_video);
		file_manage_head_catalog = (TextView) this
				.findViewById(R.id.file_manage_head_catalog);
		// Placeholder counts, shown until message 10 writes the localised labels with the real
		// counts.
		file_manage_head_phtots.setText("Photos(0)");
		file_manage_head_video.setText("Video(0)");
		file_manage_head_catalog.setText("Catalog(0)");
		android.widget.LinearLayout.LayoutParams file_manage_head_phtots_params = (android.widget.LinearLayout.LayoutParams) file_manage_head_phtots.getLayoutParams();
		// Each of the three tab headers takes a third of the screen width, e.g. 360 px on a 1080
		// px screen.
		file_manage_head_phtots_params.width = ScreenWidth / 3;
		file_manage_head_phtots
				.setLayoutParams(file_manage_head_phtots_params);
		android.widget.LinearLayout.LayoutParams file_manage_head_video_params = (android.widget.LinearLayout.LayoutParams) file_manage_head_video
				.getLayoutParams();
		file_manage_head_video_params.width = ScreenWidth / 3;
		file_manage_head_video.setLayoutParams(file_manage_head_video_params);
		android.widget.LinearLayout.LayoutParams file_manage_head_catalog_params = (android.widget.LinearLayout.LayoutParams) file_manage_head_catalog
				.getLayoutParams();
		file_manage_head_catalog_params.width = ScreenWidth / 3;
		file_manage_head_catalog
				.setLayoutParams(file_manage_head_catalog_params);
		file_manage_head_phtots.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeSearchType(1);
			}
		});
		file_manage_head_video.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeSearchType(2);
			}
		});
		file_manage_head_catalog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				changeSearchType(3);
			}
		});
		file_manage_back = (ImageView) this
				.findViewById(R.id.file_manage_back);
		// Injects a BACK key, so this arrow takes the same path as the hardware key through
		// onKeyDown; Instrumentation.sendKeyDownUpSync may not be called on the main thread, hence
		// the worker thread.
		file_manage_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FileUtils.myLog("d", "模擬反回鍵");
				search_tab_cannotfind_layout.setVisibility(View.GONE);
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
	 * For every selected record, deletes the files that make it appear in the list, then reloads;
	 * a record whose file is gone fails the existence check in goSearchData and drops out.
	 */
	private void goDeleteSelectData() {
		String picFileName = "", picFileName2 = "";
		boolean isSelect = false;
		for (Map<String, Object> mapdata : allData_image) {
			// The unboxing needs a Boolean SELECT in every record; a missing entry throws
			// NullPointerException and stops the deletion part-way through.
			isSelect = (Boolean) mapdata.get("SELECT");
			if (isSelect) {
				// A photo has two files, the 512 variant shown in the grid and the plain img_ file
				// that goSearchData checks, and both are removed when present; e.g. CONTENT_ID 42
				// removes img_512_42.jpg and img_42.jpg under download_PATH_image.
				picFileName = download_PATH_image + "img_512_"
						+ mapdata.get("CONTENT_ID") + ".jpg";
				if (FileUtils.isFileExist(picFileName)) {
					FileUtils.toDeleteFile(picFileName);
				}
				picFileName2 = download_PATH_image + "img_"
						+ mapdata.get("CONTENT_ID") + ".jpg";
				if (FileUtils.isFileExist(picFileName2)) {
					FileUtils.toDeleteFile(picFileName2);
				}
			}
		}
		for (Map<String, Object> mapdata : allData_video) {
			isSelect = (Boolean) mapdata.get("SELECT");
			if (isSelect) {
				// A video is a single file named by NEWNAME under download_PATH_video.
				picFileName = download_PATH_video + mapdata.get("NEWNAME");
				if (FileUtils.isFileExist(picFileName)) {
					FileUtils.toDeleteFile(picFileName);
				}
			}
		}
		for (Map<String, Object> mapdata : allData_catalog) {
			isSelect = (Boolean) mapdata.get("SELECT");
			if (isSelect) {
				// Catalogs are listed by their offline XML under download_PATH_www/offlineplayer,
				// so removing that XML is what takes a catalog off the list.
				picFileName = download_PATH_www + "offlineplayer/"
						+ mapdata.get("CATALOG_ID") + ".xml";
				if (FileUtils.isFileExist(picFileName)) {
					FileUtils.toDeleteFile(picFileName);
				}
			}
		}
		goSearchData();
	}

	/**
	 * Rebuilds the three lists synchronously on the calling thread: one ViewtabCursor query per
	 * type fills a scratch list, only records whose local file exists are kept, and message 10 is
	 * then posted to rebind the views.
	 */
	private void goSearchData() {
		progressBar.setVisibility(View.VISIBLE);
		ViewtabCursor cur = new ViewtabCursor(Activity_File_Manage.this,
				DatabaseName);
		// The scratch list is cleared before each query, so one type's rows never carry over into
		// the next type.
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		allData_image.clear();
		all.clear();
		cur.getData_from_CONTENT_by_Type("image", all);
		String picFileName = "";
		for (Map<String, Object> mapdata : all) {
			// A photo counts as downloaded when img_<CONTENT_ID>.jpg exists, even though the grid
			// itself shows the img_512_ variant.
			picFileName = download_PATH_image + "img_"+ mapdata.get("CONTENT_ID") + ".jpg";
			if (FileUtils.isFileExist(picFileName)) {
				allData_image.add(mapdata);
			}
		}
		allData_video.clear();
		all.clear();
		cur.getData_from_CONTENT_by_Type("video", all);
		String NEWNAME = "";
		for (Map<String, Object> mapdata : all) {
			NEWNAME = (String) mapdata.get("NEWNAME");
			if (FileUtils.isFileExist(download_PATH_video + NEWNAME)) {
				allData_video.add(mapdata);
			}
		}
		allData_catalog.clear();
		all.clear();
		cur.getData_from_CONTENT_by_Type("ecatalog", all);
		String fpath = "";
		for (Map<String, Object> mapdata : all) {
			fpath = download_PATH_www + "offlineplayer/"
					+ mapdata.get("CATALOG_ID") + ".xml";
			if (FileUtils.isFileExist(fpath)) {
				allData_catalog.add(mapdata);
			}
		}
		FileUtils.myLog("e", "  find data ok");
		// Posting defers the adapter rebuild until the current callback has returned.
		Message msg = new Message();
		msg.what = 10;
		myHandler.sendMessage(msg);
	}

	@Override
	protected void onPause() {
		// The activity finishes on every pause, so opening it again goes through onCreate and a
		// fresh reload.
		finish();
		super.onPause();
	}

	/**
	 * Resets all three headers to the unselected look, then fills the chosen one and shows only
	 * its list; when unselected, the middle header keeps a bordered rectangle while the outer two
	 * lose their background.
	 */
	private void changeSearchType(int newtype) {
		nowSearchType = newtype;// 1圖像 2影像 3文件
		file_manage_head_phtots.setTextColor(getResources().getColor(
				R.color.myblue));
		file_manage_head_video.setTextColor(getResources().getColor(
				R.color.myblue));
		file_manage_head_catalog.setTextColor(getResources().getColor(
				R.color.myblue));
		file_manage_head_phtots.setBackgroundResource(0);
		file_manage_head_video
				.setBackgroundResource(R.drawable.text_view_border_blue_retangle);
		file_manage_head_catalog.setBackgroundResource(0);
		// Hides the zoom overlays so that an animation image left over from the photo tab does not
		// cover the newly chosen tab.
		ImageCopyBack.setVisibility(View.INVISIBLE);
		ImageCopyBack2.setVisibility(View.INVISIBLE);
		AnimationImageBig.setVisibility(View.INVISIBLE);
		search_tab_cannotfind_layout.setVisibility(View.GONE);
		switch (nowSearchType) {
		case 1:
			file_manage_head_phtots
					.setBackgroundResource(R.drawable.text_view_border_blue_fill_left);
			file_manage_head_phtots.setTextColor(getResources().getColor(
					R.color.white));
			mPullRefreshImageGridView.setVisibility(View.VISIBLE);
			mPullRefreshVideoGridView.setVisibility(View.GONE);
			catalogGridView.setVisibility(View.GONE);

			indexarea_search.setVisibility(View.INVISIBLE);
			if (allData_image.size() == 0)
				search_tab_cannotfind_layout.setVisibility(View.VISIBLE);
			break;
		case 2:
			file_manage_head_video
					.setBackgroundResource(R.drawable.text_view_border_blue_fill_midd);
			file_manage_head_video.setTextColor(getResources().getColor(
					R.color.white));
			mPullRefreshImageGridView.setVisibility(View.GONE);
			mPullRefreshVideoGridView.setVisibility(View.VISIBLE);
			videoGridView.setVisibility(View.VISIBLE);
			catalogGridView.setVisibility(View.GONE);

			indexarea_search.setVisibility(View.INVISIBLE);
			if (allData_video.size() == 0)
				search_tab_cannotfind_layout.setVisibility(View.VISIBLE);
			break;
		case 3:
			file_manage_head_catalog
					.setBackgroundResource(R.drawable.text_view_border_blue_fill_right);
			file_manage_head_catalog.setTextColor(getResources().getColor(
					R.color.white));
			mPullRefreshImageGridView.setVisibility(View.GONE);
			mPullRefreshVideoGridView.setVisibility(View.GONE);
			catalogGridView.setVisibility(View.VISIBLE);

			// The catalog case leaves the index area as it already was.
			if (allData_catalog.size() == 0)
				search_tab_cannotfind_layout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Opens the catalog reader with the record's CATALOG_ID; the XML path is built only for the
	 * log line.
	 */
	private void gotoReadCatalog(int position) {
		Map<String, Object> mapdata = allData_catalog.get(position);
		String fpath = download_PATH_www + "offlineplayer/"
				+ mapdata.get("CATALOG_ID") + ".xml";
		FileUtils.myLog("d", "==----------檢查文件:" + fpath);
		Intent it = new Intent(Activity_File_Manage.this,Activity_Catalog_Read.class);
		it.putExtra("ID", (String) mapdata.get("CATALOG_ID"));
		startActivity(it);
	}

	/**
	 * Height of one text line plus padding: the ceiling of descent minus top (top is negative, so
	 * this is the full glyph height), plus 2 px, plus the font's recommended line spacing.
	 */
	public int getFontHeight(float fontSize) {
		Paint m_paint = new Paint();
		m_paint.setTextSize(fontSize);
		FontMetrics fm = m_paint.getFontMetrics();
		return (int) (Math.ceil(fm.descent - fm.top) + 2 + m_paint
				.getFontSpacing());
	}

	/**
	 * Loads the img_512_ version of a photo into the given view, passing the record's CONTENT_URL
	 * and myHandler to the image loader.
	 */
	private void loadImageData(int position, ImageView iv) {
		Map<String, Object> mapdata = allData_image.get(position);
		String resourceName = "img_512_" + mapdata.get("CONTENT_ID");
		FileUtils.myLog("d", "---------------resourceName-------- "
				+ resourceName);
		lazyImageHelper.LoadPictureMutilWay(this,
				(String) mapdata.get("CONTENT_ID"), resourceName, "image",
				ScaleType.FIT_CENTER, ScaleType.FIT_CENTER, download_PATH_image,
				PACKAGENAME, iv, (String) mapdata.get("CONTENT_URL"), false, 4,
				myHandler);
	}

	@Override
	protected void onStart() {
		Log.e("FM Debug3", "!onStart!");
		// Restores the thumbnail that the zoom hid, once this screen is shown again.
		if (lastShowView != null) {
			lastShowView.setVisibility(View.VISIBLE);
			lastShowView = null;
		}
		super.onStart();
	}

	/**
	 * Plays the return from the single viewer: the overlay holding the current photo shrinks to
	 * 30% around the screen centre while fading out, and the grid and tab headers fade in, both
	 * over 700 ms.
	 */
	private void itemAnimationSmall(final int alldataposition, View view,
			final String PID) {
		this.AnimationPos = -1;
		float nowScreenWidth;
		float nowScreenHeight;
		// In landscape the stored sizes are swapped, so on a 1080x1920 screen the pivot is (540,
		// 960) in portrait and (960, 540) in landscape.
		if (ScreenVertical) {
			nowScreenWidth = ScreenWidth;
			nowScreenHeight = ScreenHeight;
		} else {
			nowScreenWidth = ScreenHeight;
			nowScreenHeight = ScreenWidth;
		}
		AnimationSet set = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.3f, 1f, 0.3f,
				Animation.ABSOLUTE, nowScreenWidth / 2, Animation.ABSOLUTE,
				nowScreenHeight / 2);
		AlphaAnimation tempAlphaAnimation = new AlphaAnimation(1, 0);
		set.addAnimation(tempAlphaAnimation);
		set.addAnimation(scaleAnimation);
		set.setDuration(700);// 0.7s
		set.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Once the shrink is done, clears the overlays and makes the grid visible again.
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
		Animation tempAlphaAnimation2 = new AlphaAnimation(0, 1);
		AnimationSet set2 = new AnimationSet(true);
		set2.addAnimation(tempAlphaAnimation2);
		set2.setDuration(700);// 0.7s
		// Without fillAfter, the fade-in leaves no transform applied once it has finished.
		set2.setFillAfter(false);
		mPullRefreshImageGridView.startAnimation(set2);
		file_manage_head_column.startAnimation(set2);
		AnimationImageBig.startAnimation(set);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 is the single viewer started by startMoveImage; nowPos is the photo it ended
		// on, which may differ from the one that was tapped.
		if (requestCode == 100) {
			intoSingleActivity = false;
			// data is null when the viewer returns without an intent; the resulting exception is
			// caught and logged, and the grid is left as the zoom left it.
			try {
				for (int i = 0; i < itemPosY.length; i++) {
					itemPosY[i] = -1;
				}
				int nowPos = data.getIntExtra("nowPos", 0);
				mPullRefreshImageGridView.clearAnimation();
				mPullRefreshImageGridView.setVisibility(View.VISIBLE);
				imageGridView.setVisibility(View.VISIBLE);
				ImageCopyBack.setVisibility(View.INVISIBLE);
				ImageCopyBack2.setVisibility(View.INVISIBLE);
				ImageCopyBack3.setVisibility(View.INVISIBLE);
				// The overlay is shown with the returned photo so that the shrink animation starts
				// from the image the viewer ended on.
				AnimationImageBig.setVisibility(View.VISIBLE);
				loadImageData(nowPos, AnimationImageBig);
				// Scrolls toward the returned photo while the shrink animation plays.
				imageGridView.smoothScrollToPosition(nowPos);
				this.AnimationPos = -1;
				have_itemAnimationSmall = false;
				itemAnimationSmall(nowPos, null, "");
			} catch (Exception e) {
				FileUtils.myLog("e", "Can not get result  value!");
			}
		}
	}

	@Override
	protected void onStop() {
		// On the Photos tab, stops every animation and restores the grid's visibility, with
		// ImageCopyBack3 shown and ImageCopyBack2 hidden, so no filled-after fade or zoom stays
		// applied.
		if (nowSearchType == 1) {
			ImageCopyBack3.clearAnimation();
			ImageCopyBack3.setVisibility(View.VISIBLE);
			mPullRefreshImageGridView.clearAnimation();
			mPullRefreshImageGridView.setVisibility(View.VISIBLE);
			imageGridView.clearAnimation();
			imageGridView.setVisibility(View.VISIBLE);
			ImageCopyBack2.clearAnimation();
			ImageCopyBack2.setVisibility(View.INVISIBLE);
			file_manage_head_column.clearAnimation();
			AnimationImageBig.clearAnimation();
		}
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 從小圖放大後跳到單張大圖
	private void goSingleActivity(final int alldataposition, View view,
			final String PID) {
		// First step of the zoom: saves the tap, measures the thumbnail's drawn size and loads the
		// same photo into the overlay, then posts the overlay's measurement to its queue;
		// startMoveImage runs from that posted step.
		intoSingleActivity = true;
		moveAlldataposition = alldataposition;
		moveView = view;
		movePID = PID;
		getSmallImagecwch((ImageView) view);
		loadImageData(moveAlldataposition, AnimationImageBig);
		AnimationImageBig.post(new Runnable() {
			@Override
			public void run() {
				// 大圖的Image實際寬高
				// Drawable Image實際寬和高
				BigImagedw = AnimationImageBig.getDrawable().getBounds()
						.width();
				BigImagedh = AnimationImageBig.getDrawable().getBounds()
						.height();
				FileUtils.myLog("d", "Image的真实宽高drawable_X = " + BigImagedw
						+ ", drawable_Y = " + BigImagedh);
				// Entries 0 and 4 of the matrix are its X and Y scale, which include the effect of
				// the FIT_CENTER scale type; the overlay must already hold a drawable, or
				// getDrawable() returns null and the earlier lines throw.
				Matrix matrix = AnimationImageBig.getImageMatrix();// 这样保证是修改过的matrix,还包括ScaleType
																	// 的影响
				float[] values = new float[10];
				matrix.getValues(values);
				float sx = values[0];
				float sy = values[4];
				FileUtils.myLog("d", "x和y方向的缩放系数  scale_X = " + sx
						+ ", scale_Y = " + sy);

				// 在螢幕上實際繪制的寬高
				BigImagecw = (int) (BigImagedw * sx);
				// E.g. a 512x384 drawable shown at scale 2.1 is drawn at 1075x806.
				BigImagech = (int) (BigImagedh * sy);

				FileUtils.myLog("d", "在屏幕上实际绘制的宽高   caculate_W = " + BigImagecw
						+ ", caculate_H = " + BigImagech);

				FileUtils.myLog("d", "------------------------end ");
				// The zoom starts only after both drawn sizes are known, because its scale is
				// BigImagech divided by smallImagech.
				startMoveImage();
			}
		});
	}

	// 计算小图实际大小
	private void getSmallImagecwch(ImageView des) {
		Matrix matrix = des.getImageMatrix();// 这样保证是修改过的matrix,还包括ScaleType 的影响
		float[] values = new float[10];
		matrix.getValues(values);
		float sx = values[0];
		float sy = values[4];

		// Drawn size is the drawable's bounds times the scale, e.g. 512x384 at 0.9 gives 460x345;
		// the thumbnail must already hold a drawable, or getDrawable() returns null and this
		// throws.
		float smalldw = des.getDrawable().getBounds().width();
		float smalldh = des.getDrawable().getBounds().height();
		smallImagecw = (int) (smalldw * sx);
		smallImagech = (int) (smalldh * sy);

		FileUtils.myLog("d", "小圖    在屏幕上实际绘制的宽高   caculate_W = " + smallImagecw
				+ ", caculate_H = " + smallImagech);
		FileUtils.myLog("d", "------------------------ ");
	}

	// 开始一个动画 ,从小圖到大圖
	// AnimationSet里面有两个动画：Scale + Translate
	// smallPicWidth smallPicHeight smallPicLeft,smallPicTop 小圖的在螢幕上的飄移，高宽
	private void startMoveImage() {
		// Builds the zoom from thumbnail to overlay: the overlay starts scaled by 1/scaleff and
		// offset to the thumbnail's spot, then grows back to its own size and place, while the
		// grid fades out; the viewer opens when the fade ends.
		FileUtils.myLog("d", "------111111111111111------------------ ");
		int nowScreenWidth;
		int nowScreenHeight;
		if (ScreenVertical) {
			nowScreenWidth = ScreenWidth;
			nowScreenHeight = ScreenHeight;
		} else {
			nowScreenWidth = ScreenHeight;
			nowScreenHeight = ScreenWidth;
		}
		final int[] location = new int[2];
		// Window coordinates of the tapped thumbnail give the zoom's starting point.
		moveView.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
		// 小圖的位置
		final int x = location[0];
		int y = location[1];
		// 若小圖在太下方，y要再往上計算
		if (y > nowScreenHeight - lazyImageHelper.dip2px(this, 100)) {
			// The index steps back one row from the tapped item's visible slot, e.g. position 7
			// with first visible 2 and two columns reads slot 3; it must stay within 0 to 29.
			y = itemPosY[moveAlldataposition - imageGridView.getFirstVisiblePosition() - imageGridViewColumnNumber]
					- lazyImageHelper.dip2px(this, 10);
		}
		int moveViewHeight = moveView.getHeight();
		int moveViewWidth = moveView.getWidth();
		// A 40 dp offset plus ScreenFixTitlebar is subtracted from every top value computed below.
		float fixTitleHegith = (float) lazyImageHelper.dip2px(this, 40)
				+ this.ScreenFixTitlebar;

		float scaleff;
		// Tall and wide drawables get different first estimates, but the left and top values they
		// produce are replaced below.
		if (BigImagedw < BigImagedh) {
			this.smallPicHeight = moveView.getHeight();
			this.smallPicWidth = (int) (this.smallPicHeight * ((float) this.BigImagecw / (float) this.BigImagech));
			scaleff = (float) this.AnimationImageBig.getHeight()
					/ smallPicHeight;
			int swm1 = (int) (this.AnimationImageBig.getWidth()
					* (1 / (scaleff + 0)));
			int swm2 = (int) (this.AnimationImageBig.getHeight()
					* (1 / (scaleff + 0)));
			this.smallPicLeft = (int) ((float) x + Math
					.abs(((float) this.moveView.getWidth() - swm1) * 0.5f));
			this.smallPicTop = (int) ((float) y - fixTitleHegith);

		} else {
			this.smallPicWidth = moveView.getWidth();
			scaleff = (float) nowScreenWidth / smallPicWidth;
			this.smallPicHeight = (int) (smallPicWidth * ((float) this.BigImagedh / (float) this.BigImagedw));
			this.smallPicLeft = (int) ((float) x);
			float swm1 = this.AnimationImageBig.getHeight()
					* (1 / (scaleff + 0));
			this.smallPicTop = (int) (y - (swm1 - this.moveView.getHeight())
					/ 2.0f - fixTitleHegith);
		}

		// 依大小圖實際繪製的比例重新計算位置
		scaleff = (float) BigImagech / smallImagech;
		// scaleff is the ratio of the two drawn heights, e.g. 1200 over 300 gives 4, so a
		// 1080x1440 overlay maps to 270x360 at the thumbnail; with a 500x400 thumbnail the start
		// is x+115 and y minus the offset plus 20.
		int swm1 = (int) (AnimationImageBig.getWidth() * (1 / (scaleff + 0)));
		int swm2 = (int) (AnimationImageBig.getHeight() * (1 / (scaleff + 0)));
		this.smallPicLeft = (int) ((float) x
				+ (float) (((float) moveViewWidth - swm1) * 0.5));
		this.smallPicTop = (int) (y - fixTitleHegith + ((float) moveViewHeight - swm2) * 0.5f);

		// 移動放大動畫
		AnimationSet set = new AnimationSet(true);
		// 動畫一組放大動畫，一組移動動畫
		ScaleAnimation animScale;
		TranslateAnimation animTrans;
		// movePID picks the direction; the only caller passes goBig, so the else branch runs and
		// the overlay grows from the thumbnail to full size, and in the backsmall branch the
		// second pair of animations replaces the first.
		if (movePID.equals("backsmall")) {
			animScale = new ScaleAnimation(1f, 1f / scaleff, 1f, 1f / scaleff,
					-1, scaleff, -1, scaleff);
			animTrans = new TranslateAnimation(Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, smallPicLeft, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, smallPicTop);
			animScale = new ScaleAnimation(1f, 1f / scaleff, 1f, 1f / scaleff);
			animTrans = new TranslateAnimation(Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, smallPicLeft, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, smallPicTop);
		} else {
			animScale = new ScaleAnimation(1f / scaleff, 1f, 1f / scaleff, 1f);
			animTrans = new TranslateAnimation(Animation.ABSOLUTE,
					smallPicLeft, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
					smallPicTop, Animation.ABSOLUTE, 0);
		}
		// fillAfter keeps the overlay at full size after the zoom, until something else clears its
		// animation.
		set.setDuration(AnimationBigOneSpeed);
		set.addAnimation(animScale);
		set.setFillAfter(true);
		set.addAnimation(animTrans);
		set.setAnimationListener(new AnimationListener() {
			public void onAnimationStart(Animation animation) {
				// Zoom In 的動作開始
				moveView.setVisibility(View.INVISIBLE);
				AnimationImageBig.setVisibility(View.INVISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// Recording the hidden thumbnail here lets onStart show it again when the user comes
			// back.
			public void onAnimationEnd(Animation animation) {
				// 動作結束
				lastShowView = moveView;
			}
		});

		// 列表淡出，結束後開啟單張大圖
		float alphav1 = 1.0f, alphav2 = 0.0f;
		// For goBig the grid fades from opaque to clear, and fillAfter keeps it clear until the
		// viewer opens.
		if (movePID.equals("backsmall")) {
			alphav1 = 0.0f;
			alphav2 = 1.0f;
		}
		FileUtils.myLog("d", "------66------------------ ");
		AlphaAnimation tempAlphaAnimation = new AlphaAnimation(alphav1,
				alphav2);
		AnimationSet set2 = new AnimationSet(true);
		set2.addAnimation(tempAlphaAnimation);
		set2.setDuration(AnimationBigOneSpeed + 50);
		if (movePID.equals("backsmall")) {
			set2.setFillAfter(false);
		} else {
			set2.setFillAfter(true);
		}
		set2.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Launches the single viewer for result 100 once the fade ends, passing the tapped
				// index; onActivityResult handles the reply.
				GlobalVariable globalVariable = ((GlobalVariable) getApplicationContext());
				Intent it = new Intent(Activity_File_Manage.this,Activity_Image_Single.class);
				it.putExtra("INDEXITEM", moveAlldataposition);
				it.putExtra("SearchMode", true);
				it.putExtra("CATEGORYID", movePID);
				it.putExtra("TITLENAME", globalVariable.getLabelName(
						"popup_menu_a_mysourcetext", "檔案"));
				it.putExtra("fatherListIndex", -1);
				startActivityForResult(it, 100);
			}
		});
		// Made visible for the zoom; onActivityResult and onStop hide it again.
		ImageCopyBack2.setVisibility(View.VISIBLE);
		AnimationImageBig.startAnimation(set);
		mPullRefreshImageGridView.startAnimation(set2);
	}

	/**
	 * Binds allData_catalog to full-width pages, one per record, with the selection overlay and
	 * click behaviour chosen from inSelectMode when each item is bound.
	 */
	public class file_manage_CatalogAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context = null;
		int parentWidth = 0;
		int parentHeight = 0;

		public file_manage_CatalogAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
			this.context = context;
			// Width is the screen width; height is what is left after the tail bar, title bar and
			// fixed title offset.
			this.parentWidth = ScreenWidth;
			this.parentHeight = ScreenHeight - tailbarHeight - titlebarHeight
					- ScreenFixTitlebar;
		}

		@Override
		public int getCount() {
			return allData_catalog.size();
		}

		@Override
		public Object getItem(int position) {
			return allData_catalog.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are inflated and sized only when no recycled view is offered; a recycled view
			// reuses the holder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.item_info_catalog_single_list_vertical_search,
						null);
				RelativeLayout cotalog_single_image_area = (RelativeLayout) convertView
						.findViewById(R.id.cotalog_single_image_area_search);
				holder.item_info_search_result_catalog_select_area = (RelativeLayout) convertView
						.findViewById(R.id.item_info_search_result_catalog_select_area);
				holder.gridImage = (ImageView) convertView
						.findViewById(R.id.cotalog_single_main_image_vertical_search);
				holder.gridImage.setScaleType(ScaleType.FIT_START);
				holder.titleTextView = (TextView) convertView
						.findViewById(R.id.cotalog_single_title_textView_search);
				holder.titleTextView.getPaint().setFakeBoldText(true);
				holder.titleTextView.setTextSize(16);
				holder.contentTextView = (TextView) convertView
						.findViewById(R.id.cotalog_single_content_textView_search);
				holder.contentTextView.setTextSize(16);

				// The image area is the screen height minus the fixed title offset and 90 dp, e.g.
				// 1920 - 0 - 270 = 1650 px if dip2px returns 270.
				RelativeLayout.LayoutParams tempParams = new RelativeLayout.LayoutParams(
						ScreenWidth, ScreenHeight
								- ScreenFixTitlebar - lazyImageHelper.dip2px(context, 90));
				cotalog_single_image_area.setLayoutParams(tempParams);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Listeners are set again on every bind because a recycled view may have held a
			// different position; each one captures the final position.
			holder.gridImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, Object> mapdata = allData_catalog
							.get(position);
					if (inSelectMode) {
						mapdata.put("SELECT", !(Boolean) mapdata.get("SELECT"));
						Message msg = new Message();
						msg.what = 33;
						myHandler.sendMessage(msg);
					} else {
						gotoReadCatalog(position);
					}
				}
			});
			// Tapping the overlay always toggles SELECT, since the overlay is visible only in
			// select mode.
			holder.item_info_search_result_catalog_select_area
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Map<String, Object> mapdata = allData_catalog
									.get(position);
							mapdata.put("SELECT", !(Boolean) mapdata
									.get("SELECT"));
							Message msg = new Message();
							msg.what = 33;
							myHandler.sendMessage(msg);
						}
					});
			Map<String, Object> mapdata = allData_catalog.get(position);
			// The overlay appears only for selected records in select mode, and is hidden
			// otherwise.
			if (inSelectMode) {
				if ((Boolean) mapdata.get("SELECT")) {
					holder.item_info_search_result_catalog_select_area
							.setVisibility(View.VISIBLE);
				} else {
					holder.item_info_search_result_catalog_select_area
							.setVisibility(View.GONE);
				}
			} else {
				holder.item_info_search_result_catalog_select_area
						.setVisibility(View.GONE);
			}
			// Catalog thumbnails use the eca_512_ name and the record's THUMBURL.
			String resourceName = "eca_512_" + mapdata.get("CONTENT_ID");
			FileUtils.myLog("v", ">>>>>>>>>>>>>>>> 使用圖像名 =" + resourceName);
			lazyImageHelper.LoadPictureMutilWay(context,
					(String) mapdata.get("CONTENT_ID"), resourceName, "image",
					ScaleType.FIT_START, ScaleType.FIT_START,
					download_PATH_image, PACKAGENAME, holder.gridImage,
					(String) mapdata.get("THUMBURL"), true, 20, null);
			holder.titleTextView.setText((String) mapdata.get("TITLE"));
			String description = (String) mapdata.get("DESCRIPTION");
			// Three trailing newlines pad the description text.
			holder.contentTextView.setText(description + "\n\n\n");
			return convertView;
		}

		public final class ViewHolder {
			public TextView titleTextView;
			public TextView contentTextView;
			public RelativeLayout contentRelativeLayout;
			public RelativeLayout allRelativeLayout;
			public ImageView gridImage;
			public RelativeLayout item_info_search_result_catalog_select_area;
		}
	}

	/**
	 * Binds allData_video as half-screen cards; a tap plays the downloaded file, or toggles
	 * selection in select mode.
	 */
	public class file_manage_VideoAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context = null;

		public file_manage_VideoAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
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
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.item_info_video_single_list_vertical, null);

				holder.allcoverlayoutVertical = (RelativeLayout) convertView
						.findViewById(R.id.item_video_single_allcover_layout);
				holder.item_info_search_result_video_select_area = (RelativeLayout) convertView
						.findViewById(R.id.item_info_search_result_video_select_area);
				android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) holder.allcoverlayoutVertical
						.getLayoutParams();
				// Each card is full width and half the screen tall, e.g. 1080x960 on a 1080x1920
				// screen; the thumbnail inside is 0.7 of the width, 756 px.
				params.width = ScreenWidth;
				params.height = ScreenHeight / 2;
				holder.allcoverlayoutVertical.setLayoutParams(params);
				holder.gridImage = (ImageView) convertView
						.findViewById(R.id.item_video_single_Image);
				holder.gridImage.setScaleType(ScaleType.FIT_CENTER);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.gridImage
						.getLayoutParams();
				lp.width = ScreenWidth;
				lp.height = (int) (ScreenWidth * 0.7);
				// The thumbnail is centred in the card.
				lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				holder.gridImage.setLayoutParams(lp);
				holder.llname = (TextView) convertView
						.findViewById(R.id.item_video_single_TextView_titletext);
				holder.contentTextView = (TextView) convertView
						.findViewById(R.id.item_video_single_TextView_content);
				holder.indexNumberTextView = (TextView) convertView
						.findViewById(R.id.item_video_single_TextView_IndexNumber);
				holder.RelativeLayout_viewnow_vertical = (RelativeLayout) convertView
						.findViewById(R.id.item_video_single_RelativeLayout23d423);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Hidden on every bind, so a recycled card never shows it.
			holder.RelativeLayout_viewnow_vertical.setVisibility(View.INVISIBLE);
			holder.gridImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, Object> mapdata = allData_video.get(position);
					if (inSelectMode) {
						mapdata.put("SELECT", !(Boolean) mapdata.get("SELECT"));
						Message msg = new Message();
						msg.what = 32;
						myHandler.sendMessage(msg);
					} else {
						// Plays the local copy: ONLINEREAD is false and the full path is
						// download_PATH_video plus NEWNAME.
						Intent it = new Intent(context,
								Activity_Video_Play.class);
						String filename = download_PATH_video
								+ mapdata.get("NEWNAME");
						it.putExtra("ONLINEREAD", false);
						it.putExtra("SearchMode", true);
						it.putExtra("DOWNFILENAME", filename);
						context.startActivity(it);
					}
				}
			});
			holder.item_info_search_result_video_select_area
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Map<String, Object> mapdata = allData_video
									.get(position);
							mapdata.put("SELECT", !(Boolean) mapdata
									.get("SELECT"));
							Message msg = new Message();
							msg.what = 32;
							myHandler.sendMessage(msg);
						}
					});
			Map<String, Object> mapdata = allData_video.get(position);
			if (inSelectMode) {
				if ((Boolean) mapdata.get("SELECT")) {
					holder.item_info_search_result_video_select_area
							.setVisibility(View.VISIBLE);
				} else {
					holder.item_info_search_result_video_select_area
							.setVisibility(View.GONE);
				}
			} else {
				holder.item_info_search_result_video_select_area
						.setVisibility(View.GONE);
			}
			String resourceName = "vid_512_" + mapdata.get("CONTENT_ID");
			lazyImageHelper.LoadPictureMutilWay(context,
					(String) mapdata.get("CONTENT_ID"), resourceName, "image",
					ScaleType.CENTER_CROP, ScaleType.CENTER_CROP,
					download_PATH_image, PACKAGENAME, holder.gridImage,
					(String) mapdata.get("THUMBURL"), true, 1, null);
			// Position counter, e.g. the first of five videos reads 1/5.
			holder.indexNumberTextView.setText((position + 1) + "/"
					+ getCount());
			holder.llname.setText((String) mapdata.get("TITLE"));
			holder.llname.getPaint().setFakeBoldText(true);

			holder.contentTextView.setText((String) mapdata.get("DESCRIPTION"));
			return convertView;
		}

		public final class ViewHolder {
			public ImageView gridImage;
			public TextView llname;
			public TextView indexNumberTextView;
			public TextView contentTextView;
			public RelativeLayout allcoverlayoutVertical;
			public RelativeLayout mutilelineReativelayout;
			public RelativeLayout RelativeLayout_viewnow_vertical;
			public RelativeLayout item_info_search_result_video_select_area;
		}
	}

	/**
	 * Binds allData_image as two-column tiles; a tap starts the zoom to the single viewer, or
	 * toggles selection in select mode.
	 */
	@SuppressLint("HandlerLeak")
	public class file_manage_ImageGridViewAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context context = null;

		public file_manage_ImageGridViewAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return allData_image.size();
		}

		@Override
		public Object getItem(int position) {
			return allData_image.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.item_info_search_result_image_list, null);
				holder.gridImage = (ImageView) convertView
						.findViewById(R.id.item_info_search_result_image_image);
				holder.gridImage.setScaleType(ScaleType.FIT_CENTER);
				holder.llname = (TextView) convertView
						.findViewById(R.id.item_info_search_result_image_title);
				holder.item_info_search_result_image_select_area = (RelativeLayout) convertView
						.findViewById(R.id.item_info_search_result_image_select_area);
				// Tile width is half the screen minus 20 dp and its height is 0.857 of that, e.g.
				// 480x411 if the screen is 1080 px and dip2px returns 60.
				int converViewWidth = (ScreenWidth / 2)
						- lazyImageHelper.dip2px(context, 20);
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						converViewWidth, (int) (converViewWidth * 0.857)));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.item_info_search_result_image_select_area
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Map<String, Object> mapdata = allData_image
									.get(position);
							mapdata.put("SELECT", !(Boolean) mapdata
									.get("SELECT"));
							Message msg = new Message();
							msg.what = 31;
							myHandler.sendMessage(msg);
						}
					});
			holder.gridImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, Object> mapdata = allData_image.get(position);
					if (inSelectMode) {
						mapdata.put("SELECT", !(Boolean) mapdata.get("SELECT"));
						Message msg = new Message();
						msg.what = 31;
						myHandler.sendMessage(msg);
					} else {
						GlobalVariable globalVariable = ((GlobalVariable) getApplicationContext());
						// The full photo list is copied into the shared oSearch_Result_List before
						// the zoom starts, replacing its previous contents.
						globalVariable.oSearch_Result_List.clear();
						globalVariable.oSearch_Result_List.addAll(allData_image);
						moveAlldataposition = position;
						// The other two lists are hidden so that only the photo grid lies under
						// the zoom.
						mPullRefreshVideoGridView.setVisibility(View.INVISIBLE);
						catalogGridView.setVisibility(View.INVISIBLE);
						goSingleActivity(moveAlldataposition, v, "goBig");
					}
				}
			});
			Map<String, Object> mapdata = allData_image.get(position);
			if (inSelectMode) {
				if ((Boolean) mapdata.get("SELECT")) {
					holder.item_info_search_result_image_select_area
							.setVisibility(View.VISIBLE);
				} else {
					holder.item_info_search_result_image_select_area
							.setVisibility(View.GONE);
				}
			} else {
				holder.item_info_search_result_image_select_area
						.setVisibility(View.GONE);
			}

			String resourceName = "img_512_" + mapdata.get("CONTENT_ID");
			FileUtils.myLog("v", ">>>>>>>>>>>>>>>> 使用圖像名 =" + resourceName);
			lazyImageHelper.LoadPictureMutilWay(context,
					(String) mapdata.get("CONTENT_ID"), resourceName, "image",
					ScaleType.FIT_CENTER, ScaleType.FIT_CENTER,
					download_PATH_image, PACKAGENAME, holder.gridImage,
					(String) mapdata.get("THUMBURL"), false, 20, null);
			holder.llname.setText((String) mapdata.get("TITLE"));
			// Visibility is reset on every bind, since a recycled tile may have been hidden when
			// its image was zoomed.
			holder.gridImage.setVisibility(View.VISIBLE);

			return convertView;
		}

		public final class ViewHolder {
			public ImageView gridImage;
			public TextView llname;
			public RelativeLayout mutilelineReativelayout;
			public RelativeLayout item_info_search_result_image_select_area;
		}
	}

}
