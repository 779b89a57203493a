/*
 * Tests the RSS and Atom screens end to end against a local HttpServer that acts as the JVM's HTTP
 * proxy, then tests FeedParser on its own. A screen test registers feed bytes by path with serve,
 * starts a screen, and calls runStartedServices to run the RssService intents the screen queued
 * and idle the main looper; rows then flattens the list into comparable strings. The feed map and
 * the server are per-test state, created in startFeedServer and stopped in stopFeedServer. parse
 * feeds XML straight to FeedParser under source id 7 and reads back the columns stored for that
 * source.
 */
package com.mivorio.dev86290.app239265;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivorio.dev86290.app239265.RSSFeed.Entries;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RssTest {
    /** What the local feed server answers, by path; it is the JVM's HTTP proxy, so the feed URLs stay. */
    private final Map<String, byte[]> feeds = new HashMap<String, byte[]>();
    /**
     * Created anew before each test and stopped after it; a test may stop it early to make feeds
     * unreachable.
     */
    private HttpServer server;

    @Before
    public void startFeedServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = feeds.get(exchange.getRequestURI().getPath());
            // An unknown path answers 404, where -1 as length means no body is sent; a known one
            // answers 200 with the exact byte count.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        // These properties send plain http connections through this server, so the feeds' real
        // URLs can stay unchanged in the app.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopFeedServer() {
        server.stop(0);
        // Cleared so later tests do not route through a server that has already been stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void serve(String path, String resource) throws IOException {
        // Feed files come from the test classpath under /feeds/ and are stored whole, keyed by the
        // path the app will request.
        try (InputStream in = RssTest.class.getResourceAsStream("/feeds/" + resource)) {
            feeds.put(path, in.readAllBytes());
        }
    }

    /** Runs the RssService requests that the screen made, as the system would. */
    private static int runStartedServices() {
        int runs = 0;
        // Each queued service intent is taken off in turn until none is left, and each is counted;
        // a fresh IntentService handles it on the test thread, so fetching and storing finish
        // before the loop moves on.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; runs++) {
            Robolectric.buildIntentService(RssService.class, intent).create().get().onHandleIntent(intent);
        }
        // Runs the work the service posted to the main thread before any row is read.
        shadowOf(Looper.getMainLooper()).idle();
        return runs;
    }

    /** Title, date, thumb and link of each listed row, in list order. */
    private static List<String> rows(Rss31901 screen) {
        ListView list = (ListView) screen.findViewById(R.id.list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a new row; the adapter item is a Cursor
            // at that row, giving thumb and link, which the row views do not show.
            View row = list.getAdapter().getView(i, null, list);
            Cursor cursor = (Cursor) list.getAdapter().getItem(i);
            rows.add(((TextView) row.findViewById(R.id.rss_title)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.rss_date)).getText() + " | "
                    + cursor.getString(cursor.getColumnIndexOrThrow(Entries.THUMB)) + " | "
                    + cursor.getString(cursor.getColumnIndexOrThrow(Entries.LINK)));
        }
        return rows;
    }

    @Test
    public void rssFeedListsItsItemsNewestFirst() throws Exception {
        serve("/news.xml", "news.xml");
        Rss31901 screen = Robolectric.buildActivity(Rss31901.class).setup().get();
        // A first start with an empty store queues exactly one fetch.
        assertEquals(1, runStartedServices());
        // Rows are ordered by date, newest first; the Html item's link is its full page URL and
        // its thumb is a gif.
        assertEquals("[Media | 2026-12-17 10:00:00 | http://feeds.example.com/3.png | http://feeds.example.com/3, "
                + "Thumbnail | 2026-12-16 10:00:00 | http://feeds.example.com/2.jpg | http://feeds.example.com/2, "
                + "Enclosed | 2026-12-15 10:00:00 | http://feeds.example.com/1.jpg | http://feeds.example.com/1, "
                + "Html | 2026-12-14 10:00:00 | http://feeds.example.com/4.gif | http://feeds.example.com/posts/four.html]",
                rows(screen).toString());
        ListView list = (ListView) screen.findViewById(R.id.list);
        // Position 3 is the last row; tapping it opens that row's stored link.
        list.performItemClick(null, 3, 0);
        assertEquals("http://feeds.example.com/posts/four.html", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void atomFeedListsItsEntriesNewestFirst() throws Exception {
        serve("/atom.xml", "atom.xml");
        Rss31902 screen = Robolectric.buildActivity(Rss31902.class).setup().get();
        assertEquals(1, runStartedServices());
        assertEquals("[Atom two | 2026-12-17 07:00:00 | http://blog.example.org/a2.jpg | http://blog.example.org/a2, "
                + "Atom one | 2026-12-16 08:00:00 | http://blog.example.org/a1.png | http://blog.example.org/a1, "
                + "Atom three | 2026-12-15 08:00:00 | http://blog.example.org/a3.gif | http://blog.example.org/a3]",
                rows(screen).toString());
    }

    @Test
    public void refreshingAgainStoresNoItemTwice() throws Exception {
        serve("/news.xml", "news.xml");
        Rss31901 screen = Robolectric.buildActivity(Rss31901.class).setup().get();
        runStartedServices();
        // refresh(false) queues no fetch at this point, while the menu's refresh item queues one;
        // the second fetch of the same feed still leaves four rows, so items are not stored twice.
        screen.refresh(false);
        assertEquals(0, runStartedServices());
        screen.onOptionsItemSelected(TestSupport.menuOf(screen).findItem(R.id.refresh));
        assertEquals(1, runStartedServices());
        assertEquals(4, rows(screen).size());
        // A second screen starts on what is stored and fetches nothing.
        Robolectric.buildActivity(Rss31901.class).setup();
        assertEquals(0, runStartedServices());
    }

    @Test
    public void unreachableOrBrokenFeedShowsAToastAndKeepsTheList() throws Exception {
        serve("/atom.xml", "atom.xml");
        Rss31902 screen = Robolectric.buildActivity(Rss31902.class).setup().get();
        runStartedServices();
        // A cut-off document makes the next fetch fail while parsing.
        feeds.put("/atom.xml", "<feed><entry><title>cut".getBytes(StandardCharsets.UTF_8));
        screen.refresh(true);
        runStartedServices();
        // A failed parse keeps the three rows stored earlier; its toast text is kept to check at
        // the end.
        assertEquals(3, rows(screen).size());
        String broken = ShadowToast.getTextOfLatestToast();
        feeds.clear();
        screen.refresh(true);
        runStartedServices();
        // With the map empty the server answers 404, and the toast puts "HTTP 404" into
        // rss_fetch_error.
        assertEquals(screen.getString(R.string.rss_fetch_error, "HTTP 404"), ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows(screen).size());
        // With the server stopped the connection itself fails.
        server.stop(0);
        screen.refresh(true);
        runStartedServices();
        assertEquals(3, rows(screen).size());
        // Three failures produce three toasts, one each.
        assertEquals(3, ShadowToast.shownToastCount());
        // Only the message's leading text is compared, since the parse failure's detail follows
        // it.
        assertEquals(true, broken.startsWith(screen.getString(R.string.rss_fetch_error, "")));
    }

    private static List<String> parse(String feedUrl, String xml) throws Exception {
        // Source id 7 matches the query below; stored rows persist across parse calls within one
        // test, so each call adds to the earlier results, read in _ID order.
        FeedEntry entry = new FeedEntry(RuntimeEnvironment.getApplication().getContentResolver(), 7, true, false);
        new FeedParser(entry).parse(feedUrl,
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        List<String> stored = new ArrayList<String>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(Entries.CONTENT_URI,
                null, Entries.SOURCE_ID + " = 7", null, Entries._ID)) {
            while (cursor.moveToNext()) {
                stored.add(cursor.getString(cursor.getColumnIndexOrThrow(Entries.LINK)) + " "
                        + cursor.getString(cursor.getColumnIndexOrThrow(Entries.THUMB)) + " "
                        + cursor.getString(cursor.getColumnIndexOrThrow(Entries.MEDIA_LINK)) + " "
                        + cursor.getString(cursor.getColumnIndexOrThrow(Entries.PUB_DATE)));
            }
        }
        return stored;
    }

    @Test
    public void parserRules() throws Exception {
        // Each stored string is link, thumb, media link and publication date joined by spaces,
        // with empty columns leaving adjacent spaces.
        List<String> stored = parse("http://h.example/dir/feed.xml", "<feed>"
                // Links: no type and rel, html alternate; a related link and a non-html type are no entry links.
                + "<entry><id>1</id><link href='http://h.example/a'/><link rel='related' href='http://h.example/r'/>"
                + "<updated>not a date</updated><published>not a date</published></entry>"
                + "<entry><id>2</id><link type='application/pdf' href='http://h.example/p'/>"
                + "<link type='text/html' rel='self' href='http://h.example/b'/></entry>"
                // An image enclosure link is media link and thumb; a thumb wins over the HTML's image.
                + "<entry><id>3</id><link rel='enclosure' type='image/gif' href='http://h.example/e.gif'/>"
                + "<content>&lt;img src='http://h.example/html.png'&gt;</content></entry>"
                // Nested xml:base values join below the feed's folder.
                + "<entry xml:base='/x/'><id>4</id><link href='y/z.html'/></entry>"
                + "</feed>");
        assertEquals("[http://h.example/a   not a date, http://h.example/b   , "
                + " http://h.example/e.gif http://h.example/e.gif , http://h.example/dir/x/y/z.html   ]",
                stored.toString().replaceAll(" \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d", " "));
        stored = parse("http://h.example/dir/feed.xml", "<rss><channel>"
                // A non-image enclosure gives no thumb; media:content keeps an earlier thumb but sets the media link.
                + "<item><guid>5</guid><link>http://h.example/5</link><enclosure type='audio/mpeg' url='http://h.example/5.mp3'/></item>"
                + "<item><guid>6</guid><link>http://h.example/6</link><media:thumbnail url='http://h.example/t.jpg'/>"
                + "<media:content url='http://h.example/m.jpg' type='image/jpeg'/></item>"
                + "<item><guid>6</guid><link>http://h.example/6-again</link></item>"
                + "</channel></rss>");
        // Six rows: the four earlier entries plus guid 5 and one guid 6; the repeated guid 6 with
        // a new link is not stored again.
        assertEquals(6, stored.size());
        // The audio enclosure sets neither thumb nor media link, so both columns stay empty.
        assertEquals("http://h.example/5   ", stored.get(4).replaceAll(" \\d{4}.*", " "));
        // The earlier media:thumbnail stays the thumb while media:content supplies the media link.
        assertEquals("http://h.example/6 http://h.example/t.jpg http://h.example/m.jpg", stored.get(5).replaceAll(" \\d{4}-.*", ""));
        // A feed at a bare site address keeps its host as base; absolute https links take no base.
        stored = parse("http://h.example", "<rss><channel><item xml:base='x'><guid>7</guid><link>https://s.example/7</link>"
                + "<media:content url='https://s.example/7.jpg' type='image/jpeg'/></item>"
                + "<item xml:base='x'><guid>8</guid><link>y.html</link></item></channel></rss>");
        // An absolute https link ignores xml:base, and an image media:content with no earlier
        // thumb fills both thumb and media link.
        assertEquals("https://s.example/7 https://s.example/7.jpg https://s.example/7.jpg", stored.get(6).replaceAll(" \\d{4}-.*", ""));
        assertEquals("http://h.example/x/y.html", stored.get(7).replaceAll(" .*", ""));
        // 10:00 EST, five hours behind UTC, is expected as 15:00.
        assertEquals("2026-12-15 15:00:00", RelativeTimeFormatter.formatDate("Tue, 15 Dec 2026 10:00:00 EST"));
    }
}
