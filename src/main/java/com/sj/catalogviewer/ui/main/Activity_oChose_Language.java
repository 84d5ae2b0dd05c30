/*
 * Lets the user pick the app's display language from a list read out of the local database, then
 * applies the choice. onCreate reads the database name and current language code from the
 * GlobalVariable application object, loads the language rows, and marks the row matching the
 * current code before building the list. The adapter and the click handlers share one selected
 * index; tapping a row's name updates it and posts a message so the handler rebinds the list.
 * Pressing OK reports the language remotely, switches locale, saves the choice, swaps the database
 * file and restarts at the welcome page.
 */
package com.sj.catalogviewer.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sj.catalogviewer.db.ViewtabCursor;
import com.sj.catalogviewer.lib.ClientExitApplication;
import com.sj.catalogviewer.lib.Connection;
import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.obsaRia.catalogviewer_plus.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class Activity_oChose_Language extends Activity {



	/**
	 * Each map is read by the keys LANG_CODE and SHOW_NAME; the list stays null until
	 * getLanguageData runs.
	 */
	private List<Map<String, Object>> languageDataList = null;
	private MyAdapter adapter;
	private ListView listView;
	/**
	 * Index into languageDataList of the marked row, shared by both click listeners, getView and
	 * the OK handler. It starts at 0, so the first row is marked when no code matches.
	 */
	private int nowChoseItem;
	private String DatabaseName = null;
	private String nowLANG = "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		FileUtils.myLog("d", "====Activity_Chose_Language Start======");

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_chose_language);
		ClientExitApplication.getInstance().addActivity(this);

		GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
		DatabaseName = globalVariable.DatabaseName;
		nowLANG = globalVariable.LANG_CODE;
		// Must run before initEnvironment, because getCount reads languageDataList as soon as the
		// adapter is attached.
		getLanguageData();

		initEnvironment();
	}

	/**
	 * Loads the available languages and preselects the current one.
	 */
	private void getLanguageData() {
		ViewtabCursor cur = new ViewtabCursor(Activity_oChose_Language.this,DatabaseName);
		languageDataList = cur.getLanguageFromDatabase();
		// Stops at the first equal code; with codes en-US, zh-TW, zh-CN and nowLANG zh-TW,
		// nowChoseItem becomes 1.
		for( int i = 0 ; i < languageDataList.size() ; i++ ) {
			if( languageDataList.get(i).get("LANG_CODE").equals(nowLANG) ) {
				nowChoseItem = i;
				break;
			}
		}
	}

	/**
	 * Sets up the language list and the OK button.
	 */
	private void initEnvironment() {

		adapter = new MyAdapter(this);
		listView = (ListView) findViewById(R.id.chose_language_listview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only records the index and does not refresh the list, so the visible mark is not
				// moved here.
				nowChoseItem = position;
			}
		});
		listView.setVerticalScrollBarEnabled(false);
		listView.setScrollbarFadingEnabled(false);
		listView.setDividerHeight(5);



		GlobalVariable globalVariable = (GlobalVariable)getApplicationContext();

		TextView textViewSelectLanguage = (TextView) findViewById(R.id.textViewSelectLanguage);
		textViewSelectLanguage.setText(globalVariable.getLabelName("appSelectLanguage"));

		TextView textbtnOK = (TextView) findViewById(R.id.textViewOK);
		textbtnOK.setText(globalVariable.getLabelName("appBtnOK"));
		textbtnOK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();

				// Reads the row at nowChoseItem, which is still the preselected row if the user
				// made no choice.
				globalVariable.LANG_CODE = (String) languageDataList.get(nowChoseItem).get("LANG_CODE");
				globalVariable.LANG_SHOW_NAME = (String) languageDataList.get(nowChoseItem).get("SHOW_NAME");

				// Report the device's new language to the push server
				String url = "http://pushapp.example/api/device";
				// getEncodedQuery below turns these into a form-encoded PUT body such as
				// device_token=...&app_no=...&os=1&language_code=zh-TW&is_debug=....
				Uri.Builder builderPost = new Uri.Builder()
						.appendQueryParameter("device_token", globalVariable.gcm_token)
						.appendQueryParameter("app_no", globalVariable.app_no)
						.appendQueryParameter("os", "1")
						.appendQueryParameter("language_code", globalVariable.LANG_CODE)
						.appendQueryParameter("is_debug", globalVariable.is_debug);

				String PostData = builderPost.build().getEncodedQuery();
				new Connection().execute(url , "PUT", PostData);

				// Switch the app locale; anything other than Chinese falls back to English
				if (globalVariable.LANG_CODE.equals("zh-TW")) {
					globalVariable.ChangeLanguage("zh","TW", Locale.TRADITIONAL_CHINESE);
				} else if(globalVariable.LANG_CODE.equals("zh-CN")){
					globalVariable.ChangeLanguage("zh","CN", Locale.SIMPLIFIED_CHINESE);
				} else {
					globalVariable.ChangeLanguage("en","US", Locale.ENGLISH);
				}

				// Persist the chosen language
				SharedPreferences sp = Activity_oChose_Language.this.getSharedPreferences("my_data", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("LANG_CODE", globalVariable.LANG_CODE);
				editor.putString("LANG_SHOW_NAME", globalVariable.LANG_SHOW_NAME);
				// commit writes synchronously, so the values are stored before the database swap
				// and restart that follow.
				editor.commit();

				// Replace the local database with the copy for the chosen language
				ViewtabCursor cur = new ViewtabCursor(Activity_oChose_Language.this, DatabaseName);
				// The source path comes from the language code: zh-CN gives db/zh-CN/ followed by
				// the source database name, copied over the working database.
				cur.setDatabase("db/"+globalVariable.LANG_CODE+"/"+globalVariable.sourceDatabaseName, globalVariable.DatabaseName, true);

				globalVariable.upateLanguageLabel(Activity_oChose_Language.this);

				globalVariable.firstTimeINAPP = true;

				// Restart from the welcome page so the new language takes effect
				Intent it = new Intent(Activity_oChose_Language.this, Activity_oWelcome_page.class);
				Activity_oChose_Language.this.startActivity(it);
				// Finishing removes this page, so going back from the welcome page does not return
				// here.
				Activity_oChose_Language.this.finish();
			}
		});
	}

	/**
	 * List adapter showing each language with a mark on the selected one.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		public MyAdapter(Context context){
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return languageDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			// Inflates a row only when no recycled view is given; recycled rows reuse the holder
			// kept in their tag.
			if (convertView == null) {
				holder=new ViewHolder();

				convertView = mInflater.inflate(R.layout.item_info_chose_language, null);
				holder.languageName = (TextView)convertView.findViewById(R.id.languageName);
				holder.chosebtn = (ImageView)convertView.findViewById(R.id.chosebtn);

				holder.languageName.setFocusable(false);
				holder.languageName.setFocusableInTouchMode(false);

				convertView.setTag(holder);
			}else {
				holder = (ViewHolder)convertView.getTag();
			}
			// The listener is replaced on every bind because a recycled row may now show a
			// different position; the captured final position is the one recorded.
			holder.languageName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					nowChoseItem = position;
					Message msg = new Message();
					msg.what = 1;
					myHandler.sendMessage(msg);
				}
			});
			Map<String, Object> map = languageDataList.get(position);
			holder.languageName.setText((String) map.get("SHOW_NAME"));

			// Both branches set visibility because a recycled row may still show the mark from its
			// previous position.
			if( nowChoseItem == position ) {
				holder.chosebtn.setVisibility(View.VISIBLE);
			} else {
				holder.chosebtn.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

	}

	/**
	 * Holds the views of one list row.
	 */
	public final class ViewHolder {
		public TextView languageName;
		public ImageView chosebtn;
	}


	public View.OnClickListener goNewChose = new OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	// Refreshes the list after a new selection
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					// Resetting the adapter and notifying sends every visible row through getView
					// again, so the mark follows nowChoseItem.
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					break;
			}
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this page without applying the highlighted choice.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
		}
		return false;
	}


}
