/*
 * Shows a task dialog that invites up to four friends. onCreate binds the task's icon, background,
 * foreground, tips and bonus, then onPrepareData fetches the friend list asynchronously. The
 * network callback stores the list in users and posts GETFRIENDS, so mHandler fills the four
 * avatar and nickname slots and builds friendsId. doOk then sends one game mail addressed to every
 * collected id, and onRefresh repaints the same images and names from the local cache.
 */
package com.nornetia.gameplus.ui.task.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.framework.ImageLoader;
import com.nornetia.gameplus.model.User;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.heaton.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 分享好友任务
 *
 */
public class ShareFriendTaskDialog extends BaseTaskDialog {

	
	private ImageButton closeButton;
	
	private ImageView bgView;
	
	private ImageView fgView;

	private TextView taskAward;

	private ImageView iconView;

	private TextView taskText;
	
	/**增加好友背景显示头像*/
	private ImageView friendView1,friendView2,friendView3,friendView4;
	
	private TextView friendNickName1,friendNickName2,friendNickName3,friendNickName4;
	
	/**
	 * Comma-joined ids of the friends shown, in list order; it stays null until the friend list
	 * arrives with at least one user.
	 */
	private String friendsId;

	private Activity act;
	
	private ImageLoader mageLoader;
	
	public ShareFriendTaskDialog(Activity context) {
		super(context);
		act=context;
	}
	public ShareFriendTaskDialog(Activity context,int theme)
	{
		super(context, theme);
		act=context;
	}
	
	public void doCancel() {
		super.doCancel();
	}
	
	@Override
	public boolean doOk() {
		// Returns false and sends nothing while friendsId is still null, as when the list has not
		// loaded or was empty.
		boolean isSend=false;
		if(friendsId!=null)
		{
			List<NameValuePair> parames = new ArrayList<NameValuePair>(1);
			parames.add(new BasicNameValuePair("content", act.getString(R.string.gl_recommendgamemailhint)));
			// The request is fired and not awaited, so true only means the mail was queued; the
			// body carries the localized hint text under "content".
			GLRequestExecutor.doAsync(new GLRequest(RequestConstant.sendPushGameMail(friendsId, GamePlus.getGameId()),"post",parames){
				
			});
			isSend=true;
		}
		return isSend;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mageLoader=new ImageLoader(mHandler);
		
		// Each web load falls back to a bundled drawable on null, and onRefresh later swaps in the
		// cached image.
		Drawable tempIconDrawable = imageLoader.loadDrawableFromWeb(0, currentTask.getBonus_icon());
		if(tempIconDrawable==null)
			tempIconDrawable=act.getResources().getDrawable(R.drawable.gl_task_money);
		final Drawable iconDrawable = tempIconDrawable;
		
		Drawable bgDrawable=imageLoader.loadDrawableFromWeb(0, currentTask.getBg_pic());
		if(bgDrawable==null)
			bgDrawable=act.getResources().getDrawable(R.drawable.gl_task_detail_dialog_bg);
				
		String award = currentTask.getBonus();
		String text = currentTask.getTips();

		friendView1 = (ImageView)this.findViewById(R.id.friend_one);
		friendView2 = (ImageView)this.findViewById(R.id.friend_two);
		friendView3 = (ImageView)this.findViewById(R.id.friend_three);
		friendView4 = (ImageView)this.findViewById(R.id.friend_four);
		
		bgView = (ImageView)this.findViewById(R.id.bg_pic);
		bgView.setBackgroundDrawable(bgDrawable);
		
		fgView=(ImageView)this.findViewById(R.id.fg_pic);
		Bitmap fgBitmap=imageLoader.loadBitmapFromWeb(0, currentTask.getFg_pic());
		if(fgBitmap!=null&&fgView!=null)
			fgView.setImageBitmap(fgBitmap);
		
		closeButton = (ImageButton)this.findViewById(R.id.gl_btn_close);
		closeButton.setBackgroundResource(R.drawable.gl_task_close);

		iconView = (ImageView)this.findViewById(R.id.task_award_icon);
        iconView.setBackgroundDrawable(iconDrawable);
        
        taskText = (TextView)this.findViewById(R.id.task_text);
        taskAward = (TextView)this.findViewById(R.id.task_award);
        
        friendNickName1=(TextView)this.findViewById(R.id.friend_one_nickname);
        friendNickName2=(TextView)this.findViewById(R.id.friend_two_nickname);
        friendNickName3=(TextView)this.findViewById(R.id.friend_three_nickname);
        friendNickName4=(TextView)this.findViewById(R.id.friend_four_nickname);
      

		taskText.setText(text);
		taskAward.setText(award);
		
		// Called last so that every friend view is bound before the handler can write to it.
		onPrepareData();
	}
	/**
	 * The whole list is replaced in onSuccess and only read by the handler and onRefresh.
	 */
	private volatile List<User> users=new ArrayList<User>();
	protected void onPrepareData() {
		GLRequestExecutor.doAsync(new GLRequest(RequestConstant.getFriendList()){
			@Override
			protected void onFailure(Map<?, ?> result) {
								
			}
			@Override
			protected void onSuccess(Map<?, ?> result) {
				// The list is replaced before the message is sent, so the handler sees the new
				// users.
				users=(ArrayList<User>) JsonUtils.bindDataList(result.get("data"), User.class);
				mHandler.sendMessage(mHandler.obtainMessage(GETFRIENDS));
			}
		});
	}
	

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private static final int GETFRIENDS=1;
	/**
	 * Created as an instance field, so it binds to the looper of the thread that constructs the
	 * dialog.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETFRIENDS:
				if(users.size()>0)
				{
					// Only the first four users fill slots, because i==4 ends the loop, and case 0
					// resets friendsId on each delivery. With ids a, b, c, d, e, friendsId ends as
					// "a,b,c,d".
					for(int i=0;i<users.size();i++)
					{
						if(i==4)
							break;
						User use=users.get(i);
						// A null avatar keeps the slot's current background, but the nickname is
						// still set.
						Drawable temp=imageLoader.loadDrawableFromWeb(1, use.getAvatar());
						switch (i) {
						case 0:
							if(temp!=null)
								friendView1.setBackgroundDrawable(temp);
							friendNickName1.setText(use.getNickname());
							friendsId=use.getUserid();
							break;
						case 1:
							if(temp!=null)
								friendView2.setBackgroundDrawable(temp);
							friendNickName2.setText(use.getNickname());
							friendsId=friendsId+","+use.getUserid();
							break;
						case 2:
							if(temp!=null)
								friendView3.setBackgroundDrawable(temp);
							friendNickName3.setText(use.getNickname());
							friendsId=friendsId+","+use.getUserid();
							break;
						case 3:
							if(temp!=null)
								friendView4.setBackgroundDrawable(temp);
							friendNickName4.setText(use.getNickname());
							friendsId=friendsId+","+use.getUserid();
							break;
						default:
							break;
						}
					}
				}
				
				break;

			default:
				break;
			}
		}
	};
	@Override
	public void onRefresh() {
		// Reads only the local cache, so an icon that is not yet stored keeps the drawable set in
		// onCreate.
		Drawable tempIconDrawable = imageLoader.getDrawableFromLocal(0, currentTask.getBonus_icon());
		if(tempIconDrawable!=null)
			iconView.setBackgroundDrawable(tempIconDrawable);
		
		Drawable bgDrawable=imageLoader.getDrawableFromLocal(0, currentTask.getBg_pic());
		if(bgDrawable!=null)
			bgView.setBackgroundDrawable(bgDrawable);

		Bitmap fgBitmap=imageLoader.getBitmapFromLocal(0, currentTask.getFg_pic());
		if(fgBitmap!=null&&fgView!=null)
			fgView.setImageBitmap(fgBitmap);


		
		// Mirrors the handler's slot filling but takes avatars from the local cache and leaves
		// friendsId unchanged.
		if(users.size()>0)
		{
			for(int i=0;i<users.size();i++)
			{
				if(i==4)
					break;
				User use=users.get(i);
				Drawable temp=imageLoader.getDrawableFromLocal(1, use.getAvatar());
				switch (i) {
				case 0:
					if(temp!=null)
						friendView1.setBackgroundDrawable(temp);
					friendNickName1.setText(use.getNickname());
					break;
				case 1:
					if(temp!=null)
						friendView2.setBackgroundDrawable(temp);
					friendNickName2.setText(use.getNickname());
					break;
				case 2:
					if(temp!=null)
						friendView3.setBackgroundDrawable(temp);
					friendNickName3.setText(use.getNickname());
					break;
				case 3:
					if(temp!=null)
						friendView4.setBackgroundDrawable(temp);
					friendNickName4.setText(use.getNickname());
					break;
				default:
					break;
				}
			}
		}
		
		
	}
	
}
