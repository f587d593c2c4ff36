/*
 * Adapter for one team's squad, read once from the database at construction. Each row shows the
 * player's name and role and loads a photo with Picasso. The photo URL is built from an id cut out
 * of the player's link, with a person drawable as the placeholder. Tapping a row opens
 * PlayerActivity with the name and that same id.
 */
package com.dorribex.saurov.bpl2019.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorribex.saurov.bpl2019.R;
import com.dorribex.saurov.bpl2019.activities.PlayerActivity;
import com.dorribex.saurov.bpl2019.database.DatabaseAccess;
import com.dorribex.saurov.bpl2019.database.Player;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class SquadAdapter extends RecyclerView.Adapter<SquadAdapter.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView playerName;
        public ImageView playerImg;
        public TextView playerRole;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            playerName = itemView.findViewById(R.id.player_name);
            playerImg = itemView.findViewById(R.id.thumbnail);
            playerRole = itemView.findViewById(R.id.player_role);
        }
    }

    private Context context;
    private List<Player> playerList;

    public SquadAdapter(Context context, int teamId) {
        this.context = context;

        DatabaseAccess databaseAccess = DatabaseAccess.getInstance(context);
        databaseAccess.open();
        // The squad is fetched once between open and close; rows never query the database again.
        this.playerList = databaseAccess.getSquad(teamId);
        databaseAccess.close();
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final Player player = playerList.get(position);

        holder.playerName.setText(player.getName());
        holder.playerRole.setText(player.getRole());

        // The photo URL depends on getPlayerId, so a link without enough path segments fails here
        // during binding.
        String imgUrl = getPlayerImgUrl(player.getPlayerLink());
        @SuppressLint("DefaultLocale") String placeholder = String.format(Locale.US, "%s:drawable/person", this.context.getPackageName());
        // The placeholder is resolved by name at runtime, giving the resource id for
        // "<package>:drawable/person".
        int placeholderId = context.getResources().getIdentifier(placeholder, null, null);
        Picasso.get().load(imgUrl).placeholder(placeholderId).into(holder.playerImg);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlayerActivity.class);
                // The extras use literal keys, so PlayerActivity must read exactly
                // "TAG_APPBAR_TITLE" and "TAG_PLAYER_ID".
                intent.putExtra("TAG_APPBAR_TITLE", player.getName());
                intent.putExtra("TAG_PLAYER_ID", getPlayerId(player.getPlayerLink()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return playerList.size();
    }

    private static String getPlayerId(String playerLink) {
        String[] parts = playerLink.split("/");
        return parts[4];
    }

    /**
     * Inserts the id from getPlayerId into a fixed image URL template ending in "<id>.jpg".
     */
    private static String getPlayerImgUrl(String playerLink) {
        String id = getPlayerId(playerLink);
        return String.format("https://i.cricketcb.com/stats/img/faceImages/%s.jpg", id);
    }
}
