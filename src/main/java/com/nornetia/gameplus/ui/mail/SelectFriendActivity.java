/*
 * Shows the user's friends, fetched from the server, as a list with one checkbox per friend, and
 * returns the checked friends to the caller. The caller's comma-separated "userid" extra sets
 * which friends start checked. When the friend request succeeds, onSuccess replaces mEntries,
 * initMap rebuilds recommendUser from friendIds, and REFRESH redraws the list. getItemView binds
 * each row's checkbox to recommendUser in both directions. The confirm button reads that map to
 * build the result.
 */
package com.nornetia.gameplus.ui.mail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.gameplus.framework.BaseAdapterActivity;
import com.nornetia.gameplus.framework.BaseNativeActivity;
import com.nornetia.gameplus.model.User;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.ToastUtil;
import com.nornetia.heaton.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 
 * @ClassName: SelectFriendActivity
 * @Description: 选择好友界面
 */
public class SelectFriendActivity extends BaseAdapterActivity
{
	private Button mConfirm;
	private String friendIds = "";
	/**
	 * Selection state per friend, true meaning checked; keys are the User objects in mEntries, so
	 * lookups go through User's equals and hashCode. initMap rebuilds it and the row checkboxes
	 * update it.
	 */
	private Map<User, Boolean> recommendUser = new HashMap<User, Boolean>();
	/**
	 * Separator of the id list in friendIds; an id matches as ",id," or as a leading "id,".
	 */
	private String devChar = ",";
	
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent)
	{
		View view;
		ViewHolder holder;
		// New rows are inflated and their child views cached in a ViewHolder tag; recycled rows
		// reuse that holder, so findViewById runs once per row view.
		if (convertView == null)
		{
			view = mLayoutInflater.inflate(R.layout.gl_list_item_selectfriend,
					null, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.gl_icon);
			holder.label = (TextView) view.findViewById(R.id.gl_label);
			holder.level = (TextView) view.findViewById(R.id.level);
			holder.choose = (CheckBox) view
					.findViewById(R.id.checkbox_select_friend);
			view.setTag(holder);
		}
		else
		{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		final User user = (User) mObjects.get(position);
		Bitmap bitmap = getBitmap(1, user.getUserid(),
				user.getAvatar(), user.getSex());
		holder.icon.setImageBitmap(bitmap);
		holder.label.setText(user.getNickname());
		String namestr = user.getWeibo_gamename();
		if(namestr == null || "".equals(namestr))
			holder.level.setText("");
		else
			holder.level.setText("@"+user.getWeibo_gamename());
		holder.choose.setVisibility(View.VISIBLE);
		holder.choose.setTag(user.getUserid());
		// The listener is replaced on every bind, so a recycled checkbox writes to the user now
		// shown. It is attached before setChecked below, so that call writes this row's own stored
		// value back into the map and leaves the previous row's user alone.
		holder.choose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton comButton,
					boolean isSelected)
			{
				// Only users already in the map are updated; initMap adds every loaded friend.
				if (recommendUser.containsKey(user))
				{
					recommendUser.put(user, isSelected);
				}
			}
		});
		
		if (recommendUser.containsKey(user))
		{
			if (recommendUser.get(user))
			{
				holder.choose.setChecked(true);
			}
			else
			{
				holder.choose.setChecked(false);
			}
		}
		return view;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		// Null when the caller passes no "userid" extra; initMap treats null like an empty string
		// and leaves every friend unchecked.
		friendIds = intent.getStringExtra("userid");
		super.onCreate(savedInstanceState);
		mConfirm = (Button) findViewById(R.id.confirm);
		mConfirm.setOnClickListener(mOnClickListener);
		
		mLogo.setVisibility(View.INVISIBLE);
		mTitle.setText(R.string.gl_friendlist);
		mTitle.setVisibility(View.VISIBLE);
		mBack.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onPrepareData()
	{
		BaseNativeActivity.Request mRequest = new BaseNativeActivity.Request(RequestConstant.getMyFriends())
		{
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			protected void onSuccess(Map<?, ?> data)
			{
				// The fetched list replaces mEntries entirely. initMap must run before REFRESH so
				// each row finds its user in recommendUser when it is drawn.
				mEntries.clear();
				mEntries = (ArrayList) JsonUtils.bindDataList(data.get("data"),
						User.class);
				initMap();
				sendMessage(REFRESH);
			}
		};
		doAsync(mRequest);
	}
	
	/**
	 * @Title: getSelectedFriends
	 * @Description: 获取已经选中的好友
	 * @return ArrayList<User>
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private ArrayList<User> getSelectedFriends()
	{
		ArrayList<User> selectedFriends = new ArrayList<User>();
		for (User user : (ArrayList<User>) (ArrayList) mEntries)
		{
			// Unboxes the map value, so every entry must have been put by initMap; the result
			// keeps the order of mEntries.
			if (recommendUser.get(user))
			{
				selectedFriends.add(user);
			}
		}
		return selectedFriends;
	}
	
	/**
	 * @Title: initMap
	 * @Description: 初始化已经选中的好友
	 * @return void
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initMap()
	{
		recommendUser.clear();
		for (User user : (ArrayList<User>) (ArrayList) mEntries)
		{
			// Example: with friendIds "12,34,", user 34 matches ",34," and user 12 matches the
			// leading "12,". User 2 matches neither, so only 12 and 34 start checked. An id
			// written without its trailing comma is not found.
			if (friendIds == null || friendIds.length() <= 0)
			{
				recommendUser.put(user, false);
				continue;
			}
			if ((friendIds.indexOf(devChar + user.getUserid() + devChar) > -1)
					|| (friendIds.startsWith(user.getUserid() + devChar)))
			{
				recommendUser.put(user, true);
			}
			else
			{
				recommendUser.put(user, false);
			}
		}
	}
	
	/**
	 * 响应按钮点击事件
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.confirm:
				{
					ArrayList<User> selectFriends = getSelectedFriends();
					// With nothing checked, the warning is shown and the screen stays open.
					if (selectFriends.size() == 0)
					{
						ToastUtil.showMessage(SelectFriendActivity.this,
								R.string.gl_gamerecommendwarning);
					}
					else
					{
						String myfriendids = "";
						String friendnames = "";
						// Each id and nickname is followed by a comma, so ids 12 and 34 give
						// "12,34,". This is the format initMap parses when the picker is reopened
						// with these ids.
						for (User u : selectFriends)
						{
							myfriendids = myfriendids + u.getUserid();
							myfriendids = myfriendids + ",";
							friendnames = friendnames + u.getNickname();
							friendnames = friendnames + ",";
						}
						// The result reuses the launching intent, so its "userid" and "username"
						// extras are overwritten with the new selection.
						Intent intent = getIntent();
						intent.putExtra("userid", myfriendids);
						intent.putExtra("username", friendnames);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
					break;
				}
			}
		}
	};
	
	/**
	 * @ClassName: ViewHolder
	 * @Description: 选择好友ListView Item的控件封装
	 */
	private class ViewHolder
	{
		ImageView icon;
		TextView label;
		TextView level;
		CheckBox choose;
	}
	
}
