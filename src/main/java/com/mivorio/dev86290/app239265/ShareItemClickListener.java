/*
 * Handles a click on a share menu item by asking the provider's ActivityChooserModel, found by
 * context and history file name, for a launch intent and starting it.
 */
package com.mivorio.dev86290.app239265;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;

final class ShareItemClickListener implements MenuItem.OnMenuItemClickListener {
    final ShareActionProvider provider;

    ShareItemClickListener(ShareActionProvider provider) {
        this.provider = provider;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        String historyFileName = this.provider.historyFileName;
        ActivityChooserModel shareHistory = ActivityChooserModel.get(this.provider.context, historyFileName);

        // The menu item id is passed as the chooser index; a null intent launches nothing, yet the
        // click still counts as handled.
        Intent launchIntent = shareHistory.chooseActivity(item.getItemId());
        if (launchIntent != null) {
            provider.context.startActivity(launchIntent);
        }
        return true;
    }
}
