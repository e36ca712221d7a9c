/*
 * Shows a task dialog that asks the player to add up to four suggested users as friends. onCreate
 * fills the task images and texts, using bundled drawables when a web image comes back null, and
 * then calls onPrepareData to ask the server for strangers. The success callback stores them in
 * users and posts GETFRIENDS to this class's handler, which fills the four avatar and nickname
 * slots and builds friendsId. OK runs doOk, which sends one addFriend request per shown user.
 * onRefresh repaints the images from local storage. setCurrentTask and setLayoutId must be called
 * before the dialog is shown, because onCreate reads both.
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

import com.nornetia.gameplus.api.impl.network.GLRequest;
import com.nornetia.gameplus.api.impl.network.GLRequestExecutor;
import com.nornetia.gameplus.framework.ImageLoader;
import com.nornetia.gameplus.model.User;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.ToastUtil;
import com.nornetia.heaton.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddFriendTaskDialog extends BaseTaskDialog {
	
	/**
	 * Message value handled only by this class's mHandler. The base class posts its own value 1 to
	 * its own handler, so the two never meet.
	 */
	private static final int GETFRIENDS = 1;
	private ImageLoader mageLoader;
	private ImageView iconView;
	private ImageView bgView;
	private ImageView fgView;
	private ImageView friendView1;
	private ImageView friendView2;
	private ImageView friendView3;
	private ImageView friendView4;
	private TextView friendNickName1;
	private TextView friendNickName2;
	private TextView friendNickName3;
	private TextView friendNickName4;
	private TextView taskText;
	private TextView taskAward;
	private ImageButton closeButton;
	private Activity act;
	/**
	 * This field hides the base class's mHandler. Code in this class posts here, while base class
	 * code and the inherited imageLoader keep using the base handler. A Handler made with the
	 * no-argument constructor runs on the looper of the thread that builds the dialog.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETFRIENDS:
				if (users.size() > 0) {
					// The i != 4 test stops after index 3, so at most four users are shown, one
					// per slot, even if more came back.
					for (int i = 0; i < users.size() && i != 4; i++) {
						User mUser = users.get(i);
						// A null drawable leaves the slot's background as it is. The nickname is
						// set either way.
						Drawable drawable = imageLoader.loadDrawableFromWeb(1, mUser.getAvatar());
						switch (i) {
						case 0:
							if (drawable != null) {
								friendView1.setBackgroundDrawable(drawable);
							}
							friendNickName1.setText(mUser.getNickname());
							// The first user restarts friendsId and each later one appends to it,
							// so ids "7", "9", "12" end up as "7,9,12". A later GETFRIENDS
							// rebuilds it from scratch.
							friendsId = mUser.getUserid();
							break;
						case 1:
							if (drawable != null) {
								friendView2.setBackgroundDrawable(drawable);
							}
							friendNickName2.setText(mUser.getNickname());
							friendsId = friendsId + "," + mUser.getUserid();
							break;
						case 2:
							if (drawable != null) {
								friendView3.setBackgroundDrawable(drawable);
							}
							friendNickName3.setText(mUser.getNickname());
							friendsId = friendsId + "," + mUser.getUserid();
							break;
						case 3:
							if (drawable != null) {
								friendView4.setBackgroundDrawable(drawable);
							}
							friendNickName4.setText(mUser.getNickname());
							friendsId = friendsId + "," + mUser.getUserid();
							break;
						}

					}
				}
				break;
			}
		}
	};
	private List<User> users = new ArrayList<User>();
	private String friendsId;

	public AddFriendTaskDialog(Activity activity) {
		super(activity);
		act = activity;
	}

	public AddFriendTaskDialog(Activity activity, int theme) {
		super(activity, theme);
		act = activity;
	}

	@Override
	public void doCancel() {
		super.doCancel();
	}

	/**
	 * Returning false makes the base click handler only hide the dialog, without finishing the
	 * task. That is what happens while no strangers have arrived. Returning true makes it finish
	 * the task.
	 */
	@Override
	public boolean doOk() {
		boolean result = false;
		if (users.size() <= 0) {
			ToastUtil.showMessage(act, R.string.gl_add_friends);
			
		} else {
			// Sends one addFriend request per shown user, at most four to match the slots. The
			// requests are not awaited, so true is returned whatever they do.
			for (int i = 0; i< users.size() && i!= 4; i++) {
				String userId = users.get(i).getUserid();
				GLRequestExecutor.doAsync(new GLRequest(RequestConstant.addFriend(userId)) {

				});

			}
			result = true;
		}

		return result;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come first because it inflates the layout. Before that, the findViewById calls
		// below would return null.
		super.onCreate(savedInstanceState);
		mageLoader = new ImageLoader(mHandler);
		// Each web load may return null. The award icon and background then fall back to bundled
		// drawables, so both views always get one.
		Drawable fg = imageLoader.loadDrawableFromWeb(0, currentTask.getBonus_icon());
		if (fg == null) {
			fg = act.getResources().getDrawable(R.drawable.gl_task_money);
		}
		Drawable bg = imageLoader.loadDrawableFromWeb(0, currentTask.getBg_pic());
		if (bg == null) {
			bg = act.getResources().getDrawable(R.drawable.gl_task_detail_dialog_bg);
		}
		// This local taskAward hides the TextView field of the same name, which is why the field
		// is reached through this.taskAward below.
		String taskAward = currentTask.getBonus();
		String tips = currentTask.getTips();
		friendView1 = (ImageView) findViewById(R.id.friend_one);
		friendView2 = (ImageView) findViewById(R.id.friend_two);
		friendView3 = (ImageView) findViewById(R.id.friend_three);
		friendView4 = (ImageView) findViewById(R.id.friend_four);
		bgView = (ImageView) findViewById(R.id.bg_pic);
		bgView.setBackgroundDrawable(bg);
		fgView = (ImageView) findViewById(R.id.fg_pic);
		// Unlike the two drawables, the foreground bitmap has no fallback. fgView is null-checked,
		// so a layout without fg_pic still works.
		Bitmap bgbitmap = imageLoader.loadBitmapFromWeb(0, currentTask.getFg_pic());
		if (bgbitmap != null) {
			if (fgView != null) {
				fgView.setImageBitmap(bgbitmap);
			}
			
		}
		closeButton = (ImageButton) findViewById(R.id.gl_btn_close);
		closeButton.setBackgroundResource(R.drawable.gl_task_close);
		iconView = (ImageView) findViewById(R.id.task_award_icon);
		iconView.setBackgroundDrawable(fg);
		taskText = (TextView) findViewById(R.id.task_text);
		this.taskAward = (TextView) findViewById(R.id.task_award);
		friendNickName1 = (TextView) findViewById(R.id.friend_one_nickname);
		friendNickName2 = (TextView) findViewById(R.id.friend_two_nickname);
		friendNickName3 = (TextView) findViewById(R.id.friend_three_nickname);
		friendNickName4 = (TextView) findViewById(R.id.friend_four_nickname);
		taskText.setText(tips);
		this.taskAward.setText(taskAward);
		// Called last, so every friend view is already assigned when the handler fills them.
		onPrepareData();

	}

	protected void onPrepareData() {
		GLRequestExecutor.doAsync(new GLRequest(RequestConstant.getStrangers()) {
			
			@Override
			protected void onFailure(Map<?, ?> data) {

			}

			@Override
			protected void onSuccess(Map<?, ?> data) {
				// Replaces users rather than adding to it, then hands the display to the handler.
				// An empty onFailure leaves users unchanged, so it stays empty if nothing came and
				// OK then only shows a toast.
				users = (ArrayList<User>) JsonUtils.bindDataList(data.get("data"), User.class);
				mHandler.sendMessage(mHandler.obtainMessage(GETFRIENDS));

			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Reads only local images and replaces an image only when one is found, so otherwise the
	 * onCreate fallbacks stay. Unlike the GETFRIENDS case, it leaves friendsId untouched.
	 */
	@Override
	public void onRefresh() {
		Drawable fg = imageLoader.getDrawableFromLocal(0, currentTask.getBonus_icon());
		if (fg != null) {
			iconView.setBackgroundDrawable(fg);
		}
		Drawable bg = imageLoader.getDrawableFromLocal(0, currentTask.getBg_pic());
		if (bg != null) {
			bgView.setBackgroundDrawable(bg);
		}
		Bitmap bgbitmap = imageLoader.getBitmapFromLocal(0, currentTask.getFg_pic());
		if (bgbitmap != null) {
			if (fgView != null) {
				fgView.setImageBitmap(bgbitmap);
			}
		}
		// Same four-slot mapping as the GETFRIENDS case, but it sets only avatars and nicknames.
		if (users.size() > 0) {
			for (int i = 0; i < users.size() && i != 4; i++) {
				User mUser = users.get(i);
				Drawable drawable = imageLoader.getDrawableFromLocal(1, mUser.getAvatar());
				switch (i) {
				case 0:
					if (drawable != null) {
						friendView1.setBackgroundDrawable(drawable);
					}
					friendNickName1.setText(mUser.getNickname());
					break;
				case 1:
					if (drawable != null) {
						friendView2.setBackgroundDrawable(drawable);
					}
					friendNickName2.setText(mUser.getNickname());
					break;
				case 2:
					if (drawable != null) {
						friendView3.setBackgroundDrawable(drawable);
					}
					friendNickName3.setText(mUser.getNickname());
					break;
				case 3:
					if (drawable != null) {
						friendView4.setBackgroundDrawable(drawable);
					}
					friendNickName4.setText(mUser.getNickname());
					break;
				}
			}
		}
	}
}
