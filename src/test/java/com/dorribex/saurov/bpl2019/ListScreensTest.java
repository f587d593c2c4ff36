/*
 * Opens the Fixture, Teams and Venues tiles from a fresh home screen and checks the rows each list
 * shows and the screen each button or row opens. Match times are shown in the default time zone,
 * so each test runs in UTC. The previous default is saved before each test and restored after it.
 */
package com.dorribex.saurov.bpl2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dorribex.saurov.bpl2019.activities.MainActivity;
import com.dorribex.saurov.bpl2019.activities.MatchActivity;
import com.dorribex.saurov.bpl2019.activities.PlayerActivity;
import com.dorribex.saurov.bpl2019.activities.SquadActivity;
import com.dorribex.saurov.bpl2019.activities.TeamsActivity;
import com.dorribex.saurov.bpl2019.activities.VenueActivity;
import com.dorribex.saurov.bpl2019.activities.WebViewActivity;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens behind the Fixture, Teams and Venues tiles, read from the bundled database. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /**
     * Positions of the tiles in the home list; position 2, Points Table, is not used here.
     */
    private static final int FIXTURE = 0, TEAMS = 1, VENUES = 3;
    private TimeZone zone;
    private MainActivity home;

    @Before
    public void launch() {
        // Saved so restoreZone can put it back, since the default is process-wide and would carry
        // into later tests.
        zone = TimeZone.getDefault();
        // UTC makes the shown times fixed: 05:00 PM at GMT+05:30 is 17:00 − 5:30 = 11:30 UTC,
        // shown as 11:30 AM.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        home = Ui.launch();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void fixtureListsEveryMatchAndScoreOpensItsPage() {
        MatchActivity matches = open(FIXTURE, MatchActivity.class);
        assertEquals("All Matches", Ui.title(matches));
        // The fixture screen lists every match row, 25 in the bundled data.
        assertEquals(25, Ui.list(matches, R.id.match_list).getAdapter().getItemCount());

        // Row 1 is the second match in list order.
        View row = Ui.row(matches, R.id.match_list, 1);
        assertEquals("2nd Match", Ui.text(row, R.id.match_no));
        assertEquals("Comilla Victorians", Ui.text(row, R.id.team1_name));
        assertEquals("Sylhet Sixers", Ui.text(row, R.id.team2_name));
        assertEquals("11:30 AM, Jan 5 2019", Ui.text(row, R.id.match_time)); // 05:00 PM at GMT+05:30
        assertEquals(R.drawable.team_logo_5, Ui.logo(row, R.id.team2_logo));

        row.findViewById(R.id.button_score).performClick();
        WebViewActivity score = Ui.follow(matches, WebViewActivity.class);
        assertEquals("Match Score", Ui.title(score));
        // Only the tail of the score URL is checked, so the rest of the URL does not affect the
        // test.
        assertTrue(score.getIntent().getStringExtra(WebViewActivity.TAG_URL).contains("/21102/cmv-vs-ss-2nd-match"));
    }

    @Test
    public void teamsListAllButTbaWithSquadAndMatchesButtons() {
        TeamsActivity teams = open(TEAMS, TeamsActivity.class);
        assertEquals("All Teams", Ui.title(teams));
        // The TBA team is not listed, which leaves seven rows.
        assertEquals(7, Ui.list(teams, R.id.team_list).getAdapter().getItemCount());
        View dhaka = Ui.row(teams, R.id.team_list, 1);
        assertEquals("Dhaka Dynamites", Ui.text(dhaka, R.id.title));
        assertEquals(R.drawable.team_logo_2, Ui.logo(dhaka, R.id.thumbnail));

        dhaka.findViewById(R.id.button_matches).performClick();
        MatchActivity teamMatches = Ui.follow(teams, MatchActivity.class);
        assertEquals("Dhaka Dynamites Matches", Ui.title(teamMatches));
        RecyclerView list = Ui.list(teamMatches, R.id.match_list);
        // Six matches involve this team, and each row must name it as one of its two teams.
        assertEquals(6, list.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            View row = Ui.row(teamMatches, R.id.match_list, i);
            assertTrue(Ui.text(row, R.id.team1_name).equals("Dhaka Dynamites")
                    || Ui.text(row, R.id.team2_name).equals("Dhaka Dynamites"));
        }

        dhaka.findViewById(R.id.button_squad).performClick();
        SquadActivity squad = Ui.follow(teams, SquadActivity.class);
        assertEquals("Dhaka Dynamites Squad", Ui.title(squad));
        RecyclerView players = Ui.list(squad, R.id.player_list);
        assertEquals(2, ((GridLayoutManager) players.getLayoutManager()).getSpanCount());
        assertEquals(4, players.getAdapter().getItemCount());
        View player = Ui.row(squad, R.id.player_list, 0);
        assertEquals("Shakil Hasan", Ui.text(player, R.id.player_name));
        assertEquals("All-rounder", Ui.text(player, R.id.player_role));
        assertNotNull(((ImageView) player.findViewById(R.id.thumbnail)).getDrawable()); // placeholder while loading

        player.performClick();
        Intent profile = shadowOf(squad).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("Shakil Hasan", profile.getStringExtra(PlayerActivity.TAG_APPBAR_TITLE));
        assertEquals("8005", profile.getStringExtra(PlayerActivity.TAG_PLAYER_ID)); // from the profile link
    }

    @Test
    public void venuesListNameAndCityAndOpenTheVenuePage() {
        VenueActivity venues = open(VENUES, VenueActivity.class);
        assertEquals("Venues", Ui.title(venues));
        assertEquals(3, Ui.list(venues, R.id.venue_list).getAdapter().getItemCount());
        View row = Ui.row(venues, R.id.venue_list, 2);
        assertEquals("Sylhet International Cricket Stadium, Sylhet", Ui.text(row, R.id.venue_name));
        assertNotNull(((ImageView) row.findViewById(R.id.thumbnail)).getDrawable()); // placeholder while loading

        row.performClick();
        WebViewActivity page = Ui.follow(venues, WebViewActivity.class);
        assertEquals("Sylhet International Cricket Stadium", Ui.title(page));
        // The venue page URL is matched by the end of its path only.
        assertTrue(page.getIntent().getStringExtra(WebViewActivity.TAG_URL).endsWith("/venues/380/sylhet-international-cricket-stadium"));
    }

    /**
     * Clicks the tile at that position on the home screen opened in launch, so each test starts
     * from the same home activity.
     */
    private <T extends Activity> T open(int tile, Class<T> screen) {
        Ui.row(home, R.id.category_list, tile).performClick();
        return Ui.follow(home, screen);
    }
}
