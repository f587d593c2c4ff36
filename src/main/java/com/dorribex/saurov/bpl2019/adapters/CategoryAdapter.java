/*
 * Adapter for the home menu, which has four fixed entries. Each row's position picks its gradient
 * background and icon, and its label text picks which activity a tap opens. A single interstitial
 * ad is requested at construction and requested again every time it closes, so a later Fixture tap
 * can show it again. The target activity starts whether or not an ad was ready.
 */
package com.dorribex.saurov.bpl2019.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dorribex.saurov.bpl2019.R;
import com.dorribex.saurov.bpl2019.activities.MatchActivity;
import com.dorribex.saurov.bpl2019.activities.PointTableActivity;
import com.dorribex.saurov.bpl2019.activities.TeamsActivity;
import com.dorribex.saurov.bpl2019.activities.VenueActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {
    /**
     * One interstitial shared by every row's click listener; only the Fixture branch shows it.
     */
    InterstitialAd interstitialAd;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail;

        public MyViewHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.title);
            thumbnail = view.findViewById(R.id.thumbnail);
        }
    }

    private Context context;
    private List<String> categoryList;

    public CategoryAdapter(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial));
        // addTestDevice marks the given device as a test device in the ad request; the same
        // request shape is rebuilt in onAdClosed.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        interstitialAd.loadAd(adRequest);
        // A shown interstitial cannot be shown again. Issuing a fresh request on each close keeps
        // one ready for the next Fixture tap; without it, only the first tap could ever show an
        // ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                interstitialAd.loadAd(adRequest);
            }
        });
        this.context = context;

        // The order is load-bearing. onBindViewHolder styles rows by position 0 to 3, and the
        // click switch matches these exact strings. Renaming or reordering an entry must be
        // mirrored in both places.
        categoryList = new ArrayList<>();
        categoryList.add("Fixture");
        categoryList.add("Teams");
        categoryList.add("Points Table");
        categoryList.add("Venues");
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        RelativeLayout relativeLayout = holder.itemView.findViewById(R.id.color_layout);
        // Only positions 0 to 3 receive a background and icon; with the four-entry list every row
        // hits one of these cases.
        switch (position) {
            case 0:
                relativeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.fixture_gradient));
                holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.calendar));
                break;
            case 1:
                relativeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.team_gradient));
                holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.team));
                break;
            case 2:
                relativeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.points_gradient));
                holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ranking));
                break;
            case 3:
                relativeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.venue_gradient));
                holder.thumbnail.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.stadium));
                break;
        }
        // The title comes from the list at the same position used for styling, e.g. position 2
        // shows "Points Table" on the points gradient.
        holder.title.setText(categoryList.get(position));

        // A new listener replaces the previous one each time a recycled view is bound. The
        // captured position stays valid because the list never changes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch is by label, not by position, so the strings here must match those
                // added in the constructor exactly.
                switch (categoryList.get(position)) {
                    case "Fixture":
                        // Only Fixture tries to show the ad. If it is not loaded yet, the tap just
                        // logs and continues to the match screen.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                        }
                        Intent matchActivityIntent = new Intent(context, MatchActivity.class);
                        // Marks the match screen as opened from the main menu. TeamAdapter instead
                        // passes ACTIVITY_TEAM together with a team id.
                        matchActivityIntent.putExtra(MatchActivity.TAG_ACTIVITY, MatchActivity.ACTIVITY_MAIN);
                        context.startActivity(matchActivityIntent);
                        break;
                    case "Teams":
                        Intent teamsActivityIntent = new Intent(context, TeamsActivity.class);
                        context.startActivity(teamsActivityIntent);
                        break;
                    case "Venues":
                        Intent venueActivityIntent = new Intent(context, VenueActivity.class);
                        context.startActivity(venueActivityIntent);
                        break;
                    case "Points Table":
                        Intent pointTableActivityIntent = new Intent(context, PointTableActivity.class);
                        context.startActivity(pointTableActivityIntent);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always four, the size of the fixed list built in the constructor.
        return categoryList.size();
    }
}
