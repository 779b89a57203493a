/*
 * Runs a Twitter search as a TwitterTask. The first string argument becomes the query text,
 * optional paging bounds the results by tweet id, and the shared toTweets step wraps the returned
 * statuses as Tweet objects.
 */
package com.mivorio.dev86290.app239265;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Paging;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Twitter;
import twitter4j.TwitterException;

final class SearchTask extends TwitterTask
{
    public SearchTask(ConcurrentHashMap propertyMap, TwitterTaskCallback callback, String consumerKey,
                      String consumerSecret, String accessToken, String accessSecret, Paging paging,
                      boolean includeRetweets)
    {
         super(propertyMap, callback, consumerKey, consumerSecret, accessToken, accessSecret, paging, includeRetweets);
    }

    @Override
    public final List fetchTweets(Twitter twitter, String... searchTerms)
    {
        List statuses = null;

        if (searchTerms != null)
        {
            // Only the first term is searched; any further terms are ignored.
            String searchTerm = searchTerms[0];

            if (twitter != null && !isCancelled())
            {
                QueryResult queryResult;
                Query query = new Query(searchTerm);
                // The paging's max and since ids limit the search to a window of tweet ids.
                if (paging != null)
                {
                    query.setMaxId(paging.getMaxId());
                    query.setSinceId(paging.getSinceId());
                }
                try
                {
                    queryResult = twitter.search(query);
                    if (queryResult != null)
                    {
                        statuses = queryResult.getTweets();
                    }
                }
                catch (TwitterException e)
                {
                    // On an API error, statuses stays null and the error is routed to
                    // onProgressUpdate through publishError.
                    e.printStackTrace();
                    publishError(e);
                }
            }

            // Runs even when the task was cancelled or the search failed; with null statuses,
            // toTweets returns null, so the caller gets null rather than an empty list.
            statuses = toTweets(statuses, twitter);
        }

        return statuses;
    }
}
