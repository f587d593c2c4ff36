/*
 * Builds the home screen: a toolbar, a rating prompt, a banner ad, a two-column category grid, and
 * a horizontal strip of matches that snaps to its start edge. Today's and yesterday's dates are
 * formatted once and handed both to the strip's adapter and to the database query that decides
 * whether the recent-matches label shows. Before the first match's day, the strip is swapped for
 * one holding only that first match, and the label is forced visible. Menu items open the store
 * listing, a developer page, or the privacy policy in WebViewActivity.
 */
package com.dorribex.saurov.bpl2019.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorribex.saurov.bpl2019.R;
import com.dorribex.saurov.bpl2019.adapters.CategoryAdapter;
import com.dorribex.saurov.bpl2019.adapters.TodaysMatchAdapter;
import com.dorribex.saurov.bpl2019.database.DatabaseAccess;
import com.dorribex.saurov.bpl2019.database.Match;

import hotchemi.android.rate.AppRate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {
    private static final String FORMAT = "BPL 2019 Will Begin in\n%02d Days %02d Hours %02d Minutes %02d Seconds";
    private TextView recent;
        private CategoryAdapter mAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;
    InterstitialAd mInterstitialAd;
    int seconds, minutes;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_title);
        getSupportActionBar().setSubtitle(R.string.app_subtitle);
        recent = findViewById(R.id.recent);

        // monitor() counts this launch, and the dialog call right after shows the rating prompt
        // only once the app has been installed at least one day and launched three times, spacing
        // later reminders by the two-day interval.
        AppRate.with(this)
                .setInstallDays(1)
                .setLaunchTimes(3)
                .setDebug(false)
                .setRemindInterval(2)
                .monitor();

        AppRate.showRateDialogIfMeetsConditions(this);

        // The ads SDK is initialised with the app id before the banner below requests an ad.
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        RecyclerView recyclerView = findViewById(R.id.category_list);
        mAdapter = new CategoryAdapter(this);
        RecyclerView.LayoutManager categoryLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(categoryLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // The same pattern builds the day strings for the queries and parses the first match's
        // date, so stored dates must follow it; Locale.US keeps the month abbreviations in English
        // whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d y", Locale.US);
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTimeInMillis(System.currentTimeMillis());
        // today keeps the current instant, time of day included, before the calendar is moved
        // back; the first-match comparison below depends on that time part.
        Date today = calendar.getTime();
        String todayStr = sdf.format(calendar.getTime());
        // Stepping back by Calendar.DATE rolls across month and year boundaries, so the first day
        // of a month yields the last day of the previous one.
        calendar.add(Calendar.DATE, -1);
        String yesterdayStr = sdf.format(calendar.getTime());

        RecyclerView todaysMatchRecyclerView = findViewById(R.id.todays_match);
        RecyclerView.Adapter todaysMatchAdapter = new TodaysMatchAdapter(MainActivity.this, todayStr, yesterdayStr);
        RecyclerView.LayoutManager todaysMatchLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        todaysMatchRecyclerView.setLayoutManager(todaysMatchLayoutManager);
        todaysMatchRecyclerView.setItemAnimator(new DefaultItemAnimator());
        todaysMatchRecyclerView.setAdapter(todaysMatchAdapter);
        new GravitySnapHelper(Gravity.START).attachToRecyclerView(todaysMatchRecyclerView);


        // The database is opened before both queries and closed only after both have run.
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(this);
        databaseAccess.open();
        List<Match> recentMatches = databaseAccess.getRecentMatches(todayStr, yesterdayStr);
        // With no match on either day the recent label is hidden; the first-match check below can
        // show it again.
        if(recentMatches.size() == 0)recent.setVisibility(View.GONE);
        Match firstMatch = databaseAccess.getFirstMatch();
        try {
            // sdf.parse gives midnight at the start of the first match's day, while today carries
            // the current time, so the swap happens only on days strictly before it; on the match
            // day itself today is already past midnight and the default strip stays.
            if(today.before(sdf.parse(firstMatch.getDate()))){
                RecyclerView.Adapter firstMatchAdapter = new TodaysMatchAdapter(MainActivity.this, firstMatch);
                todaysMatchRecyclerView.setAdapter(firstMatchAdapter);
                recent.setVisibility(View.VISIBLE);
            }
        } catch (ParseException e) {
            // An unparseable first-match date leaves the default strip and the label state as they
            // were.
            e.printStackTrace();
        }
        databaseAccess.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String appPackageName = getPackageName();
        switch (item.getItemId()){
            // Tries the store app's market scheme first; if no installed activity handles it,
            // ActivityNotFoundException falls back to the same listing over https.
            case R.id.rate_us:
                try {
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    Uri.parse("market://details?id=" + appPackageName));
                    startActivity(viewIntent);
                } catch (ActivityNotFoundException e) {
                    Intent intent= new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id="+appPackageName));
                    startActivity(intent);
                }
                break;
            case R.id.more_apps:
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                startActivity(intent);
                break;
            case R.id.privacy:
                // The privacy policy opens inside the app, with the page title and the URL string
                // resource passed as extras.
                Intent webViewActivity = new Intent(MainActivity.this, WebViewActivity.class);
                webViewActivity.putExtra(WebViewActivity.TAG_APPBAR_TITLE, "Privacy Policy");
                webViewActivity.putExtra(WebViewActivity.TAG_URL, getString(R.string.privacy_policy_url));
                startActivity(webViewActivity);
                break;
        }
        // Every branch, unknown item ids included, ends by returning the superclass result.
        return super.onOptionsItemSelected(item);
    }
}
