/*
 * Holds a bitmap together with a rotation in degrees and caches the width and height of the
 * bitmap's bounding box after that rotation.
 */
package com.mivorio.dev86290.app239265;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public final class RotatedBitmap
{
  Bitmap bitmap;
  int width;
  int height;
  int rotatedWidth;
  int rotatedHeight;
  int rotation;

  public RotatedBitmap(Bitmap bitmap, int rotation)
  {
	// Java's % keeps the sign, so -90 stays -90 and 450 becomes 90.
	this.rotation = (rotation % 360);
    setBitmap(bitmap);
  }

  public final int getRotation()
  {
    return this.rotation % 360;
  }

  public final void setBitmap(Bitmap bitmap)
  {
    this.bitmap = bitmap;
    // A null bitmap leaves the previous dimensions in place.
    if (this.bitmap != null)
    {
      this.width = bitmap.getWidth();
      this.height = bitmap.getHeight();
      computeRotatedBounds();
    }
  }

  final void computeRotatedBounds()
  {
    Matrix matrix = new Matrix();
    int halfWidth = this.width / 2;
    matrix.preTranslate(-halfWidth, -(this.height / 2));
    matrix.postRotate(this.rotation);
    matrix.postTranslate(halfWidth, halfWidth);
    RectF bounds = new RectF(0.0F, 0.0F, this.width, this.height);
    matrix.mapRect(bounds);
    // The translations only shift the box, so these sizes depend on rotation alone: 100x50 at 90
    // gives 50x100, and at 45 about 106x106 after truncation.
    this.rotatedWidth = (int) bounds.width();
    this.rotatedHeight = (int) bounds.height();
  }
}
