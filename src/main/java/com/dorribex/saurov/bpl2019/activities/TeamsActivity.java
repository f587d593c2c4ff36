/*
 * Screen that lists the teams. onCreate inflates the layout, installs the toolbar as the action
 * bar with a fixed title, starts the Mobile Ads SDK and requests a banner, then attaches a
 * TeamAdapter to a vertical RecyclerView. The adapter reads its own team data when it is built, so
 * the activity only hands it a Context.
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
import com.dorribex.saurov.bpl2019.adapters.TeamAdapter;

public class TeamsActivity extends AppCompatActivity {
    private TeamAdapter mAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teams);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        // The toolbar has to be installed as the support action bar first, because
        // getSupportActionBar returns the bar set here.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("All Teams");
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        // Admob banner
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        RecyclerView recyclerView = findViewById(R.id.team_list);

        // The adapter keeps this activity as its Context and later uses it to start the squad and
        // match screens from its rows.
        mAdapter = new TeamAdapter(this);
        // LinearLayoutManager lays rows out vertically by default, which gives a single scrolling
        // column of teams.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }
}
