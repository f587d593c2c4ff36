/*
 * Checks the rules the player screen relies on. Scraping a profile page must fill the image URL,
 * basic profile map, stat lists and description, whether or not an image item comes first. A stat
 * row must turn into the expected HTML. Writing a profile to a Parcel and reading it back must
 * keep its fields, including a null list.
 */
package com.dorribex.saurov.bpl2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.dorribex.saurov.bpl2019.scraper.CricbuzzScraper;
import com.dorribex.saurov.bpl2019.scraper.PlayerProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the player screen rests on: scraping a profile, its stat tables and its parcel form. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    @Test
    public void theImageItemBeforeTheBasicProfileIsOptional() throws Exception {
        Ui.startSite();
        // The finally block runs the stop even when an assertion fails.
        try {
            PlayerProfile withImage = CricbuzzScraper.getInstance().scrapPlayerProfile("8001");
            assertEquals(CricbuzzScraper.BASE_URL + "/images/player.jpg", withImage.getImageUrl());
            assertEquals("Tamim Rahman", withImage.getBasicProfile().get("Name"));
            assertEquals(stat("Matches", "12", "80", "41", "0"), withImage.getBattingStat().get(0));

            PlayerProfile withoutImage = CricbuzzScraper.getInstance().scrapPlayerProfile("8005");
            // With no image item the URL is the empty string, not null.
            assertEquals("", withoutImage.getImageUrl());
            assertEquals("Left-arm orthodox", withoutImage.getBasicProfile().get("Bowl Style"));
            assertEquals(stat("Economy", "3.41", "4.90", "7.02", "8.10"), withoutImage.getBowlingStat().get(2));
            // The description keeps its HTML tags.
            assertEquals("<p>A spin-bowling all-rounder from Dhaka.</p>", withoutImage.getProfileDescription());
        } finally {
            Ui.stopSite();
        }
    }

    @Test
    public void statTablesEscapeValuesAndShowMissingColumnsAsNull() {
        PlayerProfile profile = new PlayerProfile();
        Map<String, String> row = new HashMap<>();
        row.put("item", "Best");
        row.put("Test", "5<6");
        profile.setBattingStat(new ArrayList<Object>(List.of(row)));
        // The '<' is escaped to &lt;, and the three absent columns print as the text null.
        assertTrue(profile.getBattingStatHTML().contains(
                "<th class=\"bg-info text-center\">Best</th><td>5&lt;6</td><td>null</td><td>null</td><td>null</td>"));
    }

    @Test
    public void aParcelRoundTripKeepsEveryFieldAndAMissingList() {
        PlayerProfile profile = new PlayerProfile();
        profile.setBasicProfile(new HashMap<>(Map.of("Name", "Tamim Rahman", "Age", "29 years")));
        profile.setBattingStat(new ArrayList<Object>(List.of(stat("Runs", "1", "2", "3", "4"))));
        profile.setProfileDescription("<p>Opener</p>");
        profile.setImageUrl("http://127.0.0.1/p.jpg");

        Parcel parcel = Parcel.obtain();
        profile.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what writeToParcel wrote.
        parcel.setDataPosition(0);
        PlayerProfile copy = PlayerProfile.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(profile.getBasicProfile(), copy.getBasicProfile());
        // Bowling stats were never set, so null must survive the round trip rather than turn into
        // an empty list.
        assertNull(copy.getBowlingStat());
        assertEquals(profile.getBattingStat(), copy.getBattingStat());
        assertEquals("<p>Opener</p>", copy.getProfileDescription());
        assertEquals("http://127.0.0.1/p.jpg", copy.getImageUrl());
    }

    /**
     * The keys are the ones the stat tables read: item for the row head, then Test, ODI, T20I and
     * IPL, the order of the td cells in the asserted HTML.
     */
    private static Map<String, String> stat(String item, String test, String odi, String t20i, String ipl) {
        return new HashMap<>(Map.of("item", item, "Test", test, "ODI", odi, "T20I", t20i, "IPL", ipl));
    }
}
