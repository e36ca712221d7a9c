/*
 * Either shows the beginner guide before activation or forwards straight to IndexActivity.
 * onCreate reads the isNeedActive extra and calls IsActive. When the extra is true, IsActive shows
 * the guide panel. Otherwise it saves the session id to the default SharedPreferences, opens
 * IndexActivity and finishes this activity. In the guide, each finger lift steps through a fixed
 * series of dialog images, and the eighth lift opens ActiveActivity.
 */
package com.nornetia.heaton;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.graphics.drawable.CheckView;
import com.nornetia.heaton.config.Config;

/**
 * 指纹猜拳的新手指引界面
 * */
public class FingerActivity extends Activity {
	public CheckView mFingerPrintCV;
	public TextView fingerPrintTV;

	private FrameLayout fingerPrintFL;

	private FrameLayout beginnerGuideFL;

	private ImageView oldManDialogIV;

	/**
	 * Count of finger lifts handled so far; values 0 to 7 choose the next step in the touch
	 * listener.
	 */
	private int clickNum = 0;

	/**
	 * Read once from the launching Intent in onCreate; it is false when the extra is missing.
	 */
	public boolean isNeedActive;

	ProgressBar handPB;
	ProgressBar mouthPB;

	public void onBackPressed() {
		// Ends the GamePlus session and blanks the session id before the default Back handling
		// closes the activity.
		GamePlus.setLogin(false);
		GamePlus.exitGamePlus();
		Config.setSid("");
		super.onBackPressed();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.panel_finger_print:
		case R.id.txt_finger_print:
			// Taps do nothing while the text view is disabled.
			if (fingerPrintTV.isEnabled()) {
				IsActive();
			}
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.finger);

		beginnerGuideFL = (FrameLayout) findViewById(R.id.panel_beginner_guide);
		oldManDialogIV = (ImageView) findViewById(R.id.img_dialog);
		oldManDialogIV.setImageResource(R.drawable.dis_content_1_1);

		handPB = (ProgressBar) this.findViewById(R.id.ps_hand);
		handPB.setIndeterminateDrawable(getResources().getDrawable(R.anim.hand));

		mouthPB = (ProgressBar) this.findViewById(R.id.ps_mouth);
		mouthPB.setIndeterminateDrawable(getResources().getDrawable(R.anim.mouth));
		fingerPrintFL = (FrameLayout) findViewById(R.id.panel_finger_print);
		mFingerPrintCV = (CheckView) findViewById(R.id.check_finger_print);
		fingerPrintTV = (TextView) findViewById(R.id.txt_finger_print);
		isNeedActive = getIntent().getBooleanExtra("isNeedActive", false);

		// This runs before the touch listener is set, and the rest of onCreate still runs even
		// when IsActive calls finish.
		IsActive();

		// 每次抬起手指切换到下一段指引，最后进入激活界面
		beginnerGuideFL.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					switch (clickNum) {
					case 0:
						oldManDialogIV.setImageResource(R.drawable.dis_content_1_2);
						clickNum++;
						break;
					case 1:
						oldManDialogIV.setImageResource(R.drawable.dis_content_1_3);
						clickNum++;
						break;
					case 2:
						oldManDialogIV.setImageResource(R.drawable.dis_content_2_1);
						clickNum++;
						break;
					case 3:
						oldManDialogIV.setImageResource(R.drawable.dis_content_2_2);
						clickNum++;
						break;
					case 4:
						oldManDialogIV.setImageResource(R.drawable.dis_content_2_3);
						clickNum++;
						break;
					case 5:
						oldManDialogIV.setImageResource(R.drawable.dis_content_2_4);
						clickNum++;
						break;
					case 6:
						oldManDialogIV.setImageResource(R.drawable.dis_content_2_5);
						clickNum++;
						break;
					case 7:
						// clickNum 7 is the eighth lift: onCreate sets the first image, and seven
						// lifts show the next seven images.
						Intent intent = new Intent(FingerActivity.this, ActiveActivity.class);
						// If ActiveActivity is already in the task, the activities above it are
						// closed rather than stacking a new copy.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
						clickNum = 0;
						break;
					}
					break;
				default:
					break;
				}
				// Returning true for every action, ACTION_DOWN included, keeps the panel receiving
				// the later ACTION_UP events.
				return true;
			}
		});
	}

	private void IsActive() {
		if (isNeedActive) {
			fingerPrintFL.setVisibility(View.GONE);
			beginnerGuideFL.setVisibility(View.VISIBLE);
		} else {
			// The id is saved only when one exists. commit writes synchronously, so the value is
			// stored before IndexActivity starts.
			if (!TextUtils.isEmpty(Config.getSid())) {
				SharedPreferences.Editor mEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				mEditor.putString("session_id", Config.getSid());
				mEditor.commit();
			}
			startActivity(new Intent(this, IndexActivity.class));
			finish();
		}
	}
}
