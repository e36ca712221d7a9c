/*
 * Shows a list of strings one at a time in a single-line text view inside a view flipper,
 * animating each change and scrolling sideways any string wider than the view. The caller sets the
 * list and timings with init, picks a transition with SetCustomAnimation, then calls startScroll.
 * A Handler message chain walks the list through contentindex and passes each string to showText.
 * showText loads it into the one AutoScrollText, which measures it and then drives its own
 * horizontal scroll from onDraw until the next string arrives.
 */
package com.nornetia.gameplus.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

public class AniFlipperView extends LinearLayout {

	private static final int DOWN_TO_UP = 1;
	private static final int DOWN_TO_UP_CON = 2;
	private static final int UP_TO_DOWN = 3;
	private static final int UP_TO_DOWN_CON = 4;
	private static final int FADE_ANI = 5;

	private ArrayList<String> content = new ArrayList<String>();
	private Animation mAnimationIn, mAnimationOut;
	private AnimationSet mAnimationInSet, mAnimationOutSet;
	/**
	 * textdelaytime holds the negated still time from init and becomes each string's starting
	 * scroll counter; handlerdelaytime is the wait in milliseconds between LOOP messages.
	 */
	private int textdelaytime, handlerdelaytime;
	private WindowManager manager;

	/**
	 * Index of the next string to show; stopScroll keeps it, so a restart resumes with the
	 * following item.
	 */
	private int contentindex = 0;

	private MyViewFlipper mViewFlipper;
	private AutoScrollText mScrollText;
	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
	 * this view; each LOOP message shows one string and schedules the next.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOOP: {
				// With three strings and handlerdelaytime 3000, items 0, 1 and 2 show at 0, 3000
				// and 6000 ms; the message at 9000 ms takes the else branch, which reposts at once
				// and shows item 0.
				if (contentindex < content.size()) {
					showText(manager, textdelaytime, (String) content
							.get(contentindex));
					contentindex++;
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(LOOP), handlerdelaytime);
				} else {
					// After the last item the index wraps to 0 and the next message is sent at
					// once, or after handlerdelaytime if the list is empty. The wait after the
					// last item was already applied, so the gap between items stays
					// handlerdelaytime.
					contentindex = 0;
					mHandler.sendMessageDelayed(mHandler
							.obtainMessage(LOOP), content.isEmpty() ? handlerdelaytime : 0);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	private static final int LOOP = 10000;

	private class MyViewFlipper extends ViewFlipper {

		public MyViewFlipper(Context context) {
			super(context);
		}

		@Override
		protected void onDetachedFromWindow() {
			// An IllegalArgumentException from the framework's detach is caught, and the flipper
			// is only told to stop flipping, so detaching this view does not throw.
			try {
				super.onDetachedFromWindow();
			} catch (IllegalArgumentException e) {
				stopFlipping();
			}
		}
	}

	/**
	 * Reports that it moves only the drawing and never resizes the view, so the framework treats
	 * it as a matrix-only change.
	 */
	private static class CustomAnimationSet extends AnimationSet {

		public CustomAnimationSet() {
			// make sure that we don't share the Interpolator instances from the
			// super class
			super(false);
		}

		@Override
		public boolean willChangeBounds() {
			return false;
		}

		@Override
		public boolean willChangeTransformationMatrix() {
			return true;
		}
	};

	private static class CustomTranslateAnimation extends TranslateAnimation {

		public CustomTranslateAnimation(int fromXType, float fromXValue,
				int toXType, float toXValue, int fromYType, float fromYValue,
				int toYType, float toYValue) {
			super(fromXType, fromXValue, toXType, toXValue, fromYType,
					fromYValue, toYType, toYValue);
		}

		@Override
		public boolean willChangeBounds() {
			return false;
		}

		@Override
		public boolean willChangeTransformationMatrix() {
			return true;
		}
	}

	public AniFlipperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewFlipper = new MyViewFlipper(getContext());
		mScrollText = new AutoScrollText(getContext());
		mScrollText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		mViewFlipper.addView(mScrollText);
		addView(mViewFlipper);
	}

	public AniFlipperView(Context context) {
		super(context);
		mViewFlipper = new MyViewFlipper(getContext());
		mScrollText = new AutoScrollText(getContext());
		mViewFlipper.addView(mScrollText);
		addView(mViewFlipper);
	}

	/**
	 * Sets the in and out animations for later flips, each lasting duration milliseconds; Y values
	 * are fractions of the text view's own height, where 1.0 is one height below and -1.0 one
	 * height above. Any other type leaves the current animations unchanged.
	 */
	public void SetCustomAnimation(int type, int duration) {
		switch (type) {
		// Text slides up from one height below; the out animation moves by zero, so the old text
		// stays put.
		case DOWN_TO_UP: {
			mAnimationInSet = new CustomAnimationSet();
			mAnimationInSet.setInterpolator(new AccelerateInterpolator());
			mAnimationInSet.addAnimation(new TranslateAnimation(
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f));
			mAnimationInSet.setDuration(duration);

			mAnimationOutSet = new CustomAnimationSet();
			mAnimationOutSet.setInterpolator(new AccelerateInterpolator());
			mAnimationOutSet.addAnimation(new TranslateAnimation(
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f));
			mAnimationOutSet.setDuration(duration);
			mAnimationOutSet.setStartTime(500);

			mViewFlipper.setInAnimation(mAnimationInSet);
			mViewFlipper.setOutAnimation(mAnimationOutSet);
			break;
		}
		// Like DOWN_TO_UP, but the outgoing text also moves up one height; the two UP_TO_DOWN
		// cases below mirror these.
		case DOWN_TO_UP_CON: {

			mAnimationInSet = new CustomAnimationSet();
			mAnimationInSet.setInterpolator(new AccelerateInterpolator());
			mAnimationInSet.addAnimation(new TranslateAnimation(
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f));
			mAnimationInSet.setDuration(duration);

			mAnimationOutSet = new CustomAnimationSet();
			mAnimationOutSet.setInterpolator(new AccelerateInterpolator());
			mAnimationOutSet.addAnimation(new TranslateAnimation(
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f));
			mAnimationOutSet.setDuration(duration);

			mViewFlipper.setInAnimation(mAnimationInSet);
			mViewFlipper.setOutAnimation(mAnimationOutSet);
			break;
		}
		case UP_TO_DOWN_CON: {

			mAnimationInSet = new CustomAnimationSet();
			mAnimationInSet.setInterpolator(new AccelerateInterpolator());
			mAnimationInSet.addAnimation(new TranslateAnimation(
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f));
			mAnimationInSet.setDuration(duration);

			mAnimationOutSet = new CustomAnimationSet();
			mAnimationOutSet.setInterpolator(new AccelerateInterpolator());
			mAnimationOutSet.addAnimation(new TranslateAnimation(
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f));
			mAnimationOutSet.setDuration(duration);

			mViewFlipper.setInAnimation(mAnimationInSet);
			mViewFlipper.setOutAnimation(mAnimationOutSet);
			break;
		}
		case UP_TO_DOWN: {

			mAnimationInSet = new CustomAnimationSet();
			mAnimationInSet.setInterpolator(new AccelerateInterpolator());
			mAnimationInSet.addAnimation(new TranslateAnimation(
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f));
			mAnimationInSet.setDuration(duration);

			mAnimationOutSet = new CustomAnimationSet();
			mAnimationOutSet.setInterpolator(new AccelerateInterpolator());
			mAnimationOutSet.addAnimation(new TranslateAnimation(
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f));
			mAnimationOutSet.setDuration(duration);

			mViewFlipper.setInAnimation(mAnimationInSet);
			mViewFlipper.setOutAnimation(mAnimationOutSet);
			break;
		}
		// Uses the platform fade resources, with their durations replaced by the given value.
		case FADE_ANI: {
			mAnimationIn = AnimationUtils.loadAnimation(getContext(),
					android.R.anim.fade_in);
			mAnimationOut = AnimationUtils.loadAnimation(getContext(),
					android.R.anim.fade_out);
			mAnimationIn.setDuration(duration);
			mAnimationOut.setDuration(duration);
			mViewFlipper.setInAnimation(mAnimationIn);
			mViewFlipper.setOutAnimation(mAnimationOut);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Stores the values only; call it before startScroll, since with the initial empty list
	 * startScroll does nothing. The caller's list is kept by reference, and delayTime is negated
	 * so each string holds still for about delayTime redraws before moving.
	 */
	public void init(WindowManager manager, ArrayList<String> content,
			int delayTime, int handlerdelaytime) {
		this.manager = manager;
		this.content = content;
		this.textdelaytime = -delayTime;
		this.handlerdelaytime = handlerdelaytime;
	}

	public void setContentColor(int color) {
		mScrollText.setTextColor(color);
	}

	/**
	 * Takes scaled pixels, TextView's default unit; the new width affects scrolling only from the
	 * next showText, which remeasures.
	 */
	public void setContentSize(float size) {
		mScrollText.setTextSize(size);
	}

	public void setFlipperBackgroundColor(int color) {
		mViewFlipper.setBackgroundColor(color);
	}

	public void setFlipperBackgroundDrawable(Drawable background) {
		mViewFlipper.setBackgroundDrawable(background);
	}

	public void setFlipperBackgroundResource(int resid) {
		mViewFlipper.setBackgroundResource(resid);
	}

	/**
	 * The text must be set before init, which measures getText(). The flipper has only this one
	 * child, so showNext brings back the same text view with the flipper's animations.
	 */
	public void showText(WindowManager manager, int delay, String s) {
		mScrollText.setText(s);
		mScrollText.init(manager, delay);
		mViewFlipper.showNext();
	}

	/**
	 * Each call starts its own LOOP chain, so call stopScroll before starting again.
	 */
	public void startScroll() {
		if (!content.isEmpty()) {
			mHandler.sendMessage(mHandler.obtainMessage(LOOP));
		}
	}

	public void stopScroll() {
		mHandler.removeMessages(LOOP);
	}

	class AutoScrollText extends TextView {
		private int viewWidth;
		private String text;
		public boolean isScroll;
		/**
		 * Frame counter: scrolling happens while it is at least zero or the text still sits off to
		 * the right.
		 */
		private int timedelay;
		private Paint p;
		private float textLength;

		public AutoScrollText(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public AutoScrollText(Context context) {
			super(context);
			this.setSingleLine(true);
		}

		/**
		 * Resets the offset and scrolls only when the measured string is wider than the parent.
		 * The parent reports width 0 before layout, so the display width is used then. Example: a
		 * 900-pixel string in a 720-pixel parent scrolls; a 500-pixel one is centred.
		 */
		public void init(WindowManager manager, int timedelay) {
			this.timedelay = timedelay;
			this.scrollTo(0, 0);
			p = this.getPaint();
			text = this.getText().toString();
			textLength = p.measureText(text);
			viewWidth = ((View) this.getParent()).getWidth();
			if (viewWidth <= 0 && manager != null) {
				viewWidth = manager.getDefaultDisplay().getWidth();
			}
			if (textLength > viewWidth) {
				isScroll = true;
				this.setGravity(Gravity.TOP | Gravity.LEFT);
			} else {
				isScroll = false;
				this.setGravity(Gravity.CENTER);
			}
		}

		/**
		 * Example with delayTime 60 and a 200-pixel string: the counter climbs from -59 to 0 with
		 * no movement, then the text moves one pixel per frame until the counter reaches 200, so
		 * speed follows the frame rate.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			if (isScroll) {
				if (timedelay < (int) textLength) {
					timedelay++;
					if (timedelay >= 0 || this.getScrollX() < 0) {
						this.scrollBy(1, 0);
					}
				} else {
					// Once the counter passes the text width, the text jumps to scroll offset
					// -viewWidth and the counter restarts at -viewWidth. The text then moves in
					// from the right every frame and scrolls out fully again.
					this.scrollTo(-viewWidth, 0);
					timedelay = -viewWidth;
				}
				// Only scrolling text keeps requesting redraws; a string that fits is drawn and
				// left alone.
				postInvalidate();
			}
			super.onDraw(canvas);
		}
	}
}
