package com.dorribex.saurov.bpl2019;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorribex.saurov.bpl2019.activities.MainActivity;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import cricketsite.CricketSite;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the app the way a user does: launch it, read screens, tap, follow the screen it opens. */
final class Ui {

    private static HttpServer site;

    private Ui() {
    }

    /** Starts the cricket site's stand-in; the app is pointed at its address once, for the whole run. */
    static void startSite() throws IOException {
        String url = System.getProperty("cricbuzz.url");
        if (url == null) {
            try (ServerSocket free = new ServerSocket(0)) {
                url = "http://127.0.0.1:" + free.getLocalPort();
            }
            System.setProperty("cricbuzz.url", url);
        }
        site = CricketSite.start(URI.create(url).getPort());
    }

    static void stopSite() {
        site.stop(0);
    }

    /** Starts the app from its launcher intent, as the home screen does. */
    static MainActivity launch() {
        // Android installs the manifest's providers before the app starts; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dorribex.saurov.bpl2019");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** The activity that the last tap started, checked to be of the given class and brought up. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String title(Activity activity) {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.my_toolbar)).getTitle());
    }

    static RecyclerView list(Activity activity, int listId) {
        return activity.findViewById(listId);
    }

    /** The laid-out row at a position of a list. */
    static View row(Activity activity, int listId, int position) {
        RecyclerView list = list(activity, listId);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The drawable resource an image view shows. */
    static int logo(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String text(View view, int id) {
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }
}
