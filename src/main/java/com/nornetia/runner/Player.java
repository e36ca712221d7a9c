/*
 * Builds the player sprite's three animations from the pixmaps and frame offsets loaded into
 * Assets. Each strip is cut into equal-width frames, one per offset entry, and stored as an Action
 * under its state constant, and the sprite starts in the run state.
 */
package com.nornetia.runner;

import android.graphics.Bitmap;

import com.nornetia.game.common.Frame;
import com.nornetia.game.framework.Pixmap;

public class Player extends Sprite {

	static public final int PLAYER_RUN = 1;
	static public final int PLAYER_JUMP_UP = 2;
	static public final int PLAYER_JUMP_DOWN = 3;
	private final int width;
	private final int height;
	public Player() {
		// Density 1 is stored by Sprite in a static field, so it applies to every sprite.
		super(1);
		Pixmap pixmap = Assets.playerjumpdown;
		Bitmap bitmap = pixmap.getBitmap();
		Frame[] frames;
		int[] scale;
		int i;
		final int frame_num = Assets.jumpdownoffset.getOffsetX().length;
		// The reported width and height come from the jump-down strip only: a 400 pixel strip with
		// 4 offset entries gives frames 100 wide.
		width = bitmap.getWidth()/frame_num;
		height = bitmap.getHeight();
		scale =  new int[frame_num];
		for(i = 0;i < scale.length;i++){
			scale[i] = width;
		}
		frames = FrameFactory.create(bitmap, scale, Assets.jumpdownoffset.getOffsetX(), Assets.jumpdownoffset.getOffsetY());
		Action action = new Action(frames);
		mActions.put(PLAYER_JUMP_DOWN, action);
		
		 pixmap = Assets.playerrun;
		 bitmap = pixmap.getBitmap();
		 final int frame_num2 = Assets.runoffset.getOffsetX().length;
		 final int player_run_width = bitmap.getWidth()/frame_num2;
		 scale =  new int[frame_num2];
		for(i = 0;i < scale.length;i++){
			scale[i] = player_run_width ;
		}
		frames = FrameFactory.create(bitmap, scale, Assets.runoffset.getOffsetX(), Assets.runoffset.getOffsetY());
		action = new Action(frames);
		mActions.put(PLAYER_RUN, action);
		
		pixmap = Assets.playerjumpup;
		bitmap = pixmap.getBitmap();
		
		final int  frame_num3 = Assets.jumpupoffset.getOffsetX().length;
	    final int player_jumpup_width = bitmap.getWidth()/frame_num3;
	    scale =  new int[frame_num3];
		for(i = 0;i < scale.length;i++){
			scale[i] = player_jumpup_width ;
		}		
	    frames = FrameFactory.create(bitmap, scale, Assets.jumpupoffset.getOffsetX(), Assets.jumpupoffset.getOffsetY());
		action = new Action(frames);
		mActions.put(PLAYER_JUMP_UP, action);
		mCurrentAction = PLAYER_RUN;
	}
	
	
	public int getHeight(){
		return height;
	}
	public int getWidth(){
		return width;
	}
	
}
