/*
 * Shows the users found by a nickname search as a list and opens a user's profile from it.
 * onPrepareData posts Config.searchNickName to Config.searchpost(), replaces mEntries with the
 * parsed "friendlist" and sends REFRESH. A failed request sends NO_NPCTASK with a bundle that
 * holds the network title and the server's "message". Tapping a row or an avatar stores that
 * user's id in the static Config.otherUserId before starting ProfileActivity, so the id travels
 * through shared state rather than the Intent.
 */
package com.nornetia.heaton;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.app.BaseAdapterActivity;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.User;
import com.nornetia.util.HeatonUtil;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class FriendsSearchActivity extends BaseAdapterActivity implements AdapterView.OnItemClickListener{

	// Set once the instance state was saved, so the search is not sent again
	private boolean isShow;

	/**
	 * Recycles row views through the ViewHolder tag, so findViewById runs only when a row is first
	 * inflated. Each row shows the avatar, a frame chosen from the user's sex, the nickname, and
	 * the rank with a "lv: " prefix.
	 */
	@Override
	protected View getItemView(int position, View view, ViewGroup parent) {
		ViewHolder holder;

		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.list_item_user, null, false);

			holder = new ViewHolder();
			holder.iconIV = (ImageView) view.findViewById(R.id.icon);
			holder.iconFrameIV = (ImageView) view.findViewById(R.id.icon_frame);
			holder.labelTV = (TextView) view.findViewById(R.id.label);
			holder.levelTV = (TextView) view.findViewById(R.id.level);
			holder.ignoreBtn = (Button) view.findViewById(R.id.button_fight);
			
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final User user = (User) mListData.get(position);
		String sex = user.getSex();
		// INVISIBLE rather than GONE keeps the button's space in the row layout.
		holder.ignoreBtn.setVisibility(View.INVISIBLE);
		holder.iconFrameIV.setImageResource(HeatonUtil.getIconFrame(sex));

		holder.iconIV.setImageDrawable(getDrawable(1,
				user.getUserid(),
				user.getAvatar(),sex));
		
		// The listener is set again on every bind and captures this position's user, so a recycled
		// view always opens the profile it currently shows.
		holder.iconIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Config.otherUserId = user.getUserid();
				startActivity(new Intent(FriendsSearchActivity.this, ProfileActivity.class));
			}
		});
		holder.labelTV.setText(user.getNickname());
		holder.levelTV.setText("lv: " + user.getRank());

		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAdapterView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Same action as tapping the avatar, here for the whole row.
		Config.otherUserId = ((User) mListData.get(position)).getUserid();
		startActivity(new Intent(this, ProfileActivity.class));
	}

	@Override
	protected void onPrepareData() {
		// Once isShow is set, this sends no request, and the list keeps whatever mEntries already
		// holds.
		if(!isShow){
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("nickname", Config.searchNickName));
			doAsync(new Request(Config.searchpost(), "post", params) {

				@Override
				protected void onFailure(Map<?, ?> entry) {
					Bundle bundle = new Bundle();
					bundle.putString("dialog_title", getString(R.string.networktitle));
					bundle.putString("dialog_message", entry.get("message").toString());					
					sendMessage(NO_NPCTASK, bundle);
				}

				@Override
				protected void onSuccess(Map<?, ?> entry) {
					// The old list is emptied, then the field is pointed at the newly parsed list.
					mEntries.clear();
					mEntries = (ArrayList<?>) JsonUtils.bindDataList(
							entry.get("friendlist"), User.class);
					sendMessage(REFRESH);
				}

			});
		}
	}

	@Override
	protected void onResume() {
		// REFRESH is sent before super.onResume on every return to the foreground, which redraws
		// the current data without a new search.
		sendMessage(REFRESH);
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		isShow = true;
		super.onSaveInstanceState(outState);
	}
	
	class ViewHolder {
		ImageView iconIV;
		ImageView iconFrameIV;
		TextView labelTV;
		TextView levelTV;
		Button ignoreBtn;
	}
}
