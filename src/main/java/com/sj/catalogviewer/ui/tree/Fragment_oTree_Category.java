/*
 * Fragment form of the category tree: one ListView with photos, video and catalog header tabs,
 * each with its own TreeViewAdapter over a node list shared through GlobalVariable. The host
 * activity must implement OnHeadlineSelectedListener. onAttach stores the host as mCallback,
 * onCreateView inflates the layout, and onActivityCreated reads the shared data and runs
 * initEnvironment, which needs both. Tapping a header calls changeTreeType, which attaches that
 * tab's adapter and a listener that passes taps straight to the adapter's onClick. There is no
 * lock check or login dialog here; the callback reaches the adapters only through their
 * constructors.
 */
package com.sj.catalogviewer.ui.tree;

import android.app.Activity;
import android.app.Fragment;
import android.app.Instrumentation;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sj.catalogviewer.db.ViewtabCursor;
import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.lib.TreeElementBean;
import com.sj.catalogviewer.lib.TreeViewAdapter;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.obsaRia.catalogviewer_plus.R;

import java.util.ArrayList;

public class Fragment_oTree_Category extends Fragment{

	/**
	 * Only initTreeData uses DatabaseName.
	 */
	private String DatabaseName = null;
	/**
	 * Tab currently shown. It starts as "image" to match the adapter that initEnvironment
	 * attaches, and changeTreeType updates it.
	 */
	private String nowTreeType = "image";
	/**
	 * Screen width in pixels from GlobalVariable, divided among the three header tabs.
	 */
	private int ScreenWidth = 0;

	private ListView list = null;
	private TextView tree_category_head_phtots = null;
	private TextView tree_category_head_video = null;
	private TextView tree_category_head_catalog = null;

	/**
	 * Node lists shared with GlobalVariable; each adapter below is built over one of them.
	 */
	private ArrayList<TreeElementBean> nodeList_image = null;
	private ArrayList<TreeElementBean> nodeList_video = null;
	private ArrayList<TreeElementBean> nodeList_catalog = null;

	private TreeViewAdapter treeViewAdapter_image = null;
	private TreeViewAdapter treeViewAdapter_video = null;
	private TreeViewAdapter treeViewAdapter_catalog = null;
	/**
	 * Root view inflated in onCreateView. initEnvironment finds every widget through it, so it
	 * must run after onCreateView.
	 */
	private View view = null;
    /**
     * Host activity cast in onAttach. The fragment never calls it and only passes it to each
     * adapter.
     */
    OnHeadlineSelectedListener mCallback;    
	// Container Activity must implement this interface 
    public interface OnHeadlineSelectedListener {
    	/**
    	 * Implemented by the host activity; the fragment hands it only to the adapters.
    	 */
    	public void onCategoryNodeSelected(String target,String ParentCategoryID,String CategoryID, int level,String treeType,Boolean canView);
    }	

    // Fragment 與依附的activity產生關聯
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented the callback interface 
        // If not, it throws an exception
        try {
            // The cast fails at attach time if the host does not implement the interface, and it
            // is rethrown with the activity's name in the message.
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	// Inflated with a null parent, so nothing is attached here; the fragment manager adds the
    	// returned view to its container.
    	view = inflater.inflate(R.layout.layout_tab_tree_category, null);
    	
		return view;
	}

    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FileUtils.myLog("d", "====oTree_Category Start======");
		// onActivityCreated comes after onAttach and onCreateView in the fragment lifecycle, so
		// mCallback and view are set before initEnvironment uses them.
		GlobalVariable globalVariable = (GlobalVariable) getActivity().getApplicationContext();
		DatabaseName = globalVariable.DatabaseName;
		ScreenWidth = globalVariable.ScreenWidth;	
		// 取得圖片，影片，型錄的分類資料
		nodeList_image = globalVariable.nodeList_image;
		nodeList_video = globalVariable.nodeList_video;
		nodeList_catalog = globalVariable.nodeList_catalog;
		initEnvironment();
	}
	
	/**
	 * 初始化設定 --------------------------------------------------
	 */
	private void initEnvironment() {
		view.findViewById(R.id.tree_category_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FileUtils.myLog("d","模擬反回鍵22222222");	
			     // sendKeyDownUpSync may not run on the main thread, so the Back key is sent from
			     // a new thread. The key then goes to the host activity.
			     new Thread(){  
		            @Override  
		            public void run(){  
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

	
		// The adapters get the application context, the host callback and true, where the activity
		// form passes itself, null and false.
		treeViewAdapter_image = new TreeViewAdapter(getActivity().getApplicationContext(), R.layout.layout_tree_category_item, nodeList_image,
				"image",mCallback,true);
		treeViewAdapter_video = new TreeViewAdapter(getActivity().getApplicationContext(), R.layout.layout_tree_category_item, nodeList_video,
				"video",mCallback,true);
		treeViewAdapter_catalog = new TreeViewAdapter(getActivity().getApplicationContext(), R.layout.layout_tree_category_item, nodeList_catalog,
				"catalog",mCallback,true);

		// 取得頁面上面的ListView
		list = (ListView) view.findViewById(R.id.list);
		// The image tab is shown first, matching nowTreeType. This fragment has no onResume, so
		// this listener stays until a header is tapped.
		list.setAdapter(treeViewAdapter_image);
		list.setVerticalScrollBarEnabled(false);
		list.setScrollbarFadingEnabled(false); 
		// ListView裡的圖示-自訂事件 ------------------------------------------------------------------------START
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,int position, long id) {
				treeViewAdapter_image.onClick(position, nodeList_image, treeViewAdapter_image);
			}
		});
		// ----------------------------------------------------------------------------------------------END
		
		tree_category_head_phtots = (TextView) view.findViewById(R.id.tree_category_head_phtots);
		tree_category_head_video = (TextView) view.findViewById(R.id.tree_category_head_video);
		tree_category_head_catalog = (TextView) view.findViewById(R.id.tree_category_head_catalog);

		LinearLayout.LayoutParams tely1 = (LinearLayout.LayoutParams) tree_category_head_phtots.getLayoutParams();
		// Each tab gets ScreenWidth / 3 pixels, rounded down; for example, 1080 gives 360.
		tely1.width = ScreenWidth / 3;
		tree_category_head_phtots.setLayoutParams(tely1);
	
		LinearLayout.LayoutParams tely2 = (LinearLayout.LayoutParams) tree_category_head_video.getLayoutParams();
		tely2.width = ScreenWidth / 3;
		tree_category_head_video.setLayoutParams(tely2);

		LinearLayout.LayoutParams tely3 = (LinearLayout.LayoutParams) tree_category_head_catalog.getLayoutParams();
		tely3.width = ScreenWidth / 3;
		tree_category_head_catalog.setLayoutParams(tely3);

		// These fixed English texts are replaced below by the labels from getLabelName.
		tree_category_head_phtots.setText("Photos");
		tree_category_head_video.setText("Video");
		tree_category_head_catalog.setText("Catalog");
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
		
		
		// Looks up the title view in the inflated layout and sets all four texts from label keys.
		GlobalVariable globalVariable = (GlobalVariable) getActivity().getApplicationContext();
		TextView t2=(TextView)view.findViewById(R.id.titleName002236);				
		t2.setText(globalVariable.getLabelName("appCategoryZone"));   //classification zone
		tree_category_head_phtots.setText(globalVariable.getLabelName("appTabPhotos"));  //Tab.photos
		tree_category_head_video.setText(globalVariable.getLabelName("appTabVideo"));  //Tab.Video
		tree_category_head_catalog.setText(globalVariable.getLabelName("appTabECatalog"));  //Tab.Catalog
			
	}

    /***
     * 被選到顯示的分類 列表
     */
	public void changeTreeType(String treeType) {
		// Public, so the host can switch tabs. Resets all headers (blue text, with an outline only
		// on the middle video tab), then highlights the chosen one. It attaches that tab's adapter
		// and a listener that forwards taps to the adapter's onClick with its node list. An
		// unknown treeType leaves the list unchanged.
		FileUtils.myLog("d", " ================================改變目前的目標類型> "+treeType);
		FileUtils.myLog("d", " ================================改變目前的目標類型> "+treeType);
		FileUtils.myLog("d", " ================================改變目前的目標類型> "+treeType);
		FileUtils.myLog("d", " ================================改變目前的目標類型> "+treeType);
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
			list.setAdapter(treeViewAdapter_image);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view,int position, long id) {
					treeViewAdapter_image.onClick(position, nodeList_image, treeViewAdapter_image);
				}
			});
			// Asks the ListView to redraw its rows from the image adapter just attached.
			treeViewAdapter_image.notifyDataSetChanged();
		} else if (treeType.equals("video")) {
			tree_category_head_video.setBackgroundResource(R.drawable.text_view_border_blue_fill_midd);
			tree_category_head_video.setTextColor(getResources().getColor(R.color.white));
			FileUtils.myLog("d", "video");
			nowTreeType = "video"; 
			list.setAdapter(treeViewAdapter_video);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view,int position, long id) {
					treeViewAdapter_video.onClick(position, nodeList_video, treeViewAdapter_video);
				}
			});
			treeViewAdapter_video.notifyDataSetChanged();
		} else if (treeType.equals("catalog")) {
			tree_category_head_catalog.setBackgroundResource(R.drawable.text_view_border_blue_fill_right);
			tree_category_head_catalog.setTextColor(getResources().getColor(R.color.white));
			FileUtils.myLog("d", "catalog");
			nowTreeType = "catalog";
			list.setAdapter(treeViewAdapter_catalog);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View view,int position, long id) {
					treeViewAdapter_catalog.onClick(position, nodeList_catalog, treeViewAdapter_catalog);
				}
			});
			treeViewAdapter_catalog.notifyDataSetChanged();
		}
	}
	
	/**
	 * 從資料庫取得 分類階層-title
	 * --------------------------------------------------
	 */
	private void initTreeData(ArrayList<TreeElementBean> nodeList,String treeType) {
		FileUtils.myLog("d", "取得樹狀分類表,類型：" + treeType);
		// Opens a ViewtabCursor on the application context and fills nodeList in place with the
		// tree for treeType.
		ViewtabCursor cur = new ViewtabCursor(getActivity().getApplicationContext(), DatabaseName);
		cur.get_tree_category_FromDatabase("", treeType, nodeList);
		FileUtils.myLog("d", "--OK");
	}
	
}
