/*
 * Hosts a Cordova page loaded from offlineplayer/index.html under the downloaded www folder,
 * passing the catalog ID as its xmlfn query, and gives that page's JavaScript the methods marked
 * @JavascriptInterface under the name "android". js hands a video path to Catalog_Videoplay. js2
 * plays audio from the app's assets. A single MediaPlayer in mp, together with the path in
 * curAudioUrl, decides whether js2 toggles the current clip or replaces it. jsCloseVoice and
 * onDestroy stop and release that player.
 */
package com.sj.catalogviewer.ui.catalog;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sj.catalogviewer.lib.Catalog_Videoplay;
import com.sj.catalogviewer.lib.ClientExitApplication;
import com.sj.catalogviewer.lib.FileUtils;
import com.sj.catalogviewer.ui.GlobalVariable;

import java.io.IOException;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class Activity_Catalog_Read extends CordovaActivity {
	private final String OFFSET_PATH = "assets/download/www/offlineplayer/"; 
	/**
	 * The one audio player shared by js2 and jsCloseVoice; it is null whenever nothing is loaded.
	 */
	private MediaPlayer mp;
	/**
	 * This is the rewritten asset path now loaded in mp. It is non-null only while mp holds a
	 * player, so an equal path in js2 always finds mp set.
	 */
	private String curAudioUrl;
	private String TAG = Activity_Catalog_Read.class.getSimpleName();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		FileUtils.myLog("d", "===Start Activity_Catalog_Read ====CordovaActivity==========");
		super.onCreate(savedInstanceState);
		ClientExitApplication.getInstance().addActivity(this);
		Intent it = super.getIntent();
		GlobalVariable globalVariable = (GlobalVariable) this.getApplicationContext();
		String ID = it.getStringExtra("ID");
		FileUtils.myLog("d", "===URL》"+"file:///" + globalVariable.download_PATH_www + "offlineplayer/" + "index.html?xmlfn=" + ID);
		// With ID 42 this opens offlineplayer/index.html?xmlfn=42 under download_PATH_www.
		String url = "file:///" + globalVariable.download_PATH_www + "offlineplayer/" + "index.html?xmlfn=" + ID;
		super.loadUrl(url);
		Log.e(TAG, "load url:" + url);
	        ((SystemWebView)appView.getEngine().getView()).addJavascriptInterface(this, "android");
	        SystemWebView webView = (SystemWebView)appView.getEngine().getView();
	        SystemWebViewEngine engine = (SystemWebViewEngine) webView.getCordovaWebView().getEngine();
	        // Each override first calls super, so the Cordova client behaviour is kept and only
	        // logging is added. setWebViewClient then replaces the client the engine had
	        // installed.
	        SystemWebViewClient client = new SystemWebViewClient(engine)
	        {
	            @Override
	            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	                super.onReceivedError(view, errorCode, description, failingUrl);
	                Log.d(Activity_Catalog_Read.this.TAG, "onReceivedError Code: " + errorCode + " Description: " + description + " Url: " + failingUrl);
	            }

	            @Override
	            public void onPageFinished(WebView view, String url) {
	                super.onPageFinished(view, url);
	                Log.d(Activity_Catalog_Read.this.TAG, "onPageFinished");
	            }
	        };
	        webView.setWebViewClient(client);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@JavascriptInterface
	public void js(String uri) {
		GlobalVariable globalVariable = (GlobalVariable) this.getApplicationContext();
		String str = uri.replace("..", "file:///" + globalVariable.download_PATH_www);
		FileUtils.myLog("i", str);
		Intent i = new Intent(this, Catalog_Videoplay.class);
		i.putExtra("moviepath", str);
		startActivity(i);
	}
	
	@JavascriptInterface
	public void js2(String uri){
		
		// "../audio/a.mp3" becomes "www/audio/a.mp3". That is a path inside the APK assets, which
		// openFd reads below.
		String str = uri.replace("..", "www");

		FileUtils.myLog("i", "uri:"+str);
		// Calling again with the same path pauses a playing clip or resumes a paused or finished
		// one, without reloading it.
		if(str.equals(curAudioUrl)){
			if(mp.isPlaying()){
				mp.pause();
			}else{
				mp.start();
			}
		}else{
			// The player of the last path is released whether it plays, is paused or has ended.
			if(mp != null){
				if(mp.isPlaying())
					mp.stop();
				mp.release();
				mp = null;
			}
			
			mp = new MediaPlayer();
			curAudioUrl = str;
			try {	
				// openFd throws for assets stored compressed. That exception is an IOException, so
				// the catch below handles it.
				AssetFileDescriptor afd = this.getAssets().openFd(str);
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset() , afd.getLength());
				// The descriptor may be closed as soon as setDataSource returns, so it is not held
				// open during playback.
				afd.close();
				// prepare blocks the calling thread until the clip can play.
				mp.prepare();
				mp.start();
			} catch (IOException e) {
				e.printStackTrace();
				// Nothing plays: the player goes, and the next call for this path starts over
				// instead of toggling it.
				curAudioUrl = null;
				mp.release();
				mp = null;
			}
		}
	}
	
	@JavascriptInterface
	public void jsCloseVoice(){
		if(mp != null){
			curAudioUrl = null;
			mp.stop();
			mp.release();
			mp = null;
		}
	}

	@Override
	public void onDestroy() {
		// Leaving the page ends its audio.
		jsCloseVoice();
		super.onDestroy();
	}
}
