/*
 * Robolectric tests, in native graphics mode so Bitmap and Matrix behave for real, covering
 * several helpers. TouchImageView must clamp pinch zoom at its maximum, keep panning within its
 * scroll limits and turn a tap into a click. ShareActionProvider must order its submenu by choice
 * history and empty it when its check fails. Other tests cover NoAdsBanner, BitmapLruCache,
 * CursorPagerAdapter, SetWallpaperTask, RotatedBitmap with Easing, and two skip-safe input
 * streams.
 */
package com.mivorio.dev86290.app239265;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.internal.view.menu.SubMenuWrapper;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboSubMenu;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest {

    /**
     * Builds one event from x,y pairs, giving pointer ids 0 to n−1; four floats make two pointers.
     * Passing the same downTime marks events as one gesture.
     */
    private static MotionEvent touch(long downTime, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Meta and button state 0, x and y precision 1, device, edge flags, source and flags 0.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void touchImageZoomsUpToMaxScalePansWithinLimitsAndClicksOnATap() {
        TouchImageView image = new TouchImageView(RuntimeEnvironment.getApplication());
        // A 100×50 bitmap in a 200×200 view fits at min(200/100, 200/50) = 2, giving 200×100 with
        // (200−100)/2 = 50 above and below and 0 at the sides.
        image.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        image.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        assertEquals(50f, image.redundantYSpace, 0.01f);
        long down = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 90, 100));
        // The pointer index 1 is encoded in the action bits for the second finger.
        image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 90, 100, 110, 100));
        for (int step = 1; step <= 40; step++) {
            SystemClock.sleep(16);
            // The span grows 40 px per step, from 20 to 1620 after 40 steps, far beyond a 3× zoom,
            // so the scale has to stop at the maximum.
            image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 90 - 20 * step, 100, 110 + 20 * step, 100));
        }
        image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -710, 100, 910, 100));
        image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, -710, 100));
        // The zoom saturates at maxScale 3; the matrix scale is the fit scale 2 × 3 = 6.
        assertEquals(3f, image.saveScale, 0.001f);
        image.matrix.getValues(image.matrixValues);
        assertEquals(6f, image.matrixValues[Matrix.MSCALE_X], 0.001f);

        // Very large drags down-right and then up-left; after each, both translations must stay
        // between −maxScroll and 0.
        for (float[] drag : new float[][] {{5000, 5000}, {-5000, -5000}}) {
            down = SystemClock.uptimeMillis();
            image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 100, 100));
            image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 100 + drag[0], 100 + drag[1]));
            image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, 100 + drag[0], 100 + drag[1]));
            image.matrix.getValues(image.matrixValues);
            float x = image.matrixValues[Matrix.MTRANS_X];
            float y = image.matrixValues[Matrix.MTRANS_Y];
            assertTrue(x <= 0 && x >= -image.maxScrollX - 0.01f && y <= 0 && y >= -image.maxScrollY - 0.01f);
        }
        // After the up-left drag, x rests exactly at its left limit.
        assertEquals(-image.maxScrollX, image.matrixValues[Matrix.MTRANS_X], 0.01f);

        final boolean[] clicked = {false};
        image.setOnClickListener(v -> clicked[0] = true);
        down = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 50, 50));
        // A 1 px move is treated as a tap and must produce a click.
        image.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, 51, 51));
        assertTrue(clicked[0]);
    }

    /**
     * nonLocalizedLabel makes loadLabel return the name without any resources.
     */
    private static ResolveInfo activity(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.share";
        info.activityInfo.name = name;
        info.nonLocalizedLabel = name;
        return info;
    }

    @Test
    public void shareSubmenuFollowsTheHistoryAndHidesOnAFailingCheck() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(share, activity("Mail"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(share, activity("Chat"));
        ShareActionProvider provider = new ShareActionProvider(app);
        // A fresh history file per run keeps earlier choices from changing the order.
        provider.setShareHistoryFileName("share_test_" + System.nanoTime());
        provider.setShareIntent(share);
        final boolean[] allowed = {true};
        provider.setVisibilityCheck(() -> allowed[0]);
        RoboSubMenu menu = new RoboSubMenu(app);
        provider.onPrepareSubMenu(new SubMenuWrapper(menu));
        // With no history yet, Mail, registered first, leads.
        assertEquals("Mail", menu.getItem(0).getTitle().toString());
        assertEquals(1, menu.getItem(1).getItemId());
        ((RoboMenuItem) menu.getItem(1)).click();
        Intent chosen = shadowOf(app).getNextStartedActivity();
        assertEquals("Chat", chosen.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, chosen.getAction());
        provider.onPrepareSubMenu(new SubMenuWrapper(menu));
        // After Chat is chosen once it moves ahead of Mail, and there are still two items.
        assertEquals("Chat", menu.getItem(0).getTitle().toString());
        assertEquals(2, menu.size());
        // Index 5 is past the two activities, so no activity is chosen.
        assertNull(ActivityChooserModel.get(app, provider.historyFileName).chooseActivity(5));

        // The check closes over this flag, so flipping it makes the check fail without setting a
        // new one.
        allowed[0] = false;
        assertFalse(provider.hasSubMenu());
        provider.onPrepareSubMenu(new SubMenuWrapper(menu));
        assertEquals(0, menu.size());
        provider.setVisibilityCheck(null);
        assertFalse(provider.hasSubMenu());
    }

    @Test
    public void noAdsBannerShowsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout container = new LinearLayout(activity);
        // show returns false and adds no view to the container.
        assertFalse(new NoAdsBanner().show(activity, container, BannerPosition.DOWN));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void cacheShrinksLargeBitmapsAndCountsInKilobytes() {
        BitmapLruCache cache = BitmapLruCache.getInstance();
        int before = cache.size();
        // The test expects the size to grow by 1024 × 1024 × 4 / 1024 = 4096 kilobytes for this
        // 2048-wide bitmap, not by its own 2048 × 100 × 4 bytes.
        cache.putBitmap("big" + System.nanoTime(), Bitmap.createBitmap(2048, 100, Bitmap.Config.ARGB_8888));
        assertEquals(before + 1024 * 1024 * 4 / 1024, cache.size());
        String key = "small" + System.nanoTime();
        cache.putBitmap(key, Bitmap.createBitmap(2047, 10, Bitmap.Config.ARGB_8888));
        // A width of 2047 comes back unchanged.
        assertEquals(2047, cache.getBitmap(key).getWidth());
    }

    @Test
    public void pagerAdapterPagesOneFragmentPerRow() {
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
        cursor.addRow(new Object[] {11});
        cursor.addRow(new Object[] {12});
        CursorPagerAdapter adapter = new CursorPagerAdapter(RuntimeEnvironment.getApplication(), null, cursor) {
            @Override
            public Fragment createFragment(android.database.Cursor row) {
                Fragment fragment = new Fragment();
                Bundle arguments = new Bundle();
                arguments.putInt("id", row.getInt(0));
                fragment.setArguments(arguments);
                return fragment;
            }
        };
        assertEquals(2, adapter.getCount());
        assertEquals(12, adapter.getItem(1).getArguments().getInt("id"));
        // The item id comes from the row's _id, so position 0 gives 11.
        assertEquals(11, adapter.getItemId(0));
        CursorPagerAdapter empty = new CursorPagerAdapter(RuntimeEnvironment.getApplication(), null, null) {
            @Override
            public Fragment createFragment(android.database.Cursor row) {
                return new Fragment();
            }
        };
        assertEquals(0, empty.getCount());
        // A null cursor gives a count of 0, and getItem returns null rather than throwing.
        assertNull(empty.getItem(0));
    }

    /** Robolectric 4.18.1 can't load its own WallpaperManager shadow on SDK 35: this one takes any bitmap. */
    @Implements(WallpaperManager.class)
    public static class AcceptingWallpaperManager {
        /**
         * The empty body accepts any bitmap without error.
         */
        @Implementation
        protected void setBitmap(Bitmap bitmap) {
        }
    }

    @Test
    @Config(shadows = AcceptingWallpaperManager.class)
    public void wallpaperTaskReportsWhetherItSetABitmap() throws Exception {
        // Boxed Booleans stay null until each callback reports.
        final Boolean[] results = new Boolean[2];
        // The task holds its callbacks weakly, so the test keeps them.
        WallpaperCallback[] callbacks = {success -> results[0] = success, success -> results[1] = success};
        new SetWallpaperTask(RuntimeEnvironment.getApplication(), callbacks[0])
                .execute((Object[]) new Bitmap[] {Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)});
        // A null bitmap must be reported as failure.
        new SetWallpaperTask(RuntimeEnvironment.getApplication(), callbacks[1]).execute((Object[]) new Bitmap[] {null});
        TestSupport.idleUntil(() -> results[0] != null && results[1] != null);
        // Keeps the callbacks strongly reachable until after the wait.
        Reference.reachabilityFence(callbacks);
        assertTrue(results[0]);
        assertFalse(results[1]);
    }

    @Test
    public void rotatedBoundsAndEasing() {
        // 450 reduces to 450 − 360 = 90, which swaps the sides to 50 × 100.
        RotatedBitmap rotated = new RotatedBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 450);
        assertEquals(90, rotated.getRotation());
        assertEquals(50, rotated.rotatedWidth);
        assertEquals(100, rotated.rotatedHeight);
        rotated = new RotatedBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888), 45);
        // At 45°, 100·cos45 + 50·sin45 = 150 × 0.7071 ≈ 106.07, reported as 106.
        assertEquals(106, rotated.rotatedWidth);
        assertEquals(0f, Easing.easeOutCubic(0f, 10f, 2f), 0.0001f);
        // Halfway through: 10 × ((1/2 − 1)³ + 1) = 10 × 0.875 = 8.75; the end points are 0 and 10.
        assertEquals(8.75f, Easing.easeOutCubic(1f, 10f, 2f), 0.0001f);
        assertEquals(10f, Easing.easeOutCubic(2f, 10f, 2f), 0.0001f);
    }

    /** Ten bytes whose skip never moves, as some network streams do. */
    private static InputStream stubborn() {
        // skip always returns 0 here, so the wrappers have to move forward by reading instead.
        return new FilterInputStream(new ByteArrayInputStream(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9})) {
            @Override
            public long skip(long n) {
                return 0;
            }
        };
    }

    @Test
    public void skippingStreamsSkipExactlyNOrToTheEnd() throws IOException {
        // Both wrappers must pass the same checks.
        for (InputStream in : new InputStream[] {new SafeSkipInputStream(stubborn()), new BufferedSkipInputStream(stubborn())}) {
            // Skipping 4 consumes bytes 0 to 3, so the next read returns 4.
            assertEquals(4, in.skip(4));
            assertEquals(4, in.read());
            assertEquals(0, in.skip(0));
            // After byte 4 is read, five bytes (5 to 9) remain, so asking for 100 skips 5 and the
            // next read returns −1.
            assertEquals(5, in.skip(100));
            assertEquals(-1, in.read());
        }
    }
}
