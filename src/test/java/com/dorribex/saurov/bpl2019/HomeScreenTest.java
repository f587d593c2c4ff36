/*
 * Checks the home screen under Robolectric: its title, subtitle and banner, the four tiles and the
 * screen each one opens, and when the rating prompt appears. It also checks the options menu's
 * store, developer and privacy links, and the NoInfoActivity screen's matching header. Menu links
 * are checked through the data of the intent each item starts. Fake browser activities are
 * registered per URI scheme, so an intent resolves or fails as each case needs.
 */
package com.dorribex.saurov.bpl2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.dorribex.saurov.bpl2019.activities.MainActivity;
import com.dorribex.saurov.bpl2019.activities.MatchActivity;
import com.dorribex.saurov.bpl2019.activities.NoInfoActivity;
import com.dorribex.saurov.bpl2019.activities.PointTableActivity;
import com.dorribex.saurov.bpl2019.activities.TeamsActivity;
import com.dorribex.saurov.bpl2019.activities.VenueActivity;
import com.dorribex.saurov.bpl2019.activities.WebViewActivity;
import com.google.android.gms.ads.AdView;

import hotchemi.android.rate.AppRate;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Each click is checked through the intent it starts, without launching the target screen.
     */
    @Test
    public void homeShowsTitleAndFourTilesEachOpeningItsScreen() {
        MainActivity home = Ui.launch();
        assertEquals("BPL 2019", Ui.title(home));
        assertEquals("Bangladesh Premier League",
                String.valueOf(((Toolbar) home.findViewById(R.id.my_toolbar)).getSubtitle()));
        assertTrue(home.findViewById(R.id.adView) instanceof AdView);

        // The two arrays are parallel: tile i must open screens[i].
        String[] tiles = {"Fixture", "Teams", "Points Table", "Venues"};
        Class<?>[] screens = {MatchActivity.class, TeamsActivity.class, PointTableActivity.class, VenueActivity.class};
        assertEquals(4, Ui.list(home, R.id.category_list).getAdapter().getItemCount());
        for (int i = 0; i < tiles.length; i++) {
            View tile = Ui.row(home, R.id.category_list, i);
            assertEquals(tiles[i], Ui.text(tile, R.id.title));
            // Only the presence of a background on color_layout is checked, not what it shows.
            assertNotNull(tile.findViewById(R.id.color_layout).getBackground());
            tile.performClick();
            // getNextStartedActivity pops the intent, so each loop pass sees only its own tile's
            // start.
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void ratingPromptShowsOnceADayHasPassedAndOnTheThirdLaunch() throws Exception {
        // A fresh process: AppRate keeps the context of its first caller in a static field.
        Field singleton = AppRate.class.getDeclaredField("singleton");
        // The field is private and static, so it is opened by reflection and cleared with a null
        // target.
        singleton.setAccessible(true);
        singleton.set(null, null);
        for (int launch = 1; launch <= 3; launch++) {
            Ui.launch();
            // Installed today: the prompt waits for the day to pass, even at the third launch.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        // Moves the install date AppRate keeps in its preferences two days back: 2 × 86,400,000 ms
        // = 172,800,000 ms. The fourth launch then has both enough launches and enough elapsed
        // time.
        RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE)
                .edit().putLong("android_rate_install_date", System.currentTimeMillis() - 2 * 86_400_000L).commit();
        Ui.launch();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
    }

    @Test
    public void optionsMenuOpensStoreDeveloperPageAndPrivacyPolicy() {
        MainActivity home = Ui.launch();
        Toolbar toolbar = home.findViewById(R.id.my_toolbar);
        // AppCompat builds the toolbar menu in a posted task, so the looper runs before the menu
        // items exist.
        shadowOf(Looper.getMainLooper()).idle();
        // With this on, starting an intent that no activity resolves throws
        // ActivityNotFoundException instead of being recorded. This is what makes the market link
        // fail.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // Nothing handles market: here, so Rate us falls back to the store's web page.
        allowBrowser("https");
        toolbar.getMenu().performIdentifierAction(R.id.rate_us, 0);
        assertEquals("https://play.google.com/store/apps/details?id=com.dorribex.saurov.bpl2019",
                shadowOf(home).getNextStartedActivity().getDataString());
        // Once a market handler exists, the same item starts the market URI instead.
        allowBrowser("market");
        toolbar.getMenu().performIdentifierAction(R.id.rate_us, 0);
        assertEquals("market://details?id=com.dorribex.saurov.bpl2019",
                shadowOf(home).getNextStartedActivity().getDataString());

        toolbar.getMenu().performIdentifierAction(R.id.more_apps, 0);
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString()
                .startsWith("https://play.google.com/store/apps/developer?id="));

        toolbar.getMenu().performIdentifierAction(R.id.privacy, 0);
        WebViewActivity privacy = Ui.follow(home, WebViewActivity.class);
        assertEquals("Privacy Policy", Ui.title(privacy));
        assertEquals(home.getString(R.string.privacy_policy_url),
                shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void noInfoScreenShowsAppTitleAndBanner() {
        NoInfoActivity screen = Robolectric.buildActivity(NoInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoInfoActivity.class)).setup().get();
        assertEquals("BPL 2019", Ui.title(screen));
        assertEquals("Bangladesh Premier League",
                String.valueOf(((Toolbar) screen.findViewById(R.id.my_toolbar)).getSubtitle()));
        assertTrue(screen.findViewById(R.id.adView) instanceof AdView);
    }

    /**
     * Registers an activity with a VIEW filter in the DEFAULT category for the scheme, so the
     * package manager resolves such intents. The component name includes the scheme, so calls for
     * https and market add two separate activities.
     */
    private static void allowBrowser(String scheme) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser." + scheme);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, filter);
    }
}
