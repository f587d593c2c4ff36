/*
 * Fetches one player's profile off the main thread and shows it as three swipeable tabs: info,
 * batting and bowling. A cancellable Loading dialog covers the fetch, and cancelling it or
 * destroying the activity cancels the task. A network error offers a retry with a fresh task,
 * while a profile that yields no usable data sends the user to the player's web page in
 * WebViewActivity instead. An interstitial ad is requested on creation and shown whenever the
 * selected tab changes.
 */
package com.dorribex.saurov.bpl2019.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorribex.saurov.bpl2019.R;
import com.dorribex.saurov.bpl2019.fragments.PlayerInfoTab;
import com.dorribex.saurov.bpl2019.fragments.PlayerStatTab;
import com.dorribex.saurov.bpl2019.helper.PlayerTabAdapter;
import com.dorribex.saurov.bpl2019.scraper.CricbuzzScraper;
import com.dorribex.saurov.bpl2019.scraper.PlayerProfile;

import java.io.IOException;

public class PlayerActivity extends AppCompatActivity {

    /**
     * TAG_PLAYER_ID carries the profile id to fetch and is reused as the Info tab's argument key;
     * TAG_APPBAR_TITLE carries the name shown in the toolbar.
     */
    public static final String TAG_PLAYER_ID = "TAG_PLAYER_ID";
    public static final String TAG_APPBAR_TITLE = "TAG_APPBAR_TITLE";
    public static final String TAG_PLAYER_NAME = "TAG_PLAYER_NAME";

    private String playerName;

    private PlayerTabAdapter tabAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ProgressDialog progressBar;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds the current task; it is replaced on each retry, so onDestroy and the dialog's cancel
     * listener act on the latest one.
     */
    FetchPlayer fetchPlayer;

    public InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // The toolbar title is kept in playerName because the web-page fallback reuses it as that
        // screen's title.
        playerName = getIntent().getStringExtra(TAG_APPBAR_TITLE);
        getSupportActionBar().setTitle(playerName);
        getSupportActionBar().setElevation(0);
        String playerId = getIntent().getStringExtra(TAG_PLAYER_ID);

        final AdRequest adRequest = new AdRequest.Builder().build();
        // The interstitial is built on the application context and loaded once here;
        // displayInterstitial only shows it.
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        mInterstitialAd.loadAd(adRequest);

        fetchPlayer = new FetchPlayer();
        fetchPlayer.execute(playerId);
    }

    public void displayInterstitial(){
        Log.d("DevLog", "displayInterstitial: ");
        mInterstitialAd.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so no tabs are built
        // for a destroyed activity, and the Loading dialog is dismissed here.
        if(progressBar!=null && progressBar.isShowing())progressBar.dismiss();
        if(fetchPlayer!=null){
            fetchPlayer.cancel(true);
            Log.d("DevLog", fetchPlayer.getStatus().toString());
            Log.d("DevLog", "onDestroy: not null ");
        }
    }

    /**
     * Scrapes the profile for the id passed to execute; e records an IOException so onPostExecute
     * can choose between building the tabs and offering a retry.
     */
    private class FetchPlayer extends AsyncTask<String, Void, PlayerProfile>{
        private Exception e = null;
        private String profileId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar = new ProgressDialog(PlayerActivity.this);
            progressBar.setMessage("Loading");
            progressBar.setCancelable(true);
            progressBar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Backing out of the dialog stops the fetch and closes the screen rather than
                    // leaving it empty.
                    fetchPlayer.cancel(true);
                    finish();
                }
            });
            progressBar.show();
        }

        @Override
        protected PlayerProfile doInBackground(String... strings) {
            CricbuzzScraper scraper = CricbuzzScraper.getInstance();
            profileId = strings[0];
            try {
                return scraper.scrapPlayerProfile(profileId);
            } catch (IOException e) {
                this.e = e;
            }catch (NullPointerException e){
                Log.d("DevLog", "doInBackground: null");
            }
            return null;
        }

        @Override
        protected void onPostExecute(final PlayerProfile playerProfile) {
            super.onPostExecute(playerProfile);
            if(progressBar.isShowing())progressBar.dismiss();
            // e is null both on success and on a null profile; a null profile makes the
            // getBattingStatHTML call throw before the adapter reaches the ViewPager, and the
            // catch below handles it.
            if(e==null){
                try {
                    tabAdapter = new PlayerTabAdapter(getSupportFragmentManager());
                    PlayerInfoTab playerInfoTab = new PlayerInfoTab();
                    Bundle bundle = new Bundle();
                    bundle.putString(TAG_PLAYER_ID, profileId);
                    // The Info tab gets the profile object itself as a Parcelable, alongside the
                    // id.
                    bundle.putParcelable("TAG_PLAYER_OBJ", playerProfile);
                    playerInfoTab.setArguments(bundle);
                    tabAdapter.addFragment(playerInfoTab, "Info");
                    tabAdapter.addFragment(PlayerStatTab.newInstance(playerProfile.getBattingStatHTML()),
                            "Batting");
                    tabAdapter.addFragment(PlayerStatTab.newInstance(playerProfile.getBowlingStatHTML()),
                            "Bowling");
                    viewPager.setAdapter(tabAdapter);
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }
                        @Override
                        public void onPageSelected(int position) {
                            Log.d("DevLog", "onPageSelected: "  + position);
                            // Every tab change, by swipe or by tap, triggers an interstitial
                            // attempt.
                            displayInterstitial();
                        }
                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                    // TabLayout builds its tabs from the pager's adapter, so this call must follow
                    // setAdapter.
                    tabLayout.setupWithViewPager(viewPager);
                }catch (NullPointerException e){
                    // Profile could not be parsed: fall back to the web page
                    Intent webViewActivity = new Intent(PlayerActivity.this, WebViewActivity.class);
                    webViewActivity.putExtra(WebViewActivity.TAG_URL, "https://www.cricbuzz.com/profiles/"+profileId);
                    webViewActivity.putExtra(WebViewActivity.TAG_APPBAR_TITLE, playerName);
                    startActivity(webViewActivity);
                    finish();
                }
            }else{
                new AlertDialog.Builder(PlayerActivity.this)
                        .setTitle("Error")
                        .setMessage("Check your internet connection")
                        .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // An AsyncTask runs only once, so a retry builds a new task, which
                                // starts with e null and gets the same profile id.
                                fetchPlayer = new FetchPlayer();
                                fetchPlayer.execute(profileId);
                            }
                        })
                        .create()
                        .show();
            }
        }
    }
}
