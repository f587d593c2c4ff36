/*
 * Shows the league points table by scraping its HTML in the background and injecting it into a
 * local HTML template rendered by a WebView. The template is read from assets in onCreate; when
 * the fetch finishes, the table replaces the template's {{data}} placeholder and the result is
 * loaded. A cancellable Loading dialog covers the fetch, and a network error offers a retry of the
 * same URL with a new task.
 */
package com.dorribex.saurov.bpl2019.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorribex.saurov.bpl2019.R;
import com.dorribex.saurov.bpl2019.scraper.CricbuzzScraper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class PointTableActivity extends AppCompatActivity {

    public static final String TAG_APPBAR_TITLE = "APPBAR_TITLE";
    public static final String TAG_TABLE_HTML = "TAG_TABLE_HTML";
    private WebView webView;
    private String webViewContent;
    private ProgressDialog progressBar;
    private FetchPointsTable fetchPointsTable;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_table);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Points Table");

        // ACCESS_BUFFER asks for the asset to be loaded into memory for small, fast reads; the
        // text then waits in webViewContent until the fetch completes.
        AssetManager am = getAssets();
        try {
            InputStream is = am.open("template.html", AssetManager.ACCESS_BUFFER);
            webViewContent = StreamToString(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        MobileAds.initialize(getApplicationContext(), getString(R.string.admob_app_id));

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled for the template page, and a plain WebViewClient keeps link loads
        // inside this WebView instead of handing them to a browser.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        fetchPointsTable = new FetchPointsTable();
        // The points-table path is appended to the scraper's base URL; the task keeps this string
        // so a retry can reuse it.
        fetchPointsTable.execute(CricbuzzScraper.BASE_URL + "/cricket-series/2772/bangladesh-premier-league-2019/points-table");
    }

    /**
     * Reads the stream as UTF-8 text in chunks of up to 1024 chars, appending each read's n chars
     * until read returns -1; a 2500-char asset could arrive as 1024, 1024 and 452. A null stream
     * yields an empty string, and the caller closes the stream.
     */
    public static String StreamToString(InputStream inputStream) throws IOException {
        if (inputStream != null) {
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            Reader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            return writer.toString();
        } else {
            return "";
        }
    }

    private class FetchPointsTable extends AsyncTask<String, Void, String> {

        private Exception e = null;
        private String url, tableHtml;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar = new ProgressDialog(PointTableActivity.this);
            progressBar.setMessage("Loading");
            progressBar.setCancelable(true);
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    fetchPointsTable.cancel(true);
                    finish();
                }
            });
            progressBar.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            CricbuzzScraper scraper = CricbuzzScraper.getInstance();
            url = strings[0];
            try {
                // On IOException tableHtml stays null, and that null is what the task returns.
                tableHtml = scraper.scrapPointsTable(url);
            } catch (IOException e) {
                this.e = e;
            }
            return tableHtml;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            tableHtml = s;
            if(progressBar.isShowing())progressBar.dismiss();
            if(e==null){
                // String.replace swaps every {{data}} occurrence for the table HTML; with a null
                // base URL, relative links in the page resolve against about:blank.
                webViewContent = webViewContent.replace("{{data}}", tableHtml);
                webView.loadDataWithBaseURL(null, webViewContent, "text/html", "UTF-8", null);
            }else{
                new AlertDialog.Builder(PointTableActivity.this)
                        .setTitle("Error")
                        .setMessage("Check your internet connection")
                        .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A fresh task is needed because an AsyncTask executes only once;
                                // it reuses the URL the failed task saved.
                                fetchPointsTable = new FetchPointsTable();
                                fetchPointsTable.execute(url);
                            }
                        })
                        .create()
                        .show();
            }
        }
    }
}
