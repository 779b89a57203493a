/*
 * Holds the names shared by FeedParser, which fills ContentValues with these columns, and
 * RSSFeedProvider, which builds its single table from them.
 */
package com.mivorio.dev86290.app239265;

import android.net.Uri;
import android.provider.BaseColumns;

/** The feed store's contract: its content URI and columns. */
public final class RSSFeed {
    public static final String AUTHORITY = "com.mivorio.dev86290.app239265.rssfeed";

    private RSSFeed() {
    }

    /** One row per feed item. */
    public static final class Entries implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/entries");
        public static final String SOURCE_ID = "source_id";
        public static final String TITLE = "title";
        public static final String LINK = "link";
        public static final String MEDIA_LINK = "media_link";
        public static final String THUMB = "thumb";
        public static final String DESCRIPTION = "description";
        public static final String CONTENT = "content";
        public static final String PUB_DATE = "pub_date";
        public static final String UPDATED = "updated";
        /**
         * The provider matches duplicates on guid within a source, and falls back to link when the
         * guid is missing or empty.
         */
        public static final String GUID = "guid";

        private Entries() {
        }
    }
}
