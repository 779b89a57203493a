/*
 * Content provider backed by SQLite with one entries table. Every operation ignores the URI and
 * works on that table. insert skips an item its source already holds. Each write notifies
 * CONTENT_URI, and each query cursor is registered on that URI, so open cursors learn of changes.
 */
package com.mivorio.dev86290.app239265;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.mivorio.dev86290.app239265.RSSFeed.Entries;

/** The feed store: the items of every feed in SQLite, each stored once per source. */
public final class RSSFeedProvider extends ContentProvider {
    private static final String TABLE = "entries";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // The database file is at version 1, and its table is created the first time the database
        // is opened.
        helper = new SQLiteOpenHelper(getContext(), "rssfeed.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // _ID is assigned automatically and source_id must be set. Every other column is
                // TEXT, including the dates that RelativeTimeFormatter keeps in a sortable form.
                db.execSQL("CREATE TABLE " + TABLE + " (" + Entries._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Entries.SOURCE_ID + " INTEGER NOT NULL, " + Entries.TITLE + " TEXT, " + Entries.LINK + " TEXT, "
                        + Entries.MEDIA_LINK + " TEXT, " + Entries.THUMB + " TEXT, " + Entries.DESCRIPTION + " TEXT, "
                        + Entries.CONTENT + " TEXT, " + Entries.PUB_DATE + " TEXT, " + Entries.UPDATED + " TEXT, "
                        + Entries.GUID + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The selection, arguments and sort order are passed straight to SQLite; the URI plays no
        // part.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        // Every cursor watches CONTENT_URI, the one URI that all writes notify.
        cursor.setNotificationUri(getContext().getContentResolver(), Entries.CONTENT_URI);
        return cursor;
    }

    /** Stores an item unless its source has it already: the same guid, or without one the same link. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String guid = values.getAsString(Entries.GUID);
        // An empty guid counts as missing. For example, an item with guid "" and link L is matched
        // on link L.
        boolean byGuid = guid != null && guid.length() > 0;
        // The duplicate check is scoped to one source. For example, guid g from source 3 matches
        // only rows whose source_id is 3 and guid is g.
        Cursor existing = db.query(TABLE, new String[] {Entries._ID},
                Entries.SOURCE_ID + " = ? AND " + (byGuid ? Entries.GUID : Entries.LINK) + " = ?",
                new String[] {values.getAsString(Entries.SOURCE_ID), byGuid ? guid : values.getAsString(Entries.LINK)},
                null, null, null);
        try {
            if (existing.moveToFirst()) {
                // An existing row is returned unchanged, and no change is notified.
                return ContentUris.withAppendedId(Entries.CONTENT_URI, existing.getLong(0));
            }
        } finally {
            existing.close();
        }
        long id = db.insert(TABLE, null, values);
        // Only a new row triggers a notification.
        getContext().getContentResolver().notifyChange(Entries.CONTENT_URI, null);
        return ContentUris.withAppendedId(Entries.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        // Observers are notified even when no row matched and count is 0.
        getContext().getContentResolver().notifyChange(Entries.CONTENT_URI, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        // Observers are notified even when no row matched and count is 0.
        getContext().getContentResolver().notifyChange(Entries.CONTENT_URI, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets the same directory MIME type.
        return "vnd.android.cursor.dir/vnd.com.mivorio.dev86290.app239265.entry";
    }
}
