/*
 * Shows a two-page swipe guide in a ViewFlipper and closes with RESULT_OK once the user swipes
 * past the last page. onCreate adds the two guide images. It then sends the request built by
 * RequestConstant.finishGuide() asynchronously and clears the cached login user, so both happen as
 * soon as the guide opens, not when it closes. Touches reach onFling through the GestureDetector,
 * and the page field decides whether a swipe flips the page or finishes the activity. The Back key
 * is not passed to the superclass.
 */
package com.nornetia.gameplus.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.util.LoginUserCacheUtil;
import com.nornetia.heaton.R;

/**
 * 引导页面
 */
public class GuideActivity extends Activity implements GestureDetector.OnGestureListener {
	private GestureDetector detector;
	private ViewFlipper flipper;
	/**
	 * Index of the visible flipper child, 0 for the first image and 1 for the second; it starts at
	 * 0 to match the first view added.
	 */
	private int page;
	
	Intent startIntent = null;
	
	

	/**
	* @see android.app.Activity#onCreate(Bundle)
	*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gl_guide);
		// The activity itself receives the detected gestures, and onTouchEvent feeds the detector
		// every touch the activity gets.
		detector = new GestureDetector(this);
		flipper = (ViewFlipper) findViewById(R.id.ViewFlipper);
		flipper.addView(addMainView());
		flipper.addView(addWeiboView());
		//完成引导页
		GLRequestExecutor.doAsync(new GLRequest(RequestConstant.finishGuide()) {
		});
		LoginUserCacheUtil.clear();
	}
	
	private View addMainView() {
        ImageView mImageView = new ImageView(this);
        mImageView.setBackgroundResource(R.drawable.gl_main_guide);
        return mImageView;
    }
	
	private View addWeiboView()
	{
        ImageView mImageView = new ImageView(this);
        mImageView.setBackgroundResource(R.drawable.gl_weibo_guide);
        return mImageView;
	}

	/**
	* @see android.view.GestureDetector.OnGestureListener#onDown(MotionEvent)
	*/
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	* @see android.view.GestureDetector.OnGestureListener#onFling(MotionEvent,
	* MotionEvent, float, float)
	*/
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;
		// A leftward drag of more than 120 pixels counts as a forward swipe; for example, moving
		// from x=400 to x=250 gives 150.
		if (e1.getX() - e2.getX() > 120) {
			if(page == 0) {
				page = 1;
				Animation rInAnim = AnimationUtils.loadAnimation(this, R.anim.gl_left_in); 
				Animation rOutAnim = AnimationUtils.loadAnimation(this, R.anim.gl_left_out);
				flipper.setInAnimation(rInAnim);  
				flipper.setOutAnimation(rOutAnim);
				flipper.showNext();
				result = true;
			} else {					
				// A forward swipe on the last page ends the guide and returns the launching intent
				// with RESULT_OK; result stays false here.
				this.setResult(RESULT_OK, this.getIntent());
				this.finish();
			}
		} else if (e1.getX() - e2.getX() < -120) {
			if(page == 1) {
				page = 0;
				Animation lInAnim = AnimationUtils.loadAnimation(this, R.anim.gl_right_in); 
				Animation lOutAnim = AnimationUtils.loadAnimation(this, R.anim.gl_right_out);
				flipper.setInAnimation(lInAnim);  
				flipper.setOutAnimation(lOutAnim);
				flipper.showPrevious();
				result = true;
			}
		}
		return result;
	}

	/**
	* @see android.view.GestureDetector.OnGestureListener#onLongPress(MotionEvent)
	*/
	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	* @see android.view.GestureDetector.OnGestureListener#onScroll(MotionEvent,
	* MotionEvent, float, float)
	*/
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	/**
	* @see android.view.GestureDetector.OnGestureListener#onShowPress(MotionEvent)
	*/
	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	* @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(MotionEvent)
	*/
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	* @see android.view.GestureDetector#onTouchEvent(MotionEvent)
	*/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	/*
	* (non-Javadoc)
	* @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	*/
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For Back, this returns false without calling super, so the superclass's Back handling
		// never runs; other keys go through normally.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	

}
