/*
 * Lists venues read once from the database. Each card shows name and city with a photo fetched by
 * Picasso, and tapping it opens the venue's link in WebViewActivity. The photo address is derived
 * from one path segment of the venue link, and a drawable placeholder is shown while it loads.
 */
package com.dorribex.saurov.bpl2019.adapters;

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
import com.dorribex.saurov.bpl2019.activities.WebViewActivity;
import com.dorribex.saurov.bpl2019.database.DatabaseAccess;
import com.dorribex.saurov.bpl2019.database.Venue;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class VenueAdapter extends RecyclerView.Adapter<VenueAdapter.MyViewHolder> {

    private Context context;
    private List<Venue> venueList;

    /**
     * Reads all venues at construction and closes the database straight away, so later changes in
     * the table are not seen.
     */
    public VenueAdapter(Context context) {
        this.context = context;

        DatabaseAccess access = DatabaseAccess.getInstance(context);
        access.open();
        venueList = access.getVenues();
        access.close();
    }

    @NonNull
    @Override
    public VenueAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.venue_list_item, parent, false);
        return new VenueAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VenueAdapter.MyViewHolder holder, final int position) {
        String venueLabel = venueList.get(position).getName() + ", " + venueList.get(position).getCity();

        holder.venueName.setText(venueLabel);

        String venueImgUrl = getVenueImgUrl(venueList.get(position).getLink());
        // The placeholder is resolved by name at run time; if the drawable is absent getIdentifier
        // returns 0.
        String placeholder = String.format(Locale.US, "%s:drawable/placeholder_venue", context.getPackageName());
        int placeholderId = context.getResources().getIdentifier(placeholder, null, null);
        // fit() scales the download to the ImageView's measured size, which defers the load until
        // the view has been laid out.
        Picasso.get().load(venueImgUrl).placeholder(placeholderId).fit().into(holder.venueImg);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra(WebViewActivity.TAG_APPBAR_TITLE, venueList.get(position).getName());
                intent.putExtra(WebViewActivity.TAG_URL, venueList.get(position).getLink());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return venueList.size();
    }

    private static String getVenueImgUrl(String venueLink) {
        String[] parts = venueLink.split("/");

        return String.format("https://i.cricketcb.com/i/stats/f/720x415/venue/images/%s.jpg", parts[7]);
    }

    /**
     * Only venueName and venueImg are looked up; the city is shown as part of venueName's text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView venueName, venueCity;
        public ImageView venueImg;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            venueName = itemView.findViewById(R.id.venue_name);
            venueImg = itemView.findViewById(R.id.thumbnail);
        }
    }
}
