/*
 * Fetches a user's timeline as a TwitterTask. The first string argument is taken as a screen name,
 * stripped of surrounding spaces and leading @ signs, and passed with the optional paging to the
 * timeline request. toTweets then wraps the returned statuses as Tweet objects.
 */
package com.mivorio.dev86290.app239265;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;

final class UserTimelineTask extends TwitterTask
{
    public UserTimelineTask(ConcurrentHashMap propertyMap, TwitterTaskCallback callback, String consumerKey,
                      String consumerSecret, String accessToken, String accessSecret, Paging paging,
                      boolean includeRetweets)
    {
         super(propertyMap, callback, consumerKey, consumerSecret, accessToken, accessSecret, paging, includeRetweets);
    }

    @Override
    public final List fetchTweets(Twitter twitter, String... userParams)
    {
        List statuses = null;
        ResponseList responseList = null;

        if (userParams != null)
        {
            String screenName = userParams[0];
            // Cleaning runs only for a non-empty name; a null or empty name is passed to the API
            // unchanged.
            if (screenName != null && !screenName.equals(""))
            {
                screenName = screenName.trim();

                if (screenName != null)
                {
                    int start = 0;
                    // Skips every leading @ and then trims again. Example: "  @@ann " becomes
                    // "@@ann" after the first trim and "ann" after the loop.
                    while (start < screenName.length() && screenName.charAt(start) == '@')
                    {
                        start++;
                    }
                    screenName = screenName.substring(start).trim();
                }
            }

            if (twitter != null && !isCancelled())
            {
                try
                {
                    // Without paging, the request uses the API's default page.
                    if (paging != null)
                    {
                        responseList = twitter.getUserTimeline(screenName, paging);
                    }
                    else
                    {
                        responseList = twitter.getUserTimeline(screenName);
                    }
                }
                catch (TwitterException e)
                {
                    e.printStackTrace();
                    publishError(e);
                }
            }

            // Runs even on cancellation or error; a null responseList makes toTweets return null.
            statuses = toTweets(responseList, twitter);
        }

        return statuses;
    }
}
