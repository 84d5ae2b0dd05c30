/*
 * Shows a category picker and keyword box, then opens the search result screen. Categories load
 * once from the database as maps carrying "NAME", "ID" and "CHOSE". Each row's check mark is drawn
 * from its "CHOSE" value. Taps on a row or on the "all" row change those maps and post message 1
 * to myHandler, which redraws the list and hides the keyboard. gotoSearch copies the category list
 * into the shared global list and sends the keyword, category name and category ID to
 * Activity_oSearch_Result.
 */
package com.sj.catalogviewer.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sj.catalogviewer.db.ViewtabCursor;
import com.sj.catalogviewer.lib.ClientExitApplication;
import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.lib.MyPageListViewPull;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.obsaRia.catalogviewer_plus.R;

import java.util.List;
import java.util.Map;

public class Activity_oSearch extends Activity {
	/**
	 * Filled only in initEnvironment; onCreate declares a local of the same name, so this field
	 * stays null until then.
	 */
	GlobalVariable globalVariable;   
	private String COM_NAME = null; 
	private String DatabaseName = null; 
	private MyPageListViewPull listView;
	private MyAdapter   adapter;
	private List<Map<String, Object>> Typelist = null;
	/**
	 * A value n above 0 means Typelist index n-1, so tapping the row at index 2 stores 3.
	 */
	private int nowChoseitem=0; //記憶現在選的所有類別(0:全部)
	private RelativeLayout search_all_layout = null;
	private ImageView search_imageView1search = null;
	private ImageView search_all_item_image = null;
	private TextView search_appMsgPleaseKeyWord = null; //鍵入文字標題
	private EditText search_editfield=null; //搜尋框
	private TextView search_TextView_calcel = null; //搜尋
	private boolean ChoseMode = false;  //是否CHOSE模式
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		FileUtils.myLog("d", "====Activity_Search Start======");
		super.onCreate(savedInstanceState);
		//-----------------不顯示標題列
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		// The no-title feature is requested before this call because Android rejects window
		// feature requests once content has been set.
		super.setContentView(R.layout.activity_search); 
		//---------------        把視窗加入工作清單
        ClientExitApplication.getInstance().addActivity(this);
        
        // This local shadows the field of the same name; only COM_NAME and DatabaseName are copied
        // out of it here.
        GlobalVariable globalVariable =   (GlobalVariable) getApplicationContext();      
    	COM_NAME = globalVariable.COM_NAME; 
    	DatabaseName = globalVariable.DatabaseName; 	
    	
    	/*====================================================================================
    	 * 取分類列表
    	 *====================================================================================
    	 */
		getCompanyData();	
		
		
		/*====================================================================================
    	 * 初使環境設定 建立介面
    	 *====================================================================================
    	 */
		initEnvironment();	
		


		
	
	}	
	
	
	
    //=============================================================================================
    //按下返回鍵======================================
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){       
      // Only the back key finishes the screen, and false is returned for every key, so no key
      // event is reported as consumed here.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
    	  FileUtils.myLog("d", "==反回鍵=finish==");
          finish();   	        	           	 
        }             	
    	return false;
    }
	
	/**
     * 取分類列表
     */
  	private void getCompanyData(){  		
  		FileUtils.myLog("d","取分類列表"); 	
  		//=====================分類	
  		Typelist = new ViewtabCursor(this, DatabaseName).get_type_list_for_search("");  		 					
	}
       
  	/**
     * 初使環境設定 建立介面
     */
  	private void initEnvironment(){
  		FileUtils.myLog("d","創建環境"); 		
  		search_all_layout =(RelativeLayout) findViewById(R.id.search_all_layout);
  		search_all_item_image = (ImageView) findViewById(R.id.search_all_item_image);
        // The screen opens in all-categories mode, with the check on the "all" row and
        // nowChoseitem at 0.
        search_all_item_image.setVisibility(View.VISIBLE);  
  		// The same listener goes on both the row layout and its check image, so a tap on either
  		// toggles the "all" state.
  		search_all_layout.setOnClickListener(new OnClickListener_allItemClick());
  		search_all_item_image.setOnClickListener(new OnClickListener_allItemClick());
  		//-------------------
  		search_editfield = (EditText) findViewById(R.id.search_editfield);
  	    // The watcher shows the search icon and hint while the field is empty and hides them once
  	    // it has text.
  	    search_editfield.addTextChangedListener(search_editfield_watcher);  
  	    search_editfield.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter reacts only on key-up, so one press runs one search, and it runs even when
                // the field is empty. Returning false lets the field still handle the key.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_UP)) {  
                	FileUtils.myLog("d","===Enter======");
                	gotoSearch();	                 
                }
                return false;
            }
        });          
	    
		// The two views used here are looked up later in this method, but a click can only arrive
		// after initEnvironment has returned.
		search_editfield.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				//隱藏放大鏡
				search_imageView1search.setVisibility(View.INVISIBLE);	
				//隱藏請輸入關鍵文字
				search_appMsgPleaseKeyWord.setVisibility(View.INVISIBLE);		
			}
		});	    
	    //放大鏡
	    search_imageView1search = (ImageView) findViewById(R.id.search_imageView1search);
	    //鍵入文字標題
	    search_appMsgPleaseKeyWord = (TextView) findViewById(R.id.search_appMsgPleaseKeyWord); //鍵入文字標題	
	    // Assigns the field that onCreate's local left unset.
	    globalVariable = (GlobalVariable) getApplicationContext();    	
    	search_appMsgPleaseKeyWord.setText(globalVariable.getLabelName("appKeyWorldPlaceHold")); 
  		
	    //=======選擇類別==========	    
	    ((TextView) findViewById(R.id.search_appSelectSearchCategory)).setText(globalVariable.getLabelName("appSelectSearchCategory"));
	    ((TextView) findViewById(R.id.search_appSearchAll_text)).setText(globalVariable.getLabelName("appSearchAll"));	    
	    //=============================
	    //搜尋	    
	    search_TextView_calcel = (TextView) findViewById(R.id.search_TextView_calcel);
	    search_TextView_calcel.setText(globalVariable.getLabelName("appBtnSearch"));
	    // Despite its name, this view is labelled with the search text and starts the search.
	    search_TextView_calcel.setOnClickListener(new OnClickListener_search_TextView_calcel());  	
  	   	    
	    //---------------------------------------------
		LinearLayout mylayout = (LinearLayout) super.findViewById(R.id.search_mylayoutlist);
		// getCount reads Typelist, so getCompanyData must fill it before this adapter is attached;
		// onCreate calls the two in that order.
		adapter = new MyAdapter(this);	
		// The list view is built in code and added to the layout container.
		listView = new MyPageListViewPull(this);
		listView.setAdapter(adapter);
		mylayout.addView(listView);
  	}
  	
  	/**
  	 * Flips the "all" check and writes the matching CHOSE value to every category. nowChoseitem is
  	 * reset to 0 in both branches.
  	 */
  	private class OnClickListener_allItemClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			nowChoseitem=0;
			   int isChose =0;
		        if(search_all_item_image.getVisibility() == View.INVISIBLE ){
		   	    	   //顯示全部時
		   	    	   search_all_item_image.setVisibility(View.VISIBLE);
		   	    	   isChose =1;
		   	    }else{
		   	    	   //隱藏全部時
		   	    	   search_all_item_image.setVisibility(View.INVISIBLE);
		   	    	   isChose =0;
		   	    }
		   	   
		   	    // For example, with three categories and the check hidden before the tap, the
		   	    // check becomes visible and each of the three maps gets CHOSE=1.
		   	    for(int i=0;i<Typelist.size();i++){
		   	        Map<String, Object>  map = Typelist.get(i);
		   	        map.put("CHOSE",isChose);		   	        
		   	    }
		   	 
		   	 // The redraw goes through myHandler message 1, which also hides the soft keyboard.
		   	 Message msg = new Message();
			 msg.what = 1;    
			 myHandler.sendMessage(msg);	  			
						
		}		
	}
  	
	/*
     * listview
     */    
    public final class ViewHolder{    	  
	      public TextView search_list_name;
	      public ImageView search_list_chose;	       
	}     
       
	/* 
	 * 分類列表listview設定
	 */
    public class MyAdapter extends BaseAdapter{  
	    private LayoutInflater mInflater;    
	    public MyAdapter(Context context){   
	        this.mInflater = LayoutInflater.from(context);  
	    }    	
		@Override
		  public int getCount() {   
			return Typelist.size();
		  } 
		
		  @Override  
		  public Object getItem(int arg0) {  
		      return null;  
		  }  
		  @Override  
		  public long getItemId(int arg0) {  
		      return arg0;  
		  } 
		  @Override  
		  public View getView(final int position, View convertView, ViewGroup parent) {  
			  	  final ViewHolder holder;
		     // A row is inflated only when there is no recycled view to reuse.
		     if (convertView == null) {
		        	holder=new ViewHolder();    
		        	convertView = mInflater.inflate(R.layout.item_info_search, null);
		            holder.search_list_name = (TextView)convertView.findViewById(R.id.search_list_name);
		            holder.search_list_chose = (ImageView) convertView.findViewById(R.id.search_list_chose);
		            // The check image cannot take focus, so it does not take focus away from the
		            // row.
		            holder.search_list_chose.setFocusable(false);
		            holder.search_list_chose.setFocusableInTouchMode(false);		            
		            convertView.setTag(holder);
		         }else {
		        	holder = (ViewHolder)convertView.getTag();
		         }
		     // A new listener is attached on each bind and captures this call's position, so a
		     // reused row acts on the category it now shows.
		     holder.search_list_name.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View arg0) {							
						//記下現在選的地方
						nowChoseitem = position+1;						
						//有選時 隱藏 全部 欄位的勾選
						search_all_item_image.setVisibility(View.INVISIBLE);						
						//設定目前CHOSE模式
						Map<String, Object>  map = Typelist.get(position);
						// Flips this category's CHOSE between 1 and 0. For example, tapping index
						// 1 while its CHOSE is 1 sets it to 0 and makes nowChoseitem 2. Other rows
						// keep their own CHOSE values.
						if((Integer)map.get("CHOSE") == 1){						
							map.put("CHOSE",0);
						}else {
							map.put("CHOSE",1);
						}	
						 Message msg = new Message();
						 msg.what = 1;    
						 myHandler.sendMessage(msg);											   
						
					}
				});	            
		      //---------------
		      Map<String, Object>  map = Typelist.get(position);		      
		      holder.search_list_name.setText((String)map.get("NAME"));		  
		      // CHOSE is unboxed from Integer, so every map must hold a value under that key.
		      if((Integer)map.get("CHOSE") == 1){
		  	    ////顯示CHOSE
		          holder.search_list_chose.setVisibility(View.VISIBLE);
		      }else{
		  	  ////隱藏CHOSE 
		  	    holder.search_list_chose.setVisibility(View.INVISIBLE);
		      } 	
		  return convertView;    
	      
		}	
		
    }	
    
	/**
	 * The handler is created on the UI thread, and message 1 refreshes the rows from Typelist's
	 * current CHOSE values.
	 */
	private Handler myHandler=new Handler(){      
	    public void handleMessage(Message msg) {       
	        super.handleMessage(msg);          
	        switch (msg.what)
	        {     
	            case 1:        
	            	 adapter.notifyDataSetChanged();
	            	 
	            	 //隱藏輸入法
	       	      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	   	        // The keyboard is hidden through the window token of the view that currently has
	   	        // focus.
	   	        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
	                break;      
	            default:      
	                break;      
	        }      
	    } 
    };
	    
	/*
	 * 搜尋按鈕 事件
	 */
	private class OnClickListener_search_TextView_calcel implements View.OnClickListener {
		@Override
		public void onClick(View v) {	
			// The search button does nothing while the field is empty.
			if (!search_editfield.getText().toString().equals("")) {
				gotoSearch();
			}
		}		
	}
	
	/**
	 * Hides the keyboard, publishes the category list globally, then starts the result screen with
	 * the keyword and the chosen category.
	 */
	private  void gotoSearch(){
		//隱藏輸入法
	      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
	      String search_keyName = "";
	      String search_ID = "";
	      GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();	  
	      globalVariable.oSearch_Type.clear();		         	        	
	      // Clearing first makes oSearch_Type a copy of this list rather than an addition to it.
	      // addAll adds the same map objects, so their CHOSE values carry over.
	      globalVariable.oSearch_Type.addAll(Typelist);
	      //----------跳至search_result------------
    	  Intent it = new Intent(this, Activity_oSearch_Result.class);	   
    	  // The keyword is passed as typed, with no trimming.
    	  it.putExtra("search_keyWord", search_editfield.getText().toString());
    	  //判斷選至哪一類
  		  if(nowChoseitem>0){
	  		// nowChoseitem is converted back to an index: a value of 3 reads Typelist index 2 and
	  		// sends that category's NAME and ID.
	  		Map<String, Object>  map = Typelist.get(nowChoseitem-1);
	  		search_keyName = (String)map.get("NAME");
	  		search_ID = (String)map.get("ID");
	  		it.putExtra("search_keyName", search_keyName); //search keyname 資料庫欄位
  		    it.putExtra("search_ID", search_ID); //search id 資料庫欄位  	  		      
	  	  }else{
	  		// With no single category picked, a fixed name and ID "0" are sent instead.
	  		it.putExtra("search_keyName","全部"); //search keyname 資料庫欄位
	  		it.putExtra("search_ID","0");   //search id 資料庫欄位
	  	}  			    	  
    	  startActivity(it);
	}
	
  	/*
     * 搜尋輸入框監聽事件
     */    
    private TextWatcher search_editfield_watcher = new TextWatcher() {
		private CharSequence temp;
		@Override
		public void onTextChanged(CharSequence s,
		 int start, int before, int count) {	   
			 // The hint and icon are shown only for empty text, so deleting the last character
			 // brings them back.
			 if(s.length() == 0){
				 //顯示放大鏡
				 search_imageView1search.setVisibility(View.VISIBLE);	
				 //顯示請輸入關鍵文字
				 search_appMsgPleaseKeyWord.setVisibility(View.VISIBLE);
			 }else{
				 //隱藏放大鏡
				 search_imageView1search.setVisibility(View.INVISIBLE);	
				 //隱藏請輸入關鍵文字
				 search_appMsgPleaseKeyWord.setVisibility(View.INVISIBLE);
			 }
		}	
		@Override
		public void afterTextChanged(Editable s) {		
		}	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {				
		}		
	};
}
