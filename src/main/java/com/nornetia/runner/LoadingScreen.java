/*
 * Loads shared images, sounds, music and animation data into the static Assets holder on the first
 * update, then loads settings and hands control to the game screen. Three text files supply
 * per-frame animation offsets. A lines file adds collision segments to buildings held by the
 * BuildFactory singleton, and six building pixmaps are then attached to those same buildings. The
 * Assets.loaded flag makes this loading run once per process, so later passes through this screen
 * only reload settings and switch screens. The screen draws nothing while it works.
 */
package com.nornetia.runner;

import com.nornetia.game.framework.FileIO;
import com.nornetia.game.framework.Game;
import com.nornetia.game.framework.Graphics;
import com.nornetia.game.framework.Graphics.PixmapFormat;
import com.nornetia.game.framework.Pixmap;
import com.nornetia.game.framework.Screen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LoadingScreen extends Screen {

	public LoadingScreen(Game game) {
		super(game);
	}

    /**
     * Disposes every building pixmap created so far and drops the array, so a failed load leaves
     * Assets.buildings null rather than half filled; the check on each slot covers a failure part
     * way through the loop.
     */
    private void clearBuildPixmap(){
    		if(Assets.buildings != null){
    			for(int i =0;i<6;i++){
    				if(Assets.buildings[i] != null){
    					Assets.buildings[i].dispose();
    					Assets.buildings[i] = null;
    				}
    			}
    			Assets.buildings = null;
    		}
    }
    /**
     * Building images are named by one-based index, so slot 0 reads "1.png" and slot 5 reads
     * "6.png". Any Error or Exception clears the whole set and stops loading, and a building only
     * receives a pixmap after that pixmap has loaded.
     */
    private void loadBuildingPixmap(Graphics g) {
		Assets.buildings = new Pixmap[6];
		for(int i =0;i<6;i++){
			try{
				Assets.buildings[i] = g.newPixmap((i+1) +".png", PixmapFormat.ARGB4444);
			}catch (Error e){
				clearBuildPixmap();
				return;
			}catch (Exception e){
				clearBuildPixmap();
				return;
			}
			
			BuildFactory.getInstance().getBuildingAt(i).setPixmap(Assets.buildings[i]);
		 }
	}
    // each line: building number (1-based) ":" x "," y "," x2 "," y2
    private void readBuilding(String name){
    	String line;
        FileIO files = game.getFileIO();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(files.readAsset(name)));
			while((line = in.readLine() ) != null){
				int separator = line.indexOf(':');
				int building_idx;
				if(separator >= 0){
					// The number before the colon is one-based, so "3:10,20,40,20" targets
					// building index 2; lines without a colon, or whose index gives no building,
					// are skipped.
					building_idx = Integer.parseInt(line.substring(0,separator)) -1;
					Building b = BuildFactory.getInstance().getBuildingAt(building_idx);
					if(b != null){
						separator ++;
						int next = line.indexOf(',', separator);
						if(next >= 0){
							int x =(int) ((float)Integer.parseInt(line.substring(separator, next)) *1.f);
							separator = next +1;
							next = line.indexOf(',',separator);
							if(next >= 0){
								int y =(int) ((float)Integer.parseInt(line.substring(separator, next)) * 1.f);
								separator = next + 1;
								next = line.indexOf(',',separator);
								if(next >= 0){
									int x2 = (int)((float)Integer.parseInt(line.substring(separator, next))*1.f);
									separator = next +1;
									int y2 = (int)((float)Integer.parseInt(line.substring(separator))*1.f);
								
									// End points become a start plus width and height:
									// "3:10,20,40,20" adds a segment at (10,20) with size (30,0).
									// A line with fewer than three commas after the colon adds
									// nothing.
									b.addCollisionLines(x, y, x2 - x, y2 - y);
								}
							}
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    /**
     * The asset holds a frame count on its first line, then an x line and a y line per frame, so a
     * count of 2 needs five lines. An IOException is printed and the returned object then has no
     * arrays set; a short or malformed file throws NumberFormatException to the caller.
     */
    private PixmapOffset readOffset(String name){
    	PixmapOffset offset = new PixmapOffset();
    	int count;
    	String line;
    	int[] x;
    	int[] y;
        FileIO files = game.getFileIO();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(files.readAsset(name)));
			line = in.readLine();
			count = Integer.parseInt(line);
			
			x = new int[count];
			y = new int[count];
			
			for(int i = 0;i < count;i++){
				line = in.readLine();
				x[i] = Integer.parseInt(line);
				line = in.readLine();
				y[i] = Integer.parseInt(line);
			}
			offset.setOffsetX(x);
			offset.setOffsetY(y);
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return offset;
    		
    }
	@Override
	public void dispose() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void present(float deltaTime) {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void update(float deltaTime) {
		Graphics g = game.getGraphics();
		
		if(!Assets.loaded){
		Assets.background1 = g.newPixmap("background1.png", PixmapFormat.ARGB4444);
		Assets.background2 = g.newPixmap("background2.png", PixmapFormat.ARGB4444);
		Assets.background3 = g.newPixmap("background3.png", PixmapFormat.ARGB4444);
		Assets.playerjumpdown = g.newPixmap("jumpdown.png", PixmapFormat.ARGB4444);
		Assets.playerjumpup = g.newPixmap("jumpup.png", PixmapFormat.ARGB4444);
		Assets.playerrun = g.newPixmap("run.png", PixmapFormat.ARGB4444);
		// Player sizes its frames from the lengths of these offset arrays, so each file's count
		// must match the frames in its matching strip.
		Assets.jumpupoffset = readOffset("jumpup_frame.txt");
		Assets.jumpdownoffset = readOffset("jumpdown_frame.txt");
		Assets.runoffset = readOffset("run_frame.txt");
		Assets.buttons = g.newPixmap("buttons.png", PixmapFormat.ARGB4444);
		Assets.numbers = g.newPixmap("numbers.png", PixmapFormat.ARGB4444);
		Assets.ready = g.newPixmap("ready.png", PixmapFormat.ARGB4444);
		Assets.pause = g.newPixmap("pausemenu.png", PixmapFormat.ARGB4444);
		Assets.gameOver = g.newPixmap("gameover.png", PixmapFormat.ARGB4444);
		Assets.mainMenu = g.newPixmap("mainmenu.png", PixmapFormat.ARGB4444);
		Assets.click = game.getAudio().newSound("click.ogg");
		Assets.bitten = game.getAudio().newSound("bitten.ogg");
		Assets.backgroundMusic = game.getAudio().newMusic("bgm_run.ogg");
		
		readBuilding("lines.txt");
		loadBuildingPixmap(g);
		Assets.loaded = true;
		}
		// Settings are reloaded on every pass, including when assets were already loaded, and the
		// new GameScreen then replaces this screen.
		Settings.load(game.getFileIO());
		game.setScreen(new GameScreen(game));
	}

}
