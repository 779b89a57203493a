/*
 * Handles each request on the IntentService worker thread, one at a time. It opens an HTTP
 * connection to the url extra, requires a 200 response, and streams the body into a FeedParser
 * bound to a FeedEntry for the source id extra. An IOException or XmlPullParserException from any
 * of these steps is turned into a toast posted to the main thread.
 */
package com.mivorio.dev86290.app239265;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches a feed, parses it into the feed store, and shows a toast when that fails. */
public class RssService extends IntentService {
    /**
     * Rss31901 sets both extras when it starts this service.
     */
    static final String EXTRA_URL = "com.mivorio.dev86290.app239265.FEED_URL";
    static final String EXTRA_SOURCE_ID = "com.mivorio.dev86290.app239265.SOURCE_ID";

    /**
     * onHandleIntent runs on a worker thread, so the toast is posted through this main-looper
     * handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RssService() {
        super("RssService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra(EXTRA_URL);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200 fails. A 404, for example, ends up as the message
                // "HTTP 404" in the toast.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                InputStream in = connection.getInputStream();
                // A missing source id extra reads as 0.
                FeedEntry entry = new FeedEntry(getContentResolver(), intent.getLongExtra(EXTRA_SOURCE_ID, 0), true, false);
                new FeedParser(entry).parse(url, in);
            } finally {
                // Runs even when parsing throws, so the connection is released on every path.
                connection.disconnect();
            }
        } catch (IOException | XmlPullParserException e) {
            mainHandler.post(new ToastRunnable(this, getString(R.string.rss_fetch_error, e.getMessage())));
        }
    }
}
