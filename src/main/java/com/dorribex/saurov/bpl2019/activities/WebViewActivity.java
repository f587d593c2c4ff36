package com.dorribex.saurov.bpl2019.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorribex.saurov.bpl2019.R;

/**
 * Shows the page at TAG_URL in a WebView under the TAG_APPBAR_TITLE title.
 */
public class WebViewActivity extends AppCompatActivity {

    public static final String TAG_APPBAR_TITLE = "TAG_APPBAR_TITLE";
    public static final String TAG_URL = "TAG_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra(TAG_APPBAR_TITLE));

        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(TAG_URL));
    }
}
