/*
 * Creates Music and Sound objects from file names, plus a dispose call.
 */
package com.nornetia.game.framework;

public interface Audio {
    public Music newMusic(String filename);
    public Sound newSound(String filename);
    public void dispose();
}
