/*
 * Handles pinch-zoom for a TouchImageView by reading and writing that view's fields directly: the
 * running scale, its limits, the view and image sizes, and the transform matrix. Each onScale step
 * multiplies the running scale by the detector's factor and clamps it to [minScale, maxScale],
 * adjusting the factor to match. It then refreshes the scroll limits and post-scales the matrix.
 * When the scaled image is larger than the view in both axes, the zoom pivots on the fingers'
 * focus point; otherwise it pivots on the view centre. When shrinking, the translation is pulled
 * back so the image edges stay inside the computed scroll range.
 */
package com.mivorio.dev86290.app239265;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
    /**
     * Every scale step reads and writes this view's fields in place, so the listener keeps no
     * state of its own.
     */
    final TouchImageView touchImageView;

    ScaleListener(TouchImageView touchImageView)
    {
        this.touchImageView = touchImageView;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector)
    {
        // The view's mode field is set at the start of each scale gesture, so other code reading
        // it sees this value while pinching.
        touchImageView.mode = 2;
        // Returning true tells ScaleGestureDetector to go on with the gesture and deliver onScale
        // calls.
        return true;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector)
    {
        float scaleFactor = detector.getScaleFactor();
        // The scale before multiplying is kept so that a clamped factor can be recomputed.
        // Example: saveScale 2.5, factor 1.6 and maxScale 3 give 4.0, which is clamped to 3, so
        // the factor becomes 3 / 2.5 = 1.2 and the matrix grows by exactly the allowed amount.
        float origScale = touchImageView.saveScale;
        touchImageView.saveScale *= scaleFactor;
        if(touchImageView.saveScale > touchImageView.maxScale)
        {
            touchImageView.saveScale = touchImageView.maxScale;
            scaleFactor = touchImageView.maxScale / origScale;
        } else
        if(touchImageView.saveScale < touchImageView.minScale)
        {
            touchImageView.saveScale = touchImageView.minScale;
            scaleFactor = touchImageView.minScale / origScale;
        }
        // maxScrollX and maxScrollY are the furthest the image may be translated left or up at
        // this scale. They are refreshed here, before the matrix checks below read them.
        touchImageView.maxScrollX = touchImageView.viewWidth * touchImageView.saveScale - touchImageView.viewWidth - touchImageView.redundantXSpace * 2.0F * touchImageView.saveScale;
        touchImageView.maxScrollY = touchImageView.viewHeight * touchImageView.saveScale - touchImageView.viewHeight - touchImageView.redundantYSpace * 2.0F * touchImageView.saveScale;
        // Focus-point zoom is used only when both the scaled width and the scaled height exceed
        // the view; if either dimension fits, the centre-pivot branch below runs instead.
        if(!(touchImageView.origWidth * touchImageView.saveScale <= touchImageView.viewWidth) && !(touchImageView.origHeight * touchImageView.saveScale <= touchImageView.viewHeight))
        {
            touchImageView.matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            touchImageView.matrix.getValues(touchImageView.matrixValues);
            float x = touchImageView.matrixValues[Matrix.MTRANS_X];
            float y = touchImageView.matrixValues[Matrix.MTRANS_Y];
            // Only shrinking can open a gap at an edge, so offsets are corrected only for a factor
            // below 1. An offset above 0 is pulled back to 0, and one below -maxScroll is pulled
            // back to -maxScroll.
            if(scaleFactor < 1.0F)
            {
                if(x < -touchImageView.maxScrollX)
                    touchImageView.matrix.postTranslate(-(x + touchImageView.maxScrollX), 0.0F);
                else
                if(x > 0.0F)
                    touchImageView.matrix.postTranslate(-x, 0.0F);
                if(y < -touchImageView.maxScrollY)
                    touchImageView.matrix.postTranslate(0.0F, -(touchImageView.maxScrollY + y));
                else
                if(y > 0.0F)
                    touchImageView.matrix.postTranslate(0.0F, -y);
            }
        } else
        {
            // Pivoting on the view centre keeps an image that fits the view centred while it is
            // scaled.
            touchImageView.matrix.postScale(scaleFactor, scaleFactor, touchImageView.viewWidth / 2.0F, touchImageView.viewHeight / 2.0F);
            if(scaleFactor < 1.0F)
            {
                touchImageView.matrix.getValues(touchImageView.matrixValues);
                float x = touchImageView.matrixValues[Matrix.MTRANS_X];
                float y = touchImageView.matrixValues[Matrix.MTRANS_Y];
                if(scaleFactor < 1.0F)
                    if(Math.round(touchImageView.origWidth * touchImageView.saveScale) < touchImageView.viewWidth)
                    {
                        // If the scaled width fits inside the view, only the vertical offset is
                        // clamped to [-maxScrollY, 0]. Otherwise only the horizontal offset is
                        // clamped to [-maxScrollX, 0].
                        if(y < -touchImageView.maxScrollY)
                            touchImageView.matrix.postTranslate(0.0F, -(touchImageView.maxScrollY + y));
                        else
                        if(y > 0.0F)
                            touchImageView.matrix.postTranslate(0.0F, -y);
                    } else
                    if(x < -touchImageView.maxScrollX)
                        touchImageView.matrix.postTranslate(-(x + touchImageView.maxScrollX), 0.0F);
                    else
                    if(x > 0.0F)
                        touchImageView.matrix.postTranslate(-x, 0.0F);
            }
        }
        // Returning true marks this factor as consumed, so the detector's next factor is measured
        // from the current span.
        return true;
    }
}
