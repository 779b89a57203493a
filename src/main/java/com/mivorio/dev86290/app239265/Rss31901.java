/*
 * Shows the stored feed entries for one source in a list, newest first, and starts RssService to
 * fetch the feed when nothing is stored yet or when a refresh is forced. A content observer on the
 * entries URI re-runs the query whenever the store changes, so rows the service writes appear
 * without further calls. sourceId, feedUrl and refreshCallback are the hooks a subclass overrides
 * to show another feed on the same screen. onCreate must build the adapter before the observer is
 * registered and before the first reload, because both use it. onStart's refresh(false) then reads
 * the count of rows that reload already loaded.
 */
package com.mivorio.dev86290.app239265;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.mivorio.dev86290.app239265.RSSFeed.Entries;

/** Lists the stored items of the feed of its string resource, newest first. */
public class Rss31901 extends SherlockActivity implements AdapterView.OnItemClickListener, SimpleCursorAdapter.ViewBinder {

    /**
     * Shared by every instance of this class and its subclasses; here it only supplies the action
     * bar icon.
     */
    private static AdManager adManager = new AdManager();

    /**
     * -1 means not yet resolved; onStart reapplies the kept value to the action bar.
     */
    int actionBarTheme = -1;
    private SimpleCursorAdapter adapter;
    /**
     * Built on the main looper, so onChange, and with it reload and changeCursor, run on the UI
     * thread whichever thread sent the notification.
     */
    private final ContentObserver storeObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            // Re-queries every row of the source rather than patching the changed ones.
            reload();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_list);
        Analytics.startSession(this);
        // Resolved only while still -1, so a value set before onCreate is kept.
        if (actionBarTheme == -1) {
            actionBarTheme = ActionBarHelper.resolveTheme(this);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setupActionBar(actionBar, false, adManager.getIcon(this, "list"));
            ActionBarHelper.applyTheme(this, actionBar, actionBarTheme);
        }
        // The cursor starts as null and comes from reload; the columns bind in order: title,
        // publication date, thumbnail. Flag 0 turns off automatic requery, so updates come only
        // through the observer.
        adapter = new SimpleCursorAdapter(this, R.layout.rss_list_row, null,
                new String[] {Entries.TITLE, Entries.PUB_DATE, Entries.THUMB},
                new int[] {R.id.rss_title, R.id.rss_date, R.id.thumbnail}, 0);
        adapter.setViewBinder(this);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // true also reports changes to URIs below CONTENT_URI, such as a single entry. Registered
        // after the adapter exists, since onChange calls reload.
        getContentResolver().registerContentObserver(Entries.CONTENT_URI, true, storeObserver);
        // This first query fills the adapter before onStart, so refresh(false) sees how many rows
        // are already stored.
        reload();
        LifecycleHelper.setupBanner(this, (LinearLayout) findViewById(R.id.contentLayout), AdPlacement.NONE, false);
        AdHelper.loadAds(this);
    }

    /**
     * Used both to filter rows in reload and to tag the rows the service stores, so both sides see
     * the same value.
     */
    long sourceId() {
        return 31901;
    }

    String feedUrl() {
        return getString(R.string.Rss31901_feed_url);
    }

    /** What the menu's refresh runs. */
    ActionCallback refreshCallback() {
        return new SettingsRefreshCallback(this);
    }

    /** Asks RssService for the feed: always when forced, else only while none of it is stored. */
    void refresh(boolean force) {
        // With force false, a store that already holds, for example, 12 rows for this source
        // starts no request; 0 rows starts one.
        if (force || adapter.getCount() == 0) {
            startService(new Intent(this, RssService.class)
                    .putExtra(RssService.EXTRA_URL, feedUrl())
                    .putExtra(RssService.EXTRA_SOURCE_ID, sourceId()));
        }
    }

    void reload() {
        // changeCursor closes the previous cursor. A null projection returns every column, which
        // covers the _id the adapter needs and LINK for clicks. The source id is passed as a
        // string selection argument.
        adapter.changeCursor(getContentResolver().query(Entries.CONTENT_URI, null, Entries.SOURCE_ID + " = ?",
                new String[] {String.valueOf(sourceId())}, Entries.PUB_DATE + " DESC"));
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        // Returning false lets SimpleCursorAdapter bind title and date as text itself.
        if (view.getId() != R.id.thumbnail) {
            return false;
        }
        ImageView thumbnail = (ImageView) view;
        String url = cursor.getString(columnIndex);
        // Clearing first keeps a recycled row from showing the previous row's picture while the
        // new one loads.
        thumbnail.setImageDrawable(null);
        // The tag records which url this view is waiting for. It is removed below when the image
        // is available at once.
        thumbnail.setTag(url);
        Drawable drawable = ImageLoader.getInstance().loadDrawable(url, new ImageLoadRequest(thumbnail, url));
        if (drawable != null) {
            thumbnail.setImageDrawable(drawable);
            thumbnail.setTag(null);
        }
        // true tells the adapter the view is bound, so it does not also try to set the url as an
        // image.
        return true;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The adapter returns its cursor moved to this position. getColumnIndexOrThrow throws if
        // the link column is absent.
        Cursor cursor = (Cursor) adapter.getItem(position);
        String link = cursor.getString(cursor.getColumnIndexOrThrow(Entries.LINK));
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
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
        // Refresh goes through refreshCallback so a subclass can change it; other items go to the
        // helper first, then to the superclass.
        if (item.getItemId() == R.id.refresh) {
            refreshCallback().onAction();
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
        // Runs on every start, but fetches only while the store holds nothing for this source.
        refresh(false);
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
        // The observer is removed before the cursor is dropped, so a late change cannot reload
        // after destroy. changeCursor(null) closes the current cursor.
        getContentResolver().unregisterContentObserver(storeObserver);
        adapter.changeCursor(null);
        super.onDestroy();
    }
}
