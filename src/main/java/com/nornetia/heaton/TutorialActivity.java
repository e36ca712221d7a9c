/*
 * Walks through a fixed sequence of tutorial images in one ImageView, one step for each finger
 * lift on the frame, and closes the screen after the last image. The first image is set in
 * onCreate, and seven taps show seven more. The eighth tap calls finish. Two progress bars run
 * animated drawables next to the images.
 */
package com.nornetia.heaton;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class TutorialActivity extends Activity{
	private ImageView dialog;
    /**
     * Counts taps already handled. 0 means the first image is showing, and it stops at 7, where
     * each further tap calls finish.
     */
    private int num = 0;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial);
        FrameLayout fl = (FrameLayout) findViewById(R.id.dis_view);
        // each tap advances to the next tutorial page; the last tap closes it
        fl.setOnTouchListener(new View.OnTouchListener() {
 
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP advances. Returning true for every event, ACTION_DOWN included,
				// keeps the frame receiving the later ACTION_UP.
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					switch (num) {
					case 0:
						dialog.setImageResource(R.drawable.dis_content_1_2);
						num++;
						break;
					case 1:
						dialog.setImageResource(R.drawable.dis_content_1_3);
						num++;
						break;
					case 2:
						dialog.setImageResource(R.drawable.dis_content_2_1);
						num++;
						break;
					case 3:
						dialog.setImageResource(R.drawable.dis_content_2_2);
						num++;
						break;
					case 4:
						dialog.setImageResource(R.drawable.dis_content_2_3);
						num++;
						break;
					case 5:
						dialog.setImageResource(R.drawable.dis_content_2_4);
						num++;
						break;
					case 6:
						dialog.setImageResource(R.drawable.dis_content_2_5);
						num++;
						break;
					case 7:
						finish();
					}
					break;
				}
				
				return true;
			}
		});
 
        // Assigned after the listener is set, which works because the listener only runs on a
        // later touch.
        dialog = (ImageView) findViewById(R.id.dialog);
        dialog.setImageResource(R.drawable.dis_content_1_1);
        
        ProgressBar pg1 = (ProgressBar) findViewById(R.id.hand);
        // The indeterminate drawables play the hand and mouth animations.
        pg1.setIndeterminateDrawable(getResources().getDrawable(R.anim.hand));
        ProgressBar pg2 = (ProgressBar) findViewById(R.id.mouth);
        pg2.setIndeterminateDrawable(getResources().getDrawable(R.anim.mouth));
    }
}
