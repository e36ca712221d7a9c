/*
 * Image handle exposing its size, pixel format and underlying Bitmap, with dispose.
 */
package com.nornetia.game.framework;

import android.graphics.Bitmap;

public interface Pixmap {
    public int getWidth();
    public int getHeight();
    public Graphics.PixmapFormat getFormat();
    public Bitmap getBitmap();
    public void dispose();
}
