package com.nornetia.game.common;

import android.graphics.Bitmap;

/**
 * One frame of a strip bitmap. The whole strip is kept; left is where this frame's slice starts
 * in it, so Action shifts the strip by left and clips to width.
 */
public class Frame {
	private Bitmap mBitmap;
	private int mWidth;
	private int mHeight;
	private int mLeft;
	private int mOffsetX;
	private int mOffsetY;
	private float mScale;

	public Frame(Bitmap bitmap, int width, int height, int left, int offsetX, int offsetY, float scale) {
		mBitmap = bitmap;
		mWidth = width;
		mHeight = height;
		mLeft = left;
		mOffsetX = offsetX;
		mOffsetY = offsetY;
		mScale = scale;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public int getLeft() {
		return mLeft;
	}

	public int getOffsetX() {
		return mOffsetX;
	}

	public int getOffsetY() {
		return mOffsetY;
	}

	public float getScale() {
		return mScale;
	}
}
