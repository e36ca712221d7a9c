/*
 * A short sound played at a given volume, with dispose.
 */
package com.nornetia.game.framework;

public interface Sound {
    public void play(float volume);
    public void dispose();
}
