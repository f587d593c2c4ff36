/*
 * Fetches pages from the cricket site with Jsoup and turns them into either a ready-to-show HTML
 * table string or a PlayerProfile. One shared instance comes from getInstance, and the profile and
 * scorecard addresses are built once from BASE_URL when it is created. scrapPlayerProfile walks
 * the profile page by sibling order: an optional image item, the basic profile table, then
 * batting, bowling and description blocks, each two siblings further on. The two stat blocks go
 * through get_stats. Each fetch blocks on Jsoup's get and passes any IOException to the caller.
 */
package com.dorribex.saurov.bpl2019.scraper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CricbuzzScraper {

    private static CricbuzzScraper ourInstance = null;
    StringBuilder builder;
    String profile_url;

    /**
     * The site's address. The system property cricbuzz.url points the app at another host, such
     * as the stand-in of the site on this machine.
     */
    public static final String BASE_URL = System.getProperty("cricbuzz.url", "https://m.cricbuzz.com");
    final String profile_base_url = BASE_URL + "/cricket-stats/player/";
    final String match_summary_base_url = BASE_URL + "/cricket-scorecard/";

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static CricbuzzScraper getInstance() {
        if (ourInstance == null){
            ourInstance = new CricbuzzScraper();
        }
        return ourInstance;
    }

    private CricbuzzScraper() {
    }

    /**
     * Takes a full URL rather than one relative to BASE_URL. Only the inner HTML of the first
     * element with class "table" is kept, wrapped in a new table tag, so the page's own table
     * attributes are dropped. If no element has that class, get(0) throws
     * IndexOutOfBoundsException.
     */
    public String scrapPointsTable(String url) throws IOException {
        Document doc = Jsoup.connect(url).get();
        Element table = doc.getElementsByClass("table").get(0);
        return "<table class=\"table table-bordered table-striped\">"+ table.html() +"</table>";
    }

    public PlayerProfile scrapPlayerProfile(String player_id) throws IOException {
        PlayerProfile playerProfile = new PlayerProfile();

        Document doc = Jsoup.connect(profile_base_url + player_id).get();
        Element playerProfileDiv = doc.getElementById("playerProfile");

        Element basicProfileTable = playerProfileDiv.select("div.cb-list-item").first();
        Element profileImage = basicProfileTable.select("img").first();
        // When the first item holds the image, the basic profile table follows it
        if (profileImage != null){
            playerProfile.setImageUrl(profileImage.attr("abs:src"));
            // From here on, basicProfileTable points at the table after the image item, and all
            // later sibling hops start from it.
            basicProfileTable = basicProfileTable.nextElementSibling();
        } else {
            playerProfile.setImageUrl("");
        }
        Elements elements = basicProfileTable.select("tr");
        HashMap<String, String> basicProfile = new HashMap<>();
        for (Element ele : elements){
            // Non-breaking spaces are stripped so labels padded with them still match plain keys.
            // Rows whose label ends up empty are skipped. A repeated label keeps the later row's
            // value.
            String key = ele.select("td").first().text().replaceAll("\\u00A0", "");
            String value = ele.select("td").last().text();
            if (!key.equals(""))
            {
                basicProfile.put(key, value);
            }
        }
        playerProfile.setBasicProfile(basicProfile);

        // Each block is reached by stepping two siblings forward, skipping the one element between
        // blocks. If the page holds fewer siblings, the chain returns null and the next call
        // throws NullPointerException.
        Element battingScoreTable = basicProfileTable.nextElementSibling().nextElementSibling();
        playerProfile.setBattingStat(get_stats(battingScoreTable));

        Element bowlingScoreTable = battingScoreTable.nextElementSibling().nextElementSibling();
        playerProfile.setBowlingStat(get_stats(bowlingScoreTable));

        Element profileDescription = bowlingScoreTable.nextElementSibling().nextElementSibling();
        // Elements.html() gives an empty string when no .list-content element is found.
        playerProfile.setProfileDescription(profileDescription.select(".list-content").html());

        return playerProfile;
    }

    // Builds one map per table row, keyed by "item" for the first column and by the header texts for the rest
    private List<Object> get_stats(Element playerScoreTable){
        Elements playerStatElements = playerScoreTable.select(".player-stats-header");
        List<String> keyList = new ArrayList<>();
        keyList.add("item");
        for (Element stat : playerStatElements){
            keyList.add(stat.text());
        }
        // Only the last table inside the block supplies rows, and the n-th cell of a row takes the
        // n-th key. With headers Test, ODI, T20I, IPL the keys are item, Test, ODI, T20I, IPL, so
        // the row "Matches 10 20 30 5" becomes {item=Matches, Test=10, ODI=20, T20I=30, IPL=5}. A
        // row with more cells than keys throws IndexOutOfBoundsException.
        playerStatElements = playerScoreTable.select("table").last().select("tr");
        List<Object> stats = new ArrayList<>();
        for(Element tr : playerStatElements){
            HashMap<String, String> _stat = new HashMap<>();
            int i = 0;
            for(Element td : tr.select("td")) {
                _stat.put(keyList.get(i), td.text());
                i++;
            }
            stats.add(_stat);
        }
        return stats;
    }
}
