/*
 * A Cordova activity that loads the page named by the intent's "URL" extra.
 */
package com.sj.catalogviewer.ui.webview;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.sj.catalogviewer.lib.FileUtils;

import org.apache.cordova.CordovaActivity;

public class Activity_WebView extends CordovaActivity {
    private String BOOK_SERVER;
    private String CO_FUP;
    private ProgressDialog pb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FileUtils.myLog("e", "--===================== CordovaActivity--========================--:");
        super.onCreate(savedInstanceState);

        // The extra must be present; a missing one makes indexOf below throw.
        String URL = super.getIntent().getStringExtra("URL");

        if (URL.indexOf("://") == -1) {
            URL = "http://" + URL;
        }
        FileUtils.myLog("d", "--Start CordovaActivity_WebView----:" + URL);

        super.loadUrl(URL);
    }
}
