/*
 * Scrolls a bitmap horizontally inside a destination rectangle, wrapping around when the visible
 * window reaches the bitmap's right edge. update moves the source offset at the set speed in fixed
 * 0.033 second steps. draw copies either one strip or, while wrapping, the remaining tail of the
 * bitmap followed by its start.
 */
package com.nornetia.runner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class MovePixmap {
	private Bitmap mBitmap;
	private Rect mDst;
	private int mWidth;
	private int mSpeed; //pixel/sec
	private int mOffset;
	/**
	 * Width of the tail strip still visible before the wrap completes; zero when no wrap is under
	 * way.
	 */
	private int mRectOffset;
	private float mDuration;
	
	public MovePixmap(Bitmap bitmap){
		mBitmap = bitmap;
		mWidth = bitmap.getScaledWidth(160);
		mDst = new Rect();
		mSpeed = 0;
		mOffset = 0;
		mDuration = 0.f;
		mRectOffset = 0;
	}
	
	public void draw(Canvas canvas,Paint paint){
		
		Rect src = new Rect();
		Rect dest = new Rect();
		if(mRectOffset > 0){
		//define the rect param src
			
			src.set(mOffset, 0, mOffset + mRectOffset, mDst.bottom - mDst.top);
		//define the rect param dst
		dest.set(mDst);
		dest.right = mRectOffset;
		//draw
		canvas.drawBitmap(mBitmap, src, dest, paint);
			
			
		//define the rect param src
					
			src.set(0, 0, mDst.right - mRectOffset, mDst.bottom - mDst.top);
		//define the rect param dst
		dest.set(mDst.left + mRectOffset, mDst.top, mDst.right, mDst.bottom);
		//draw
		canvas.drawBitmap(mBitmap, src, dest, paint);
		
		}else{
		//define the rect param src
			
			src.set(mOffset, 0, mOffset + mDst.right, mDst.bottom - mDst.top);
		//define the rect param dst
		dest.set(mDst);
		//draw
		canvas.drawBitmap(mBitmap, src, dest, paint);
		}
	}
	
	public void setDstRect(int x,int y,int width,int height){
		mDst.set(x, y, x + width, y + height);
	}	
	
	public void setSpeed(int value){
		mSpeed = value;
	}
	
	public void setDstRectY(int value){	
		mDst.set(mDst.left, value, mDst.right, value + mDst.height());
	}

	public void update(float deltaTime){
		mDuration += deltaTime;
		if(mDuration > 0.033f){		
			mDuration -= 0.033f;
			
			// Each step moves at least one pixel: speed 60 gives int(1.98) = 1, speed 300 gives 9.
			int move_pixel = (int)(0.033f * mSpeed);
			move_pixel = move_pixel > 1?move_pixel:1; 

			if(mRectOffset > 0){
				mRectOffset -= move_pixel;			
				if(mRectOffset <= 0){
					mOffset = 0;
					mRectOffset = 0;
				}else{
					mOffset += move_pixel;
				}
			}else{
				mOffset += move_pixel;
			}
		
		
			// When the window reaches the bitmap's edge the remaining width becomes the tail:
			// width 800, offset 600 and right 200 give a 200 pixel tail, which shrinks each step
			// until the offset restarts at 0.
			if(mOffset + mDst.right >= mWidth && mRectOffset == 0){
				mRectOffset = mWidth - mOffset;
			}


		}
	}

}
