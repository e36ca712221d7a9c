package com.nornetia.game.framework;

import java.util.List;

/**
 * Each get call hands over the events gathered since the previous call, in the 480x320 game
 * space. The lists are the caller's to change.
 */
public interface Input {
    /**
     * type 0 is touch down, 1 touch up, 2 drag.
     */
    public static class TouchEvent {
        public int type;
        public int x, y;
    }

    public static class KeyEvent {
    }

    public List<TouchEvent> getTouchEvents();
    public List<KeyEvent> getKeyEvents();
}
