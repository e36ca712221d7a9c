/*
 * Drawing contract over a canvas and paint: loads pixmaps in a chosen pixel format, clears, draws
 * pixels, lines, rectangles and whole or cropped pixmaps, and reports the target size.
 */
package com.nornetia.game.framework;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface Graphics {
    /**
     * Pixel layouts a pixmap can be requested in.
     */
    public static enum PixmapFormat {
        ARGB8888, ARGB4444, RGB565
    }
    public Pixmap newPixmap(String filename, PixmapFormat format);
    public void clear(int color);
    public void drawPixel(int x, int y, int color);
    public void drawLine(int x, int y, int x2, int y2, int color);
    public void drawRect(int x, int y, int width, int height, int color);
    public void drawPixmap(Pixmap Pixmap, int x, int y);
    public void drawPixmap(Pixmap Pixmap, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight);
    public int getWidth();
    public int getHeight();
    public Canvas getCanvas();
    public Paint getPaint();
}
