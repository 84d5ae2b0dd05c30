/*
 * Lets the user pick a company from the local database and remembers the choice. onCreate copies
 * the current company ID, name and database name from GlobalVariable, loads the company rows
 * through ViewtabCursor, then builds a ListView in code whose adapter reads that list. Tapping a
 * row's name writes its COM_ID and COM_NAME to GlobalVariable and to the my_data preferences, then
 * closes the screen. getCompanyData has to run before initEnvironment because the adapter's count
 * comes from the loaded list.
 */
package com.sj.catalogviewer.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sj.catalogviewer.db.ViewtabCursor;
import com.sj.catalogviewer.lib.ClientExitApplication;
import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.obsaRia.catalogviewer_plus.R;

import java.util.List;
import java.util.Map;

public class Activity_oChose_Company extends Activity {
	 
	private ListView listView; 	 
	private String COM_ID=null; 
	private String COM_NAME=null;
	private String DatabaseName = null;	
	private MyAdapter adapter; 
	
	/**
	 * Each map holds one company's COM_ID and COM_NAME as strings; the adapter reads it by list
	 * position.
	 */
	private List<Map<String, Object>> CompnayDataList = null;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {			
		FileUtils.myLog("d","====Activity_Chose_Company Start======");
		super.onCreate(savedInstanceState);
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_chose_company);  
		ClientExitApplication.getInstance().addActivity(this);			
		GlobalVariable globalVariable=(GlobalVariable)getApplicationContext();
		 
		COM_ID=globalVariable.COM_ID;
		COM_NAME=globalVariable.COM_NAME;
		DatabaseName=globalVariable.DatabaseName;
		getCompanyData();		
		initEnvironment();
	}
	private void getCompanyData() {
		FileUtils.myLog("d","取得公司列表");		
		ViewtabCursor cur = new ViewtabCursor(this,DatabaseName); 
		CompnayDataList = cur.getCompanyFromDatabase();
	}
	private void initEnvironment() {
		FileUtils.myLog("d","創建環境");
		ImageView imageMainPic= (ImageView)findViewById(R.id.ImageView_chosecompany003);	 	    	 
		if(COM_ID!=null) {
			// The header drawable is looked up by name, img_ followed by the company ID; if no
			// drawable has that name, getIdentifier returns 0.
			String imgname = "img_"+COM_ID;  
			int imgid = getResources().getIdentifier(imgname, "drawable", getPackageName());  				
			imageMainPic.setBackgroundResource(imgid);
			imageMainPic.setVisibility(View.VISIBLE);	    	  	    	    
		}
		else {
			imageMainPic.setVisibility(View.INVISIBLE);	 	    	  
		}   
		// 公司名
		TextView textViewCompanyName=(TextView)findViewById(R.id.companyName002);
		if(COM_NAME!=null) {
			textViewCompanyName.setText(COM_NAME);
			textViewCompanyName.setVisibility(View.VISIBLE);	    
		}
		else {
			textViewCompanyName.setVisibility(View.INVISIBLE);	    
		} 		
		LinearLayout mylayout = (LinearLayout)super.findViewById(R.id.mylayout); 
		 
		adapter = new MyAdapter(this); 
		// The ListView is created in code and appended to mylayout.
		listView = new ListView(this); 
		listView.setAdapter(adapter);	 
		mylayout.addView(listView); 
		 
		  
	}   
	
	public class MyAdapter extends BaseAdapter {
			private LayoutInflater mInflater;
			
			public MyAdapter(Context context) { 
				mInflater = LayoutInflater.from(context);
				
			}
			@Override
			public int getCount() {      
				return CompnayDataList.size();
			} 
			@Override
			public Object getItem(int arg0) { 
				// getItem returns null and item IDs are simply positions; rows read
				// CompnayDataList directly instead.
				return null;
			}
			@Override
			public long getItemId(int arg0) {  
				return arg0;
			}
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) { 
				ViewHolder holder=null; 
				// A row is inflated only when no recycled view is supplied, and its two views are
				// cached in a ViewHolder tag so recycled rows skip findViewById.
				if (convertView == null) { 
					holder=new ViewHolder();   
					convertView = mInflater.inflate(R.layout.item_info_list_type, null);   
					holder.companyName = (TextView)convertView.findViewById(R.id.item_info_list_type_text);  
					holder.companyLogo = (ImageView)convertView.findViewById(R.id.item_info_list_type_image);   
					// The logo is made non-focusable so it does not take focus within the list
					// row.
					holder.companyLogo.setFocusable(false);   
					holder.companyLogo.setFocusableInTouchMode(false);  
					convertView.setTag(holder);
				}else { 
					holder = (ViewHolder)convertView.getTag();
				}  
				// Listeners are set on every call, outside the inflate branch, because a recycled
				// row can show a different position and each click must use the current one.
				holder.companyName.setOnClickListener(new View.OnClickListener() {   
					@Override
					public void onClick(View v) {  
						adapter.notifyDataSetChanged(); 
						Map<String, Object> map = CompnayDataList.get(position);
						GlobalVariable globalVariable=(GlobalVariable)getApplicationContext();
						globalVariable.COM_ID = (String)map.get("COM_ID"); 
						globalVariable.COM_NAME=(String)map.get("COM_NAME"); 		 
						FileUtils.myLog("d","company ID:"+globalVariable.COM_ID+" name:"+globalVariable.COM_NAME);
						// remember the chosen company
						SharedPreferences sp=getSharedPreferences("my_data", MODE_PRIVATE);
						SharedPreferences.Editor editor=sp.edit();
						editor.putString("COM_ID", globalVariable.COM_ID);
						editor.putString("COM_NAME",globalVariable.COM_NAME);		
						editor.commit();
						Activity_oChose_Company.this.finish();
					}
				});
				holder.companyLogo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) { 
						adapter.notifyDataSetChanged(); 
						FileUtils.myLog("d","itemClick:image");		
					}
				});  
				Map<String, Object> map = CompnayDataList.get(position);
				holder.companyName.setText((String)map.get("COM_NAME")); 
				// same logo for every row
				int idx = 3;
				String imgname = "img_"+idx;  
				int gid = getResources().getIdentifier(imgname, "drawable", getPackageName());
				holder.companyLogo.setBackgroundResource(gid);
				return convertView; 
			} 
	}
	/**
	 * Holds a row's views so getView can reuse them through the row's tag.
	 */
	public final class ViewHolder    { 
			public ImageView companyLogo;
			public TextView companyName; 
	}     
}
