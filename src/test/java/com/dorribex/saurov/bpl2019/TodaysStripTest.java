/*
 * Robolectric tests of the home screen's match strip. Each test fixes the device clock and the
 * default time zone, launches MainActivity through Ui, and checks the list's item count, the
 * heading's visibility and the views of a bound card. One test then taps the score button and
 * follows the WebViewActivity intent that the tap starts. The last test binds a TodaysMatchAdapter
 * directly, without an activity.
 */
package com.dorribex.saurov.bpl2019;

import static org.junit.Assert.assertEquals;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorribex.saurov.bpl2019.activities.MainActivity;
import com.dorribex.saurov.bpl2019.activities.WebViewActivity;
import com.dorribex.saurov.bpl2019.adapters.TodaysMatchAdapter;
import com.dorribex.saurov.bpl2019.database.Match;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home screen's strip of today's matches; MainActivity reads the device clock set here. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dorribex.saurov.bpl2019.activities")
public class TodaysStripTest {
    /**
     * Holds the JVM's default zone from before each test so that restoreZone can put it back.
     * TimeZone.setDefault is JVM-wide, so a Dhaka default left in place would carry over into
     * later test classes.
     */
    private TimeZone zone;

    @Before
    public void deviceInDhaka() {
        zone = TimeZone.getDefault();
        // Dhaka is fixed so that the expected local times hold whatever zone the machine runs in.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Dhaka"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void stripShowsTodaysAndYesterdaysMatchesInLocalTime() {
        SystemClock.setCurrentTimeMillis(1546853400000L); // Jan 7 2019, 3:30 PM in Dhaka
        // The clock is set before launch, so anything MainActivity reads from the clock while it
        // is being created already sees Jan 7.
        MainActivity home = Ui.launch();
        assertEquals(View.VISIBLE, home.findViewById(R.id.recent).getVisibility());
        assertEquals(4, Ui.list(home, R.id.todays_match).getAdapter().getItemCount());

        // Row 0 holds a Jan 6 match even though the clock reads Jan 7, which shows that
        // yesterday's matches are part of the strip.
        View card = Ui.row(home, R.id.todays_match, 0);
        assertEquals("3rd Match", Ui.text(card, R.id.match_no));
        assertEquals("DD", Ui.text(card, R.id.team1_name));
        assertEquals("KT", Ui.text(card, R.id.team2_name));
        // Stored as 12:00 PM at GMT+05:30; Dhaka is GMT+06:00.
        assertEquals("12:30 PM, Jan 6 2019", Ui.text(card, R.id.match_time));
        assertEquals(R.drawable.team_logo_2, Ui.logo(card, R.id.team1_logo));
        assertEquals(R.drawable.team_logo_3, Ui.logo(card, R.id.team2_logo));

        // Ui.follow reads the intent this click started from the Robolectric shadow and builds the
        // activity from it, so the URL extra below comes from that intent.
        card.findViewById(R.id.button_score).performClick();
        WebViewActivity score = Ui.follow(home, WebViewActivity.class);
        assertEquals("Match Score", Ui.title(score));
        assertEquals("https://www.cricbuzz.com/live-cricket-scores/21103/dd-vs-kt-3rd-match-bangladesh-premier-league-2019",
                score.getIntent().getStringExtra(WebViewActivity.TAG_URL));
    }

    @Test
    public void beforeTheSeasonTheFirstFixtureFillsTheStrip() {
        SystemClock.setCurrentTimeMillis(1546300800000L); // Jan 1 2019
        MainActivity home = Ui.launch();
        assertEquals(View.VISIBLE, home.findViewById(R.id.recent).getVisibility());
        // With the clock before any fixture, the strip still holds exactly one card, the first
        // match.
        assertEquals(1, Ui.list(home, R.id.todays_match).getAdapter().getItemCount());
        View card = Ui.row(home, R.id.todays_match, 0);
        assertEquals("1st Match", Ui.text(card, R.id.match_no));
        assertEquals("CMV", Ui.text(card, R.id.team1_name));
        // A lone card is laid out to the full width, checked through its container's layout
        // params.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT,
                card.findViewById(R.id.container_match_card).getLayoutParams().width);
    }

    @Test
    public void withNoMatchTodayOrYesterdayTheHeadingIsHidden() {
        SystemClock.setCurrentTimeMillis(1551398400000L); // Mar 1 2019, after the final
        MainActivity home = Ui.launch();
        // The heading is GONE rather than INVISIBLE, so it takes no space while the adapter is
        // empty.
        assertEquals(View.GONE, home.findViewById(R.id.recent).getVisibility());
        assertEquals(0, Ui.list(home, R.id.todays_match).getAdapter().getItemCount());
    }

    @Test
    public void aTimeThatDoesNotParseIsShownAsStored() {
        // The asserts show that the time "TBD" is shown unchanged, joined to the date, and that
        // these team numbers give the name TBA.
        TodaysMatchAdapter adapter = new TodaysMatchAdapter(RuntimeEnvironment.getApplication(),
                new Match("Final", 8, 8, "Feb 8 2019", "TBD", "https://example.org/final"));
        // A FrameLayout is passed as the parent so that the inflated row gets layout params; the
        // view type argument is 0.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder((TodaysMatchAdapter.MyViewHolder) holder, 0);
        assertEquals("TBD, Feb 8 2019", Ui.text(holder.itemView, R.id.match_time));
        assertEquals("TBA", Ui.text(holder.itemView, R.id.team1_name));
    }
}
