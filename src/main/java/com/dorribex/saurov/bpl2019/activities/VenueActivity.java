/*
 * Screen that lists venues. It follows the same sequence as the teams screen: layout, toolbar as
 * action bar with a fixed title, Mobile Ads initialisation and a banner request, and finally a
 * VenueAdapter bound to a vertical RecyclerView. The adapter is built from this activity's Context
 * alone and supplies the rows itself.
 */
package com.dorribex.saurov.bpl2019.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dorribex.saurov.bpl2019.R;
import com.dorribex.saurov.bpl2019.adapters.VenueAdapter;

public class VenueActivity extends AppCompatActivity {
    private VenueAdapter mAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Log.d("ALEX", "onCreate: Venue");
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        // The support action bar has to be set from the toolbar before getSupportActionBar is
        // called on the next line.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Venues");

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        // Admob banner
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner request runs independently of the list setup, so the venue list fills in
        // whether or not an ad loads.
        adView.loadAd(adRequest);

        RecyclerView recyclerView = findViewById(R.id.venue_list);

        // The activity is passed to the adapter as its Context and kept there for the adapter's
        // lifetime.
        mAdapter = new VenueAdapter(this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }
}
