/*
 * Wires an activity's five-tab bar and title-bar buttons to navigation listeners and paints which
 * tab is selected. Every method casts the stored Context to Activity and calls findViewById, so it
 * must be an Activity whose current layout holds these ids. The six parallel arrays are indexed by
 * tab position: 0 photos, 1 video, 2 catalog, 3 website, 4 info. Every listener except goFinish
 * clears the tree-node root list on the application's GlobalVariable and then starts its target
 * with FLAG_ACTIVITY_CLEAR_TOP. Most listeners then finish the current activity.
 */
package com.sj.catalogviewer.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.catalog.Activity_Catalog_List;
import com.sj.catalogviewer.ui.main.Activity_oMain_Page;
import com.sj.catalogviewer.ui.photo.Activity_Image_List;
import com.sj.catalogviewer.ui.search.Activity_oSearch;
import com.sj.catalogviewer.ui.search.Activity_oSearch_Tab;
import com.sj.catalogviewer.ui.tree.Activity_oTree_Category;
import com.sj.catalogviewer.ui.video.Activity_Video_List;
import com.obsaRia.catalogviewer_plus.R;

public class LaunchCommonClickImpl {
    /**
     * Used both as an Activity for view lookups and for getApplicationContext, which is cast to
     * GlobalVariable.
     */
    private Context context = null;
    private boolean Focusable = false;

    /**
     * Tab icon buttons in tab order. All five id and drawable arrays must keep the same length and
     * order, because clearAllColorBtn and changeFocusbyindex read them by a shared index.
     */
    private Integer[] mainButton = {R.id.view_photos_btn, R.id.view_video_btn, R.id.view_ecatalog_btn, R.id.view_website_btn, R.id.view_info_btn};
    /**
     * Unselected icons, applied by clearAllColorBtn.
     */
    private Integer[] mainButtonBalck = {R.drawable.ibooth_tab_photos2x, R.drawable.ibooth_tab_video2x, R.drawable.ibooth_tab_catalog2x, R.drawable.ibooth_tab_website2x, R.drawable.ibooth_tab_info2x};
    private Integer[] mainButtonBlue = {R.drawable.ibooth_tab_photos_s2, R.drawable.ibooth_tab_video_s2, R.drawable.ibooth_tab_catalog_s2, R.drawable.ibooth_tab_website_s2, R.drawable.ibooth_tab_minfo_s2};
    /**
     * Selected icons, shown on the blue background set by changeFocusbyindex.
     */
    private Integer[] mainButtonWhite = {R.drawable.ibooth_tab_photos_s32x, R.drawable.ibooth_tab_video_s32x, R.drawable.ibooth_tab_catalog_s32x, R.drawable.ibooth_tab_website_s32x, R.drawable.ibooth_tab_info_s32x};
    /**
     * Containers around each tab. Their background is switched between btnwhite (reset) and
     * btnblue (selected).
     */
    private Integer[] mainButtonLayout = {R.id.Rview_photos_btn, R.id.Rview_video_btn, R.id.Rview_ecatalog_btn, R.id.Rview_website_btn, R.id.Rview_info_btn};
    /**
     * Tab labels, whose text colour is black when reset and white when selected.
     */
    private Integer[] mainButtonText = {R.id.textViewphotos, R.id.textViewvideo, R.id.textViewecatalog, R.id.textViewwebsite, R.id.textViewinfo};

    /**
     * Stores the context; nothing is looked up until a method is called, so this may run before
     * setContentView.
     */
    public LaunchCommonClickImpl(Context context, boolean isFocusable) {
        this.context = context;
        this.Focusable = isFocusable;
    }

    /**
     * Fills the five tab labels from GlobalVariable.getLabelName. The info tab uses the
     * "appLabelCompany" key rather than an appTab key, so it shows the company label.
     */
    public void setButtonText() {
        GlobalVariable gv = (GlobalVariable) context.getApplicationContext();
        TextView t2 = (TextView) ((Activity) context).findViewById(R.id.textViewphotos);
        t2.setText(gv.getLabelName("appTabPhotos"));
        TextView t3 = (TextView) ((Activity) context).findViewById(R.id.textViewvideo);
        t3.setText(gv.getLabelName("appTabVideo"));
        TextView t4 = (TextView) ((Activity) context).findViewById(R.id.textViewecatalog);
        t4.setText(gv.getLabelName("appTabECatalog"));
        TextView t5 = (TextView) ((Activity) context).findViewById(R.id.textViewwebsite);
        t5.setText(gv.getLabelName("appTabWebsite"));

        TextView t1 = (TextView) ((Activity) context).findViewById(R.id.textViewinfo);
        t1.setText(gv.getLabelName("appLabelCompany"));
    }

    /**
     * Binds the five tab icons and both title-bar buttons. The search button keeps its listener
     * but is made INVISIBLE, so it still takes up its layout space.
     */
    public void setCommandLunchButton33() {
        ((Activity) context).findViewById(R.id.view_info_btn).setOnClickListener(goInfo);
        ((Activity) context).findViewById(R.id.view_photos_btn).setOnClickListener(goPhotos);
        ((Activity) context).findViewById(R.id.view_video_btn).setOnClickListener(goVideo);
        ((Activity) context).findViewById(R.id.view_ecatalog_btn).setOnClickListener(goCatalog);
        ((Activity) context).findViewById(R.id.view_website_btn).setOnClickListener(goWebsite);
        ((Activity) context).findViewById(R.id.title_bar_b_Search).setOnClickListener(goSearch);
        ((Activity) context).findViewById(R.id.title_bar_b_Search).setVisibility(View.INVISIBLE);
        ((Activity) context).findViewById(R.id.title_bar_b_tree).setOnClickListener(goCategory);
    }

    /**
     * Binds search and category in the title bar. The tree button is then set GONE, so it takes no
     * space and cannot be tapped.
     */
    public void setCommandLunchButton_Search_Category() {
        ((Activity) context).findViewById(R.id.title_bar_b_Search).setOnClickListener(goSearch);
        ((Activity) context).findViewById(R.id.title_bar_b_tree).setOnClickListener(goCategory);
        ((Activity) context).findViewById(R.id.title_bar_b_tree).setVisibility(View.GONE);
    }

    /**
     * Points the title-bar search button at the tab search screen instead of the plain search
     * screen.
     */
    public void setCommandLunchButton_Search_Category_Tab() {
        ((Activity) context).findViewById(R.id.title_bar_b_Search).setOnClickListener(goTabSearch);
    }

    /**
     * Each tab's icon and its surrounding RelativeLayout get the same listener, so a tap anywhere
     * in the tab area navigates.
     */
    public void setCommandLunchButton_main_5() {

        ((Activity) context).findViewById(R.id.view_info_btn).setOnClickListener(goInfo);
        ((Activity) context).findViewById(R.id.Rview_info_btn).setOnClickListener(goInfo);
        ((Activity) context).findViewById(R.id.view_photos_btn).setOnClickListener(goPhotos);
        ((Activity) context).findViewById(R.id.Rview_photos_btn).setOnClickListener(goPhotos);
        ((Activity) context).findViewById(R.id.view_video_btn).setOnClickListener(goVideo);
        ((Activity) context).findViewById(R.id.Rview_video_btn).setOnClickListener(goVideo);
        ((Activity) context).findViewById(R.id.view_ecatalog_btn).setOnClickListener(goCatalog);
        ((Activity) context).findViewById(R.id.Rview_ecatalog_btn).setOnClickListener(goCatalog);
        ((Activity) context).findViewById(R.id.view_website_btn).setOnClickListener(goWebsite);
        ((Activity) context).findViewById(R.id.Rview_website_btn).setOnClickListener(goWebsite);

    }

    public void changeFocus22(View v) {
    }

    // Highlights the tab at the given index and resets the others
    public void changeFocusbyindex(int ind) {
        // Resets all five tabs first, so only the chosen one ends up highlighted. ind must be 0 to
        // 4, or the array lookups throw.
        clearAllColorBtn();
        ((RelativeLayout) ((Activity) context).findViewById(mainButtonLayout[ind])).setBackgroundResource(R.drawable.btnblue);
        Button ttbtn = (Button) ((Activity) context).findViewById(mainButton[ind]);
        ttbtn.setBackgroundResource(mainButtonWhite[ind]);
        TextView ttText = (TextView) ((Activity) context).findViewById(mainButtonText[ind]);
        // White text on the blue background; clearAllColorBtn sets it back to black.
        ttText.setTextColor(Color.rgb(255, 255, 255));
    }

    /**
     * Ignores ind and only resets all tabs.
     */
    public void changeFocusbyRid22(int ind) {
        clearAllColorBtn();
    }

    /**
     * Puts every tab back to the unselected look: black icon, white container and black text.
     */
    public void clearAllColorBtn() {
        Button ttbtn;
        TextView ttText;
        // The bound 5 matches the length of the parallel arrays.
        for (int i = 0; i < 5; i++) {
            ttbtn = (Button) ((Activity) context).findViewById(mainButton[i]);
            ttbtn.setBackgroundResource(mainButtonBalck[i]);
            ((RelativeLayout) ((Activity) context).findViewById(mainButtonLayout[i])).setBackgroundResource(R.drawable.btnwhite);
            ttText = (TextView) ((Activity) context).findViewById(mainButtonText[i]);
            ttText.setTextColor(Color.rgb(0, 0, 0));
        }
    }

    public void changeFocusbyType2222(String goType) {
    }

    /**
     * Maps a type string to a tab. For example, "web_thumb" gives index 3 (website), "info" gives
     * index 4, and any other string leaves every tab unselected. A null goType throws at equals.
     */
    public void changeFocusbyType(String goType) {
        if (goType.equals("web_thumb")) {
            changeFocusbyindex(3);
        } else if (goType.equals("info")) {
            changeFocusbyindex(4);
        } else {
            clearAllColorBtn();
        }
    }

    /**
     * Closes the current activity without starting another.
     */
    public View.OnClickListener goFinish = new View.OnClickListener() {
        public void onClick(View v) {
            ((Activity) context).finish();
        }
    };
    /**
     * Opens the category tree without finishing the current activity. CLEAR_TOP only removes
     * activities above an existing instance of the target in the task.
     */
    public View.OnClickListener goCategory = new View.OnClickListener() {
        public void onClick(View v) {
            GlobalVariable gv = (GlobalVariable) context.getApplicationContext();
            gv.clearTreeNodeRootList();

            Log.i("Debug", "Tree_Category");
            Intent it = new Intent(context, Activity_oTree_Category.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(it);
        }
    };

    /**
     * Starts the search screen with extra "page" set to "tab search". The current activity is
     * kept.
     */
    public View.OnClickListener goSearch = new View.OnClickListener() {
        public void onClick(View v) {
            Log.d("Debug", "進入goSearch");
            GlobalVariable gv = (GlobalVariable) context.getApplicationContext();
            gv.clearTreeNodeRootList();
            Intent itContent = new Intent(context, Activity_oSearch.class);
            itContent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            itContent.putExtra("page", "tab search");
            context.startActivity(itContent);
        }
    };

    /**
     * Before opening the tab search, also empties the image, video and catalog search result lists
     * held on GlobalVariable, so that screen starts with none.
     */
    public View.OnClickListener goTabSearch = new View.OnClickListener() {
        public void onClick(View v) {
            GlobalVariable gv = (GlobalVariable) context.getApplicationContext();
            gv.clearTreeNodeRootList();
            gv.allData_imageSearch.clear();
            gv.allData_videoSearch.clear();
            gv.allData_catalogSearch.clear();

            Log.d("Debug", "進入Tab Search");
            Intent itContent = new Intent(context, Activity_oSearch_Tab.class);
            itContent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            itContent.putExtra("page", "tab search");
            context.startActivity(itContent);
        }
    };

    /**
     * Opens the catalog list with PID "0" and then finishes this activity, so Back does not return
     * here.
     */
    public View.OnClickListener goCatalog = new View.OnClickListener() {
        public void onClick(View v) {
            GlobalVariable gv = (GlobalVariable) context.getApplicationContext();
            gv.clearTreeNodeRootList();
            Log.i("Debug", "goCatalog");
            Intent itContent = new Intent(context, Activity_Catalog_List.class);
            itContent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            itContent.putExtra("PID", "0");
            context.startActivity(itContent);
            ((Activity) context).finish();
        }
    };

    /**
     * Same navigation as goCatalog, but fired when the view gains focus. Losing focus does
     * nothing.
     */
    public View.OnFocusChangeListener goCatalogFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                GlobalVariable gv = (GlobalVariable) context.getApplicationContext();
                gv.clearTreeNodeRootList();
                Log.i("Debug", "goCatalog");
                Intent itContent = new Intent(context, Activity_Catalog_List.class);
                itContent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                itContent.putExtra("PID", "0");
                context.startActivity(itContent);
                ((Activity) context).finish();
            }
        }
    };

    /**
     * Opens the image list with PID "0", then finishes the current activity.
     */
    public View.OnClickListener goPhotos = new View.OnClickListener() {
        public void onClick(View v) {
            GlobalVariable gv = (GlobalVariable) context.getApplicationContext();
            gv.clearTreeNodeRootList();
            Log.d("Debug", "準備進入photos, 在列表形式");
            Intent itContent = new Intent(context, Activity_Image_List.class);
            itContent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            itContent.putExtra("PID", "0");
            context.startActivity(itContent);
            ((Activity) context).finish();
        }
    };
    /**
     * Focus-driven copy of goPhotos; only a gain of focus navigates.
     */
    public View.OnFocusChangeListener goPhotosFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                GlobalVariable gv = (GlobalVariable) context.getApplicationContext();
                gv.clearTreeNodeRootList();
                Log.d("Debug", "準備進入photos, 在列表形式");
                Intent itContent = new Intent(context, Activity_Image_List.class);
                itContent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                itContent.putExtra("PID", "0");
                context.startActivity(itContent);
                ((Activity) context).finish();
            }
        }
    };
    /**
     * Opens the main page activity with extra "page" set to "Info", the same activity goWebsite
     * uses with a different page value.
     */
    public View.OnClickListener goInfo = new View.OnClickListener() {
        public void onClick(View v) {
            GlobalVariable gv = (GlobalVariable) context.getApplicationContext();
            gv.clearTreeNodeRootList();

            Log.d("Debug", "進入Info");
            Intent itContent = new Intent(context, Activity_oMain_Page.class);
            itContent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            itContent.putExtra("page", "Info");
            context.startActivity(itContent);
            ((Activity) context).finish();
        }
    };

    /**
     * Opens the video list with PID "0", then finishes the current activity.
     */
    public View.OnClickListener goVideo = new View.OnClickListener() {
        public void onClick(View v) {
            GlobalVariable gv = (GlobalVariable) context.getApplicationContext();
            gv.clearTreeNodeRootList();
            Log.i("Debug", "goVideo");
            Intent itContent = new Intent(context, Activity_Video_List.class);
            itContent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            itContent.putExtra("PID", "0");
            context.startActivity(itContent);
            ((Activity) context).finish();
        }
    };
    /**
     * Focus-driven copy of goVideo; only a gain of focus navigates.
     */
    public View.OnFocusChangeListener goVideoFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                GlobalVariable gv = (GlobalVariable) context.getApplicationContext();
                gv.clearTreeNodeRootList();
                Log.i("Debug", "goVideo");
                Intent itContent = new Intent(context, Activity_Video_List.class);
                itContent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                itContent.putExtra("PID", "0");
                context.startActivity(itContent);
                ((Activity) context).finish();
            }
        }
    };

    /**
     * Opens the main page activity with extra "page" set to "Website", then finishes the current
     * activity.
     */
    public View.OnClickListener goWebsite = new View.OnClickListener() {
        public void onClick(View v) {
            GlobalVariable gv = (GlobalVariable) context.getApplicationContext();
            gv.clearTreeNodeRootList();
            Log.i("Debug", "goWebsite");
            Intent itContent = new Intent(context, Activity_oMain_Page.class);
            itContent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            itContent.putExtra("page", "Website");
            context.startActivity(itContent);
            ((Activity) context).finish();
        }
    };

}
