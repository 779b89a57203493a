package com.mivorio.dev86290.app239265;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.fakes.RoboMenu;

/** What the tests share: the screens' menus, and waiting for background work. */
final class TestSupport {
    private TestSupport() {
    }

    /** The screen's options menu as ABS builds it from a platform menu. */
    static com.actionbarsherlock.view.Menu menuOf(SherlockActivity activity) {
        RoboMenu platform = new RoboMenu(activity);
        activity.onCreateOptionsMenu(platform);
        return new com.actionbarsherlock.internal.view.menu.MenuWrapper(platform);
    }

    static List<MenuItem> navigationItems(SherlockActivity activity) {
        com.actionbarsherlock.view.Menu menu = menuOf(activity);
        List<MenuItem> items = new ArrayList<MenuItem>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == ActionBarHelper.NAVIGATION_GROUP) {
                items.add(menu.getItem(i));
            }
        }
        return items;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
