/*
 * Runs as an action callback: it checks the Twitter13981 object's loadState and calls its enabled
 * or disabled load handler to match.
 */
package com.mivorio.dev86290.app239265;

final class TwitterLoadDecider implements ActionCallback
{
    final Twitter13981 twitter;

    TwitterLoadDecider(Twitter13981 twitter)
    {
        this.twitter = twitter;
    }

    @Override
    public final void onAction()
    {
        if (twitter.loadState.isEnabled())
        {
            twitter.onLoadEnabled();
        }
        else
        {
            twitter.onLoadDisabled();
        }
    }
}
