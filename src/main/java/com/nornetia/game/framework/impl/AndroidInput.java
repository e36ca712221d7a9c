/*
 * Collects touch and key events from one view on the UI thread into buffers. The game thread takes
 * them through getTouchEvents and getKeyEvents. Both sides lock this object, and each get swaps in
 * a fresh list so the caller owns the old one.
 */
package com.nornetia.game.framework.impl;

import android.view.MotionEvent;
import android.view.View;

import com.nornetia.game.framework.Input;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the view's touches (on the UI thread) for the game thread, mapped from view pixels to
 * the game's width x height.
 */
public class AndroidInput implements Input, View.OnTouchListener, View.OnKeyListener {
    private final int width;
    private final int height;
    /**
     * Replaced, not cleared, by each get, so a list handed out is never written again.
     */
    private List<TouchEvent> touchBuffer = new ArrayList<TouchEvent>();
    private List<KeyEvent> keyBuffer = new ArrayList<KeyEvent>();

    public AndroidInput(View view, int width, int height) {
        this.width = width;
        this.height = height;
        view.setOnTouchListener(this);
        view.setOnKeyListener(this);
        // Focus is taken so the view receives key events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    public boolean onTouch(View v, MotionEvent event) {
        TouchEvent touch = new TouchEvent();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            touch.type = 0;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_CANCEL:
            touch.type = 1;
            break;
        default:
            // Move and every other action become a drag.
            touch.type = 2;
        }
        // For a move the index is 0, so a drag reports the first pointer only.
        int i = event.getActionIndex();
        touch.x = scale(event.getX(i), width, v.getWidth());
        touch.y = scale(event.getY(i), height, v.getHeight());
        synchronized (this) {
            touchBuffer.add(touch);
        }
        return true;
    }

    // A view not laid out yet has no size to map from, so its coordinates are taken as they are.
    private static int scale(float pos, int game, int view) {
        // Example: a view 960 pixels wide with game width 480 maps x = 480 to 480 * 480 / 960 =
        // 240.
        return view > 0 ? (int) (pos * game / view) : (int) pos;
    }

    public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
        synchronized (this) {
            // Key events carry no data; only their count reaches the game.
            keyBuffer.add(new KeyEvent());
        }
        // Returning false leaves the key to the system, so keys such as back still work.
        return false;
    }

    public synchronized List<TouchEvent> getTouchEvents() {
        List<TouchEvent> events = touchBuffer;
        touchBuffer = new ArrayList<TouchEvent>();
        return events;
    }

    public synchronized List<KeyEvent> getKeyEvents() {
        List<KeyEvent> events = keyBuffer;
        keyBuffer = new ArrayList<KeyEvent>();
        return events;
    }
}
