package com.mivorio.dev86290.app239265;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that fits the view, centred, zooms with two fingers (ScaleListener) and pans with one
 * within its scroll limits (ZoomTouchListener). A tap performs a click.
 */
public class TouchImageView extends ImageView {
    Matrix matrix = new Matrix();
    /** 0: none, 1: one-finger drag, 2: zoom. */
    int mode = 0;
    PointF last = new PointF();
    PointF start = new PointF();
    float minScale = 1.0f;
    float maxScale = 3.0f;
    float[] matrixValues = new float[9];
    float viewWidth;
    float viewHeight;
    /** The fitted image's size at scale 1, and the margins around it. */
    float origWidth;
    float origHeight;
    float redundantXSpace;
    float redundantYSpace;
    float saveScale = 1.0f;
    /** The furthest the image may be translated left (maxScrollX) and up (maxScrollY) at saveScale. */
    float maxScrollX;
    float maxScrollY;
    ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        setOnTouchListener(new ZoomTouchListener(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();
        float scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        saveScale = 1.0f;
        redundantXSpace = (viewWidth - scale * imageWidth) / 2.0f;
        redundantYSpace = (viewHeight - scale * imageHeight) / 2.0f;
        origWidth = viewWidth - 2.0f * redundantXSpace;
        origHeight = viewHeight - 2.0f * redundantYSpace;
        maxScrollX = viewWidth * saveScale - viewWidth - redundantXSpace * 2.0f * saveScale;
        maxScrollY = viewHeight * saveScale - viewHeight - redundantYSpace * 2.0f * saveScale;
        matrix.setScale(scale, scale);
        matrix.postTranslate(redundantXSpace, redundantYSpace);
        setImageMatrix(matrix);
    }
}
