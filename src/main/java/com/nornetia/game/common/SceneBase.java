/*
 * Base for a scene drawn onto a SurfaceHolder. main calls start, one mainloop pass and terminate
 * in that order, and each pass locks the canvas, lets the subclass draw through update, posts the
 * canvas and then sleeps.
 */
package com.nornetia.game.common;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

public abstract class SceneBase {

	protected Context mContext;

	public SceneBase(Context mContext) {
		this.mContext = mContext;
	}

	public void main(SurfaceHolder mSurfaceHolder) {
		start(mSurfaceHolder);
		mainloop(mSurfaceHolder);
		terminate(mSurfaceHolder);
	}

	public void mainloop(SurfaceHolder mSurfaceHolder) {
		Canvas canvas = null;
		synchronized (mSurfaceHolder) {
			canvas = mSurfaceHolder.lockCanvas();
			if (canvas != null) {
				update(canvas);
			}
		}

		if (canvas != null) {
			mSurfaceHolder.unlockCanvasAndPost(canvas);
		}

		try {
			// A 50 ms pause keeps repeated passes at or below about 20 per second.
			Thread.sleep(50);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public abstract void update(Canvas canvas);

	public void start(SurfaceHolder mSurfaceHolder) {

	}

	public void terminate(SurfaceHolder mSurfaceHolder) {

	}

}
