/*
 * Shows one team's players in a two-column grid, titled with the team name. The name and id arrive
 * as extras under the literal keys TAG_TEAM_NAME and TEAM_ID, the id defaulting to 0, and the id
 * is passed to the adapter that supplies the players. A banner ad is loaded after the ads SDK is
 * initialised.
 */
package com.dorribex.saurov.bpl2019.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorribex.saurov.bpl2019.R;
import com.dorribex.saurov.bpl2019.adapters.SquadAdapter;

public class SquadActivity extends AppCompatActivity {

    private SquadAdapter mAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squad);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        MobileAds.initialize(this, getString(R.string.admob_app_id));

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        String teamName = getIntent().getStringExtra("TAG_TEAM_NAME");
        getSupportActionBar().setTitle(teamName+" Squad");

        RecyclerView mRecyclerView = findViewById(R.id.player_list);
        // The id key here is TEAM_ID, which differs from the value of MatchActivity's TAG_TEAM_ID,
        // so callers must use this exact literal.
        mAdapter = new SquadAdapter(this, getIntent().getIntExtra("TEAM_ID", 0));
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
    }
}
