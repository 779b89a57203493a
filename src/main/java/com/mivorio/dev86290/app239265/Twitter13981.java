/*
 * Shows tweets for a search term in a list, loaded by a TwitterTask that createTask builds and
 * that is run with query(). The list's enabled flag acts as the load gate: onLoadEnabled disables
 * it and runs a task, and onResults enables it again. The ActionCallback from loadDecider is run
 * on each start and on each refresh. The task reports back through TwitterTaskCallback:
 * getLastUpdate, showRetryMessage and saveLastUpdate keep the retry time, onResults refills the
 * list, and showError shows a message. A subclass swaps the decider, the task and the query.
 */
package com.mivorio.dev86290.app239265;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Paging;

/** Lists the tweets that match the search term of its string resource. */
public class Twitter13981 extends SherlockActivity implements TwitterTaskCallback, AdapterView.OnItemClickListener {

    /**
     * Shared by every instance of this class and its subclasses; here it only supplies the action
     * bar icon.
     */
    private static AdManager adManager = new AdManager();

    /**
     * -1 means not yet resolved; onStart reapplies the kept value.
     */
    int actionBarTheme = -1;
    /** Enabled when a load may start, disabled while one runs. */
    ListView loadState;
    /**
     * Shown only while its message is non-empty.
     */
    private TextView messageView;
    /**
     * The adapter was given this list at creation; onResults refills it in place and then notifies
     * the adapter.
     */
    private final ArrayList tweets = new ArrayList();
    private TweetListAdapter adapter;
    /** The time before which no load starts, as TwitterTask parses it; "" for none. */
    private String lastUpdate = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_list);
        Analytics.startSession(this);
        if (actionBarTheme == -1) {
            actionBarTheme = ActionBarHelper.resolveTheme(this);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setupActionBar(actionBar, false, adManager.getIcon(this, "list"));
            ActionBarHelper.applyTheme(this, actionBar, actionBarTheme);
        }
        messageView = (TextView) findViewById(R.id.message);
        loadState = (ListView) findViewById(R.id.list);
        // The adapter also receives the list view that serves as the load gate.
        adapter = new TweetListAdapter(this, tweets, loadState);
        loadState.setAdapter(adapter);
        loadState.setOnItemClickListener(this);
        LifecycleHelper.setupBanner(this, (LinearLayout) findViewById(R.id.contentLayout), AdPlacement.NONE, false);
        AdHelper.loadAds(this);
    }

    /** The decider that starts a load or leaves the running one alone. */
    ActionCallback loadDecider() {
        return new TwitterLoadDecider(this);
    }

    /**
     * Builds a new task on each call, since an AsyncTask can be executed only once.
     */
    TwitterTask createTask() {
        return new SearchTask(new ConcurrentHashMap(), this, getString(R.string.twitter_consumer_key),
                getString(R.string.twitter_consumer_secret), "", "", null, true);
    }

    String query() {
        return getString(R.string.Twitter13981_search_term);
    }

    void onLoadEnabled() {
        // Disabled before execute, so a decider call made during the load sees the load as
        // running.
        loadState.setEnabled(false);
        TwitterTask task = createTask();
        // doInBackground takes its params as a String[], so the array itself is passed.
        task.execute(new String[] {query()});
        // onPreExecute runs inside execute and cancels a load that comes before the retry time.
        if (task.isCancelled()) {
            // Enabled again so the next start or refresh can try again.
            loadState.setEnabled(true);
        }
    }

    void onLoadDisabled() {
        // A load is running; its results enable the next one.
    }

    @Override
    public String getLastUpdate() {
        return lastUpdate;
    }

    @Override
    public void showRetryMessage(String time) {
        // The time becomes the new gate for getLastUpdate. An empty time clears the gate and hides
        // the message.
        lastUpdate = time;
        showMessage(time.equals("") ? "" : getString(R.string.twitter_retry_message, time));
    }

    @Override
    public void saveLastUpdate(Date date) {
        // The pattern includes the zone offset, so the stored time keeps its zone when read back.
        lastUpdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault()).format(date);
    }

    @Override
    public void onResults(List results, HashMap propertyMap, boolean includeRetweets, Paging paging) {
        // Enabled even when results is null, so a failed load does not block later loads.
        loadState.setEnabled(true);
        // A null result keeps the tweets already shown.
        if (results != null) {
            tweets.clear();
            tweets.addAll(results);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(String message) {
        showMessage(message);
    }

    private void showMessage(String message) {
        messageView.setText(message);
        // GONE rather than INVISIBLE, so an empty message takes no space.
        messageView.setVisibility(message.equals("") ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Tweet tweet = (Tweet) adapter.getItem(position);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tweet.getTweetUrl(false))));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        ActionBarHelper.inflateMenu(inflater, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            loadDecider().onAction();
            return true;
        }
        return ActionBarHelper.handleItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        LifecycleHelper.handleBackPressed(this);
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LifecycleHelper.handleStart(this);
        ActionBarHelper.refreshTheme(getSupportActionBar(), actionBarTheme);
        Analytics.trackScreen(this, getTitle().toString());
        // Runs on every start, not only the first.
        loadDecider().onAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LifecycleHelper.handleResume(this);
    }

    @Override
    protected void onPause() {
        LifecycleHelper.handlePause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleHelper.handleStop(this);
        Analytics.endSession(this);
    }

    @Override
    protected void onDestroy() {
        LifecycleHelper.handleDestroy(this);
        super.onDestroy();
    }
}
