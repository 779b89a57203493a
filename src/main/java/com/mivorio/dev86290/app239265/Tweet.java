/*
 * Wraps a twitter4j Status together with the URL of its author's profile image and offers
 * accessors that tolerate nulls. Each text getter returns an empty string when the status or its
 * user is absent, and getTweetId returns -1. The URL builders and getDisplayText are built on
 * those getters, so a Tweet without a status yields empty strings throughout.
 */
package com.mivorio.dev86290.app239265;

import twitter4j.Status;
import twitter4j.User;

public final class Tweet
{
    /**
     * Null is allowed, and every accessor below checks for it before reading.
     */
    Status status = null;
    /**
     * Read directly by TweetListAdapter to load the row thumbnail.
     */
    final String imageUrl;

    public Tweet(Status status, String imageUrl)
    {
        this.status = status;
        this.imageUrl = imageUrl;
    }

    /**
     * With useTwitterScheme true, the link uses the app scheme and needs only the id; otherwise it
     * is a mobile web link that also embeds the screen name. Example: id 42 with the app scheme
     * gives a link ending in status_id=42.
     */
    public final String getTweetUrl(boolean useTwitterScheme)
    {
        String tweetUrl = "";
        if (hasStatus())
        {
            String screenName = getScreenName();
            long tweetId = getTweetId();
            if (useTwitterScheme)
            {
                tweetUrl = "twitter://tweet?status_id=" + tweetId;
            }
            else
            {
                tweetUrl = "https://mobile.twitter.com/" + screenName + "/status/" + tweetId;
            }
        }

        return tweetUrl;
    }

    public final boolean hasStatus()
    {
        return status != null;
    }

    public final long getTweetId()
    {
        // -1 stands for a missing status.
        long tweetId = -1;
        if (status != null)
        {
            tweetId = status.getId();
        }

        return tweetId;
    }

    public final String getUserUrl(boolean useTwitterScheme)
    {
        String userUrl = "";
        if (hasStatus())
        {
            if (useTwitterScheme)
            {
                userUrl = "twitter://user?screen_name=" + getScreenName();
            }
            else
            {
                userUrl = "https://mobile.twitter.com/" + getScreenName();
            }
        }

        return userUrl;
    }

    public final String getUserName()
    {
        String userName = "";
        if (status != null)
        {
            User user = status.getUser();
            if (user != null)
            {
                userName = user.getName();
            }
        }

        return userName;
    }


    public final String getScreenName()
    {
        String screenName = "";
        if (status != null)
        {
            User user = status.getUser();
            if (user != null)
            {
                screenName = user.getScreenName();
            }
        }

        return screenName;
    }

    public final String getText()
    {
        String text = "";
        if (status != null)
        {
           text = status.getText();
        }

        return text;
    }

    public final String getDisplayText()
    {
        String text = "";
        if (hasStatus())
        {
            text = getText();
            // Example: text "hi", name "Ann" and screen name "ann" give "hi -- Ann (@ann)"; when
            // the user is missing, both names are empty but the separators remain.
            text += " -- " + getUserName() + " (@" + getScreenName() + ")";
        }

        return text;
    }
}
