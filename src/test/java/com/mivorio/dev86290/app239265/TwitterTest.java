/*
 * Runs the Twitter search and timeline screens against a local TwitterApiServer filled from its
 * data file, and checks listed tweets, error and rate-limit messages, refresh, opening a tweet and
 * relative-time text. serve starts the server with a consumer key, the shared secret and a request
 * limit, then points the app at it. startAndLoad starts a screen and idles the main looper until
 * loadState, the screen's list, is enabled again, which the tests take as the end of a load.
 * stopServer stops whatever server a test started.
 */
package com.mivorio.dev86290.app239265;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import twitterapi.TwitterApiServer;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
    /**
     * Key the server is normally started with; starting it with another key makes it refuse the
     * app's requests.
     */
    private static final String KEY = "app239265-consumer-key";
    private static final String SECRET = "app239265-consumer-secret";
    private TwitterApiServer server;

    @After
    public void stopServer() {
        // A test that failed before serve leaves no server to stop.
        if (server != null) {
            server.stop();
        }
    }

    private void serve(String key, int requestLimit) throws Exception {
        // requestLimit caps how many requests the server answers before it reports a rate limit;
        // the tests use 1 to reach that case quickly.
        server = TwitterApiServer.withDataFile(key, SECRET, requestLimit, 60000);
        server.pointAppHere();
    }

    private static <T extends Twitter13981> T startAndLoad(Class<T> screen) throws Exception {
        final T activity = Robolectric.buildActivity(screen).setup().get();
        // idleUntil polls the main looper for up to ten seconds and fails the test if the list
        // never becomes enabled.
        TestSupport.idleUntil(() -> activity.loadState.isEnabled());
        return activity;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String message(Twitter13981 screen) {
        TextView message = (TextView) screen.findViewById(R.id.message);
        // A hidden message reads as "", so checks can compare against an empty text when none is
        // shown.
        return message.getVisibility() == View.VISIBLE ? message.getText().toString() : "";
    }

    @Test
    public void searchListsMatchingTweetsWithRetweetsAsOriginals() throws Exception {
        serve(KEY, 100);
        Twitter13981 screen = startAndLoad(Twitter13981.class);
        ListView list = screen.loadState;
        // The search result has three tweets in the data file.
        assertEquals(3, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Bea Builder", text(first, R.id.twitter_name));
        assertEquals("@bea_builds", text(first, R.id.twitter_screenname));
        Spanned tweet = (Spanned) ((TextView) first.findViewById(R.id.twitter_description)).getText();
        ForegroundColorSpan[] spans = tweet.getSpans(0, tweet.length(), ForegroundColorSpan.class);
        // Three coloured spans: the second covers "#android" and the first uses secondary_color.
        assertEquals(3, spans.length);
        assertEquals("#android", tweet.subSequence(tweet.getSpanStart(spans[1]), tweet.getSpanEnd(spans[1])).toString());
        assertEquals(screen.getResources().getColor(R.color.secondary_color), spans[0].getForegroundColor());
        assertFalse(text(first, R.id.twitter_date).isEmpty());
        View retweet = row(list, 1);
        // The retweet row shows the original author and text, not those of the account that
        // retweeted.
        assertEquals("Example User", text(retweet, R.id.twitter_name));
        assertEquals("Android tips for the weekend", text(retweet, R.id.twitter_description));
        final ImageView avatar = (ImageView) first.findViewById(R.id.thumbnail);
        // The avatar arrives in the background, so the test waits until the view has a drawable.
        TestSupport.idleUntil(() -> avatar.getDrawable() != null);
        // A repeated request for the same avatar URL on the test server returns a drawable.
        assertNotNull(ImageLoader.getInstance().loadDrawable("http://127.0.0.1:" + server.getPort()
                + "/profile_images/bea_builds.png", new ImageLoadRequest(avatar, "")));
    }

    @Test
    public void timelineListsThatUsersTweets() throws Exception {
        serve(KEY, 100);
        ListView list = startAndLoad(Twitter13982.class).loadState;
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Coffee first, code later", text(row(list, 0), R.id.twitter_description));
        assertEquals("@example_user", text(row(list, 1), R.id.twitter_screenname));
    }

    @Test
    public void wrongCredentialsOrADownServerShowTheirMessages() throws Exception {
        serve("another-key", 100);
        Twitter13981 refused = startAndLoad(Twitter13981.class);
        // A refused key shows the missing-credentials text and leaves the list empty.
        assertEquals(refused.getString(R.string.twitter_missing_oath_credentials), message(refused));
        assertEquals(0, refused.loadState.getAdapter().getCount());
        server.stop();
        Twitter13982 down = startAndLoad(Twitter13982.class);
        // With the server stopped the load ends with the network error text.
        assertEquals(down.getString(R.string.network_connection_error), message(down));
    }

    @Test
    public void rateLimitShowsTheRetryTimeAndCancelsEarlierLoads() throws Exception {
        // A limit of 1 lets the first load through, so the refresh below is refused.
        serve(KEY, 1);
        final Twitter13981 screen = startAndLoad(Twitter13981.class);
        assertEquals(3, screen.loadState.getAdapter().getCount());
        screen.onOptionsItemSelected(TestSupport.menuOf(screen).findItem(R.id.refresh));
        TestSupport.idleUntil(() -> screen.loadState.isEnabled());
        // getLastUpdate holds the retry time, formatted as date, time and a zone offset such as
        // +0000.
        String retryTime = screen.getLastUpdate();
        assertTrue(retryTime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d [-+]\\d{4}"));
        assertEquals(screen.getString(R.string.twitter_retry_message, retryTime), message(screen));
        // The three earlier rows stay listed after the refusal.
        assertEquals(3, screen.loadState.getAdapter().getCount());
        // Before the retry time a load is cancelled at once: the screen stays ready for the next.
        screen.onOptionsItemSelected(TestSupport.menuOf(screen).findItem(R.id.refresh));
        assertTrue(screen.loadState.isEnabled());
        // The cancelled load leaves the stored retry time unchanged.
        assertEquals(retryTime, screen.getLastUpdate());
        // Once that time has passed, a load runs again.
        screen.saveLastUpdate(new Date(System.currentTimeMillis() - 1000));
        screen.onOptionsItemSelected(TestSupport.menuOf(screen).findItem(R.id.refresh));
        // A disabled list right after the tap means a load is under way.
        assertFalse(screen.loadState.isEnabled());
        TestSupport.idleUntil(() -> screen.loadState.isEnabled());
    }

    @Test
    public void tooManyRequestsShowsTheResetTime() throws Exception {
        serve(KEY, 1);
        // The server answers the limit with HTTP 429, which the screen must also turn into a retry
        // time.
        server.answerRateLimitWith(429);
        final Twitter13981 screen = startAndLoad(Twitter13981.class);
        screen.onOptionsItemSelected(TestSupport.menuOf(screen).findItem(R.id.refresh));
        TestSupport.idleUntil(() -> screen.loadState.isEnabled());
        assertFalse(screen.getLastUpdate().isEmpty());
        assertEquals(screen.getString(R.string.twitter_retry_message, screen.getLastUpdate()), message(screen));
    }

    @Test
    public void refreshLoadsAgainAndATapOpensTheTweet() throws Exception {
        serve(KEY, 100);
        final Twitter13981 screen = startAndLoad(Twitter13981.class);
        // The next answer is held as a single tweet, id 7 by dee.
        server.hold("[{\"id\": 7, \"created_at\": \"Fri Dec 18 09:00:00 +0000 2026\", \"text\": \"New android news\","
                + " \"user\": {\"id\": 9, \"name\": \"Dee\", \"screen_name\": \"dee\"}}]");
        assertTrue(screen.onOptionsItemSelected(TestSupport.menuOf(screen).findItem(R.id.refresh)));
        TestSupport.idleUntil(() -> screen.loadState.getAdapter().getCount() == 1);
        ListView list = screen.loadState;
        // Position 0 with row id 7, the id of the held tweet.
        list.performItemClick(row(list, 0), 0, 7);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The opened URL is built from the author's screen_name and the tweet id.
        assertEquals("https://mobile.twitter.com/dee/status/7", open.getDataString());
    }

    @Test
    public void relativeTimes() {
        // A fixed now keeps the results independent of the clock.
        Date now = new Date(1_800_000_000_000L);
        // 59 seconds is under a minute and reads as "just now".
        assertEquals("just now", RelativeTimeFormatter.format(new Date(now.getTime() - 59_000), now));
        assertEquals("5 minutes ago", RelativeTimeFormatter.format(new Date(now.getTime() - 5 * 60_000), now));
        // One millisecond past two hours still reads as "2 hours ago".
        assertEquals("2 hours ago", RelativeTimeFormatter.format(new Date(now.getTime() - 2 * 3_600_000 - 1), now));
        assertEquals("6 days ago", RelativeTimeFormatter.format(new Date(now.getTime() - 6 * 86_400_000L), now));
        // Eight days back no longer reads as relative time.
        assertFalse(RelativeTimeFormatter.format(new Date(now.getTime() - 8 * 86_400_000L), now).contains("ago"));
    }
}
