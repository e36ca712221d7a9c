/*
 * Shared screen constants and loaded media, kept as static fields and read directly by the
 * screens, the building pool and the buildings.
 */
package com.nornetia.runner;

import com.nornetia.game.framework.Music;
import com.nornetia.game.framework.Pixmap;
import com.nornetia.game.framework.Sound;

public class Assets {
	public static final int SCREEN_HEIGHT = 320;
	public static final int SCREEN_WIDTH = 480;
	/**
	 * Building.addCollisionLines sets startY to this minus its leftmost segment's y, so that
	 * segment starts at y 192 before the camera offset.
	 */
	public static final int SCREEN_STANDY = 192;
	public static final int BG_COLOR = 0xfffdd468;
	public static final int BUILDING_NUM = 6;
	
    public static Pixmap background1;
    public static Pixmap background2;
    public static Pixmap background3;
    public static Pixmap playerrun;
    public static Pixmap playerjumpup;
    public static Pixmap playerjumpdown;
    public static PixmapOffset runoffset;
    public static PixmapOffset jumpdownoffset;
    public static PixmapOffset jumpupoffset;
    public static Pixmap mainMenu;
    public static Pixmap buttons;
    public static Pixmap gameOver;
    public static Pixmap ready;
    public static Pixmap pause;
    public static Pixmap numbers;
    public static Sound bitten;
    public static Sound click;
    /**
     * Indexed by building index; Building.draw draws the building's collision lines instead when
     * this array or its entry is null.
     */
    public static Pixmap[] buildings;
    public static Music backgroundMusic;
    public static boolean loaded = false;
}
