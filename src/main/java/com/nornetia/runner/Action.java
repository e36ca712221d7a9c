package com.nornetia.runner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.nornetia.game.common.Frame;

public class Action {
	// Fields --------------------------------------------------------------------------------------

	/**
	 * The time cycle.
	 */
	protected int mCycle = 2;

	/**
	 * The frame durations.
	 */
	protected int[] mDurations;

	/**
	 * The frames.
	 */
	protected Frame[] mFrames;

	/**
	 * Index of Current frame
	 */
	protected int mCurrentFrameIndex;

	/**
	 * Times of repeat.
	 */
	protected int mRepeat;

	/**
	 * Default Constructor
	 */
	public Action() {
	}

	/**
	 * Constructor
	 * @param frames The frames.
	 */
	public Action(Frame[] frames) {
		// Every frame gets duration 2, so with the default cycle of 2, getDuration returns 4 for
		// each frame.
		mFrames = frames;
		mCycle = 2;
		int length = mFrames.length;
		mDurations = new int[length];
		for (int i = 0; i < length; i++) {
			mDurations[i] = 2;
		}
	}

	/**
	 * Uses the default cycle of 2. The durations array is stored as given, so it needs an entry
	 * for every frame index that getDuration is asked for.
	 */
	public Action(Frame[] frames, int... durations) {
		this(2, frames, durations);
	}

	/**
	 * Constructor
	 * @param cycle the time cycle.
	 * @param frames The frames.
	 * @param durations The frame durations.
	 */
	public Action(int cycle, Frame[] frames, int... durations) {
		mFrames = frames;
		mCycle = cycle;
		mDurations = durations;
	}

	private void clipRect(Canvas canvas,float scale,int left,int top,int right,int bottom)
	{
		// The casts truncate toward zero, so left 15 at scale 1.5 clips from 22.
		canvas.clipRect((int)(left * scale),(int)(top * scale),
				(int)(right * scale),(int)(bottom * scale));
	}

	private void drawBitmap(Canvas canvas,float scale,Bitmap bm,float left,float top,Paint paint)
	{
		canvas.drawBitmap(bm,left * scale,top * scale,paint);
	}
	public int getDuration(int i) {
		// Returns cycle times the frame's duration, so cycle 2 and duration 3 give 6.
		return mCycle * mDurations[i];
	}

	public int getFrameCount() {
		return mFrames.length;
	}

	/**
	 * Draw the digit frame in point (x,y) on the canvas.
	 * @param frameIndex The index of the frame drawed.
	 * @param x X axis of the point.
	 * @param y Y axis of the point.
	 * @param canvas The canvas to draw on.
	 * @param paint The paint to draw with
	 */
	public void draw(int frameIndex, int x, int y, Canvas canvas, Paint paint, boolean flag) {
		// save and restore undo the flip, scale and clip, so the next draw starts from an
		// untouched canvas.
		canvas.save();

		Frame f = mFrames[frameIndex];

		int width = f.getWidth();
		int height = f.getHeight();
		int offsetX = f.getOffsetX();
		int offsetY = f.getOffsetY();

		// Every frame is anchored on half the first frame's width. A first frame 40 wide gives
		// middle 20 for all frames, even frames of a different width.
		int fullFrameWidth = mFrames[0].getWidth();

		int middle = (fullFrameWidth/2);
		if(flag)
		{
			// The mirror flips the x axis, so x is negated to put the sprite at the same screen
			// position.
			canvas.scale(-1F, 1F);
			canvas.clipRect(((-x) + offsetX - middle),(y + offsetY - height),
					((-x) + offsetX - middle) + width, y + offsetY);

			canvas.drawBitmap(f.getBitmap()
					,((-x) - f.getLeft() + offsetX - middle)
					,(y + offsetY - height),paint);
		}
		else
		{
			canvas.clipRect((x + offsetX - middle),(y + offsetY - height),
					(x + offsetX - middle) + width, y + offsetY);
			canvas.drawBitmap(f.getBitmap()
					,(x - f.getLeft() + offsetX - middle)
					,(y + offsetY - height),paint);
		}
		canvas.restore();
	}

	public void draw(int frameIndex, int x, int y, Canvas canvas, Paint paint, boolean flag,float scale,boolean bCanvasScale) {

		canvas.save();

		Frame f = mFrames[frameIndex];

		int width = f.getWidth();
		int height = f.getHeight();
		f.getScale();
		float canvas_scale = 1.0f;
		float bm_scale = 1.0f;
		// The scale is applied either to the canvas or to the bitmap coordinates
		if(!bCanvasScale)
		{
			// When bCanvasScale is false the canvas itself is scaled. When it is true, only the
			// clip and draw coordinates are multiplied.
			canvas_scale = canvas_scale * scale;
		}
		else
		{
			bm_scale = bm_scale * scale;
		}

		if(flag)
		{
			canvas.scale(-1F * canvas_scale, 1F * canvas_scale);
			clipRect(canvas,bm_scale,x, y,x + width,y + height);
			drawBitmap(canvas,bm_scale,f.getBitmap(), x - f.getLeft(),y,paint);
		}
		else
		{
			canvas.scale(1F * canvas_scale, 1F * canvas_scale);
			clipRect(canvas,bm_scale,x,y,x + width,y + height);
			drawBitmap(canvas,bm_scale,f.getBitmap(), x - f.getLeft(),y,paint);
		}
		canvas.restore();
	}
}
