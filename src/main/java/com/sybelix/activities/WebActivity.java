package com.sybelix.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the site that NewsAdapter's row passes in "url", titled with "title_string".
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getIntent().getStringExtra("title_string"));

        // The client keeps the site's own links and redirects inside this view.
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
