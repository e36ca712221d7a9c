/*
 * Holds one animation as an array of frames with per-frame durations, and draws a chosen frame
 * onto a canvas with clipping so only that frame's part of its bitmap shows. The caller passes the
 * frame index and keeps its own tick counter, comparing it against getDuration and wrapping with
 * getFrameCount, as Sprite.nextFrame does. Both draw methods save and restore the canvas, so their
 * scale and clip never affect later drawing.
 */
package com.nornetia.game.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Action {
	protected Frame[] mFrames;
	protected int[] mDurations;
	/**
	 * Multiplier applied to every entry of mDurations; the two-argument constructor keeps this
	 * default of 2.
	 */
	protected int mCycle = 2;
	protected int mRepeat;
	protected int mCurrentFrameIndex;

	public Action() {
	}

	public Action(Frame[] frames, int... durations) {
		this(2, frames, durations);
	}

	public Action(int cycle, Frame[] frames, int... durations) {
		mFrames = frames;
		mCycle = cycle;
		mDurations = durations;
	}

	private void clipRect(Canvas canvas, float density, int leftDensodeDisplay, int topDensitySource,
			int rightDensityDisplay, int bottomDensitySource) {
		canvas.clipRect((int)(leftDensodeDisplay * density), (int)(topDensitySource * density),
				(int)(rightDensityDisplay * density), (int)(bottomDensitySource * density));
	}

	private void drawBitmap(Canvas canvas, float density, Bitmap bitmap, float leftDensityDisplay,
			float topDensityDisplay, Paint paint) {
		canvas.drawBitmap(bitmap, density * leftDensityDisplay, density * topDensityDisplay, paint);
	}

	/**
	 * Places the frame so x lines up with half the width of frame 0 and y is its bottom edge; with
	 * x=100, offsetX=0 and frame 0 being 40 wide, the clip starts at 80. When mirrored, the x axis
	 * is flipped, so x is negated to land on the same spot.
	 */
	public void draw(int nowFrame, int x, int y, Canvas canvas, Paint paint, boolean isMirrored) {
		canvas.save();
		Frame frame = mFrames[nowFrame];
		int width = frame.getWidth();
		int height = frame.getHeight();
		int offsetX = frame.getOffsetX();
		int offsetY = frame.getOffsetY();

		int mHalfWidth = mFrames[0].getWidth() / 2;
		if (isMirrored) {
			canvas.scale(-1, 1);
			canvas.clipRect(-x + offsetX - mHalfWidth, y + offsetY - height, width + (-x + offsetX - mHalfWidth),
					y + offsetY);
			// Subtracting frame.getLeft() shifts the bitmap so the part that falls inside the
			// frame-wide clip rectangle is the one drawn.
			canvas.drawBitmap(frame.getBitmap(), -x - frame.getLeft() + offsetX - mHalfWidth, y + offsetY - height,
					paint);
		} else {
			canvas.clipRect(x + offsetX - mHalfWidth, y + offsetY - height, width + (x + offsetX - mHalfWidth), y
					+ offsetY);
			canvas.drawBitmap(frame.getBitmap(), x - frame.getLeft() + offsetX - mHalfWidth, y + offsetY - height,
					paint);
		}

		canvas.restore();
	}

	public void draw(int nowFrame, int x, int y, Canvas canvas, Paint paint, boolean isMirrored, float density, boolean isScaled) {
		canvas.save();
		Frame frame = mFrames[nowFrame];
		int width = frame.getWidth();
		int height = frame.getHeight();
		int offsetX = frame.getOffsetX();
		int offsetY = frame.getOffsetY();

		int mHalfWidth = mFrames[0].getWidth() / 2;
		float mScale = frame.getScale();

		// Unscaled bitmaps fold density into the canvas scale and reset density to 1, so the
		// helpers stop multiplying coordinates; scaled bitmaps keep the canvas at the frame scale
		// and multiply the coordinates by density instead.
		if (!isScaled) {
			mScale *= density;
			density = 1f;
		}

		if (isMirrored) {
			canvas.scale(-mScale, mScale);
			clipRect(canvas, density, -x + offsetX - mHalfWidth, y + offsetY - height, -x + offsetX - mHalfWidth
					+ width, y + offsetY);
			drawBitmap(canvas, density, frame.getBitmap(), -x - frame.getLeft() + offsetX - mHalfWidth, y + offsetY
					- height, paint);
		} else {
			canvas.scale(mScale, mScale);
			clipRect(canvas, density, x + offsetX - mHalfWidth, y + offsetY - height, x + offsetX - mHalfWidth + width,
					y + offsetY);
			drawBitmap(canvas, density, frame.getBitmap(), x - frame.getLeft() + offsetX - mHalfWidth, y + offsetY
					- height, paint);
		}

		canvas.restore();
	}

	/**
	 * Ticks a frame lasts: cycle 2 and a duration of 3 give 6.
	 */
	public int getDuration(int currentFrame) {
		return mCycle * mDurations[currentFrame];
	}

	public int getFrameCount() {
		return mFrames.length;
	}

}
