package com.nornetia.runner;

import android.graphics.Bitmap;

import com.nornetia.game.common.Frame;

/**
 * Digit frame factory.
 * Help you to create digit frames.
 */
public abstract class FrameFactory {

	// Default inputDensity
	private static final int TARGET_DENSITY = 160;

	// Public --------------------------------------------------------------------------------------

	/**
	 * Create digit frames from bitmap and frame width.
	 * (The target density is 1.0)
	 * @see Frame
	 * @param bitmap The bitmap to create frames.
	 * @param singleWidth  The width of frame.
	 * @return The digit frames.
	 */
	public static Frame[] create(Bitmap bitmap, int singleWidth) {
		// Uses target density 1.0.
		return create(bitmap, singleWidth, 1.0f);
	}
		
	/**
	 * Create digit frames from bitmap and frame width, and their target density.
	 * @param bitmap The bitmap to create frames.
	 * @param singleWidth  The width of frame.
	 * @param targetDensity The target density.
	 * @return The digit frames.
	 */
	public static Frame[] create(Bitmap bitmap, int singleWidth,	float targetDensity) {
		// Get frame count
		int frameWidth = bitmap.getScaledWidth(TARGET_DENSITY);
		// The count uses the width scaled to density 160, and leftover pixels are dropped. A width
		// of 250 with singleWidth 60 gives 4 frames. A singleWidth of 0 throws
		// ArithmeticException.
		int frameCount = frameWidth / singleWidth;
		Frame[] frames = new Frame[frameCount];

		// Get frame width and height
		int frameHeight = bitmap.getHeight();

		// Create frames
		int pLeft = 0;
		for (int i = 0; i < frameCount; i++) {
			// Frames are cut left to right, each starting where the previous one ended, all at the
			// full bitmap height.
			frames[i] = new Frame(bitmap, singleWidth, frameHeight, pLeft,0,0,targetDensity);
			pLeft += singleWidth;
		}

		return frames;
	}


	/**
	 * Create digit frames from bitmap and offset arrays.
	 * (The target density is 1.0)
	 * @see Frame
	 * @param bitmap The bitmap to create frames.
	 * @param width
	 * @param ofx
	 * @param ofy
	 * @return The digit frames.
	 */
	public static Frame[] create(Bitmap bitmap, int[] width, int[]ofx,int[]ofy) {
		// Uses target density 1.0.
		return create(bitmap, width,ofx,ofy,1.0f);
	}

	/**
	 * Create digit frames from bitmap and offset arrays, and their target density.
	 * @param bitmap The bitmap to create frames.
	 * @param widht The width of frame.
	 * @param ofx The move on x axis compare with standard frames.
	 * @param ofy The move on y axis compare with standard frames.
	 * @param targetDensity The target density.
	 * @return The digit frames.
	 */
	public static Frame[] create(Bitmap bitmap, int[] width,int[]ofx,int[]ofy,	float targetDensity) {
		// Get frame count
		int frameCount = width.length;
		// ofx and ofy need at least width.length entries, or indexing throws.
		Frame[] frames = new Frame[frameCount];
		int pLeft = 0;

		// Get frame width and height
		int frameHeight = bitmap.getHeight();

		// Create frames
		for (int i = 0; i < frameCount; i++) {
			frames[i] = new Frame(bitmap, width[i], frameHeight, pLeft,ofx[i],ofy[i],targetDensity);
			// Widths {30,40,20} give frame lefts 0, 30 and 70.
			pLeft += width[i];
		}

		return frames;
	}
}
