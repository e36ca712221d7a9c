/*
 * Every SurfaceView's getHolder and onAttachedToWindow come here, and the one holder per view also
 * answers Robolectric's getFakeSurfaceHolder, so callbacks the app adds and those the framework
 * reads sit in one list.
 */
package com.nornetia.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part for drawn views: a SurfaceView whose holder gives a bitmap-backed canvas and
 * reports its surface created when the view is attached, so the views' loops run as on a device.
 */
@Implements(SurfaceView.class)
public class ShadowCanvasSurfaceView extends ShadowSurfaceView {
	/**
	 * The real view; its laid-out size and display metrics decide the bitmap size.
	 */
	@RealObject
	private SurfaceView view;
	/**
	 * Made once with the shadow, so each getHolder call returns the same holder and the same
	 * callback list.
	 */
	private final CanvasHolder holder = new CanvasHolder();

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Override
	public FakeSurfaceHolder getFakeSurfaceHolder() {
		return holder;
	}

	@Override
	@Implementation
	protected void onAttachedToWindow() {
		// The display's full size is reported because the view may not be laid out yet when it is
		// attached.
		int w = view.getResources().getDisplayMetrics().widthPixels;
		int h = view.getResources().getDisplayMetrics().heightPixels;
		// Only callbacks already registered at attach time are told here; each hears created, then
		// changed with RGB_565 and that size.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, PixelFormat.RGB_565, w, h);
		}
	}

	private class CanvasHolder extends FakeSurfaceHolder {
		private Bitmap bitmap;

		@Override
		public Canvas lockCanvas() {
			// Laid-out size wins; a view not yet measured (width or height 0) draws at the display
			// size, e.g. 480x320 on a 480x320 screen.
			int w = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
			int h = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
			// The bitmap is kept across frames and remade only when the size changes, so each
			// frame draws over the last one.
			if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
				bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			}
			return new Canvas(bitmap);
		}

		@Override
		public Canvas lockCanvas(android.graphics.Rect dirty) {
			// The dirty area is ignored; the whole bitmap is handed out.
			return lockCanvas();
		}
	}
}
