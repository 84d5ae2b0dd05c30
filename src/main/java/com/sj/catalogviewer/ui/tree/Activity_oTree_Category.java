/*
 * Shows a category tree for the current company in one ListView with three header tabs (photos,
 * video, catalog). Each tab has its own TreeViewAdapter over a node list shared through
 * GlobalVariable. onCreate reads the shared settings and lists, initEnvironment builds the
 * adapters and headers, and onResume calls changeTreeType, which attaches the selected tab's
 * adapter and click listener. If the database reports a tapped row's category as locked,
 * Activity_Login_Dialog is started for request 1002. Otherwise, or when that result grants access,
 * gotoNewActivity hands the row stored in LastPosition to the active adapter's onClick.
 */
package com.sj.catalogviewer.ui.tree;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sj.catalogviewer.db.ViewtabCursor;
import com.sj.catalogviewer.lib.ClientExitApplication;
import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.lib.TreeElementBean;
import com.sj.catalogviewer.lib.TreeViewAdapter;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.main.Activity_Login_Dialog;
import com.obsaRia.catalogviewer_plus.R;

import java.util.ArrayList;

/***
 * 顯示類型本體 extends Activity
 **************************************************/
public class Activity_oTree_Category extends Activity {

	/**
	 * Company id read from GlobalVariable; it goes to the login dialog as an extra and to the
	 * database when loading the tree.
	 */
	private String COM_ID = null;
	private String DatabaseName = null;
	/**
	 * Tab currently shown: "image", "video" or "catalog". onResume reapplies it, and
	 * gotoNewActivity uses it to pick the adapter.
	 */
	private String nowTreeType = "image";
	/**
	 * Screen width in pixels from GlobalVariable, split evenly between the three header tabs.
	 */
	private int ScreenWidth = 0;
	/**
	 * Row tapped last. It is kept while the login dialog is open so onActivityResult can open the
	 * same row once access is granted.
	 */
	private int LastPosition = 0;

	private ListView list = null;
	private TextView tree_category_head_phtots = null;
	private TextView tree_category_head_video = null;
	private TextView tree_category_head_catalog = null;

	/**
	 * Node lists for each tab, shared with GlobalVariable; each adapter is built over one of them.
	 */
	private ArrayList<TreeElementBean> nodeList_image = null;
	private ArrayList<TreeElementBean> nodeList_video = null;
	private ArrayList<TreeElementBean> nodeList_catalog = null;

	/**
	 * One adapter per tab, built once in initEnvironment and swapped in and out of the single
	 * ListView by changeTreeType.
	 */
	private TreeViewAdapter treeViewAdapter_image = null;
	private TreeViewAdapter treeViewAdapter_video = null;
	private TreeViewAdapter treeViewAdapter_catalog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		FileUtils.myLog("d", "====Activity_Tree_Category Start======");
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_tree_category);
		// Registers the activity with the shared ClientExitApplication instance.
		ClientExitApplication.getInstance().addActivity(this);
		GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
		COM_ID = globalVariable.COM_ID;
		DatabaseName = globalVariable.DatabaseName;
		ScreenWidth = globalVariable.ScreenWidth;
		// These fields point to the same list objects GlobalVariable holds. Positions are rows of
		// the adapters' visible lists, which the click listeners and gotoNewActivity both use.
		nodeList_image = globalVariable.nodeList_image;
		nodeList_video = globalVariable.nodeList_video;
		nodeList_catalog = globalVariable.nodeList_catalog;
		// initEnvironment needs the lists and ScreenWidth read above, because the adapters and
		// header widths are built from them.
		initEnvironment();
	}

	/**
	 * Stores a bitmap of the whole layout in GlobalVariable.tempTreeCategoryImage. Turning the
	 * drawing cache off destroys any earlier cache, so turning it back on makes getDrawingCache
	 * render the current screen rather than return an old bitmap.
	 */
	private void copyNowScreenPictureToGlobalVariable() {
		RelativeLayout tempWhole = (RelativeLayout) findViewById(R.id.tree_category_whole);
		tempWhole.setDrawingCacheEnabled(false);
		tempWhole.setDrawingCacheEnabled(true);
		GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
		globalVariable.tempTreeCategoryImage = tempWhole.getDrawingCache();
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Back finishes the activity and plays the slide-left exit animation. For every key, Back
		// included, the method returns false.
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			FileUtils.myLog("d", "==反回鍵=finish==");
			FileUtils.myLog("d", "==-------------   overridePendingTransition    ==");
			finish();
			overridePendingTransition(R.anim.anim_stay_orig, R.anim.slide_left_out);
		}
		return false;
	}

	private void initEnvironment() {
		findViewById(R.id.tree_category_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FileUtils.myLog("d", "模擬反回鍵");
				// Instrumentation.sendKeyDownUpSync may not be called from the main thread, so the
				// simulated Back key is sent from a new thread. The key then reaches onKeyDown,
				// which closes the activity.
				new Thread() {
					@Override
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

		// All three adapters share one row layout and differ only in their node list and type
		// string. They get a null listener and false, where the fragment passes its callback and
		// true.
		treeViewAdapter_image = new TreeViewAdapter(this, R.layout.layout_tree_category_item, nodeList_image,
				"image", null, false);
		treeViewAdapter_video = new TreeViewAdapter(this, R.layout.layout_tree_category_item, nodeList_video,
				"video", null, false);
		treeViewAdapter_catalog = new TreeViewAdapter(this, R.layout.layout_tree_category_item, nodeList_catalog,
				"catalog", null, false);

		list = (ListView) findViewById(R.id.list);
		list.setAdapter(treeViewAdapter_image);
		list.setVerticalScrollBarEnabled(false);
		list.setScrollbarFadingEnabled(false);

		// onResume calls changeTreeType before the user can tap, and that replaces this listener
		// with one that checks for locked categories.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				treeViewAdapter_image.onClick(position, nodeList_image, treeViewAdapter_image);
			}
		});

		tree_category_head_phtots = (TextView) findViewById(R.id.tree_category_head_phtots);
		tree_category_head_video = (TextView) findViewById(R.id.tree_category_head_video);
		tree_category_head_catalog = (TextView) findViewById(R.id.tree_category_head_catalog);

		LinearLayout.LayoutParams tely1 = (LinearLayout.LayoutParams) tree_category_head_phtots.getLayoutParams();
		// Integer division gives each tab a third of the screen. For example, a width of 1000
		// gives 333 each and leaves 1 pixel unassigned.
		tely1.width = ScreenWidth / 3;
		tree_category_head_phtots.setLayoutParams(tely1);

		LinearLayout.LayoutParams tely2 = (LinearLayout.LayoutParams) tree_category_head_video.getLayoutParams();
		tely2.width = ScreenWidth / 3;
		tree_category_head_video.setLayoutParams(tely2);

		LinearLayout.LayoutParams tely3 = (LinearLayout.LayoutParams) tree_category_head_catalog.getLayoutParams();
		tely3.width = ScreenWidth / 3;
		tree_category_head_catalog.setLayoutParams(tely3);

		GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
		TextView t2 = (TextView) findViewById(R.id.titleName002236);
		// The title and tab texts come from GlobalVariable.getLabelName by key, not from fixed
		// strings.
		t2.setText(globalVariable.getLabelName("appCategoryZone")); // classification zone
		tree_category_head_phtots.setText(globalVariable.getLabelName("appTabPhotos")); // Tab.photos
		tree_category_head_video.setText(globalVariable.getLabelName("appTabVideo")); // Tab.Video
		tree_category_head_catalog.setText(globalVariable.getLabelName("appTabECatalog")); // Tab.Catalog

		tree_category_head_phtots.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTreeType("image");
			}
		});
		tree_category_head_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTreeType("video");
			}
		});
		tree_category_head_catalog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTreeType("catalog");
			}
		});
	}

	@Override
	protected void onResume() {
		// Runs on first start and on every return, including after the login dialog, so the
		// current tab's adapter and lock-checking listener are installed again.
		changeTreeType(nowTreeType);
		super.onResume();
	}

	/**
	 * Opens a new ViewtabCursor on the current database for each call and returns its lock flag
	 * for the category. True sends the row through the login dialog.
	 */
	private boolean needCheckLogin(String id) {
		FileUtils.myLog("d", "check Category ID ：" + id);
		ViewtabCursor cur = new ViewtabCursor(this, DatabaseName);
		return cur.checkCategoryIsLock(id);
	}

	private void changeTreeType(String treeType) {
		FileUtils.myLog("d", "取nowTreeType ：" + nowTreeType);
		// All three headers are reset first: blue text, no background on photos and catalog, and
		// an outline on the middle video tab. The chosen tab then gets a filled drawable and white
		// text. An unknown treeType stops after this reset and leaves the list and nowTreeType
		// unchanged.
		tree_category_head_phtots.setTextColor(getResources().getColor(R.color.myblue));
		tree_category_head_video.setTextColor(getResources().getColor(R.color.myblue));
		tree_category_head_catalog.setTextColor(getResources().getColor(R.color.myblue));

		tree_category_head_phtots.setBackgroundResource(0);
		tree_category_head_video.setBackgroundResource(R.drawable.text_view_border_blue_retangle);
		tree_category_head_catalog.setBackgroundResource(0);

		if (treeType.equals("image")) {
			FileUtils.myLog("d", "image");
			tree_category_head_phtots.setBackgroundResource(R.drawable.text_view_border_blue_fill_left);
			tree_category_head_phtots.setTextColor(getResources().getColor(R.color.white));
			nowTreeType = "image";
			list.setAdapter(null);
			list.setOnItemClickListener(null);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					// The list shows the adapter's visible rows, so the tapped node is read from it.
					TreeElementBean subNode = (TreeElementBean) treeViewAdapter_image.getItem(position);
					String category_id = subNode.getCategoryID();
					// A locked category goes through the login dialog, which saves the position
					// itself. An open one records the position here and opens at once.
					if (needCheckLogin(category_id)) {
						checkLoginCategory(position, category_id);
					} else {
						LastPosition = position;
						gotoNewActivity();
					}
				}
			});
			list.setAdapter(treeViewAdapter_image);
			treeViewAdapter_image.notifyDataSetChanged();
		} else if (treeType.equals("video")) {
			tree_category_head_video.setBackgroundResource(R.drawable.text_view_border_blue_fill_midd);
			tree_category_head_video.setTextColor(getResources().getColor(R.color.white));
			FileUtils.myLog("d", "video");
			nowTreeType = "video";
			list.setAdapter(null);
			list.setOnItemClickListener(null);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					// Same lock check as the image tab, but the node is read from the video
					// adapter's visible rows.
					TreeElementBean subNode = (TreeElementBean) treeViewAdapter_video.getItem(position);
					String category_id = subNode.getCategoryID();
					if (needCheckLogin(category_id)) {
						checkLoginCategory(position, category_id);
					} else {
						LastPosition = position;
						gotoNewActivity();
					}
				}
			});
			list.setAdapter(treeViewAdapter_video);
			treeViewAdapter_video.notifyDataSetChanged();
		} else if (treeType.equals("catalog")) {
			tree_category_head_catalog.setBackgroundResource(R.drawable.text_view_border_blue_fill_right);
			tree_category_head_catalog.setTextColor(getResources().getColor(R.color.white));
			FileUtils.myLog("d", "catalog");
			nowTreeType = "catalog";
			list.setAdapter(null);
			list.setOnItemClickListener(null);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					// Same lock check again, this time on the catalog adapter's rows.
					TreeElementBean subNode = (TreeElementBean) treeViewAdapter_catalog.getItem(position);
					String category_id = subNode.getCategoryID();
					if (needCheckLogin(category_id)) {
						checkLoginCategory(position, category_id);
					} else {
						LastPosition = position;
						gotoNewActivity();
					}
				}
			});
			list.setAdapter(treeViewAdapter_catalog);
			treeViewAdapter_catalog.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Matches the request code used in checkLoginCategory. The canView extra defaults to
		// false, so a result without it (or without data, after Back) never opens the node.
		case 1002:
			boolean canView = data != null && data.getBooleanExtra("canView", false);
			if (canView == true) {
				FileUtils.myLog("d", "可以進入");
				// gotoNewActivity uses the LastPosition saved by checkLoginCategory and the
				// current nowTreeType, so the row tapped before the dialog is the one opened.
				gotoNewActivity();
			} else {
				FileUtils.myLog("d", "不可進入");
			}
			break;
		}
	}

	/***
	 * 有密碼進入需求 ---------------------------------------------------------------
	 */
	private void checkLoginCategory(int position, String category_id) {
		// The position is saved before the dialog starts, because the result carries only the
		// canView flag and relies on LastPosition to know which row to open.
		LastPosition = position;
		Intent it = new Intent(this, Activity_Login_Dialog.class);
		// The extras ask the dialog for a password check on this company and category. The answer
		// returns to onActivityResult under request code 1002.
		it.putExtra("ASKPASS", true);
		it.putExtra("COM_ID", COM_ID);
		it.putExtra("CATEGORY_ID", category_id);
		startActivityForResult(it, 1002);
	}

	/**
	 * Passes LastPosition to the current tab's adapter together with that tab's node list. Does
	 * nothing if nowTreeType matches none of the three names.
	 */
	private void gotoNewActivity() {
		if (nowTreeType.equals("image")) {
			treeViewAdapter_image.onClick(LastPosition, nodeList_image, treeViewAdapter_image);
		} else if (nowTreeType.equals("video")) {
			treeViewAdapter_video.onClick(LastPosition, nodeList_video, treeViewAdapter_video);
		} else if (nowTreeType.equals("catalog")) {
			treeViewAdapter_catalog.onClick(LastPosition, nodeList_catalog, treeViewAdapter_catalog);
		}
	}

	/**
	 * 從資料庫取得 分類階層-title
	 * --------------------------------------------------
	 */
	private void initTreeData(ArrayList<TreeElementBean> nodeList, String treeType) {
		// Fills nodeList in place with the category tree for COM_ID and treeType, read through a
		// new ViewtabCursor.
		FileUtils.myLog("d", "取得樹狀分類表,類型：" + treeType);
		ViewtabCursor cur = new ViewtabCursor(this, DatabaseName);
		cur.get_tree_category_FromDatabase(COM_ID, treeType, nodeList);
		FileUtils.myLog("d", "--OK");
	}

}
