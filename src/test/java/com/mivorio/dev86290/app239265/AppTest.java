/*
 * Robolectric tests of the app's entry points. The manifest must declare exactly one launcher
 * activity, and it must be Custompage94820, titled "Home", loading its bundled index.html and
 * having an action bar. The navigation menu must hold one item per screen the application names,
 * seven in all, and each item must start its screen.
 */
package com.mivorio.dev86290.app239265;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.actionbarsherlock.view.MenuItem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launcherNamedByTheManifestStartsOnItsPage() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher, so get(0) is the only candidate.
        assertEquals(1, launchers.size());
        // The class is taken from the manifest entry rather than named directly, so the manifest
        // itself is under test.
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        assertEquals(Custompage94820.class, activity.getClass());
        assertEquals("Home", activity.getTitle().toString());
        assertEquals("file:///android_asset/Custompage94820/index.html",
                shadowOf(((Custompage94820) activity).webView).getLastLoadedUrl());
        assertNotNull(((Custompage94820) activity).getSupportActionBar());
    }

    @Test
    public void navigationMenuHoldsEveryScreenAndStartsIt() {
        Custompage94820 home = Robolectric.buildActivity(Custompage94820.class).setup().get();
        List<MenuItem> items = TestSupport.navigationItems(home);
        String[] screens = ((ClassNameProvider) home.getApplication()).getClassNamesArray(home);
        assertEquals(7, screens.length);
        assertEquals(screens.length, items.size());
        for (int i = 0; i < screens.length; i++) {
            // Items and screen names must match by index: item i starts screens[i].
            assertTrue(home.onOptionsItemSelected(items.get(i)));
            // Each call takes the next started intent off the queue, so the loop sees only the one
            // just started.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i], started.getComponent().getClassName());
        }
        assertEquals("Home", items.get(0).getTitle().toString());
        // Index 6 is the last of the seven items.
        assertEquals("Timeline", items.get(6).getTitle().toString());
    }
}
