/*
 * Reuses the tweet list screen for a user's timeline: a different load decider, a UserTimelineTask
 * in place of the search task, and a screen name from resources as the query.
 */
package com.mivorio.dev86290.app239265;

import java.util.concurrent.ConcurrentHashMap;

/** Lists the timeline of the user named in its string resource. */
public class Twitter13982 extends Twitter13981 {

    @Override
    ActionCallback loadDecider() {
        return new TwitterLoadDecider2(this);
    }

    @Override
    TwitterTask createTask() {
        return new UserTimelineTask(new ConcurrentHashMap(), this, getString(R.string.twitter_consumer_key),
                getString(R.string.twitter_consumer_secret), "", "", null, true);
    }

    @Override
    String query() {
        return getString(R.string.Twitter13982_screen_name);
    }
}
