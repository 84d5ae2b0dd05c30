/*
 * Shows a web page in a WebView, loading the URL string from the launching intent's "URL" extra
 * with JavaScript and DOM storage turned on.
 */
package com.sj.catalogviewer.ui.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obsaRia.catalogviewer_plus.R;

public class InquiryWebView extends Activity {
    private String URL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inquiry_webform);
        URL = getIntent().getStringExtra("URL");
        WebView myBrowser = (WebView) findViewById(R.id.myBrowse);

        WebSettings webSettings = myBrowser.getSettings();
        // Both settings are applied before loadUrl so the first page load already runs scripts and
        // has web storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        myBrowser.loadUrl(URL);
    }
}
