/*
 * Shows the same category picker and keyword box inside a fragment and passes the search to the
 * host activity instead of starting it. onAttach requires the host to implement
 * OnHeadlineSelectedListener. onCreateView inflates and stores the root view, and
 * onActivityCreated then loads the categories and wires up that view. Row and "all" taps change
 * the shared category maps and post message 1 so the list redraws. Enter copies the categories
 * into the global list and calls onEnterSearch; the close button calls onCancelInput.
 */
package com.sj.catalogviewer.ui.search;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sj.catalogviewer.db.ViewtabCursor;
import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.lib.MyPageListViewPull;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.obsaRia.catalogviewer_plus.R;

import java.util.List;
import java.util.Map;

public class Fragment_oSearch extends Fragment {	
	
	private String COM_NAME = null; 
	private String DatabaseName = null; 
	private MyPageListViewPull listView;
	private MyAdapter   adapter;
	private List<Map<String, Object>> Typelist = null;
	private int nowChoseitem=0; //記憶現在選的所有類別(0:全部)
	private RelativeLayout search_all_layout = null;
	private ImageView search_imageView1search = null;
	private ImageView search_all_item_image = null;
	private TextView search_appMsgPleaseKeyWord = null; //鍵入文字標題
	private EditText search_editfield=null; //搜尋框
	private TextView search_TextView_calcel = null; //搜尋
	/**
	 * Root view saved in onCreateView; initEnvironment finds its widgets through it, so it must be
	 * set before onActivityCreated runs.
	 */
	private View view = null;
	 
	   /**
	    * The host activity, set in onAttach and used for both callbacks.
	    */
	   OnHeadlineSelectedListener mCallback;
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);	     
	    // A host that does not implement the interface fails at attach time with a
	    // ClassCastException naming the activity.
	    try {
	        mCallback = (OnHeadlineSelectedListener) activity;
	    } catch (ClassCastException e) {
	        throw new ClassCastException(activity.toString()
	                + " must implement OnHeadlineSelectedListener");
	    }	     
	}
	
	@Override
	public View  onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		// Inflated with no parent and returned as-is. The widget setup happens later, in
		// onActivityCreated.
		view  = inflater.inflate(R.layout.layout_tab_search, null);
	 	 return view ;	 	
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FileUtils.myLog("d", "====Fragment_oSearch Start======");
		
		// Settings come from the application object, reached through the host activity.
		GlobalVariable globalVariable =   (GlobalVariable) getActivity().getApplicationContext();      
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
    

	
	/**
     * 取分類列表
     */
  	private void getCompanyData(){  		
  		FileUtils.myLog("d","取分類列表"); 	
  		//=====================分類	
  		Typelist = new ViewtabCursor(getActivity().getApplicationContext(), DatabaseName).get_type_list_for_search("");  		 					
	}
       
  	/**
     * 初使環境設定 建立介面
     */
  	private void initEnvironment(){
  		FileUtils.myLog("d","創建環境"); 		
  		search_all_layout =(RelativeLayout) view.findViewById(R.id.search_all_layout);
  		search_all_item_image = (ImageView) view.findViewById(R.id.search_all_item_image);
        search_all_item_image.setVisibility(View.VISIBLE);  
  		search_all_layout.setOnClickListener(new OnClickListener_allItemClick());
  		search_all_item_image.setOnClickListener(new OnClickListener_allItemClick());
  		//-------------------
  		search_editfield = (EditText) view.findViewById(R.id.search_editfield);
  	    search_editfield.addTextChangedListener(search_editfield_watcher);  
  	    search_editfield.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter reacts only on key-up. It builds the search arguments inline and hands
                // them to the host, and it runs even when the field is empty.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_UP)) {  	                	
              	  GlobalVariable globalVariable = (GlobalVariable) getActivity().getApplicationContext();
              	  globalVariable.oSearch_Type.clear();
              	  // Clearing first replaces the global list's contents; the same map objects are
              	  // added, so their CHOSE values carry over.
              	  globalVariable.oSearch_Type.addAll(Typelist);
                	 //----------跳至search_result------------
              	  String search_keyName = "";
              	  String search_ID = ""; 
              	   //判斷選至哪一類
            		  if(nowChoseitem>0){
        	  		// nowChoseitem is converted back to an index: a value of 2 reads Typelist
        	  		// index 1 and passes its NAME and ID.
        	  		Map<String, Object>  map = Typelist.get(nowChoseitem-1);
        	  		search_keyName = (String)map.get("NAME");
        	  		search_ID = (String)map.get("ID");
      	  	  }else{
      	  		// In all-categories mode a fixed name and ID "0" are passed instead.
      	  		search_keyName = "全部"; 			
      	  	  	  search_ID = "0";
      	  	  }
            		//------------------------
              	 // 交給Activity執行搜尋
                  mCallback.onEnterSearch(search_editfield.getText().toString(),search_keyName,search_ID);	            		
                }
                // Returning false lets the field still handle the Enter key.
                return false;
            }
        });          
	    
		
	    
	    //放大鏡
	    search_imageView1search = (ImageView) view.findViewById(R.id.search_imageView1search);
	    //鍵入文字標題
	    search_appMsgPleaseKeyWord = (TextView) view.findViewById(R.id.search_appMsgPleaseKeyWord); //鍵入文字標題	
	    GlobalVariable globalVariable =   (GlobalVariable) getActivity().getApplicationContext();
    	// The hint text comes from the "appMsgPleaseKeyWord" label.
    	search_appMsgPleaseKeyWord.setText(globalVariable.getLabelName("appMsgPleaseKeyWord")); 
  		
	    //=======選擇類別==========	    
	    ((TextView) view.findViewById(R.id.search_appSelectSearchCategory)).setText(globalVariable.getLabelName("appSelectSearchCategory"));
	    ((TextView) view.findViewById(R.id.search_appSearchAll_text)).setText(globalVariable.getLabelName("appSearchAll"));	    
	    //=============================
	    //關閉	    
	    search_TextView_calcel = (TextView) view.findViewById(R.id.search_TextView_calcel);
	    // Labelled as a close button; a click tells the host to cancel input rather than search.
	    search_TextView_calcel.setText(globalVariable.getLabelName("appBtnClose"));
	    search_TextView_calcel.setOnClickListener(new OnClickListener_search_TextView_calcel());  	
  	   	    
	    //---------------------------------------------
		LinearLayout mylayout = (LinearLayout) view.findViewById(R.id.search_mylayoutlist);
		// The adapter and list view are built with the application context and added to the layout
		// container.
		adapter = new MyAdapter(getActivity().getApplicationContext());	
		listView = new MyPageListViewPull(getActivity().getApplicationContext());
		listView.setAdapter(adapter);
		mylayout.addView(listView);
  	}
  	
  	/**
  	 * Flips the "all" check and writes the matching CHOSE value to every category, resetting
  	 * nowChoseitem to 0.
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
		   	   
		   	    // For example, if the check was visible before the tap, it becomes hidden and each
		   	    // map gets CHOSE=0.
		   	    for(int i=0;i<Typelist.size();i++){
		   	        Map<String, Object>  map = Typelist.get(i);
		   	        map.put("CHOSE",isChose);		   	        
		   	    }
		   	 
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
	    /**
	     * Inflater for the row layout, built from the context passed in.
	     */
	    private LayoutInflater mInflater;    
	    public MyAdapter(Context context){   
	        this.mInflater = LayoutInflater.from(context);  
	    }    	
		@Override
		  public int getCount() {   
			// Reads Typelist directly, so categories must be loaded before the list asks for its
			// rows.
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
				// A row is inflated only when there is no recycled view to reuse; otherwise its
				// holder comes back from the tag.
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
				// Set on every bind so a recycled row acts on the position it shows now.
		            holder.search_list_name.setOnClickListener(new View.OnClickListener() {	                        
						@Override
						public void onClick(View arg0) {							
							//記下現在選的地方
							nowChoseitem = position+1;						
							//有選時 隱藏 全部 欄位的勾選
							search_all_item_image.setVisibility(View.INVISIBLE);						
							//設定目前CHOSE模式
							Map<String, Object>  map = Typelist.get(position);
							// Flips this category's CHOSE between 1 and 0, and hides the "all"
							// check. nowChoseitem becomes position plus 1.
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
				// CHOSE is unboxed from Integer, so every category map must hold it.
				Map<String, Object>  map = Typelist.get(position);
				holder.search_list_name.setText((String) map.get("NAME"));
				
				
				if ((Integer) map.get("CHOSE") == 1) {
					// //顯示CHOSE
					holder.search_list_chose.setVisibility(View.VISIBLE);
				} else {
					// //隱藏CHOSE
					holder.search_list_chose.setVisibility(View.INVISIBLE);
				}
									
		  return convertView;    
	      
		}	
		
    }	
    
	/**
	 * Unlike the activity version, message 1 here only refreshes the list and leaves the keyboard
	 * alone.
	 */
	private Handler myHandler=new Handler(){      
	    public void handleMessage(Message msg) {       
	        super.handleMessage(msg);          
	        switch (msg.what)
	        {     
	            case 1:        
	            	 adapter.notifyDataSetChanged();	            	            	 		 
	                break;      
	            default:      
	                break;      
	        }      
	    } 
    };
	    
  	
	/**
	 * Host callbacks: one receives the keyword, category name and category ID for a search, and
	 * the other receives the close action.
	 */
	public interface OnHeadlineSelectedListener {
        public void onEnterSearch(String search_keyWord,String search_keyName,String search_ID);  
        public void onCancelInput();  
    }	
	/*
	 * 關閉按鈕 事件
	 */
	private class OnClickListener_search_TextView_calcel implements View.OnClickListener {
		/**
		 * Close only notifies the host; the fragment's own state is left as it is.
		 */
		@Override
		public void onClick(View v) {
			// 通知Activity取消輸入
            mCallback.onCancelInput();	
		}		
	}
	
	

  	/*
     * 搜尋輸入框監聽事件
     */    
    private TextWatcher search_editfield_watcher = new TextWatcher() {		
		@Override
		public void onTextChanged(CharSequence s,
		 int start, int before, int count) {	   
			 // The search icon and hint show only while the field is empty.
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
