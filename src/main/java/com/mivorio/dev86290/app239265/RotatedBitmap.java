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
    Matrix localMatrix = new Matrix();
    int i = this.width / 2;
    localMatrix.preTranslate(-i, -(this.height / 2));
    localMatrix.postRotate(this.rotation);
    localMatrix.postTranslate(i, i);
    RectF localRectF = new RectF(0.0F, 0.0F, this.width, this.height);
    localMatrix.mapRect(localRectF);
    // The translations only shift the box, so these sizes depend on rotation alone: 100x50 at 90
    // gives 50x100, and at 45 about 106x106 after truncation.
    this.rotatedWidth = (int) localRectF.width();
    this.rotatedHeight = (int) localRectF.height();
  }
}
