/*
 * Lets the user write a short post and send it to the server along with Config.poiId and the
 * current coordinates. A TextWatcher keeps the notice label showing how many of 140 characters are
 * left. Tapping the label clears the text after a confirmation, while the cancel button clears it
 * at once. A successful post sends FINISH, whose handler closes the activity.
 */
package com.nornetia.heaton;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nornetia.app.BaseActivity;
import com.nornetia.app.BaseAlertDialog;
import com.nornetia.heaton.config.Config;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TweeteditActivity extends BaseActivity{

	/**
	 * Message code sent after a successful post and handled in onHandleMessage.
	 */
	private static final int FINISH=10;

	private TextView notice;
	private EditText myEdit;
	private Button send;
	private Button cancel;

	// shows how many of the 140 characters are left
	private TextWatcher watcher=new TextWatcher(){
		public void afterTextChanged(Editable s) {
			// The count is not clamped, so 150 characters show -10.
			int lastCount=140 - myEdit.getText().toString().length();
			notice.setText(String.valueOf(lastCount));
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Shows "140 " briefly before each change, and afterTextChanged then replaces it with
			// the real count.
			notice.setText(String.valueOf(140) + " ");
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

	};

	/**
	 * Asks for confirmation before clearing. Cancel closes the dialog and keeps the text.
	 */
	private void popupDialog() {
		new BaseAlertDialog.Builder(this).
		setMessage(getString(R.string.tweet_clear_verify)).
		setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				myEdit.getText().clear();
			}
		}).
		setNegativeButton(android.R.string.cancel, null).
		create().show();
	}

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		myEdit = (EditText) findViewById(R.id.EditView);
		send = (Button) findViewById(R.id.send);
		cancel = (Button) findViewById(R.id.cancel);
		// The watcher uses notice, which is assigned further down in onCreate. Since it only runs
		// on a text change, that comes later.
		myEdit.addTextChangedListener(watcher);
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v1) {
								
					String str = myEdit.getText().toString();
					// Leading and trailing whitespace is removed; inner whitespace is kept, e.g.
					// " a b\nc " becomes "a b\nc".
					String tweet = str.trim();
					
					ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
					nvps.add(new BasicNameValuePair("poiid",Config.poiId));
					nvps.add(new BasicNameValuePair("lat", String.valueOf(Config.latitude)));
					nvps.add(new BasicNameValuePair("lng", String.valueOf(Config.longitude)));
					nvps.add(new BasicNameValuePair("content", tweet));
					// Only success is handled here, and failures go to the base Request.
					doAsync(new Request(Config.tweetpost(),"post",nvps) {
						protected void onSuccess(Map<?, ?> map) {
							sendMessage(FINISH);
						}
		            });
					
				}
			});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Clears the text right away, without the confirmation that a tap on the notice
				// asks for.
				myEdit.getText().clear();
			}
		});
		
		cancel = (Button) findViewById(R.id.cancel);
		notice = (TextView) findViewById(R.id.Textnotice);
        notice.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.icon_delwords),null);
        // The trailing space matches the form that beforeTextChanged shows.
        notice.setText("140 ");
        notice.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				popupDialog();
				
			}
		});
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch(msg.what){
		case FINISH:
			// Closes the screen once the post has succeeded.
			finish();
			break;
		default:
			super.onHandleMessage(msg);
			break;
		}
	}
}
