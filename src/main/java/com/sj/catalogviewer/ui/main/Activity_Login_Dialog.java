/*
 * Asks for an account and password to unlock one catalog category, checks them with the server off
 * the UI thread and acts on the reply. The OK click shows the progress bar through handler message
 * 9. A worker thread then stores the reply in returnMessage and posts message 10, and the handler
 * grades the reply with checkAuthMessageString, returns the outcome as the activity result and
 * closes the dialog. With the ASKPASS extra the caller receives canView in the result; without it,
 * a granted reply opens the category tree from the context held in GlobalVariable. Cancel returns
 * OK=false and closes.
 */
package com.sj.catalogviewer.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sj.catalogviewer.lib.ClientExitApplication;
import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.lib.JSONParser;
import com.sj.catalogviewer.ui.GlobalVariable;
import com.sj.catalogviewer.ui.tree.Activity_oTree_Category;
import com.obsaRia.catalogviewer_plus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Activity_Login_Dialog extends Activity  {

	private GlobalVariable globalVariable = null; 	
	/**
	 * When true the caller decides what to do with the result; when false the dialog itself opens
	 * the category tree on success.
	 */
	private boolean ASKPASS = false;
	/**
	 * Both come from intent extras in onCreate (null if the caller left them out) and are sent
	 * with the typed credentials; CATEGORY_ID is also recorded as unlocked on success.
	 */
	private String COM_ID = ""; 		   // for Authorization
	private String CATEGORY_ID = "";	   // for Authorization
	
	private TextView activity_login_dialog_editaccount_tip = null;
	private EditText activity_login_dialog_editaccount=null;				
	private TextView activity_login_dialog_editpassword_tip = null;
	private EditText activity_login_dialog_editpassword=null;
	/**
	 * Written by the worker thread and read by the handler only after the thread posts message 10;
	 * a null reply is reported as no internet.
	 */
	private String returnMessage = "";
	private ProgressBar progressBar=null; 
	@Override
	public void onCreate(Bundle savedInstanceState) {			
		FileUtils.myLog("d", "====Activity_Login_Dialog Start======");
		super.onCreate(savedInstanceState);
	    // Must come before setContentView, since window features have to be requested before
	    // content is set.
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_login_dialog);  				
		ClientExitApplication.getInstance().addActivity(this);		
		globalVariable = (GlobalVariable)getApplicationContext();				
		
		Intent it = super.getIntent(); 
		// Defaults to false, so a caller that omits the extra gets the mode in which a successful
		// login opens the tree directly.
		ASKPASS = it.getBooleanExtra("ASKPASS", false); 
		
		COM_ID = it.getStringExtra("COM_ID");
		CATEGORY_ID = it.getStringExtra("CATEGORY_ID");	
		FileUtils.myLog("d","      公司ID："+COM_ID+"   ，   目錄ID： "+CATEGORY_ID); 
		
		initEnvironment(); 
	}
	private void initEnvironment() {
		FileUtils.myLog("d", "創建環境"); 			
		// Hidden until OK is pressed; handler message 9 makes it visible.
		progressBar = (ProgressBar) findViewById(R.id.login_dialog_progress_large);		
		progressBar.setVisibility(View.GONE);				
	
		activity_login_dialog_editaccount_tip = (TextView)findViewById(R.id.activity_login_dialog_editaccount_tip);
		activity_login_dialog_editaccount = (EditText)findViewById(R.id.activity_login_dialog_editaccount);				
		// Shows the hint label while the field is empty and hides it once text is typed.
		activity_login_dialog_editaccount.addTextChangedListener(activity_login_dialog_editaccount_watcher);			
		activity_login_dialog_editaccount.addTextChangedListener(new TextWatcher(){
			@Override 
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{	} 
			@Override 
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{	} 
			@Override 
			public void afterTextChanged(Editable s) 
			{	} 
			});	
 
		activity_login_dialog_editpassword_tip = (TextView)findViewById(R.id.activity_login_dialog_editpassword_tip);
		activity_login_dialog_editpassword = (EditText)findViewById(R.id.activity_login_dialog_editpassword);				
		activity_login_dialog_editpassword.addTextChangedListener(activity_login_dialog_editpassword_watcher);	
		activity_login_dialog_editpassword.addTextChangedListener(new TextWatcher(){
			@Override 
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{} 
			@Override 
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{} 
			@Override 
			public void afterTextChanged(Editable s) 
			{	} 
			});
		TextView okbtn = (TextView) findViewById(R.id.activity_login_dialog_ok_text);
		okbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {										
					FileUtils.myLog("d","-----check OK Btn--");							
					// Message 9 only shows the progress bar; queuing it sends the UI change
					// through the same handler that later handles the reply.
					Message msg_3 = new Message();
													msg_3.what = 9;
													myHandler.sendMessage(msg_3);					
					FileUtils.myLog("d","----http post--"); 
					// The field texts are read here on the UI thread, before the worker starts,
					// because views must not be touched from the worker thread.
					final String tempEditAccount = activity_login_dialog_editaccount.getText().toString();
					final String tempEditPassword = activity_login_dialog_editpassword.getText().toString();
					// The network call runs off the UI thread, and each tap starts another
					// request.
					new Thread(new Runnable() { 
						public void run() {																			
							// get return Message String			
							JSONParser jParser = new JSONParser();
							returnMessage = jParser.checkCategoryLock(COM_ID, CATEGORY_ID,  tempEditAccount,  tempEditPassword); 
							Message msg = new Message();									
											msg.what = 10;
											myHandler.sendMessage(msg);														
					    }						
					}).start();	 										
				}
		});
		TextView cancelbtn = (TextView) findViewById(R.id.activity_login_dialog_cancel_text);
		cancelbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {													 
					Intent intent = new Intent();  
					// Cancel still reports RESULT_OK but with OK=false and empty credentials, so
					// the caller must check the OK extra rather than the result code.
					intent.putExtra("OK", false); 
					intent.putExtra("account","");
					intent.putExtra("password","");
					Activity_Login_Dialog.this.setResult(RESULT_OK, intent); 
					// when fresh ,clear all value
					activity_login_dialog_editpassword.setText("");
					activity_login_dialog_editaccount.setText("");
					// In ASKPASS mode the caller also receives canView=false, so it denies access.
					if(ASKPASS) {
						intent.putExtra("canView", false);  
						Activity_Login_Dialog.this.setResult(RESULT_OK, intent); 						
					}
					Activity_Login_Dialog.this.finish();
				}
			});
	} 
	/**
	 * Created together with the activity on the main thread, so handleMessage runs on the UI
	 * thread and may update views; what 9 shows progress and 10 handles the reply.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {   
				super.handleMessage(msg);
				switch (msg.what) { 						
				case 9:
								progressBar.setVisibility(View.VISIBLE);
								break;
				case 10:					
								// A reply that comes after Cancel or an earlier reply is dropped.
								if (isFinishing()) {
									break;
								}
								// 返回 Dialog 										
								boolean canView = checkAuthMessageString(returnMessage);
								Intent intent = new Intent();
								// OK=true only means a reply was handled; whether access was
								// granted is carried in auth, and also in canView in ASKPASS mode.
								intent.putExtra("OK", true); 
								intent.putExtra("account", activity_login_dialog_editaccount.getText().toString()); 
								intent.putExtra("password", activity_login_dialog_editpassword.getText().toString()); 
								intent.putExtra("returnMessage", returnMessage);
								// for Authorization
								intent.putExtra("auth", canView);								
								Activity_Login_Dialog.this.setResult(RESULT_OK, intent);								 
								// when fresh ,clear all value
								activity_login_dialog_editpassword.setText("");
								activity_login_dialog_editaccount.setText("");
								if(ASKPASS) {
									intent.putExtra("canView", canView);  
									Activity_Login_Dialog.this.setResult(RESULT_OK, intent); 
									
								}   
								else {
									if(canView) {
										// The stored tree root list is cleared before the tree
										// activity is started.
										globalVariable.clearTreeNodeRootList(); 										
										 
										FileUtils.myLog("d","goto Tree_Category from :"+globalVariable.nowContext); 
										// The tree is launched from globalVariable.nowContext
										// rather than from this dialog, which finishes right
										// after.
										Intent it = new Intent(globalVariable.nowContext, Activity_oTree_Category.class);
										// CLEAR_TOP removes any activities that sit above an
										// existing tree activity in the task.
										it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
										globalVariable.nowContext.startActivity(it);															
									}
									else {
										 FileUtils.myLog("e","授權不通過！");
									} 
									progressBar.setVisibility(View.GONE);										
								}  
								Activity_Login_Dialog.this.finish();
								break; 
				default:
								break;
				}
		}
	};
	// true: can be view
	private boolean  checkAuthMessageString(String returnMessage) {
		// Returns true only when the reply contains none of the four error phrases and parses as a
		// yyyyMMdd date whose end of day is still ahead; any refusal shows a toast.
		boolean canView = false;						
		String showErrorString ="";
		if(returnMessage != null) {			
			// return message handle  .
			if(returnMessage.contains("login failed")) { 
				showErrorString = getString(R.string.login_fail);
			} else if(returnMessage.contains("account disabled")) {
				showErrorString = getString(R.string.account_disabled);
			} else if(returnMessage.contains("password error")) {
				showErrorString = getString(R.string.password_error);
			} else if(returnMessage.contains("account is not existed")) {
				showErrorString = getString(R.string.account_is_not_existed);
			} else {
				// the message is the expiration date; compare it with today
				Date authDate;
				try {
					// Appending 23:59:59 keeps access valid through the whole expiration day, so a
					// reply naming today still grants access until 23:59:59.
					authDate = myStrToDate(returnMessage + " 23:59:59");
					Date ctoday = new Date();
					// A negative result means now is strictly before the deadline; equal or later
					// counts as expired.
					int result = ctoday.compareTo(authDate);
					if (result < 0) {
						canView = true;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				FileUtils.myLog("d", "The auth message is : " + returnMessage);
				if (canView) {
					FileUtils.myLog("d", "  可 以進入 ");
					// Appends the category with a trailing comma, which builds a comma-separated
					// list of unlocked categories in the application object.
					globalVariable.LockCatalogString = globalVariable.LockCatalogString + CATEGORY_ID + ",";
				} else {
					FileUtils.myLog("d", " 過期！！！！！ ");
				} 
			} 
			if(!canView) {
				FileUtils.myLog("d","拒決： "+returnMessage); 
				Toast.makeText(this, showErrorString, Toast.LENGTH_LONG).show();  
			}
		}
		else {
			// A null reply is treated as no connection and shows the label named
			// appNoInternetTitle.
			Toast.makeText(this, globalVariable.getLabelName("appNoInternetTitle"), Toast.LENGTH_LONG).show();  			
		}		
		return canView;
	}
	/**
	 * Initialized with the activity, before onCreate runs, so it already exists when
	 * initEnvironment registers it; INVISIBLE keeps the label's space, so the layout does not
	 * shift.
	 */
	private TextWatcher activity_login_dialog_editaccount_watcher =  new TextWatcher(){
		@Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.length()  == 0) {
				activity_login_dialog_editaccount_tip.setVisibility(View.VISIBLE);
			} else {
				activity_login_dialog_editaccount_tip.setVisibility(View.INVISIBLE);
			} 
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {                
        }
        
        @Override
        public void afterTextChanged(Editable s) {                
        }
    };	
	/**
	 * Same empty/non-empty rule, applied to the password hint label.
	 */
	private TextWatcher activity_login_dialog_editpassword_watcher =  new TextWatcher(){
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	if (s.length()  == 0) {
				activity_login_dialog_editpassword_tip.setVisibility(View.VISIBLE);
			} else {
				activity_login_dialog_editpassword_tip.setVisibility(View.INVISIBLE);
			} 
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        	
        }
        
        @Override
        public void afterTextChanged(Editable s) {            
        	
        }
    };	
	
	/**
	 * Formats with the dashed yyyy-MM-dd pattern, unlike the compact yyyyMMdd pattern that
	 * myStrToDate parses.
	 */
	public static String DateToStr(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = format.format(date);
		return str;
	}  
	public static Date myStrToDate(String str) throws ParseException {
		// Each call builds its own formatter; the pattern expects a compact date, a space and a
		// 24-hour time, which is exactly the shape checkAuthMessageString builds.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		Date date = null;		
		try {
			date = format.parse(str);
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
}
