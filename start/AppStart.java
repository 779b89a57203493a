/*
 * Builds the launcher activity, reads its page, menu and navigation, then builds the screen that
 * navigation starts and prints its rows. The fake Twitter server must be running and the app
 * pointed at it before any activity is built, and the finally block stops it even when a step
 * throws. Each row is read from the list's adapter once the list becomes enabled.
 */
package com.mivorio.dev86290.app239265;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import twitterapi.TwitterApiServer;

/**
 * Starts the app under Robolectric, its host here: the launcher activity that the manifest names,
 * then the Twitter search screen from its navigation menu, with the Twitter API replacement of
 * stubs/ running and the app pointed at it. It prints what each screen shows.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The key and secret come from the app's own strings, so the token check passes; the limit
        // is 100 calls per 60000 ms window.
        TwitterApiServer twitter = TwitterApiServer.withDataFile(getString(R.string.twitter_consumer_key),
                getString(R.string.twitter_consumer_secret), 100, 60000);
        // Must come before the activities are built, because twitter4j reads these properties when
        // a ConfigurationBuilder is made.
        twitter.pointAppHere();
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Takes the first activity matching MAIN/LAUNCHER in this package; an empty result
            // throws here.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
            SherlockActivity home = (SherlockActivity) Robolectric.buildActivity(
                    Class.forName(launcher.activityInfo.name).asSubclass(SherlockActivity.class), main).setup().get();
            System.out.println("Screen: " + home.getTitle() + " (" + launcher.activityInfo.name + ")");
            // The cast assumes the launcher activity is Custompage94820, whose webView field holds
            // the loaded page.
            System.out.println("Page:   " + shadowOf(((Custompage94820) home).webView).getLastLoadedUrl());
            StringBuilder menu = new StringBuilder();
            com.actionbarsherlock.view.Menu options = TestSupport.menuOf(home);
            for (int i = 0; i < options.size(); i++) {
                // Only the first title goes in without a ", " before it.
                menu.append(i == 0 ? "" : ", ").append(options.getItem(i).getTitle());
            }
            System.out.println("Menu:   " + menu);

            for (MenuItem item : TestSupport.navigationItems(home)) {
                // Items are matched by title text, so every item with that title is selected.
                if (item.getTitle().toString().equals(getString(R.string.Twitter13981_title))) {
                    home.onOptionsItemSelected(item);
                }
            }
            // The intent that the selection started, used to build the next screen with the same
            // extras.
            Intent next = shadowOf(home).getNextStartedActivity();
            Twitter13981 screen = (Twitter13981) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Twitter13981.class), next).setup().get();
            // Idles the main looper every 20 ms so posted work runs, until the list is enabled or
            // 10 seconds pass.
            for (long end = System.currentTimeMillis() + 10000; !screen.loadState.isEnabled() && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println();
            System.out.println("Screen: " + screen.getTitle() + " (search for \"" + screen.query() + "\" at 127.0.0.1:" + twitter.getPort() + ")");
            ListView list = screen.loadState;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // A null convertView makes the adapter build a new row for each position.
                android.view.View row = list.getAdapter().getView(i, null, list);
                System.out.println("  " + text(row, R.id.twitter_name) + " " + text(row, R.id.twitter_screenname)
                        + " (" + text(row, R.id.twitter_date) + "): " + text(row, R.id.twitter_description));
            }
        } finally {
            twitter.stop();
        }
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
