/*
 * Base for animated sprites that keep actions keyed by an integer state and advance their frame
 * once per draw call. A frame lasts its action's duration plus one call, because the counter is
 * compared before it is incremented, and frames wrap around the action's frame count.
 */
package com.nornetia.runner;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.HashMap;

public abstract class Sprite {
	
	protected int mCurrentAction;
	protected int mCurrentFrame;
	protected int mCurrentDuration;
	protected HashMap<Integer,Action> mActions;
	protected int x,y;
	/**
	 * Static, so the density passed by the most recently constructed sprite applies to every
	 * sprite.
	 */
	protected static float mDensity;
	protected static  boolean inScaled;
	protected boolean mVisibility;
	protected boolean isMirror;
	
	
	
	public Sprite(int density){
		mCurrentFrame = 0;
		mActions = new HashMap<Integer,Action>();
		mDensity = density;
		mVisibility = true;
	}
	
	public  void draw(Canvas canvas,Paint paint){
		Action action = mActions.get(mCurrentAction);
		if(action != null){
			if(mVisibility){
			// A hidden sprite still advances, so its animation keeps time while invisible.
			action.draw(mCurrentFrame, x, y, canvas, paint, isMirror, mDensity, inScaled);
				nextFrame();
			}else{
				nextFrame();
			}
	
		}
	}
	
	public int getCurrentAction(){
		return mCurrentAction;
	}
	public int getCurrentDuration(){
		return mCurrentDuration;
	}
	
	public int getCurrentFrame(){
		return mCurrentFrame;
	}
	public int getX(){
		return x;
	}
	public int getY(){
		return y;
	}
	
	/**
	 * True only on the last call before the animation wraps: the last frame, with the counter at
	 * that frame's duration.
	 */
	public boolean isActionCompleted(){
		Action action = mActions.get(mCurrentAction);
		if(action == null) return false;
		return (mCurrentFrame == action.getFrameCount() -1 && mCurrentDuration == action.getDuration(mCurrentFrame) ) ;
	}
	
	public void nextFrame(){
		Action action = mActions.get(mCurrentAction);
		if(action != null){
			if(mCurrentDuration++ == action.getDuration(mCurrentFrame)){
				mCurrentFrame = (++mCurrentFrame) % action.getFrameCount();
				mCurrentDuration = 0;
			}
		}
	}
	/**
	 * Always restarts at frame 0, even for the same action, which is why Role checks the current
	 * action before switching.
	 */
	public void setCurrentAction(int value){
		mCurrentAction = value;
		mCurrentFrame = 0;
		mCurrentDuration = 0;
	}
	
	public void setMirror(boolean isMirror){
		 this.isMirror = isMirror;
	}
	
	public void setVisibility(boolean value){
		mVisibility = value;
	}
	
	public void setX(int value){
		x = value;
	}
	public void setY(int value){
		y = value;
	}
	
}
