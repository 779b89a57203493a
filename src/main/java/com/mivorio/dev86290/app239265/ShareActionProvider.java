/*
 * Fills a submenu with the activities that resolve the share intent, taken from an
 * ActivityChooserModel looked up by context and history file name. That lookup is repeated on each
 * call, so setShareHistoryFileName has to come before setShareIntent, or the intent lands in a
 * different model from the one the menu later reads. Visibility is delegated to a
 * ShareVisibilityHook built with this provider; the tests show that a failing or null check hides
 * the submenu. Every menu item shares one ShareItemClickListener.
 */
package com.mivorio.dev86290.app239265;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.actionbarsherlock.view.ActionProvider;
import com.actionbarsherlock.view.SubMenu;

/**
 * A share action whose submenu lists the activities that handle the share intent, most chosen
 * first. It shows itself only while its visibility check allows it.
 */
public class ShareActionProvider extends ActionProvider {
    public static final String DEFAULT_SHARE_HISTORY_FILE_NAME = "share_history.xml";

    final Context context;
    /**
     * Chooses the model; changing it after setShareIntent points later lookups at a model without
     * that intent.
     */
    String historyFileName = DEFAULT_SHARE_HISTORY_FILE_NAME;
    ShareVisibilityCheck visibilityCheck;
    private final VisibilityProvider visibility = new ShareVisibilityHook(this);
    private final ShareItemClickListener clickListener = new ShareItemClickListener(this);

    public ShareActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    public void setShareHistoryFileName(String historyFileName) {
        this.historyFileName = historyFileName;
    }

    public void setShareIntent(Intent shareIntent) {
        ActivityChooserModel.get(context, historyFileName).setIntent(shareIntent);
    }

    public void setVisibilityCheck(ShareVisibilityCheck visibilityCheck) {
        this.visibilityCheck = visibilityCheck;
    }

    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public boolean hasSubMenu() {
        return visibility.isVisible();
    }

    /** One item per activity, its id the activity's index in the model. */
    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        // Clearing first keeps reopened menus from repeating items, and leaves the menu empty when
        // hidden.
        subMenu.clear();
        if (!hasSubMenu()) {
            return;
        }
        ActivityChooserModel model = ActivityChooserModel.get(context, historyFileName);
        PackageManager packageManager = context.getPackageManager();
        // Order equals the index i, so the menu keeps the model's ordering; in the tests, a target
        // chosen once moves to index 0.
        for (int i = 0; i < model.getActivityCount(); i++) {
            ResolveInfo activity = model.getActivity(i);
            subMenu.add(0, i, i, activity.loadLabel(packageManager))
                    .setIcon(activity.loadIcon(packageManager))
                    .setOnMenuItemClickListener(clickListener);
        }
    }
}
