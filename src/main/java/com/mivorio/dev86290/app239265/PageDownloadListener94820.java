package com.mivorio.dev86290.app239265;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/** Hands a download to the system as an ACTION_VIEW of its URL. */
final class PageDownloadListener94820 implements DownloadListener {
    final Custompage94820 page;

    PageDownloadListener94820(Custompage94820 page) {
        this.page = page;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        page.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
