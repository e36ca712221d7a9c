/*
 * Sets up one framebuffer that the graphics draw into and the render view scales to the screen. It
 * also builds input, file and audio services around it, then hands lifecycle events to the current
 * screen. Screens run on the render thread, so onPause stops that thread before pausing the
 * screen.
 */
package com.nornetia.game.framework.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.nornetia.game.framework.Audio;
import com.nornetia.game.framework.FileIO;
import com.nornetia.game.framework.Game;
import com.nornetia.game.framework.Graphics;
import com.nornetia.game.framework.Input;
import com.nornetia.game.framework.Screen;

/**
 * Activity hosting a Game: screens draw into a 480x320 framebuffer that the render view's thread
 * updates, presents and scales onto its surface.
 */
public abstract class AndroidGame extends Activity implements Game {
    static final int WIDTH = 480;
    static final int HEIGHT = 320;

    AndroidRenderView renderView;
    Graphics graphics;
    Audio audio;
    Input input;
    FileIO fileIO;
    Screen screen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One 480x320 bitmap is shared: AndroidGraphics draws into it and AndroidRenderView copies
        // it to the surface.
        Bitmap frameBuffer = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.RGB_565);
        renderView = new AndroidRenderView(this, frameBuffer);
        graphics = new AndroidGraphics(getAssets(), frameBuffer);
        fileIO = new AndroidFileIO(this);
        audio = new AndroidAudio(this);
        // Touches on the render view are mapped into this same 480x320 space.
        input = new AndroidInput(renderView, WIDTH, HEIGHT);
        // The start screen is made after every service exists, so its constructor may use them.
        screen = getStartScreen();
        setContentView(renderView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen resumes before the render thread starts, so the thread's first update sees a
        // resumed screen.
        screen.resume();
        renderView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // pause joins the render thread, so no update or present can run while the screen is
        // paused or disposed.
        renderView.pause();
        screen.pause();
        // Only a finishing activity disposes its screen; a plain pause keeps it for onResume.
        if (isFinishing())
            screen.dispose();
    }

    public Input getInput() {
        return input;
    }

    public FileIO getFileIO() {
        return fileIO;
    }

    public Graphics getGraphics() {
        return graphics;
    }

    public Audio getAudio() {
        return audio;
    }

    /**
     * Called from a screen's update on the render thread: the old screen is paused and disposed
     * before the new one resumes.
     */
    public void setScreen(Screen screen) {
        if (screen == null)
            throw new IllegalArgumentException("Screen must not be null");
        this.screen.pause();
        this.screen.dispose();
        screen.resume();
        // A zero delta runs one update of the new screen without any time passing.
        screen.update(0);
        // The field changes last, so step's following getCurrentScreen call presents the new
        // screen in the same frame.
        this.screen = screen;
    }

    public Screen getCurrentScreen() {
        return screen;
    }
}
