/*
 * Base AsyncTask for fetching tweets with application-only OAuth2. onPreExecute compares the
 * callback's last update time with the current time and cancels the task when that time lies in
 * the future. doInBackground then builds a Twitter client from the consumer key and secret,
 * obtains a bearer token and calls the subclass's fetchTweets. Subclasses report API errors
 * through publishError, which routes them to onProgressUpdate on the UI thread, where they become
 * a retry time or an error message. Results go to the callback along with a snapshot of the
 * property map taken at construction; the callback is held weakly, so the task does not keep its
 * caller alive.
 */
package com.mivorio.dev86290.app239265;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Paging;
import twitter4j.RateLimitStatus;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

abstract class TwitterTask extends AsyncTask
{
    /**
     * Snapshot of the property map at construction. onPostExecute hands this copy to the callback,
     * so later changes to the shared map do not change what the results are paired with.
     */
    private HashMap mapCopy;
    private String consumerKey = "";
    private String consumerSecret = "";
    private String accessToken = "";
    private String accessSecret = "";
    private boolean includeRetweets;
    private WeakReference callbackRef;
    private ConcurrentHashMap sharedMap;
    protected Paging paging;
    /**
     * Loaded from the app's string resources by the first task constructed, then shared by all
     * later tasks.
     */
    private static String missingCredentialsMessage;

    public TwitterTask(ConcurrentHashMap propertyMap, TwitterTaskCallback callback, String consumerKey,
                       String consumerSecret, String token, String secret, Paging paging,
                       boolean includeRetweets)
    {
        mapCopy = new HashMap(propertyMap);
        this.paging = paging;
        this.includeRetweets = includeRetweets;
        sharedMap = propertyMap;
        callbackRef = new WeakReference(callback);
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.accessToken = token;
        this.accessSecret = secret;
        if (missingCredentialsMessage == null)
        {
            missingCredentialsMessage = MivorioAcraApplication.getInstance().getString(R.string.twitter_missing_oath_credentials);
        }
    }

    /**
     * Returns the current time plus the given seconds, formatted with createDateFormat. Example:
     * 90 seconds at 12:00:00 gives a string for 12:01:30 in the default time zone. With 0 it gives
     * the current time, which onPreExecute parses back for comparison.
     */
    private static String formatRetryTime(int seconds)
    {
        String retryTime = null;

        Calendar calendar = Calendar.getInstance();
        if (calendar != null)
        {
            calendar.setTime(new Date());
            calendar.add(Calendar.SECOND, seconds);
            Date  theDate = calendar.getTime();
            if (theDate != null)
            {
                SimpleDateFormat dateFormat = createDateFormat();
                if (dateFormat != null)
                {
                    retryTime = dateFormat.format(theDate);
                }
            }
        }

        return retryTime;
    }

    private static SimpleDateFormat createDateFormat()
    {
        // Second precision with a zone offset. parseDate reads only this pattern, so a last-update
        // string in any other form parses to null, and onPreExecute then skips its check.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
    }

    /**
     * Returns null for null, empty or unparseable input instead of throwing.
     */
    private static Date parseDate(String date)
    {
        Date result = null;
        if (date != null && !date.equals(""))
        {
            SimpleDateFormat dateFormat = createDateFormat();
            if (dateFormat != null)
            {
                try
                {
                    result = dateFormat.parse(date);
                }
                catch (ParseException ignored)
                {
                }
            }
        }

        return result;
    }

    private List fetchWithAuth(String... params)
    {
        List statuses = null;
        ConfigurationBuilder builder = new ConfigurationBuilder();
        // Application-only auth uses only the consumer key and secret. Entities are enabled so
        // that statuses carry the mention, hashtag and URL offsets that the list adapter
        // highlights.
        builder.setIncludeEntitiesEnabled(true).setUseSSL(true).setApplicationOnlyAuthEnabled(true).setOAuthConsumerKey(consumerKey)
                .setOAuthConsumerSecret(consumerSecret);
        TwitterFactory factory = new TwitterFactory(builder.build());
        Twitter twitter = factory.getInstance();
        try
        {
            // The bearer token must be obtained before any API call. On failure the error is
            // re-wrapped with status code 1024, which onProgressUpdate shows as the
            // missing-credentials message; a network cause is kept, so that one shows the network
            // error instead.
            twitter.getOAuth2Token();
        }
        catch (TwitterException e)
        {
            TwitterException exception = new TwitterException(e.getMessage(), e.isCausedByNetworkIssue() ? (Exception) e.getCause() : e, 1024);
            publishError(exception);
            // Returning null here means the callback receives null results.
            return statuses;
        }
        try
        {
            statuses = fetchTweets(twitter, params);
        }
        catch (IllegalStateException e)
        {
            // An IllegalStateException from the fetch is wrapped so that it follows the same error
            // path as API errors.
            TwitterException exception = new TwitterException(e);
            publishError(exception);
        }

        return statuses;
    }

    /**
     * Returns null when either argument is null, and otherwise a new list. A retweet is replaced
     * by its original status, so the row shows the original author and text. When the task is
     * cancelled, the loop stops and the tweets gathered so far are returned.
     */
    protected final List toTweets(List statuses, Twitter t)
    {
        List tweets = null;

        if (statuses != null && t != null)
        {
            tweets = new ArrayList();
            for (twitter4j.Status status : (List<twitter4j.Status>) statuses)
            {
                if (isCancelled())
                {
                    break;
                }
                if (status.isRetweet())
                {
                    twitter4j.Status retweet = status.getRetweetedStatus();
                    if (retweet != null)
                    {
                        status = retweet;
                    }
                }

                String imageUrl = status.getUser().getProfileImageURL().toString();
                if (imageUrl != null)
                {
                    tweets.add(new Tweet(status, imageUrl));
                }
            }
        }

        return tweets;
    }

    public abstract List fetchTweets(Twitter twitter, String... params);

    protected final void publishError(TwitterException e)
    {
        // publishProgress delivers the exception to onProgressUpdate on the UI thread; a null
        // exception is dropped.
        if (e != null)
        {
            TwitterException [] exceptions = { e };
            publishProgress(exceptions);
        }
    }


    @Override
    protected Object doInBackground( Object[] params )
    {
        // The arguments given to execute must be strings, because the array is cast to String[]
        // and passed on to fetchTweets as its params.
        return fetchWithAuth((String[]) params);
    }

    @Override
    protected void onCancelled(Object object)
    {
        // Releases the callback once the task is cancelled; the paths below that check callbackRef
        // for null then skip the callback.
        callbackRef = null;
    }

    @Override
    protected void onPostExecute(Object object)
    {
        List tweets = (List) object;
        if (callbackRef != null)
        {
            TwitterTaskCallback callback =  (TwitterTaskCallback) callbackRef.get();
            if (callback != null)
            {
                // The request's snapshot map, retweet flag and paging are passed back with the
                // results. tweets is null when the token or the fetch failed, or when no statuses
                // came back.
                callback.onResults(tweets, mapCopy, includeRetweets, paging);
            }
        }
    }

    @Override
    protected void onPreExecute()
    {
        String lastUpdate = "";
        if (callbackRef != null)
        {
            TwitterTaskCallback callback = (TwitterTaskCallback) callbackRef.get();
            if (callback != null)
            {
                lastUpdate = callback.getLastUpdate();
            }
        }



        // Example: a last update of 12:05:00 at a current time of 12:00:00 lies in the future, so
        // that date is saved back and the task is cancelled, and onCancelled runs instead of
        // onPostExecute. At 12:06:00, the retry message is cleared with an empty string and the
        // fetch goes ahead.
        if (!lastUpdate.equals(""))
        {
            Date lastUpdateDate = parseDate(lastUpdate);
            // Formatting the current time and parsing it back gives "now" at the same second
            // precision and in the same pattern as the stored time, so both sides compare alike.
            Date retryDate = parseDate(formatRetryTime(0));
            if (lastUpdateDate != null && retryDate != null)
            {
                if (retryDate.compareTo(lastUpdateDate) < 0)
                {
                    if (callbackRef != null)
                    {
                        TwitterTaskCallback callback = (TwitterTaskCallback) callbackRef.get();
                        if (callback != null)
                        {
                            callback.saveLastUpdate(lastUpdateDate);
                        }
                    }
                    cancel(true);
                }
                else
                {
                    if (callbackRef != null)
                    {
                        TwitterTaskCallback callback = (TwitterTaskCallback) callbackRef.get();
                        if (callback != null)
                        {
                            callback.showRetryMessage("");
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onProgressUpdate( Object[] values )
    {
        int secondsUntilReset = 0;
        TwitterException [] exceptions = (TwitterException []) values;
        if (exceptions != null)
        {
            // Only the first element is read; publishError always sends an array of one.
            TwitterException exception = exceptions[0];
            if (exception != null)
            {
                if (exception != null)
                {
                    // For rate-limit errors, only the reset time is shown. A status of 420 uses
                    // retry-after, a status of 400 or 429 uses the rate-limit reset, and any other
                    // code shows nothing.
                    if (exception.exceededRateLimitation())
                    {
                        if (exception.getStatusCode() == 420)
                        {
                            secondsUntilReset = exception.getRetryAfter();
                        }
                        else if (exception.getStatusCode() == 400 || exception.getStatusCode() == 429)
                        {
                            RateLimitStatus status = exception.getRateLimitStatus();
                            if (status != null)
                            {
                                secondsUntilReset = status.getSecondsUntilReset();
                            }
                        }

                        // A reset time of 0 seconds shows no retry message. Example: a 429 error
                        // with 300 seconds until reset shows a time five minutes from now.
                        if (secondsUntilReset != 0)
                        {
                            String retryTime = formatRetryTime(secondsUntilReset);
                            if (retryTime != null)
                            {
                                if (callbackRef != null)
                                {
                                    TwitterTaskCallback callback = (TwitterTaskCallback) callbackRef.get();
                                    if (callback != null)
                                    {
                                        callback.showRetryMessage(retryTime);
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        TwitterTaskCallback callback = (TwitterTaskCallback) callbackRef.get();
                        if (callback != null)
                        {
                            // The API's error message is preferred, with the exception message as
                            // the fallback.
                            String message = exception.getErrorMessage();
                            if (message == null)
                            {
                                message = exception.getMessage();
                            }

                            if (exception.getStatusCode() == 1024)
                            {
                                message = missingCredentialsMessage;
                            }

                            // check if we had a network issue and give a better error message
                            if (exception.isCausedByNetworkIssue())
                            {
                                message = MivorioAcraApplication.getInstance().getString(R.string.network_connection_error);
                            }

                            // When the app may read the network state and no connected network is
                            // found, the no-data-connection text replaces every earlier choice;
                            // without that permission, this check is skipped.
                            Context context = MivorioAcraApplication.getAppContext();

                            boolean hasPermission = (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED);
                            if (hasPermission)
                            {
                                ConnectivityManager connectivityManager = (ConnectivityManager)
                                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                                if (networkInfo == null || !networkInfo.isConnected())
                                {
                                    message = MivorioAcraApplication.getInstance().getString(R.string.no_data_connection);
                                }
                            }

                            callback.showError(message);
                        }
                    }
                }
            }
        }
    }
}
