/*
 * The constructor builds a tree of element handlers once: one branch for RSS (rss, channel, item)
 * and one for Atom (feed, entry). Each leaf copies an element's text or attributes into the shared
 * FeedEntry, which parse passes to every callback. When an item or entry closes, finishItem takes
 * a thumbnail from its HTML if it still needs one, stores the row when the entry is persistent,
 * and resets the entry. Because one entry collects the fields of one item at a time, an item's
 * fields go into the entry before its own end handler runs.
 */
package com.mivorio.dev86290.app239265;

import android.content.ContentValues;

import com.mivorio.dev86290.app239265.RSSFeed.Entries;
import com.xml.parser.handler.AttributeHandler;
import com.xml.parser.handler.ElementHandler;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parses an RSS 2.0 or Atom feed into its FeedEntry, one item at a time, and stores each finished
 * item in the feed store when the entry is persistent.
 */
final class FeedParser {
    private final FeedEntry entry;
    private final ElementHandler document = new ElementHandler();

    FeedParser(FeedEntry entry) {
        this.entry = entry;

        // channel is nested under rss, so only a channel inside a root rss element is matched.
        ElementHandler channel = new ElementHandler(new ElementHandler(document, "rss"), "channel");
        // The channel's image url goes to the channel_image field, not to any single item's field.
        new TextField(new ElementHandler(channel, "image"), "url", "channel_image");
        // This reads the xml:base attribute on each item's start tag. ItemHandler, registered next
        // on the same name, handles the end tag.
        new XmlBaseHandler(channel, "item");
        ElementHandler item = new ItemHandler(channel, "item");
        new TextField(item, "title", "title");
        new TextField(item, "link", "link");
        new TextField(item, "description", "description");
        new TextField(item, "content:encoded", "content");
        new TextField(item, "pubDate", "pubdate");
        new TextField(item, "guid", "guid");
        new EnclosureHandler(this, item, "enclosure", "type", "url");
        new MediaContentHandler(this, item, "media:content", "url", "type");
        new MediaThumbSetter(this, item, "media:thumbnail", "url");
        new ImageThumbSetter(this, item, "itunes:image", "href");
        // A media:thumbnail inside media:group is matched by its own handler, separately from a
        // bare one directly under the item.
        new ThumbTagSetter(this, new ElementHandler(item, "media:group"), "media:thumbnail", "url");

        ElementHandler feed = new ElementHandler(document, "feed");
        new XmlBaseHandler(feed, "entry");
        ElementHandler atomEntry = new ItemHandler(feed, "entry");
        new TextField(atomEntry, "title", "title");
        // Atom summary, content and id map to the same keys as RSS description, content and guid,
        // so finishItem and the store treat both formats alike.
        new TextField(atomEntry, "summary", "description");
        new TextField(atomEntry, "content", "content");
        new TextField(atomEntry, "published", "pubdate");
        new TextField(atomEntry, "updated", "updated");
        new TextField(atomEntry, "id", "guid");
        new AtomLinkHandler(this, atomEntry, "link", "type", "rel", "href");
        new ThumbSetter(this, atomEntry, "media:thumbnail", "url");
        new EnclosureThumbSetter(this, atomEntry, "itunes:image", "href");
        new MediaLinkHandler(this, atomEntry, "media:content", "url", "type");
    }

    /** Parses the feed fetched from feedUrl, against which xml:base values resolve. */
    void parse(String feedUrl, InputStream in) throws IOException, XmlPullParserException {
        // The feed URL is stored as feed_xmlbase before parsing starts, so it is already set when
        // the first item's fields arrive.
        entry.setField("feed_xmlbase", feedUrl);
        // The entry becomes the context object handed to every handler callback in the tree.
        document.parse(in, null, entry);
    }

    /** Ends an item: a thumb from its HTML when it has none, stored, and the entry reset. */
    private void finishItem() {
        // The description is tried first. The content is searched only when the description yields
        // no thumb, that is when the call returns false.
        if (!entry.extractThumbFromHtml(entry.description)) {
            entry.extractThumbFromHtml(entry.content);
        }
        // A non-persistent entry is only parsed and then reset; nothing is written to the store.
        if (entry.persistent) {
            ContentValues values = new ContentValues();
            values.put(Entries.SOURCE_ID, entry.sourceId);
            values.put(Entries.TITLE, entry.title);
            values.put(Entries.LINK, entry.link);
            values.put(Entries.MEDIA_LINK, entry.mediaLink);
            values.put(Entries.THUMB, entry.thumb);
            values.put(Entries.DESCRIPTION, entry.description);
            values.put(Entries.CONTENT, entry.content);
            values.put(Entries.PUB_DATE, entry.pubDate);
            values.put(Entries.UPDATED, entry.updated);
            values.put(Entries.GUID, entry.guid);
            // The provider's insert checks for duplicates: an item its source already holds, by
            // guid or else by link, is not added again.
            entry.resolver.insert(Entries.CONTENT_URI, values);
        }
        // The reset comes after the insert, so this item's fields do not carry over into the next
        // item.
        entry.reset();
    }

    /** An element whose text is one field of the entry. */
    private static final class TextField extends ElementHandler {
        private final String key;

        TextField(ElementHandler parent, String name, String key) {
            super(parent, name);
            this.key = key;
        }

        /**
         * This runs at each closing tag of the element, with that element's text.
         */
        @Override
        public void handleEnd(String text, Object entry) {
            ((FeedEntry) entry).setField(key, text);
        }
    }

    /** An RSS item or Atom entry. */
    private final class ItemHandler extends ElementHandler {
        ItemHandler(ElementHandler parent, String name) {
            super(parent, name);
        }

        @Override
        public void handleEnd(String text, Object entry) {
            // Child elements close before their parent, so every field of this item has been set
            // when finishItem runs.
            finishItem();
        }
    }

    /** The xml:base of an item or entry. */
    private static final class XmlBaseHandler extends AttributeHandler {
        XmlBaseHandler(ElementHandler parent, String name) {
            super(parent, name, "xml:base");
        }

        @Override
        public void handleParsedAttribute(int index, String value, Object entry) {
            // Only an attribute that is present is stored; when it is absent, the field is left
            // untouched.
            if (value != null) {
                ((FeedEntry) entry).setField("xmlbase", value);
            }
        }
    }
}
