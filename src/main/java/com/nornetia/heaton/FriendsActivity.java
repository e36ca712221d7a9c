/*
 * Lists the friends of the user whose id arrives in the userid extra, and offers a nickname search
 * that opens a separate screen. onPrepareData reads that id, loads the list, and sends REFRESH, or
 * NO_FRIENDS when the load fails or the list is empty. Rows get an unfollow button only when the
 * listed user is the player's own profile, and tapping an avatar opens that friend's profile.
 */
package com.nornetia.heaton;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.app.BaseAdapterActivity;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.User;
import com.nornetia.util.HeatonUtil;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class FriendsActivity extends BaseAdapterActivity {

	/**
	 * Adapter
	 * 
	 */
	class ViewHolder {
		ImageView iconIV;
		ImageView iconFrameIV;
		TextView labelTV;
		TextView levelTV;
		Button operationBtn;
	}

	/**
	 * Sent when there are no friends to show; its handler hides the list and shows a notice.
	 */
	private final int NO_FRIENDS = 50001222;

	private Button btnsearch;
	private EditText searchview;
	private TextView tvMedalWipe;

	/**
	 * Set in onPrepareData and compared with the player's own id in getItemView, so rows must not
	 * be bound before the data load starts.
	 */
	private String userid;

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.list_item_user, null, false);
			holder = new ViewHolder();
			holder.iconIV = (ImageView) convertView.findViewById(R.id.icon);
			holder.iconFrameIV = (ImageView) convertView.findViewById(R.id.icon_frame);
			holder.labelTV = (TextView) convertView.findViewById(R.id.label);
			holder.levelTV = (TextView) convertView.findViewById(R.id.level);
			holder.operationBtn = (Button) convertView.findViewById(R.id.button_fight);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With an empty data list nothing is bound, and the inflated view is returned as it is.
		if (!mListData.isEmpty()) {
			final User user = (User) mListData.get(position);
			if (userid.equals(Config.profile_1p.getUserid())) {
				holder.operationBtn.setText(getString(R.string.friends_unfocus));
				holder.operationBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 确认后取消关注该好友
						Request request = new Request(Config.delfriend(user.getUserid()), "get", null, false, 2000) {
							@Override
							protected void onSuccess(Map<?, ?> map) {
								sendMessage(SHOW_DIALOG, INFO, ERROR);
								// The same position is removed from both lists so they stay
								// aligned before REFRESH redraws; position is the one captured
								// when this row was bound.
								mListData.remove(position);
								mEntries.remove(position);
								sendMessage(REFRESH);
							}
						};
						// doAsync is given the OK label and the unfollow confirmation text along
						// with the request.
						doAsync(request, getString(android.R.string.ok), getString(R.string.friends_unfocus_confirm));
					}
				});
			} else {
				// Another user's friend list is read-only, so the button is hidden but still takes
				// up its space.
				holder.operationBtn.setVisibility(View.INVISIBLE);
			}
			String sex = user.getSex();
			holder.iconFrameIV.setImageResource(HeatonUtil.getIconFrame(sex));
			holder.iconIV.setImageDrawable(getDrawable(1, user.getUserid(), user.getAvatar(), sex));
			holder.iconIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The profile screen takes the chosen user from Config.otherUserId, not from
					// an intent extra.
					Config.otherUserId = user.getUserid();
					startActivity(new Intent(FriendsActivity.this, ProfileActivity.class));
				}
			});
			holder.labelTV.setText(user.getNickname());
			holder.levelTV.setText("lv: " + user.getRank());
		}
		return convertView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvMedalWipe = (TextView) findViewById(R.id.tv_medalwipe);
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case NO_FRIENDS: {
			tvMedalWipe.setVisibility(View.VISIBLE);
			tvMedalWipe.setText(getString(R.string.friends_no));
			mAdapterView.setVisibility(View.INVISIBLE);
			break;
		}
		default: {
			super.onHandleMessage(msg);
			break;
		}
		}
	}

	@Override
	protected void onPrepareData() {
		// The search views are looked up and wired again on each data load.
		searchview = (EditText) findViewById(R.id.edit_search);
		btnsearch = (Button) findViewById(R.id.btn_search);
		btnsearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The query is handed on through Config.searchNickName; a blank or spaces-only
				// entry opens nothing.
				Config.searchNickName = searchview.getText().toString();
				if (Config.searchNickName != null && !Config.searchNickName.trim().equals(""))
					startActivity(new Intent(FriendsActivity.this, FriendsSearchActivity.class));
			}
		});

		Intent intent = getIntent();
		userid = intent.getStringExtra("userid");
		doAsync(new Request(Config.FriendsList(userid)) {
			@Override
			protected void onFailure(Map<?, ?> map) {
				// A failed load is handled the same way as an empty list.
				sendMessage(NO_FRIENDS);
			}

			@Override
			protected void onSuccess(Map<?, ?> map) {
				mEntries.clear();
				mEntries = (ArrayList) JsonUtils.bindDataList(map.get("friendlist"), User.class);
				if (mEntries.isEmpty()) {
					sendMessage(NO_FRIENDS);
				} else {
					sendMessage(REFRESH);
				}
			}
		});
	}
}
