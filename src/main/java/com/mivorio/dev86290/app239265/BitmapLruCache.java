package com.mivorio.dev86290.app239265;

import android.graphics.Bitmap;

public class BitmapLruCache extends android.support.v4.b.f implements com.android.volley.toolbox.r {
    private static BitmapLruCache instance = null;

    private BitmapLruCache() {
        this((int) (Runtime.getRuntime().maxMemory() / 1024) / 4);
    }

    private BitmapLruCache(int sizeInKB) {
        super(sizeInKB);
    }

    public static Bitmap scaleBitmapIfNecessary(Bitmap bitmap) {
        if (bitmap != null) {
            if (bitmap.getHeight() >= 2048 || bitmap.getWidth() >= 2048) {
                String msg = "scaleBitmapIfNecessary Bitmap too big!: " + bitmap;
                Bitmap sizedBitmap = Bitmap.createScaledBitmap(bitmap, 1024, 1024, true);
                if (sizedBitmap == null) {
                    msg = "sizedBitmap == null: " + sizedBitmap;
                } else {
                    bitmap = sizedBitmap;
                }
            }
        }

        return bitmap;
    }

    public static BitmapLruCache getInstance() {
        if (instance == null) {
            synchronized (BitmapLruCache.class) {
                if (instance == null) {
                    instance = new BitmapLruCache();
                }
            }
        }

        return instance;
    }

    @Override
    protected final int b(Object value) {
        Bitmap bitmap = (Bitmap) value;
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    @Override
    public final Bitmap a(String url) {
        return (Bitmap) super.a(url);
    }

    @Override
    public final void a(String url, Bitmap bitmap) {
        if ((bitmap = scaleBitmapIfNecessary(bitmap)) != null) {
            super.a(url, scaleBitmapIfNecessary(bitmap));
        }
    }
}
