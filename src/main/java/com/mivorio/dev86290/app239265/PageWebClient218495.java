/*
 * Drives its page's loading state from WebView callbacks. A page start sets the page's
 * showProgress flag and shows the spinner; a page finish clears the flag and hides the spinner.
 */
package com.mivorio.dev86290.app239265;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the action-bar spinner of its page while a page loads. */
final class PageWebClient218495 extends WebViewClient {
    final Custompage218495 page;

    PageWebClient218495(Custompage218495 page) {
        this.page = page;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The flag is set before the spinner is shown, so the page's state matches what is on
        // screen when showActionProgress runs.
        page.showProgress = true;
        page.showActionProgress();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        page.showProgress = false;
        page.hideActionProgress();
    }
}
