/*
 * Drives the points table and player screens under Robolectric, checking the loading dialog, the
 * HTML each WebView is handed and the tabs of a player profile. Further tests cover the connection
 * error dialog and its retry, a page with no profile that sends the user to the web page, and
 * cancelling the loading dialog. Most results reach the views only after the main looper is idled.
 */
package com.dorribex.saurov.bpl2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.dorribex.saurov.bpl2019.activities.PlayerActivity;
import com.dorribex.saurov.bpl2019.activities.PointTableActivity;
import com.dorribex.saurov.bpl2019.activities.WebViewActivity;
import com.dorribex.saurov.bpl2019.fragments.PlayerInfoTab;
import com.dorribex.saurov.bpl2019.helper.PlayerTabAdapter;
import com.dorribex.saurov.bpl2019.scraper.CricbuzzScraper;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The points table and player profile, scraped from the cricket site's stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class CricketSiteScreensTest {

    @Before
    public void startSite() throws Exception {
        Ui.startSite();
        // Picasso gets its context from this provider, so the provider is created before any
        // screen that loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Background work runs at once; its result reaches the screen when the main looper runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopSite() {
        Ui.stopSite();
    }

    @Test
    public void pointsTableTileShowsTheSitesTableInTheTemplate() {
        Activity home = Ui.launch();
        // Position 2 of the home list is the Points Table tile.
        Ui.row(home, R.id.category_list, 2).performClick();
        PointTableActivity table = Ui.follow(home, PointTableActivity.class);
        assertEquals("Points Table", Ui.title(table));
        assertLoadingShown();
        // shownHtml returns what the screen last passed to loadDataWithBaseURL, so the page is
        // checked as generated, not as rendered.
        String page = shownHtml(table.findViewById(R.id.webview));
        assertTrue(page.contains("<style>"));
        assertTrue(page.contains("<table class=\"table table-bordered table-striped\">"));
        assertTrue(page.contains("<td>Rangpur Riders</td>"));
        // The template's {{data}} placeholder must be replaced by the scraped table.
        assertFalse(page.contains("{{data}}"));
        assertFalse(page.contains("Other")); // only the page's first table
        // The template's '%' and '#' reach the page as written, not read as a URL's escapes and fragment.
        assertTrue(page.contains(".table { width: 100%;") && page.contains("tr:nth-child(odd) { background: #f5f5f5; }"));
    }

    @Test
    public void playerProfileFillsInfoBattingAndBowlingTabs() {
        // setup() takes the activity through create, start and resume before any assertion runs.
        PlayerActivity profile = player("8001", "Tamim Rahman").setup().get();
        assertEquals("Tamim Rahman", Ui.title(profile));
        assertLoadingShown();
        ViewPager pager = profile.findViewById(R.id.viewPager);
        PlayerTabAdapter tabs = (PlayerTabAdapter) pager.getAdapter();
        assertEquals(3, tabs.getCount());
        assertEquals("Info", tabs.getPageTitle(0));
        assertEquals("Batting", tabs.getPageTitle(1));
        assertEquals("Bowling", tabs.getPageTitle(2));

        View info = tabs.getItem(0).getView();
        assertEquals("Tamim Rahman", Ui.text(info, R.id.name));
        assertEquals("Mar 20, 1989 (29 years)", Ui.text(info, R.id.birth_date));
        assertEquals("29 years", Ui.text(info, R.id.age));
        assertEquals("Left Handed Bat", Ui.text(info, R.id.bat_style));
        assertEquals("Right-arm offbreak", Ui.text(info, R.id.bowl_style));
        assertEquals("Bangladesh, Comilla Victorians", Ui.text(info, R.id.teams));
        assertEquals("An opening batsman from Chittagong, known for his attacking starts.",
                Ui.text(info, R.id.description).trim());

        // Each stat row is a th holding the item, then one td per column in the order Test, ODI,
        // T20I, IPL. Here Runs are 701 in Tests, 2630 in ODIs, 1002 in T20Is and 0 in IPL.
        assertTrue(shownHtml(tabs.getItem(1).getView().findViewById(R.id.webview))
                .contains("<th class=\"bg-info text-center\">Runs</th><td>701</td><td>2630</td><td>1002</td><td>0</td>"));
        // The pager builds only the current page and its neighbours. The Bowling page therefore
        // has no view until the pager moves to it and the main looper runs the pending fragment
        // work.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownHtml(tabs.getItem(2).getView().findViewById(R.id.webview))
                .contains("<th class=\"bg-info text-center\">Wickets</th><td>0</td><td>0</td><td>1</td><td>0</td>"));
    }

    @Test
    public void anInfoTabFromNewInstanceShowsTheProfileItIsGiven() throws Exception {
        PlayerActivity host = player("8001", "Tamim Rahman").setup().get();
        // The profile is scraped directly here, apart from the screen's own load, and handed to
        // newInstance together with the id.
        PlayerInfoTab tab = PlayerInfoTab.newInstance(CricbuzzScraper.getInstance().scrapPlayerProfile("8001"), "8001");
        // commitNow attaches the fragment at once, so its view exists for the assertions below.
        host.getSupportFragmentManager().beginTransaction().add(tab, null).commitNow();
        assertEquals("Tamim Rahman", Ui.text(tab.getView(), R.id.name));
        assertEquals("Left Handed Bat", Ui.text(tab.getView(), R.id.bat_style));
        assertEquals("8001", tab.getArguments().getString(PlayerInfoTab.TAG_PLAYER_ID)); // names the photo
    }

    @Test
    public void withoutAConnectionBothScreensOfferTryAgain() throws Exception {
        Ui.stopSite();
        // With no connection, the profile load fails and the error dialog appears.
        PlayerActivity profile = player("8005", "Shakil Hasan").setup().get();
        AlertDialog playerError = assertConnectionError();
        // assertConnectionError reads the latest alert dialog. Each screen's dialog must therefore
        // be captured right after that screen launches, before the next one replaces it.
        PointTableActivity table = Robolectric.buildActivity(PointTableActivity.class).setup().get();
        AlertDialog tableError = assertConnectionError();

        Ui.startSite();
        // Try Again on each dialog reloads its screen. Idling the main looper then delivers both
        // results.
        playerError.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        tableError.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = profile.findViewById(R.id.viewPager);
        assertEquals("Shakil Hasan", Ui.text(((PlayerTabAdapter) pager.getAdapter()).getItem(0).getView(), R.id.name));
        assertTrue(shownHtml(table.findViewById(R.id.webview)).contains("<td>Sylhet Sixers</td>"));
    }

    @Test
    public void aPageWithoutAProfileOpensTheSitesProfilePage() {
        // Profile 8002 has no profile section, so the screen hands off to WebViewActivity with the
        // site's profile URL and finishes itself.
        PlayerActivity profile = player("8002", "Imran Kabir").setup().get();
        Intent web = shadowOf(profile).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("Imran Kabir", web.getStringExtra(WebViewActivity.TAG_APPBAR_TITLE));
        assertEquals("https://www.cricbuzz.com/profiles/8002", web.getStringExtra(WebViewActivity.TAG_URL));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void cancellingLoadingClosesTheScreen() {
        // An executor that drops every task keeps the load from finishing, so the loading dialog
        // stays up to be cancelled.
        ShadowPausedAsyncTask.overrideExecutor(stillLoading -> { });
        PlayerActivity profile = player("8001", "Tamim Rahman").setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        loading.cancel();
        // Dialog.cancel posts its cancel message, so the listener that finishes the screen runs
        // only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(profile.isFinishing());
    }

    /**
     * Builds the activity but does not start it; callers call setup() to run its lifecycle. The
     * extras carry the title and the player id.
     */
    private static ActivityController<PlayerActivity> player(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra(PlayerActivity.TAG_APPBAR_TITLE, name)
                .putExtra(PlayerActivity.TAG_PLAYER_ID, id);
        return Robolectric.buildActivity(PlayerActivity.class, intent);
    }

    private static void assertLoadingShown() {
        // The cast fails with ClassCastException if the latest dialog is not a ProgressDialog, for
        // example the error alert.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading", String.valueOf(shadowOf(loading).getMessage()));
    }

    private static AlertDialog assertConnectionError() {
        // Returns the dialog so a test can press its Try Again button later.
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals("Error", String.valueOf(shadowOf(error).getTitle()));
        assertEquals("Check your internet connection", String.valueOf(shadowOf(error).getMessage()));
        assertEquals("Try Again", String.valueOf(error.getButton(AlertDialog.BUTTON_POSITIVE).getText()));
        return error;
    }

    private static String shownHtml(WebView webView) {
        // Reads the shadow's record of the last loadDataWithBaseURL call; its data field is the
        // HTML string.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }
}
