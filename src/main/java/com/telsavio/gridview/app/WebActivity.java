/*
 * A full-screen web view, with JavaScript on, that loads the URL passed in the URLTOLOAD extra, as
 * Addon supplies it.
 */
package com.telsavio.gridview.app;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page named by the extra URLTOLOAD, following its links in place.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes the view open followed links itself instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("URLTOLOAD");
        Log.d("D", "WebActivity loading " + url);
        webView.loadUrl(url);
    }
}
