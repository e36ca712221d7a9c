/*
 * A marquee text view. `init` measures the text and turns scrolling on only when the text is wider
 * than the view. Each `onDraw` then shifts the text one pixel left and requests another draw.
 */
package com.nornetia.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

public class AutoScrollText extends TextView {

	private Paint p;
	//滚动计数，小于0时暂不滚动
	private int scrollTime;
	//标示文字的长度
	private float textLength;

	private int viewWidth;
	private String text;
	public boolean isScroll;

	public AutoScrollText(Context context) {
		super(context);
	}

	public AutoScrollText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(WindowManager wm) {
		forceLayout();
		// Starting at -50 makes the text rest for 50 frames before it moves.
		scrollTime = -50;
		p = getPaint();
		text = getText().toString();
		textLength = p.measureText(text);
		viewWidth = getWidth();
 
		// Before layout the width is 0, so the display width is used instead.
		if (viewWidth == 0) {
			if (wm != null) {
				Display display = wm.getDefaultDisplay();
				viewWidth = display.getWidth();
			}
		}

		if (textLength > viewWidth) {
			isScroll = true;
		} else {
			isScroll = false;
			setGravity(Gravity.CENTER);
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (isScroll) {

			// Negative counts are idle frames while the text is at its start; text re-entering from
			// the right moves every frame.
			if (scrollTime < (int) textLength) {
				scrollTime++;
				// 开始滚动
				if (scrollTime >= 0 || getScrollX() < 0) {
					scrollBy(1, 0);
				}
			} else {
				// Once scrollTime reaches the text width (for example 300 pixels), the text jumps
				// just past the right edge and scrollTime restarts at -viewWidth, so both reach 0
				// together as the text comes back in.
				scrollTo(-(viewWidth), 0);
				scrollTime = -viewWidth;
			}
		}

		postInvalidate();

		super.onDraw(canvas);
	}
}
