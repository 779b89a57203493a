/*
 * Receives TwitterTask events on the UI thread: reading and saving the last update time, retry
 * messages, results and error messages.
 */
package com.mivorio.dev86290.app239265;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import twitter4j.Paging;

public interface TwitterTaskCallback
{
    public String getLastUpdate();
    public void showRetryMessage(String message);
    public void saveLastUpdate(Date date);
    public void onResults(List tweets, HashMap propertyMap, boolean includeRetweets, Paging paging);
    public void showError(String message);
}
