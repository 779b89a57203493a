/*
 * WebChromeClient for its page. It grants more database storage when a quota is exceeded, and it
 * answers location prompts according to the page's geolocationEnabled flag.
 */
package com.mivorio.dev86290.app239265;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

final class PageChromeClient218496 extends WebChromeClient {
    final Custompage218496 page;

    PageChromeClient218496(Custompage218496 page) {
        super();
        this.page = page;
    }

    @Override
    public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the estimated size. For example, an estimate of 5 MB gives a quota of 10
        // MB.
        quotaUpdater.updateQuota(estimatedSize * 2L);
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The callback is invoked only when the flag is set. Passing retain as false grants this
        // origin for now without remembering the grant.
        if (page.geolocationEnabled) {
            callback.invoke(origin, true, false);
        }
    }
}
