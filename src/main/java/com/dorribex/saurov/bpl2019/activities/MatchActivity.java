/*
 * Lists matches vertically, either all of them or only one team's, depending on which caller
 * started the screen. The mode comes from the TAG_ACTIVITY extra; the team path also reads a team
 * id and name from extras to build the adapter and the title. A banner ad is loaded once the ads
 * SDK is initialised.
 */
package com.dorribex.saurov.bpl2019.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorribex.saurov.bpl2019.R;
import com.dorribex.saurov.bpl2019.adapters.MatchAdapter;

public class MatchActivity extends AppCompatActivity {

    /**
     * Values a caller puts under the TAG_ACTIVITY extra to pick the list mode.
     */
    public static final int ACTIVITY_MAIN = 102301;
    public static final int ACTIVITY_TEAM = 102302;
    public static final String TAG_ACTIVITY = "MATCH_ACTIVITY_CALLER";
    public static final String TAG_TEAM_NAME = "TAG_TEAM_NAME";
    public static final String TAG_TEAM_ID = "TAG_TEAM_ID";

    private MatchAdapter mAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        MobileAds.initialize(this, getString(R.string.admob_app_id));

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        RecyclerView mRecyclerView = findViewById(R.id.match_list);

        // A missing TAG_ACTIVITY extra defaults to ACTIVITY_MAIN, giving the all-matches list; any
        // other value, not only ACTIVITY_TEAM, takes the team branch.
        if(getIntent().getIntExtra(TAG_ACTIVITY, ACTIVITY_MAIN)==ACTIVITY_MAIN){
            mAdapter = new MatchAdapter(this);
            getSupportActionBar().setTitle("All Matches");
        }else{
            // The team id falls back to 0 when the extra is absent.
            int teamId = getIntent().getIntExtra(TAG_TEAM_ID, 0);
            String teamName = getIntent().getStringExtra(TAG_TEAM_NAME);
            mAdapter = new MatchAdapter(this, teamId);
            getSupportActionBar().setTitle(teamName+" Matches");
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
    }
}
