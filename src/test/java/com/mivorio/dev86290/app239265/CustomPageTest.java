/*
 * Drives three web-page screens under Robolectric and checks, for each one, what its WebView
 * loads, how refresh, back and recreation behave, and how its download listener and chrome client
 * answer. Every test loops over PAGES, starts a screen with start, finds its WebView through
 * webViewOf and reads what the Robolectric shadow recorded: last URL, reload and goBack counts,
 * clients and listener. assetPage builds the URL a screen shows when no other page is asked for.
 * The EXTRA intent extra carries a path that is resolved inside that screen's own asset folder.
 */
package com.mivorio.dev86290.app239265;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class CustomPageTest {
    /**
     * Screens under test; each test runs its whole body once per entry, so a new screen of this
     * kind only has to be added here.
     */
    private static final List<Class<? extends SherlockActivity>> PAGES = new ArrayList<Class<? extends SherlockActivity>>();
    static {
        PAGES.add(Custompage94820.class);
        PAGES.add(Custompage218495.class);
        PAGES.add(Custompage218496.class);
    }
    /**
     * Intent extra key whose value is a page path such as "/other.html", taken relative to the
     * screen's asset folder.
     */
    private static final String EXTRA = "com.mivorio.dev86290.app239265.NAVIGATION_PAGE";

    private static SherlockActivity start(Class<? extends SherlockActivity> page, Intent intent) {
        // setup() drives the activity through create, start and resume, so the WebView has already
        // loaded its first URL when the caller reads it; a null intent stands for starting with no
        // navigation extra.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private static WebView webViewOf(SherlockActivity page) {
        return (WebView) page.findViewById(R.id.webView1);
    }

    private static String assetPage(Class<?> page) {
        return "file:///android_asset/" + page.getSimpleName() + "/index.html";
    }

    @Test
    public void loadsTheStringsPageOrTheNavigationPage() {
        for (Class<? extends SherlockActivity> page : PAGES) {
            // Three cases per screen expect the same index page: no intent, the extra
            // "/index.html", and an empty extra, so an empty path falls back to the index rather
            // than loading the bare folder.
            assertEquals(assetPage(page), shadowOf(webViewOf(start(page, null))).getLastLoadedUrl());
            SherlockActivity navigated = start(page, new Intent().putExtra(EXTRA, "/index.html"));
            assertEquals(assetPage(page), shadowOf(webViewOf(navigated)).getLastLoadedUrl());
            SherlockActivity empty = start(page, new Intent().putExtra(EXTRA, ""));
            assertEquals(assetPage(page), shadowOf(webViewOf(empty)).getLastLoadedUrl());
        }
        // A non-index path checked on one screen shows the extra is appended to that screen's own
        // folder name.
        SherlockActivity other = start(Custompage218495.class, new Intent().putExtra(EXTRA, "/other.html"));
        assertEquals("file:///android_asset/Custompage218495/other.html", shadowOf(webViewOf(other)).getLastLoadedUrl());
    }

    @Test
    public void refreshReloadsBesideTheNavigationItems() {
        for (Class<? extends SherlockActivity> page : PAGES) {
            SherlockActivity activity = start(page, null);
            Menu menu = TestSupport.menuOf(activity);
            // True means the refresh item was handled, and the shadow must have counted exactly
            // one reload.
            assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.refresh)));
            assertEquals(1, shadowOf(webViewOf(activity)).getReloadInvocations());
            // The same menu also holds seven items whose group id is
            // ActionBarHelper.NAVIGATION_GROUP, so adding refresh does not displace the navigation
            // entries.
            assertEquals(7, TestSupport.navigationItems(activity).size());
        }
    }

    @Test
    public void backStepsThroughHistoryBeforeLeaving() {
        for (Class<? extends SherlockActivity> page : PAGES) {
            SherlockActivity activity = start(page, null);
            ShadowWebView web = shadowOf(webViewOf(activity));
            // History is seeded so the first back press has a page to return to.
            web.pushEntryToHistory("file:///android_asset/a.html");
            web.pushEntryToHistory("file:///android_asset/b.html");
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            KeyEvent release = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
            // A full press, down then up: while history exists the screen calls goBack once and
            // stays open.
            activity.dispatchKeyEvent(back);
            activity.dispatchKeyEvent(release);
            assertEquals(1, web.getGoBackInvocations());
            assertFalse(activity.isFinishing());
            // With the shadow reporting no history, the same press leaves goBack at one and
            // finishes the activity, so back only leaves the screen once nothing is left to go
            // back to.
            web.setCanGoBack(false);
            activity.dispatchKeyEvent(back);
            activity.dispatchKeyEvent(release);
            assertEquals(1, web.getGoBackInvocations());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void recreatedScreenRestoresItsHistory() {
        for (Class<? extends SherlockActivity> page : PAGES) {
            // The controller is kept so the very same screen can save its state and then be
            // recreated.
            ActivityController<? extends SherlockActivity> controller = Robolectric.buildActivity(page).setup();
            shadowOf(webViewOf(controller.get())).pushEntryToHistory("file:///android_asset/visited.html");
            // The window's own state (views, action bar) is saved beside the page history.
            Bundle saved = new Bundle();
            controller.saveInstanceState(saved);
            assertTrue(saved.containsKey("android:viewHierarchyState"));
            controller.recreate();
            WebView restored = webViewOf(controller.get());
            // The recreated WebView must not reload the start page; its back-forward list's
            // current item is the visited URL, so history comes from the saved state and not from
            // a fresh load.
            assertFalse(assetPage(page).equals(shadowOf(restored).getLastLoadedUrl()));
            assertEquals("file:///android_asset/visited.html", restored.copyBackForwardList().getCurrentItem().getUrl());
        }
    }

    @Test
    public void spinnerShowsWhileAPageLoads() {
        for (Class<? extends SherlockActivity> page : PAGES) {
            SherlockActivity activity = start(page, null);
            WebView web = webViewOf(activity);
            shadowOf(web).getWebViewClient().onPageStarted(web, "file:///x", null);
            // Before the menu exists the flag is kept, and the menu starts with the spinner.
            Menu menu = TestSupport.menuOf(activity);
            // A non-null action view on the refresh item is the spinner; onPageFinished removes it
            // and a later onPageStarted on the live menu puts it back.
            assertNotNull(menu.findItem(R.id.refresh).getActionView());
            shadowOf(web).getWebViewClient().onPageFinished(web, "file:///x");
            assertNull(menu.findItem(R.id.refresh).getActionView());
            shadowOf(web).getWebViewClient().onPageStarted(web, "file:///y", null);
            assertNotNull(menu.findItem(R.id.refresh).getActionView());
        }
    }

    @Test
    public void downloadIsHandedToTheSystem() {
        for (Class<? extends SherlockActivity> page : PAGES) {
            SherlockActivity activity = start(page, null);
            // Arguments are URL, user agent, content disposition, MIME type and a length of 10;
            // only the URL reaches the started intent, as its data.
            shadowOf(webViewOf(activity)).getDownloadListener()
                    .onDownloadStart("http://example.com/file.pdf", "agent", "attachment", "application/pdf", 10);
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("http://example.com/file.pdf", view.getDataString());
        }
    }

    @Test
    public void chromeClientDoublesQuotaAndAnswersGeolocationOnlyWhenEnabled() throws Exception {
        for (Class<? extends SherlockActivity> page : PAGES) {
            SherlockActivity activity = start(page, null);
            WebChromeClient chrome = shadowOf(webViewOf(activity)).getWebChromeClient();
            // One-element array so the anonymous updater can hand its value back, since captured
            // locals cannot be reassigned.
            final long[] quota = {0};
            // Arguments are URL, database id, current quota 10, estimated size 300 and total quota
            // 0; the expected 600 is twice the estimated size.
            chrome.onExceededDatabaseQuota("u", "db", 10, 300, 0, new WebStorage.QuotaUpdater() {
                @Override
                public void updateQuota(long newQuota) {
                    quota[0] = newQuota;
                }
            });
            assertEquals(600, quota[0]);
            final List<String> granted = new ArrayList<String>();
            GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
                @Override
                public void invoke(String origin, boolean allow, boolean retain) {
                    granted.add(origin + allow + retain);
                }
            };
            chrome.onGeolocationPermissionsShowPrompt("http://a", callback);
            // While geolocationEnabled is false the prompt gets no answer at all and the callback
            // is never invoked.
            assertTrue(granted.isEmpty());
            // getDeclaredField looks only at the given class, not its superclasses, so each listed
            // screen must declare geolocationEnabled itself.
            page.getDeclaredField("geolocationEnabled").setBoolean(activity, true);
            chrome.onGeolocationPermissionsShowPrompt("http://a", callback);
            assertEquals("[http://atruefalse]", granted.toString());
        }
    }
}
