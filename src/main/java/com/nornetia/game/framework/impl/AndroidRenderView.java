package com.nornetia.game.framework.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Its thread runs about 30 steps a second while the game is resumed. A step with no surface
 * canvas yet still updates and presents, and only skips the blit.
 */
public class AndroidRenderView extends SurfaceView implements Runnable {
    private static final long FRAME_NANOS = 33000000L;

    private final AndroidGame game;
    private final Bitmap frameBuffer;
    private final Rect dst = new Rect();
    private Thread renderThread;
    private volatile boolean running;

    public AndroidRenderView(AndroidGame game, Bitmap frameBuffer) {
        super(game);
        this.game = game;
        this.frameBuffer = frameBuffer;
    }

    public void resume() {
        running = true;
        renderThread = new Thread(this);
        renderThread.start();
    }

    @Override
    public void run() {
        // The clock starts here, so time spent paused never reaches a screen as one long step.
        long last = System.nanoTime();
        while (running) {
            long start = System.nanoTime();
            step((start - last) / 1000000000.0f);
            last = start;
            long wait = (FRAME_NANOS - (System.nanoTime() - start)) / 1000000;
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * One frame: update and present the current screen (the one update may have switched to),
     * then scale the framebuffer onto the surface if it gives a canvas.
     */
    public void step(float deltaTime) {
        game.getCurrentScreen().update(deltaTime);
        game.getCurrentScreen().present(deltaTime);
        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            dst.set(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawBitmap(frameBuffer, null, dst, null);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    public void pause() {
        running = false;
        while (true) {
            try {
                renderThread.join();
                return;
            } catch (InterruptedException e) {
            }
        }
    }
}
