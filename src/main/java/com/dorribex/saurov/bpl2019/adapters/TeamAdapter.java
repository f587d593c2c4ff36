/*
 * Adapter for team rows, read once from the database at construction. Each row shows the team
 * name, a logo looked up by the name team_logo_<id>, and two buttons. Squad shows a preloaded
 * interstitial when one is ready and then opens SquadActivity with the team's id and name. Matches
 * opens MatchActivity in team mode with the same data. The interstitial is requested again after
 * each close, so later squad taps can show an ad.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dorribex.saurov.bpl2019.R;
import com.dorribex.saurov.bpl2019.activities.MatchActivity;
import com.dorribex.saurov.bpl2019.activities.SquadActivity;
import com.dorribex.saurov.bpl2019.database.DatabaseAccess;
import com.dorribex.saurov.bpl2019.database.Team;

import java.util.List;
import java.util.Locale;

public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.MyViewHolder> {
    /**
     * Intent extra keys. The Squad button uses both constants; the Matches button uses
     * TAG_TEAM_NAME but a literal key for the id.
     */
    public static final String TAG_TEAM_ID = "TEAM_ID";
    public static final String TAG_TEAM_NAME = "TAG_TEAM_NAME";
    /**
     * Shared by every row's Squad button and reloaded by its own close listener.
     */
    InterstitialAd interstitialAd;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView teamlogo;
        public LinearLayout buttonSquad;
        public LinearLayout buttonMatches;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            teamlogo = itemView.findViewById(R.id.thumbnail);
            buttonSquad = itemView.findViewById(R.id.button_squad);
            buttonMatches = itemView.findViewById(R.id.button_matches);
        }
    }

    private Context context;
    private List<Team> teamList;

    public TeamAdapter(Context context) {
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
        // The team list is read once between open and close; the id of each entry drives both its
        // logo and its intent extras.
        teamList = databaseAccess.getTeams();
        databaseAccess.close();
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.title.setText(teamList.get(position).getName());
        // For example, a team with id 5 resolves to "<package>:drawable/team_logo_5".
        // getIdentifier returns 0 when no drawable has that name.
        @SuppressLint("DefaultLocale") String teamLogo = String.format(Locale.US, "%s:drawable/team_logo_%d", context.getPackageName(), teamList.get(position).getId());
        int teamLogoId = context.getResources().getIdentifier(teamLogo, null, null);
        holder.teamlogo.setImageResource(teamLogoId);

        holder.buttonSquad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // When the ad has not loaded, the tap only logs and still opens the squad screen.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
                Intent intent = new Intent(context, SquadActivity.class);
                intent.putExtra(TAG_TEAM_ID, teamList.get(position).getId());
                intent.putExtra(TAG_TEAM_NAME, teamList.get(position).getName());
                context.startActivity(intent);
            }
        });

        holder.buttonMatches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MatchActivity.class);
                // Team mode tells MatchActivity to show one team's matches instead of the full
                // fixture list.
                intent.putExtra(MatchActivity.TAG_ACTIVITY, MatchActivity.ACTIVITY_TEAM);
                // The id is stored under the literal key "TAG_TEAM_ID", not under the TAG_TEAM_ID
                // constant (whose value is "TEAM_ID"), so MatchActivity has to read this literal.
                intent.putExtra("TAG_TEAM_ID", teamList.get(position).getId());
                intent.putExtra(TAG_TEAM_NAME, teamList.get(position).getName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return teamList.size() - 1;
    }
}
