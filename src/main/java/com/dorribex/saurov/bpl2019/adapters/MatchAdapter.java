/*
 * Adapter for match rows read from the local database: all matches, or one team's matches,
 * depending on the constructor. Both constructors load an interstitial that is requested again on
 * close, fetch the list once inside a DatabaseAccess open/close pair, and keep it. Binding opens
 * the database to look up team names, builds logo resource names from team ids, and converts each
 * stored kickoff time from a fixed +05:30 offset into the device's time zone. The score button
 * shows the ad when one is ready, then opens the match link in WebViewActivity.
 */
package com.dorribex.saurov.bpl2019.adapters;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dorribex.saurov.bpl2019.R;
import com.dorribex.saurov.bpl2019.activities.WebViewActivity;
import com.dorribex.saurov.bpl2019.database.DatabaseAccess;
import com.dorribex.saurov.bpl2019.database.Match;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.MyViewHolder> {
    /**
     * Shared by every row's score button and reloaded by its own close listener.
     */
    InterstitialAd interstitialAd;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView team1Logo, team2Logo;
        TextView team1Name, team2Name, matchNo, matchTime;
        Button buttonScore;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            team1Logo = itemView.findViewById(R.id.team1_logo);
            team1Name = itemView.findViewById(R.id.team1_name);
            team2Name = itemView.findViewById(R.id.team2_name);
            team2Logo = itemView.findViewById(R.id.team2_logo);
            matchNo = itemView.findViewById(R.id.match_no);
            matchTime = itemView.findViewById(R.id.match_time);
            buttonScore = itemView.findViewById(R.id.button_score);
        }
    }

    private Context context;
    private List<Match> matchList;

    /**
     * Team mode: teamId is passed to getTeamMatches. The list is read once between open and close
     * and is never refreshed afterwards.
     */
    public MatchAdapter(Context context, int teamId) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                interstitialAd.loadAd(adRequest);
            }
        });
        this.context = context;
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(context);
        databaseAccess.open();
        this.matchList = databaseAccess.getTeamMatches(teamId);
        databaseAccess.close();
    }

    /**
     * All-matches mode; it is otherwise identical to the team constructor, with getAllMatches as
     * the query.
     */
    public MatchAdapter(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                interstitialAd.loadAd(adRequest);
            }
        });
        this.context = context;
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(context);
        databaseAccess.open();
        this.matchList = databaseAccess.getAllMatches();
        databaseAccess.close();
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The database is opened here because getTeamName is called below for both teams of the
        // row.
        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(context);
        databaseAccess.open();
        Match match = matchList.get(position);

        // Get match time in String format
        String matchDateTime = match.getTime() + ", " + match.getDate();
        // If the text does not parse, the raw joined string is shown and logged, so a malformed
        // row still shows something.
        try {
            String localMatchDateTime = getLocalMatchDateTime(matchDateTime);
            holder.matchTime.setText(localMatchDateTime);
        } catch (ParseException e) {
            holder.matchTime.setText(match.getTime() + ", " + match.getDate());
            Log.d("DATE_ERR", e.toString());
            Log.d("DATE_ERR", match.getTime() + ", " + match.getDate());
        }

        holder.matchNo.setText(match.getMatchNo());

        String team1Name = databaseAccess.getTeamName(match.getTeam1());
        String team2Name = databaseAccess.getTeamName(match.getTeam2());

        holder.team1Name.setText(team1Name);
        holder.team2Name.setText(team2Name);
        // Logo drawables are looked up by the name team_logo_<id>. For example, team id 3 gives
        // "<package>:drawable/team_logo_3". getIdentifier returns 0 when no drawable has that
        // name.
        @SuppressLint("DefaultLocale") String team1String = String.format(Locale.US, "%s:drawable/team_logo_%d", context.getPackageName(), match.getTeam1());
        @SuppressLint("DefaultLocale") String team2String = String.format(Locale.US, "%s:drawable/team_logo_%d", context.getPackageName(), match.getTeam2());

        int team1Logo = context.getResources().getIdentifier(team1String, null, null);
        int team2Logo = context.getResources().getIdentifier(team2String, null, null);

        holder.team1Logo.setImageResource(team1Logo);
        holder.team2Logo.setImageResource(team2Logo);

        holder.buttonScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the ad is not loaded yet, the tap only logs and still opens the score page.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(WebViewActivity.TAG_APPBAR_TITLE, "Match Score");
                // The link is read from the list at this row's position when the button is tapped.
                intent.putExtra(WebViewActivity.TAG_URL, matchList.get(position).getMatchLink());
                context.startActivity(intent);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at the size of the list fetched in the constructor.
        return matchList.size();
    }

    /**
     * Parses text in the pattern "hh:mm a, MMM d y" as a time at the fixed offset +05:30, then
     * formats the same instant in the device's default zone using the same pattern. For example,
     * 07:00 PM at +05:30 becomes 01:30 PM on a device set to UTC. Locale.US keeps month names and
     * AM/PM in English on any device. Text that does not match the pattern throws ParseException
     * to the caller.
     */
    private String getLocalMatchDateTime(String matchDateTime) throws ParseException {
        DateFormat matchDateTimeFormat = new SimpleDateFormat("hh:mm a, MMM d y", Locale.US);
        matchDateTimeFormat.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));

        DateFormat localDateTimeFormat = new SimpleDateFormat("hh:mm a, MMM d y", Locale.US);
        localDateTimeFormat.setTimeZone(TimeZone.getDefault());

        Date date = matchDateTimeFormat.parse(matchDateTime);
        return localDateTimeFormat.format(date);
    }

}
