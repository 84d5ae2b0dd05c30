/*
 * Each showWindow call builds a new menu of TextViews and replaces any popup still open, so at
 * most one is tracked. The layout items and their highlight depend on imageListMode, modeImage and
 * gridMode, so the caller sets these before showWindow. A layout click updates gridMode and
 * modeImage, so the next showWindow highlights the new choice. Every item closes the menu before
 * acting.
 */
package com.sj.catalogviewer.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sj.catalogviewer.ui.Activity_File_Manage;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.main.Activity_oChose_Company;
import com.sj.catalogviewer.ui.main.Activity_oMain_Page;
import com.obsaRia.catalogviewer_plus.R;

/**
 * The "more" popup of the list, single and main screens. Items either send a message to the
 * caller's handler (11 two-column grid, 12 list, 13 three/four-column grid, 80000 language,
 * 80001 search, 51 inquiry) or start an activity (company, files, mail, dial).
 */
public class PopMenuClickImpl_For_ImageList {
	/**
	 * The what values sent to the caller's Handler; its handleMessage has to use these same
	 * numbers.
	 */
	public static final int MSG_GRID_2 = 11;
	public static final int MSG_LIST = 12;
	public static final int MSG_GRID_3_4 = 13;
	public static final int MSG_INQUIRY = 51;
	public static final int MSG_LANGUAGE = 80000;
	public static final int MSG_SEARCH = 80001;

	private Activity activity = null;
	private Handler handler = null;
	private String COM_EMAIL = "";
	private String COM_TEL = "";
	private boolean TabMode = false;

	private boolean imageListMode = false; // 只有圖片列表顯示版面選項
	private int modeImage = 2; // 1 列表, 2 兩欄, 3/4 三或四欄
	/**
	 * When false, "List" is highlighted whatever modeImage holds.
	 */
	private boolean gridMode = true;
	/**
	 * The popup currently tracked; null until the first showWindow.
	 */
	private PopupWindow popupWindow = null;

	/**
	 * A null or empty COM_EMAIL or COM_TEL leaves out the E-mail or Tel item.
	 */
	public PopMenuClickImpl_For_ImageList(Activity activity, Handler handler, String COM_EMAIL, String COM_TEL,
			boolean TabMode) {
		this.activity = activity;
		this.handler = handler;
		this.COM_EMAIL = COM_EMAIL;
		this.COM_TEL = COM_TEL;
		this.TabMode = TabMode;
	}

	// The photo list shows the layout choices (list, 2 columns, 3/4 columns) too.
	public void showImageListMode() {
		imageListMode = true;
	}

	// 1 means list; 2, 3 or 4 is the grid's column count.
	public void setModeImage(int mode) {
		modeImage = mode;
	}

	/**
	 * modeImage is not touched, so switching back to the grid keeps the earlier column count.
	 */
	public void inGridMod(boolean inGrid) {
		gridMode = inGrid;
	}

	public void showWindow(View anchor, int x, int y) {
		GlobalVariable gv = (GlobalVariable) activity.getApplicationContext();
		LinearLayout menu = new LinearLayout(activity);
		menu.setOrientation(LinearLayout.VERTICAL);
		menu.setBackgroundColor(Color.WHITE);
		int pad = dip(2);
		menu.setPadding(pad, pad, pad, pad);

		if (imageListMode) {
			// Example: gridMode true with modeImage 4 gives now 4, which highlights "3/4 columns"
			// (now >= 3); gridMode false gives now 1, highlighting "List".
			int now = gridMode ? modeImage : 1;
			addItem(menu, gv.getLabelName("popup_menu_a_list", "List"), now == 1, new View.OnClickListener() {
				public void onClick(View v) {
					// modeImage is left unchanged, so a later grid choice or inGridMod(true) still
					// knows the last column count.
					gridMode = false;
					sendToCaller(MSG_LIST);
				}
			});
			addItem(menu, gv.getLabelName("popup_menu_a_grid2", "2 columns"), now == 2, new View.OnClickListener() {
				public void onClick(View v) {
					gridMode = true;
					modeImage = 2;
					sendToCaller(MSG_GRID_2);
				}
			});
			addItem(menu, gv.getLabelName("popup_menu_a_grid3", "3/4 columns"), now >= 3, new View.OnClickListener() {
				public void onClick(View v) {
					gridMode = true;
					// Stores 3 even if the caller had 4; the highlight only needs now >= 3.
					modeImage = 3;
					sendToCaller(MSG_GRID_3_4);
				}
			});
		}
		addItem(menu, gv.getLabelName("appBtnSearch", "Search"), false, new View.OnClickListener() {
			public void onClick(View v) {
				sendToCaller(MSG_SEARCH);
			}
		});
		addItem(menu, gv.getLabelName("appSelectLanguage", "Language"), false, new View.OnClickListener() {
			public void onClick(View v) {
				sendToCaller(MSG_LANGUAGE);
			}
		});
		addItem(menu, gv.getLabelName("appLabelCompany", "Company"), false, new View.OnClickListener() {
			public void onClick(View v) {
				// Closes the menu before the new screen starts, so it does not stay open over this
				// one.
				dismiss();
				activity.startActivity(new Intent(activity, Activity_oChose_Company.class));
			}
		});
		addItem(menu, gv.getLabelName("popup_menu_a_mysourcetext", "My files"), false, new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				activity.startActivity(new Intent(activity, Activity_File_Manage.class));
			}
		});
		if (COM_EMAIL != null && COM_EMAIL.length() > 0) {
			addItem(menu, gv.getLabelName("popup_menu_a_mail", "E-mail"), false, new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
					// Goes through startOutside, so a device with no mail or dialer app only logs
					// the failure instead of crashing.
					startOutside(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + COM_EMAIL)));
				}
			});
		}
		if (COM_TEL != null && COM_TEL.length() > 0) {
			addItem(menu, gv.getLabelName("appInfoTel", "Tel"), false, new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
					// ACTION_DIAL only fills in the number; the user still places the call.
					startOutside(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + COM_TEL)));
				}
			});
		}
		// Only the main page handles the inquiry message.
		if (activity instanceof Activity_oMain_Page) {
			addItem(menu, gv.getLabelName("popup_menu_a_inquiry", "Inquiry"), false, new View.OnClickListener() {
				public void onClick(View v) {
					sendToCaller(MSG_INQUIRY);
				}
			});
		}

		// Closes the previous popup before its reference is replaced, so menus never stack.
		dismiss();
		// The last argument makes the popup focusable, so it receives key events such as Back.
		popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the menu or Back close it.
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		FileUtils.myLog("d", "PopMenu showWindow x:" + x + " y:" + y + " TabMode:" + TabMode);
		// With TOP | RIGHT, x is measured from the right edge and y from the top of the window
		// that holds anchor.
		popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, x, y);
	}

	/**
	 * A selected item is drawn in R.color.myblue and bold, and the others in black. Every item is
	 * at least 160 dp wide and fills the menu's width.
	 */
	private void addItem(LinearLayout menu, String label, boolean selected, final View.OnClickListener action) {
		TextView item = new TextView(activity);
		item.setText(label);
		item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		item.setTextColor(selected ? activity.getResources().getColor(R.color.myblue) : Color.BLACK);
		if (selected) {
			item.setTypeface(Typeface.DEFAULT_BOLD);
		}
		item.setMinWidth(dip(160));
		item.setPadding(dip(16), dip(12), dip(16), dip(12));
		item.setClickable(true);
		item.setOnClickListener(action);
		menu.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * The menu is closed first. The message is only queued, so the caller handles it after the
	 * menu is gone.
	 */
	private void sendToCaller(int what) {
		dismiss();
		handler.sendEmptyMessage(what);
	}

	/**
	 * Any exception from starting the activity is logged and dropped.
	 */
	private void startOutside(Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			FileUtils.myLog("e", "PopMenu startActivity ERROR " + e.toString());
		}
	}

	/**
	 * May be called when no popup exists or it is already closed.
	 */
	private void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Converts dp to pixels, rounded to the nearest pixel: at density 2.0, dip(16) is 32; at 1.5,
	 * dip(2) is 3.5 truncated to 3.
	 */
	private int dip(float dp) {
		return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
	}
}
