package com.mivorio.dev86290.app239265;

/** Lists the stored items of the second feed of the app. */
public class Rss31902 extends Rss31901 {

    @Override
    long sourceId() {
        return 31902;
    }

    @Override
    String feedUrl() {
        return getString(R.string.Rss31902_feed_url);
    }

    @Override
    ActionCallback refreshCallback() {
        return new FeedRefreshCallback(this);
    }
}
