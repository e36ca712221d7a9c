/*
 * Animated game object holding a map from action ids to Action animations, plus a position, a
 * mirror flag and a visibility state. Each draw call renders the current action's current frame
 * and then calls nextFrame, which counts ticks and moves to the next frame once the count reaches
 * that frame's duration. Bitmap loading and the scaled flag are static, so the last loadBitmap
 * call decides how every sprite is drawn.
 */
package com.nornetia.game.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.nornetia.GameView;
import com.nornetia.app.BaseActivity;

import java.util.HashMap;

public abstract class Sprite {

	public static final int ACT_STAND = 0;
	public static final int ACT_RUN = 7;
	public static final int ACT_BACK = 8;
	public static final int ACT_ATTACK = 10;
	public static final int ACT_LONG_RANGE_ATTACK = 30;
	public static final int ACT_POLICY_DEFEND = 40;
	public static final int ACT_POLICY_ATTACK = 41;
	public static final int ACT_LONG_RANGE_CRIT = 37;
	public static final int ACT_CRIT = 17;
	public static final int ACT_WIN = 1;
	public static final int ACT_LOST = 2;
	public static final int ACT_DEFEND = 50;
	public static final int ACT_MISS = 60;

	protected int x;
	protected int y;
	protected int mCurrentAction = ACT_STAND;
	protected int mCurrentFrame;
	protected int mCurrentDuration;
	protected int mVisibility;
	protected HashMap<Integer, Action> mActions = new HashMap<Integer, Action>();
	protected boolean isMirror;
	protected static boolean inScaled;
	protected static float mDensity;

    public Sprite() {
	    mDensity = BaseActivity.mDensity;
    }

  /**
   * Below density 1 the decoder is allowed to scale the resource; otherwise the image loads at its
   * stored size.
   */
  protected static Bitmap loadBitmap(int drawableId) {
      if (mDensity < 1.0f) {
          return loadBitmap(drawableId, true);
      } else {
          return loadBitmap(drawableId, false);
      }
  }
  
  protected static Bitmap loadBitmap(int drawableId, boolean isScaled) {
      Bitmap bitmap = null;
      inScaled = isScaled;
      Log.v("Hunter", mDensity + " " + drawableId + " isScaled " + inScaled);
      if (isScaled) {
          bitmap = BitmapFactory.decodeResource(GameView.mResources, drawableId);
      } else {
          BitmapFactory.Options opt = new BitmapFactory.Options();
          opt.inScaled = false;
          bitmap = BitmapFactory.decodeResource(GameView.mResources, drawableId, opt);
      }
      return bitmap;
  }

	public void draw(Canvas canvas, Paint paint) {
		// INVISIBLE still advances the animation, so timing continues while hidden; GONE freezes
		// it; any value other than the three View constants does nothing.
		switch (mVisibility) {
		case View.VISIBLE:
			mActions.get(mCurrentAction).draw(mCurrentFrame, x, y, canvas, paint, isMirror, BaseActivity.mDensity, inScaled);
			nextFrame();
			break;
		case View.INVISIBLE:
			nextFrame();
			break;
		case View.GONE:
			break;
		}
	}

	public int getCurrentAction() {
		return mCurrentAction;
	}

	public int getCurrentDuration() {
		return mCurrentDuration;
	}

	public int getCurrentFrame() {
		return mCurrentFrame;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * True only on the last frame's final tick, just before nextFrame wraps back to frame 0.
	 */
	public boolean isActionCompleted() {
		return (mCurrentFrame == mActions.get(mCurrentAction).getFrameCount() - 1)
				&& (mCurrentDuration == mActions.get(mCurrentAction).getDuration(
						mCurrentFrame));
	}

	public void nextFrame() {
		// The post-increment compares the old count, so a frame lasting 6 ticks is drawn 7 times,
		// with counts 0 through 6.
		if ((mCurrentDuration++) == mActions.get(mCurrentAction).getDuration(
				mCurrentFrame)) {
			mCurrentFrame = (mCurrentFrame + 1)
					% mActions.get(mCurrentAction).getFrameCount();
			mCurrentDuration = 0;
		}
	}

	/**
	 * The id must be a key in mActions, since draw, nextFrame and isActionCompleted use the lookup
	 * result directly.
	 */
	public void setCurrentAction(int currentAction) {
		mCurrentAction = currentAction;
		mCurrentFrame = 0;
		mCurrentDuration = 0;
	}

	public void setMirror(boolean isMirror) {
		this.isMirror = isMirror;
	}

	public void setVisibility(int mVisibility) {
		this.mVisibility = mVisibility;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

}
