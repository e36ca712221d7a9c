/*
 * Wraps a decoded Bitmap as a Pixmap. Size and format are read from the bitmap on each call.
 */
package com.nornetia.game.framework.impl;

import android.graphics.Bitmap;

import com.nornetia.game.framework.Graphics.PixmapFormat;
import com.nornetia.game.framework.Pixmap;

public class AndroidPixmap implements Pixmap {
    private final Bitmap bitmap;

    public AndroidPixmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }

    /**
     * The config the bitmap really has, which may differ from the one asked for.
     */
    public PixmapFormat getFormat() {
        // Any config other than these two, including null, reports ARGB8888.
        if (bitmap.getConfig() == Bitmap.Config.RGB_565)
            return PixmapFormat.RGB565;
        if (bitmap.getConfig() == Bitmap.Config.ARGB_4444)
            return PixmapFormat.ARGB4444;
        return PixmapFormat.ARGB8888;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void dispose() {
        // Frees the pixels; drawing the pixmap afterwards fails.
        bitmap.recycle();
    }
}
