/*
 * Adapts ActionCallback so that firing the action calls refresh(true) on the held Rss31901.
 */
package com.mivorio.dev86290.app239265;

final class SettingsRefreshCallback
implements ActionCallback
{
  final Rss31901 target;

  SettingsRefreshCallback(Rss31901 activity)
  {
    this.target = activity;
  }

  @Override
  public final void onAction()
  {
    this.target.refresh(true);
  }
}
