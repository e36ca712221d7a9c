/*
 * Wraps the framebuffer bitmap in one Canvas and loads asset images as Pixmaps. Every draw call
 * goes through that canvas. The shared Paint gets the colour each call needs, and its other
 * settings carry over from call to call.
 */
package com.nornetia.game.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.nornetia.game.framework.Graphics;
import com.nornetia.game.framework.Pixmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws into the framebuffer through one Canvas and one Paint, which getCanvas and getPaint share.
 */
public class AndroidGraphics implements Graphics {
    private final AssetManager assets;
    private final Bitmap frameBuffer;
    private final Canvas canvas;
    /**
     * Colour and style persist between calls, including changes made by a caller through getPaint.
     */
    private final Paint paint = new Paint();
    /**
     * Reused for every clipped draw, so drawing allocates nothing per frame.
     */
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();

    public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
        this.assets = assets;
        this.frameBuffer = frameBuffer;
        this.canvas = new Canvas(frameBuffer);
    }

    /**
     * Loads from the assets root. Failure throws an unchecked exception.
     */
    public Pixmap newPixmap(String filename, PixmapFormat format) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Any format other than the two named ones, null included, decodes as ARGB_8888.
        if (format == PixmapFormat.RGB565)
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        else if (format == PixmapFormat.ARGB4444)
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        else
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = assets.open(filename);
            // decodeStream returns null for data it cannot decode, which is handled after the
            // stream is closed.
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load bitmap from asset '" + filename + "'", e);
        } finally {
            if (in != null) {
                try {
                    // A failure while closing is ignored, as the bitmap has already been read.
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        if (bitmap == null)
            throw new RuntimeException("Couldn't load bitmap from asset '" + filename + "'");
        // Without a density the pixels are used as loaded, and getScaledWidth(160) gives the
        // width itself whatever the device density.
        bitmap.setDensity(Bitmap.DENSITY_NONE);
        return new AndroidPixmap(bitmap);
    }

    public void clear(int color) {
        canvas.drawColor(color);
    }

    public void drawPixel(int x, int y, int color) {
        paint.setColor(color);
        canvas.drawPoint(x, y, paint);
    }

    public void drawLine(int x, int y, int x2, int y2, int color) {
        paint.setColor(color);
        canvas.drawLine(x, y, x2, y2, paint);
    }

    public void drawRect(int x, int y, int width, int height, int color) {
        paint.setColor(color);
        // FILL is set on each call, since the shared paint may have been left in another style.
        paint.setStyle(Paint.Style.FILL);
        // Width and height are sizes, not corners: drawRect(10, 20, 30, 40, c) fills from (10,20)
        // to (40,60).
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    public void drawPixmap(Pixmap pixmap, int x, int y) {
        // No paint, so the bitmap is drawn at full opacity with no filtering.
        canvas.drawBitmap(pixmap.getBitmap(), x, y, null);
    }

    public void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
        srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
        // The destination is the same size as the source, so nothing is scaled. Example: src
        // (16,0,16,16) drawn at (100,50) copies (16,0)-(32,16) to (100,50)-(116,66).
        dstRect.set(x, y, x + srcWidth, y + srcHeight);
        canvas.drawBitmap(pixmap.getBitmap(), srcRect, dstRect, null);
    }

    public int getWidth() {
        // 480 for the framebuffer AndroidGame creates.
        return frameBuffer.getWidth();
    }

    public int getHeight() {
        return frameBuffer.getHeight();
    }

    /**
     * Clip or matrix changes made on this canvas affect every later draw call.
     */
    public Canvas getCanvas() {
        return canvas;
    }

    public Paint getPaint() {
        return paint;
    }
}
