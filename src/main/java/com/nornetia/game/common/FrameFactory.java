/*
 * Cuts a horizontal strip bitmap into Frame objects laid side by side, either at one fixed width
 * or at a list of widths. Every frame shares the bitmap's height measured at density 160.
 */
package com.nornetia.game.common;

import android.graphics.Bitmap;

public abstract class FrameFactory {

	private static final int TARGET_DENSITY = 160;

	@SuppressWarnings("deprecation")
    public static Frame[] create(Bitmap bitmap, int frameWidth, float scale) {
		// Integer division drops any leftover pixels: a strip 200 wide at density 160 with
		// frameWidth 48 yields 4 frames and ignores 8 pixels.
		int frameCount = bitmap.getScaledWidth(TARGET_DENSITY)/ frameWidth;
		Frame[] frames = new Frame[frameCount];
		int offDrawX = 0;
		int height=bitmap.getScaledHeight(TARGET_DENSITY);
		for (int i = 0; i < frameCount; i++) {
			frames[i] = new Frame(bitmap, frameWidth, height, offDrawX, 0,0,scale);
			// Each frame starts where the previous one ended.
			offDrawX = offDrawX + frameWidth;
		}
		return frames;
	}
	
    public static Frame[] create(Bitmap bitmap, int frameWidth) {
		return create(bitmap, frameWidth, 1.0f);
	}
	
    public static Frame[] create(Bitmap bitmap, int[] frameWidths,
			int[] offDrawYs) {
		return create(bitmap, frameWidths, offDrawYs, 1.0f);
	}
	
	@SuppressWarnings("deprecation")
    public static Frame[] create(Bitmap bitmap, int[] frameWidths,
			int[] offDrawYs, float scale) {
		// offDrawYs must hold at least as many entries as frameWidths.
		int frameCount = frameWidths.length;
		Frame[] frames = new Frame[frameCount];
		int offDrawX = 0;
		int height=bitmap.getScaledHeight(TARGET_DENSITY);
		for (int i = 0; i < frameCount; i++) {
			frames[i] = new Frame(bitmap, frameWidths[i], height,
					offDrawX, offDrawYs[i],0,scale);
			offDrawX = offDrawX + frameWidths[i];
		}
		return frames;
	}

}
