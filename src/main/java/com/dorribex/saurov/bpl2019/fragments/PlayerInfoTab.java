/*
 * Shows one player's profile: fixed fields from the scraped PlayerProfile's basic-profile map, an
 * HTML description, a photo loaded by Picasso and a banner ad. newInstance stores the profile and
 * id in the fragment arguments, and onCreate reads them back. onCreateView then fills the views,
 * so the fields appear only when the fragment is built through newInstance.
 */
package com.dorribex.saurov.bpl2019.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dorribex.saurov.bpl2019.R;
import com.dorribex.saurov.bpl2019.scraper.PlayerProfile;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class PlayerInfoTab extends Fragment {
    /**
     * Argument keys; fragment arguments survive recreation of the fragment, which plain fields
     * would not.
     */
    public static final String TAG_PLAYER_OBJ = "TAG_PLAYER_OBJ";
    public static final String TAG_PLAYER_ID = "TAG_PLAYER_ID";

    private PlayerProfile player;
    private String        playerId;

    private TextView           name, birthDate, age, batStyle, bowlStyle, teams;
    private ImageView          playerImage;
    private HtmlTextView       description;

    public PlayerInfoTab() {
        // Required empty public constructor
    }

    /**
     * The profile must be Parcelable to go into the Bundle.
     */
    public static PlayerInfoTab newInstance(PlayerProfile player, String playerId) {
        PlayerInfoTab fragment = new PlayerInfoTab();
        Bundle args = new Bundle();
        args.putParcelable(TAG_PLAYER_OBJ, player);
        args.putString(TAG_PLAYER_ID, playerId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null and the views keep their layout defaults.
        if (getArguments() != null) {
            player = getArguments().getParcelable(TAG_PLAYER_OBJ);
            playerId = getArguments().getString(TAG_PLAYER_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View fragmentView = inflater.inflate(R.layout.fragment_player_info_tab, container, false);

        name = fragmentView.findViewById(R.id.name);
        description = fragmentView.findViewById(R.id.description);
        playerImage = fragmentView.findViewById(R.id.player_image);
        birthDate = fragmentView.findViewById(R.id.birth_date);
        age = fragmentView.findViewById(R.id.age);
        batStyle = fragmentView.findViewById(R.id.bat_style);
        bowlStyle = fragmentView.findViewById(R.id.bowl_style);
        teams = fragmentView.findViewById(R.id.teams);

        if (player != null) {
            // Values are looked up by exact label text; a label absent from the map yields null
            // for that field.
            HashMap<String, String> basicProfile = player.getBasicProfile();
            birthDate.setText(basicProfile.get("Born"));
            age.setText(basicProfile.get("Age"));
            batStyle.setText(basicProfile.get("Bat Style"));
            bowlStyle.setText(basicProfile.get("Bowl Style"));
            teams.setText(basicProfile.get("Teams"));
        }

        // Initializes the ads SDK with the app id before the banner request is made.
        MobileAds.initialize(getContext(), getString(R.string.admob_app_id));
        AdView mAdView = fragmentView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        if(player != null) {
            name.setText(player.getBasicProfile().get("Name"));
            description.setHtml(player.getProfileDescription());

            // The photo address is formed from playerId alone, so it must be the same id the
            // profile was scraped for.
            String playerImgUrl = "https://i.cricketcb.com/stats/img/faceImages/" + this.playerId + ".jpg";
            Picasso.get().load(playerImgUrl).fit().into(playerImage);
        }
        return fragmentView;
    }
}
