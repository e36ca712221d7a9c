/*
 * Access point through which a screen reaches input, files, graphics and audio, and switches the
 * active screen.
 */
package com.nornetia.game.framework;

public interface Game {
    public Input getInput();
    public FileIO getFileIO();
    public Graphics getGraphics();
    public Audio getAudio();
    public void setScreen(Screen screen);
    public Screen getCurrentScreen();
    public Screen getStartScreen();
}
