/*
 * Implements ActionCallback by forwarding each onAction call to refresh(true) on the held
 * Rss31902.
 */
package com.mivorio.dev86290.app239265;

final class FeedRefreshCallback
implements ActionCallback
{
  final Rss31902 target;

  FeedRefreshCallback(Rss31902 activity)
  {
    this.target = activity;
  }

  @Override
  public final void onAction()
  {
    this.target.refresh(true);
  }
}
