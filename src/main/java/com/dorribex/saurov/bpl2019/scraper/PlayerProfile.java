/*
 * Holds one player's scraped profile: image URL, label-to-value map, batting and bowling stat rows
 * and description HTML. It can become JSON through toJson or HTML tables through the stat HTML
 * getters. It can also travel between Android components as a Parcelable or a Serializable. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them: basic
 * profile, bowling flag and list, batting flag and list, description, image URL.
 */
package com.dorribex.saurov.bpl2019.scraper;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PlayerProfile implements Serializable, Parcelable {

    HashMap<String, String> basicProfile;
    /**
     * Each element is a HashMap of column key to cell text, as built by get_stats. getStatHTML
     * casts every element to HashMap.
     */
    List<Object> bowlingStat;
    List<Object> battingStat;
    String profileDescription;
    String imageUrl;

    public HashMap<String, String> getBasicProfile() {
        return basicProfile;
    }

    public void setBasicProfile(HashMap<String, String> basicProfile) {
        this.basicProfile = basicProfile;
    }

    public List<Object> getBowlingStat() {
        return bowlingStat;
    }

    public void setBowlingStat(List<Object> bowlingStat) {
        this.bowlingStat = bowlingStat;
    }

    public List<Object> getBattingStat() {
        return battingStat;
    }

    public void setBattingStat(List<Object> battingStat) {
        this.battingStat = battingStat;
    }

    public String getProfileDescription() {
        return profileDescription;
    }

    public void setProfileDescription(String profileDescription) {
        this.profileDescription = profileDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The nested map and lists are handed to JSONObject as they are, and it converts them into
     * JSON objects and arrays.
     */
    public String toJson(){
        HashMap<String, Object> jsonMap = new HashMap<>();

        jsonMap.put("image_url", imageUrl);
        jsonMap.put("basic_profile", basicProfile);
        jsonMap.put("batting_stat", battingStat);
        jsonMap.put("bowling_stat", bowlingStat);
        jsonMap.put("profile_description", profileDescription);

        return new JSONObject(jsonMap).toString();
    }

    public String getBattingStatHTML(){
        return getStatHTML(battingStat);
    }
    public String getBowlingStatHTML(){
        return getStatHTML(bowlingStat);
    }

    /**
     * The columns are fixed to Test, ODI, T20I and IPL, and each row's cells are looked up by
     * exactly those keys. Any other header from the scraped page is left out, and a missing key
     * becomes the text "null". stats must be non-null.
     */
    private String getStatHTML(List<Object> stats){
        StringBuilder builder = new StringBuilder("<table class=\"table table-bordered table-striped\">");
        builder.append("<thead>");
        builder.append("<tr class=\"bg-info\">");
        builder.append("<th class=\"text-center\"></th>");
        builder.append("<th class=\"text-center\">Test</th>");
        builder.append("<th class=\"text-center\">ODI</th>");
        builder.append("<th class=\"text-center\">T20I</th>");
        builder.append("<th class=\"text-center\">IPL</th>");
        builder.append("</tr>");
        builder.append("</thead>");
        builder.append("<tbody>");
        for( final Object obj : stats ){
            HashMap stat = (HashMap)obj;
            builder.append("<tr class = \"text-center\">");
            builder.append("<th class=\"bg-info text-center\">" + htmlText((String)stat.get("item")) + "</th>");
            builder.append("<td>" + htmlText((String)stat.get("Test")) + "</td>");
            builder.append("<td>" + htmlText((String)stat.get("ODI")) + "</td>");
            builder.append("<td>" + htmlText((String)stat.get("T20I")) + "</td>");
            builder.append("<td>" + htmlText((String)stat.get("IPL")) + "</td>");
            builder.append("</tr>");
        }
        builder.append("</tbody>");
        builder.append("</table>");
        return builder.toString();
    }

    /**
     * String.valueOf turns a null into "null" before encoding. htmlEncode escapes characters such
     * as < and & so that cell text shows as text inside the markup.
     */
    private static String htmlText(String value){
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    public PlayerProfile() {

    }
    /**
     * A flag byte of 0x01 means the list follows. Any other value leaves the field null, which
     * mirrors writeToParcel.
     */
    protected PlayerProfile(Parcel in) {
        basicProfile = (HashMap<String, String>) in.readValue(HashMap.class.getClassLoader());
        if (in.readByte() == 0x01) {
            bowlingStat = new ArrayList<Object>();
            in.readList(bowlingStat, Object.class.getClassLoader());
        } else {
            bowlingStat = null;
        }
        if (in.readByte() == 0x01) {
            battingStat = new ArrayList<Object>();
            in.readList(battingStat, Object.class.getClassLoader());
        } else {
            battingStat = null;
        }
        profileDescription = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object writes no file descriptors into the parcel.
        return 0;
    }

    /**
     * The flag bytes let a null list come back as null, not as an empty list. The order of writes
     * here is the order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(basicProfile);
        if (bowlingStat == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(bowlingStat);
        }
        if (battingStat == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(battingStat);
        }
        dest.writeString(profileDescription);
        dest.writeString(imageUrl);
    }

    /**
     * Android uses this to rebuild the object from a Parcel through the protected constructor, and
     * to make typed arrays of it.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PlayerProfile> CREATOR = new Parcelable.Creator<PlayerProfile>() {
        @Override
        public PlayerProfile createFromParcel(Parcel in) {
            return new PlayerProfile(in);
        }

        @Override
        public PlayerProfile[] newArray(int size) {
            return new PlayerProfile[size];
        }
    };
}
