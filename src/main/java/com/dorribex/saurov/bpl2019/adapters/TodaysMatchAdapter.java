/*
 * Binds match cards in a RecyclerView from a list of Match rows, either fetched from the database
 * for a pair of date strings or wrapped around one given match. Each bind opens DatabaseAccess to
 * turn team ids into full names, which the shortTeamNames map abbreviates, and resolves team logos
 * as drawables named by team id. Match times are stored at a fixed +05:30 offset and shown in the
 * device time zone. One interstitial ad per adapter is loaded up front and reloaded whenever it is
 * closed. The score button shows that ad when it is ready, then opens the match link in
 * WebViewActivity.
 */
package com.dorribex.saurov.bpl2019.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dorribex.saurov.bpl2019.R;
import com.dorribex.saurov.bpl2019.activities.WebViewActivity;
import com.dorribex.saurov.bpl2019.database.DatabaseAccess;
import com.dorribex.saurov.bpl2019.database.Match;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class TodaysMatchAdapter extends RecyclerView.Adapter<TodaysMatchAdapter.MyViewHolder> {

    /**
     * Kept for database access, resource lookups and starting WebViewActivity from the click
     * listeners.
     */
    private Context                context;
    /**
     * Backing rows; positions passed to onBindViewHolder index straight into this list, and its
     * size is the item count.
     */
    private List<Match>            matchList;
    /**
     * Shared by every card's score button; the listener set in the constructor reloads it after
     * each close so a later tap can show another.
     */
    InterstitialAd                 interstitialAd;
    /**
     * Maps full team names as returned by DatabaseAccess.getTeamName to the short labels shown on
     * cards; a name outside the map yields null.
     */
    Map<String, String> shortTeamNames;

    /**
     * Caches the card's views once per inflated item so binds don't repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView team1Logo, team2Logo;
        TextView matchNo, team1Name, team2Name, matchTime;
        Button buttonScore;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container_match_card);
            team1Logo = itemView.findViewById(R.id.team1_logo);
            team1Name = itemView.findViewById(R.id.team1_name);
            team2Name = itemView.findViewById(R.id.team2_name);
            team2Logo = itemView.findViewById(R.id.team2_logo);
            matchNo = itemView.findViewById(R.id.match_no);
            matchTime = itemView.findViewById(R.id.match_time);
            buttonScore = itemView.findViewById(R.id.button_score);
        }
    }

    /**
     * Loads the rows once at construction from DatabaseAccess.getRecentMatches with the two date
     * strings; the list is not refreshed afterwards.
     */
    public TodaysMatchAdapter(Context context, String date1, String date2) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial));
        AdRequest  adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        interstitialAd.loadAd(adRequest);
        // Requesting a fresh ad on close keeps one ready for the next tap, since an interstitial
        // that has been shown can't be shown again.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();
                interstitialAd.loadAd(adRequest);
            }
        });
        shortTeamNames = new HashMap<>();
        shortTeamNames.put("Comilla Victorians", "CMV");
        shortTeamNames.put("Dhaka Dynamites", "DD");
        shortTeamNames.put("Khulna Titans", "KT");
        shortTeamNames.put("Rangpur Riders", "RR");
        shortTeamNames.put("Sylhet Sixers", "SS");
        shortTeamNames.put("Rajshahi Kings", "RK");
        shortTeamNames.put("Chittagong Vikings", "CHV");
        shortTeamNames.put("TBA", "TBA");

        this.context = context;

        // The database is opened only for this query and closed right after, so the adapter keeps
        // just the returned list.
        DatabaseAccess access = DatabaseAccess.getInstance(context);
        access.open();
        matchList = access.getRecentMatches(date1, date2);
        access.close();
    }

    /**
     * Shows exactly one given match; apart from the list source it sets up the same ad and
     * abbreviations as the other constructor.
     */
    public TodaysMatchAdapter(Context context, Match match) {
        this.context = context;
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial));
        AdRequest  adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();
                interstitialAd.loadAd(adRequest);
            }
        });
        shortTeamNames = new HashMap<>();
        shortTeamNames.put("Comilla Victorians", "CMV");
        shortTeamNames.put("Dhaka Dynamites", "DD");
        shortTeamNames.put("Khulna Titans", "KT");
        shortTeamNames.put("Rangpur Riders", "RR");
        shortTeamNames.put("Sylhet Sixers", "SS");
        shortTeamNames.put("Rajshahi Kings", "RK");
        shortTeamNames.put("Chittagong Vikings", "CHV");
        shortTeamNames.put("TBA", "TBA");

        // A one-element list makes the full-width rule in onBindViewHolder apply to this card.
        matchList = new ArrayList<>();
        matchList.add(match);
    }

    @NonNull
    @Override
    public TodaysMatchAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.todays_match_list_item, parent, false);
        return new TodaysMatchAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TodaysMatchAdapter.MyViewHolder holder, int position) {
        // Opened here for the team-name lookups below.
        DatabaseAccess access = DatabaseAccess.getInstance(context);
        access.open();

        // Rebuilt in the "hh:mm a, MMM d y" shape that getLocalMatchDateTime expects, with time
        // first and then date.
        String matchDateTime = matchList.get(position).getTime() + ", " + matchList.get(position).getDate();
        if(matchList.size()==1) { // a single match card fills the full width
            ViewGroup.LayoutParams params = holder.container.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.container.setLayoutParams(params);
        }

        try {
            String dateTime = getLocalMatchDateTime(matchDateTime);
            holder.matchTime.setText(dateTime);
        } catch (ParseException e) {
            holder.matchTime.setText(matchList.get(position).getTime() + ", " + matchList.get(position).getDate());

            Log.d("DATE_ERR", e.toString());
            Log.d("DATE_ERR", matchList.get(position).getTime() + ", " + matchList.get(position).getDate());

        }

        holder.matchNo.setText(matchList.get(position).getMatchNo());

        // Team fields are numeric ids; getTeamName turns them into the full names that key
        // shortTeamNames.
        String team1 = access.getTeamName(matchList.get(position).getTeam1());
        String team2 = access.getTeamName(matchList.get(position).getTeam2());
        holder.team1Name.setText(shortTeamNames.get(team1));
        holder.team2Name.setText(shortTeamNames.get(team2));

        // Resource name built from the team id, so team 3 gives "<package>:drawable/team_logo_3";
        // getIdentifier returns 0 if no such drawable exists.
        String team1LogoName = String.format(Locale.US, "%s:drawable/team_logo_%d", context.getPackageName(), matchList.get(position).getTeam1());
        String team2LogoName = String.format(Locale.US, "%s:drawable/team_logo_%d", context.getPackageName(), matchList.get(position).getTeam2());

        int team1LogoId = context.getResources().getIdentifier(team1LogoName, null, null);
        int team2LogoId = context.getResources().getIdentifier(team2LogoName, null, null);

        holder.team1Logo.setImageResource(team1LogoId);
        holder.team2Logo.setImageResource(team2LogoId);

        holder.buttonScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is shown only if loaded, but the score page opens either way, so an
                // unready ad never blocks the link.
                if(interstitialAd.isLoaded())
                    interstitialAd.show();
                else
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(WebViewActivity.TAG_APPBAR_TITLE, "Match Score");
                // The listener is replaced on every bind, so the position captured here is the row
                // this holder was last bound to.
                intent.putExtra(WebViewActivity.TAG_URL, matchList.get(position).getMatchLink());
                context.startActivity(intent);
            }
        });

        // Tapping the item itself does nothing; only the score button opens a page.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    @Override
    public int getItemCount() {
        return matchList.size();
    }

    /**
     * Reads the stored time as +05:30 local time and rewrites it in the device zone with the same
     * pattern. For example, 07:30 PM becomes 08:00 PM on a device at +06:00, and the date part
     * shifts too when the change crosses midnight. Locale.US keeps English month names and AM/PM
     * markers matching on any device.
     */
    private String getLocalMatchDateTime(String matchDateTime) throws ParseException {
        SimpleDateFormat formatIn = new SimpleDateFormat("hh:mm a, MMM d y", Locale.US);
        formatIn.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));

        SimpleDateFormat formatOut = new SimpleDateFormat("hh:mm a, MMM d y", Locale.US);
        formatOut.setTimeZone(TimeZone.getDefault());

        Date inputDate = formatIn.parse(matchDateTime);

        return formatOut.format(inputDate);
    }
}
