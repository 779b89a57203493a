/*
 * Drives panning and tap detection for a TouchImageView. Every event goes to its scale detector, a
 * one-finger drag translates the view's matrix within the scroll limits, and a touch released near
 * where it began counts as a click. The listener shares mode, start, last and the matrix with the
 * view, and reapplies the matrix after every event.
 */
package com.mivorio.dev86290.app239265;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

final class ZoomTouchListener implements View.OnTouchListener {
    final TouchImageView view;

    ZoomTouchListener(TouchImageView imageView) {
        this.view = imageView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.view.scaleDetector.onTouchEvent(event);
        // The matrix's x and y translation is the image's current offset.
        this.view.matrix.getValues(this.view.matrixValues);
        float x = this.view.matrixValues[Matrix.MTRANS_X];
        float y = this.view.matrixValues[Matrix.MTRANS_Y];
        PointF curr = new PointF(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: // Lifting the touch
                // mode 1 means a one-finger drag is active; 0 blocks drags until the next down
                // event.
                this.view.mode = 0;
                int xDiff = (int) Math.abs(curr.x - this.view.start.x);
                int yDiff = (int) Math.abs(curr.y - this.view.start.y);

                // Consider this a click
                if ((xDiff < 3) && (yDiff < 3)) {
                    this.view.performClick();
                }
                break;
            case MotionEvent.ACTION_DOWN: // Touching the screen
                this.view.last.set(event.getX(), event.getY());
                this.view.start.set(this.view.last);
                this.view.mode = 1;
                break;
            case MotionEvent.ACTION_POINTER_UP: // Second finger lifted
                this.view.mode = 0;
                break;
            case MotionEvent.ACTION_MOVE: // Sliding finger along screen
                if (this.view.mode == 1) {
                    float transX = curr.x - this.view.last.x;
                    float transY = curr.y - this.view.last.y;
                    // The scaled image size, rounded, decides which axes may scroll.
                    float scrollX = Math.round(this.view.origWidth * this.view.saveScale);
                    float scrollY = Math.round(this.view.origHeight * this.view.saveScale);

                    // Scaled image width fits in the view, don't scroll horizontally
                    if (scrollX < this.view.viewWidth) {
                        transX = 0;

                        // Scrolling past bottom border
                        if (y + transY > 0) {
                            transY = -y;
                        }
                        else if (y + transY < -this.view.maxScrollY) { // Scrolling past top border
                            transY = -(this.view.maxScrollY + y);
                        }
                    }

                    // Scaled image height fits in the view, don't scroll vertically
                    else if (scrollY < this.view.viewHeight) {
                        if (x + transX > 0) { // Scrolling past right border, set to right border
                            transX = -x;
                        }
                        else if (x + transX < -this.view.maxScrollX) { // Scrolling past left border, set to left border
                            transX = -(this.view.maxScrollX + x);
                        }
                        transY = 0;
                    }
                    else { // Enforce bounds on scrolling
                        // Scrolling past right border, set to right border
                        if (x + transX > 0) {
                            transX = -x;
                        }
                        // Scrolling past left border, set to left border
                        else if (x + transX < -this.view.maxScrollX) {
                            transX = -(this.view.maxScrollX + x);
                        }

                        // Scrolling past bottom border
                        if (y + transY > 0) {
                            transY = -y;
                        }
                        // Scrolling past top border
                        else if (y + transY < -this.view.maxScrollY) {
                            transY = -(this.view.maxScrollY + y);
                        }
                    }

                    this.view.matrix.postTranslate(transX, transY);
                    this.view.last.set(curr.x, curr.y);
                }
                break;
            default:
                break;
        }
        // Applying the matrix on every event also shows the zoom changes made by the scale
        // detector above.
        this.view.setImageMatrix(this.view.matrix);
        this.view.invalidate();
        // Returning true consumes the down event, which is needed to keep receiving the move and
        // up events.
        return true;
    }
}
