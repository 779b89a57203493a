/*
 * Backs a ViewPager with one fragment per cursor row, where row order gives page order. Each
 * fragment the pager creates is remembered with its row's _id. getItemPosition then looks that id
 * up in idPositions, so pages can follow their rows when the cursor changes. A null cursor gives
 * zero pages, and instantiateItem then fails instead of returning a page.
 */
package com.mivorio.dev86290.app239265;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Set;

public abstract class CursorPagerAdapter extends FragmentPagerAdapter {
    protected Cursor cursor;
    protected int idColumn;
    protected Context context;
    protected boolean cursorValid;
    /**
     * Maps each live page object to the _id of its row; entries are added in instantiateItem and
     * removed in destroyItem.
     */
    protected HashMap itemKeys = new HashMap();
    /**
     * Row id to page position; while it is null, every page reports POSITION_NONE.
     */
    protected SparseIntArray idPositions;

    public CursorPagerAdapter(Context context, FragmentManager fm, Cursor cursor) {
        super(fm);
        boolean cursorValid = null != cursor;
        this.cursor = cursor;
        this.cursorValid = cursorValid;
        this.context = context;
        // The cursor must have an _id column, or construction throws; -1 marks a null cursor.
        this.idColumn = cursorValid ? cursor.getColumnIndexOrThrow("_id") : -1;
    }

    abstract public Fragment createFragment(Cursor cursor);

    public final Set getEntries() {
        return itemKeys.entrySet();
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        itemKeys.remove(object);
        super.destroyItem(container, position, object);
    }

    public int getCount() {
        return cursorValid ? cursor.getCount() : 0;
    }

    /**
     * Subclasses read the current row in createFragment, so the cursor is moved to the page's row
     * first.
     */
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (cursorValid) {
            cursor.moveToPosition(position);
            fragment = createFragment(cursor);
        }
        return fragment;
    }

    /**
     * Uses the row's _id, cut to an int, so a page keeps its id when rows shift; if the move
     * fails, the position stands in.
     */
    public long getItemId(int position) {
        if (cursorValid && cursor.moveToPosition(position)) {
            return cursor.getInt(idColumn);
        } else {
            return position;
        }
    }

    /**
     * An object that was never registered, or an id missing from idPositions, gives POSITION_NONE,
     * which makes the pager drop that page.
     */
    public int getItemPosition(Object item) {
        Integer id = (Integer) itemKeys.get(item);
        if (id == null || idPositions == null) {
            return POSITION_NONE;
        }

        return idPositions.get(id, POSITION_NONE);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        if (!cursorValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        // The id is read while the cursor sits on this row, before the base class may call
        // getItem.
        int id = cursor.getInt(idColumn);
        Object item = super.instantiateItem(container, position);
        itemKeys.put(item, id);
        return item;
    }
}
