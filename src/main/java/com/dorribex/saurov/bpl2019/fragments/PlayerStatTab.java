/*
 * Shows a player's statistics by inserting a given HTML fragment into the template.html asset and
 * rendering the result in a JavaScript-enabled WebView, with a banner ad below. The merged page is
 * built once in onCreate and only loaded into the view in onCreateView, so the template is read a
 * single time per fragment instance.
 */
package com.dorribex.saurov.bpl2019.fragments;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dorribex.saurov.bpl2019.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class PlayerStatTab extends Fragment {
    public static final String TAG_STAT = "TAG_STAT";

    /**
     * statHtml is the raw fragment from the arguments; webViewContent is the full page after
     * substitution.
     */
    private String statHtml, webViewContent;
    private WebView webView;

    public PlayerStatTab() {
        // Required empty public constructor
    }

    public static PlayerStatTab newInstance(String stat) {
        PlayerStatTab fragment = new PlayerStatTab();
        Bundle args = new Bundle();
        args.putString(TAG_STAT, stat);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            statHtml = getArguments().getString(TAG_STAT);
        }

        AssetManager assetManager = getContext().getAssets();
        InputStream inputStream;
        try {
            // ACCESS_BUFFER asks the asset manager to load the file into memory, which suits a
            // small template read in one pass.
            inputStream = assetManager.open("template.html", AssetManager.ACCESS_BUFFER);
            webViewContent = StreamToString(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Every "{{data}}" marker in the template is replaced with the stat HTML, so this has to
        // run after the template has been read.
        webViewContent = webViewContent.replace("{{data}}", statHtml);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_player_stat_tab, container, false);

        webView = fragmentView.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // With a null base URL the page loads as about:blank, which relative references in it
        // resolve against.
        webView.loadDataWithBaseURL(null, webViewContent, "text/html", "UTF-8", null);

        MobileAds.initialize(getContext(), getString(R.string.admob_app_id));
        AdView mAdView = fragmentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        return fragmentView;
    }

    // CONVERT STREAM TO String
    public static String StreamToString(InputStream in) throws IOException {
        if(in == null) {
            return "";
        }
        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        Reader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));

        int n;
        while ((n = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, n);
        }

        return writer.toString();
    }
}
