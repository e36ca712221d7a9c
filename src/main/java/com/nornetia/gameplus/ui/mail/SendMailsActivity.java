/*
 * Lets the user write a mail and send it to friends chosen on SelectFriendActivity. The add-friend
 * button opens the picker for a result, passing the current picks so they start checked.
 * onActivityResult stores the returned comma-terminated ids and names and shows the names after a
 * prefix. The send button checks for recipients and text, allows one send per 2000 ms, and posts
 * the text. A successful post shows a toast and closes the screen with RESULT_OK.
 */
package com.nornetia.gameplus.ui.mail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nornetia.gameplus.framework.BaseAdapterActivity;
import com.nornetia.gameplus.framework.BaseNativeActivity;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.util.ToastUtil;
import com.nornetia.heaton.R;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/** 
 * @ClassName: SendMailsActivity
 * @Description: 写信界面 
 */
public class SendMailsActivity extends BaseAdapterActivity
{
	private Button mSendMail;
	private EditText mMailContent;
	private Button addfriend;
	private TextView mMailFriends;
	/**
	 * Request code that ties onActivityResult to the picker started by the add-friend button.
	 */
	private final int GET_FRIEND_REQUEST = 100;
	/**
	 * Comma-terminated recipient ids and names as returned by SelectFriendActivity; friendIds is
	 * sent back to it so earlier picks start checked.
	 */
	private String friendIds = "";
	private String friendNames = "";
	private String PRStr = "";
	
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent)
	{
		return null;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Another request code or a cancelled pick leaves the recipients unchanged. On RESULT_OK
		// both values are replaced; a null id list later makes the send button show the warning.
		if (requestCode == GET_FRIEND_REQUEST && resultCode == Activity.RESULT_OK)
		{
			friendIds = data.getStringExtra("userid");
			friendNames = data.getStringExtra("username");
			if (friendNames != null && friendNames.length() > 0)
			{
				mMailFriends.setText(PRStr + friendNames);
			}
			else
			{
				mMailFriends.setText("" + PRStr);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		mSendMail = (Button) findViewById(R.id.gl_btn_send_mail);
		mSendMail.setOnClickListener(mOnClickListener);
		addfriend = (Button) findViewById(R.id.gl_btn_sendmails_add_friend);
		addfriend.setOnClickListener(mOnClickListener);
		// The prefix is loaded here, before any picker result can arrive, because onActivityResult
		// prepends it to the names.
		PRStr = this.getString(R.string.gl_senttarget);
		mMailFriends = (TextView) findViewById(R.id.gl_edit_sendmails_friend);
		if (friendNames != null && friendNames.length() > 0)
		{
			mMailFriends.setText(friendNames);
		}
		mMailContent = (EditText) findViewById(R.id.gl_edit_readmail_replymailcontent);
		mLogo.setVisibility(View.INVISIBLE);
		mTitle.setText(R.string.gl_sendmail);
		mTitle.setVisibility(View.VISIBLE);
		mBack.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onPrepareData()
	{
		// Both lists are emptied; this screen loads no list content.
		mEntries.clear();
		mObjects.clear();
	}
	
	/**
	 * @Title: resetSendMailTime
	 * @Description:重置发送邮件的时间
	 * @return void
	 */
	protected void resetSendMailTime()
	{
		mSendMailTime = System.currentTimeMillis();
	}
	
	/**
	 * @Title: canSendMail
	 * @Description: 不能频繁发邮件，如果发送的间隔小于2000毫秒，则不发送
	 * @return boolean
	 */
	protected boolean canSendMail()
	{
		// Example: a send at 10000 ms and a click at 11500 ms give 1500 < 2000, so the click is
		// refused; a click at 12000 ms is allowed. With mSendMailTime at 0, the first click
		// passes.
		return System.currentTimeMillis() - mSendMailTime < 2000 ? false : true;
	}
	
	private long mSendMailTime = 0;
	/**
	 * 响应按钮点击事件
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.gl_btn_send_mail:
				{
					// Checks run in order: no recipients shows the warning, empty text is ignored
					// without a message, then the 2000 ms throttle decides.
					if (friendIds == null || friendIds.length() < 1)
					{
						ToastUtil.showMessage(SendMailsActivity.this,
								R.string.gl_gamerecommendwarning);
					}
					else if (mMailContent.getText().toString() == null
							|| mMailContent.getText().toString().length() < 1)
					{
						;
					}
					else if (canSendMail())
					{
						// The timestamp is reset and the text cleared before the request goes out.
						// A second click within 2000 ms is refused even if this request fails, and
						// the typed text is not kept for a retry.
						resetSendMailTime();
						ArrayList parameters = new ArrayList(1);
						BasicNameValuePair p = new BasicNameValuePair("content",
								mMailContent.getText().toString());
						parameters.add(p);
						mMailContent.setText("");
						// The recipient ids go to RequestConstant.sendMessage to form the request
						// target; the text travels as the single POST field "content".
						BaseNativeActivity.Request mRequest = new BaseNativeActivity.Request(
								RequestConstant.sendMessage(friendIds), "post", parameters)
						{
							@Override
							protected void onSuccess(Map<?, ?> data)
							{
								ToastUtil.showMessage(SendMailsActivity.this,
										R.string.gl_sendmailprompt);
								Intent intent = getIntent();
								setResult(Activity.RESULT_OK, intent);
								finish();
							}
						};
						doAsync(mRequest);
					}
					break;
				}
				case R.id.gl_btn_sendmails_add_friend:
				{
					Intent intent;
					intent = new Intent(SendMailsActivity.this,
							SelectFriendActivity.class);
					intent.putExtra("userid", friendIds);
					intent.putExtra("username", friendNames);
					startActivityForResult(intent, GET_FRIEND_REQUEST);
					break;
				}
			}
		}
	};
	
	@Override
	protected void onRefresh()
	{
		super.onRefresh();
		// A refresh also empties the compose box.
		mMailContent.setText("");
	}
	
}
