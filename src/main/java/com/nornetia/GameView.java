package com.nornetia;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The fight's SurfaceView (layout fight, id game_view). It builds SceneMain once it is shown and
 * its thread runs the scene's mainloop pass after pass until the view is taken off the window.
 */
public class GameView extends SurfaceView implements Runnable {

	/**
	 * Read by SceneMain and Sprite.loadBitmap, so it is set before any scene or sprite exists.
	 */
	public static Resources mResources;

	private SceneMain mScene;
	private Thread mThread;
	private volatile boolean mRunning;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mResources = context.getResources();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// FightActivity inflates its layout twice; only the view that is shown builds a scene.
		if (mScene == null)
			mScene = new SceneMain(getContext());
		mRunning = true;
		mThread = new Thread(this);
		mThread.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		mRunning = false;
		if (mThread != null) {
			try {
				mThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			mThread = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void run() {
		// Each pass draws one frame when the surface gives a canvas, then sleeps 50 ms.
		while (mRunning)
			mScene.mainloop(getHolder());
	}
}
