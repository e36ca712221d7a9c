/*
 * One game screen bound to its Game; subclasses receive update and present calls with elapsed
 * time, plus pause, resume and dispose.
 */
package com.nornetia.game.framework;

public abstract class Screen {
    protected final Game game;

    public Screen(Game game) {
        this.game = game;
    }

    public abstract void update(float deltaTime);
    public abstract void present(float deltaTime);
    public abstract void pause();
    public abstract void resume();
    public abstract void dispose();
}
