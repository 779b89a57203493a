package com.mivorio.dev86290.app239265;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/** The action bar and navigation menu that every screen shares. */
public final class ActionBarHelper {
    /** Group of the navigation items; item i opens screen i of the ClassNameProvider. */
    static final int NAVIGATION_GROUP = 0x4e41;

    private ActionBarHelper() {
    }

    /** The app's action-bar theme: the colour resource of the bar. */
    public static int resolveTheme(Activity activity) {
        return R.color.action_bar_color;
    }

    public static void setupActionBar(ActionBar actionBar, boolean homeAsUp, Drawable icon) {
        if (icon != null) {
            actionBar.setIcon(icon);
        }
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    public static void applyTheme(Activity activity, ActionBar actionBar, int theme) {
        refreshTheme(actionBar, theme);
    }

    public static void refreshTheme(ActionBar actionBar, int theme) {
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(actionBar.getThemedContext().getResources().getColor(theme)));
        }
    }

    /** Adds one navigation item per screen of the app, titled from its string. */
    public static void inflateMenu(MenuInflater inflater, Menu menu) {
        String[] titles = MivorioAcraApplication.getInstance().getResources().getStringArray(R.array.screen_titles);
        for (int i = 0; i < titles.length; i++) {
            menu.add(NAVIGATION_GROUP, Menu.FIRST + i, Menu.CATEGORY_SECONDARY + i, titles[i]);
        }
    }

    /** Starts the screen of a navigation item and returns true; false for any other item. */
    public static boolean handleItemSelected(Activity activity, MenuItem item) {
        if (item.getGroupId() != NAVIGATION_GROUP) {
            return false;
        }
        String[] classNames = ((ClassNameProvider) activity.getApplication()).getClassNamesArray(activity);
        activity.startActivity(new Intent().setClassName(activity, classNames[item.getItemId() - Menu.FIRST]));
        return true;
    }
}
