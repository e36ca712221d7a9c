/*
 * Lists pending friend invites fetched from the URL mapped to mLayoutResId under "invitelist".
 * Each row has agree and refuse buttons that send the invite's pigid and userid. On success, each
 * shows an info dialog, drops the invite through removeInvite and sends REFRESH. An empty response
 * makes NO_INVITES show tv_medalwipe with the invite_no text. Other message codes go to the
 * superclass.
 */
package com.nornetia.heaton;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.app.BaseAdapterActivity;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Invite;
import com.nornetia.util.HeatonUtil;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class InviteActivity extends BaseAdapterActivity {
	/**
	 * Overwritten on every button tap and used only to build that tap's request.
	 */
	private String pigid;
	private String friendid;
	private TextView tvMedalWipe;
	private final int NO_INVITES = 50001223;
	/**
	 * A separate parse of the same "invitelist", used only to test for emptiness.
	 */
	private ArrayList<?> temp = new ArrayList<Invite>();
	@Override
	protected View getItemView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;

		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.list_item_friend, null, false);

			holder = new ViewHolder();
			holder.iconIV = (ImageView) view.findViewById(R.id.icon);
			holder.iconFrameIV = (ImageView) view.findViewById(R.id.icon_frame);
			holder.contentTV = (TextView) view.findViewById(R.id.content);
			holder.agreeBtn = (Button) view.findViewById(R.id.add_agree);
			holder.cancelBtn = (Button) view.findViewById(R.id.add_cancel);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final Invite invite = (Invite) mListData.get(position);
		String sex = invite.getSex();
		holder.iconFrameIV.setImageResource(HeatonUtil.getIconFrame(sex));

		holder.iconIV.setImageDrawable(getDrawable(1,
				invite.getUserid(), 
				invite.getAvatar(),
				sex));

		holder.contentTV.setText(invite.getPigcontent());

		
		// Listeners are rebound on every bind and capture this row's invite, so a recycled row
		// acts on the invite it shows.
		holder.agreeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pigid = invite.getPigid();
				friendid = invite.getUserid();
				doAsync(new Request(Config.agree_add_friend(pigid, friendid)){

					@Override
					protected void onSuccess(Map<?, ?> entry) {
						sendMessage(SHOW_DIALOG, INFO, ERROR);
						removeInvite(invite);
						sendMessage(REFRESH);
					}
					
				});
			}
		});
		
		holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pigid = invite.getPigid();
				friendid = invite.getUserid();
				doAsync(new Request(Config.refuse_add_friend(pigid, friendid)){

					@Override
					protected void onSuccess(Map<?, ?> entry) {
						sendMessage(SHOW_DIALOG, INFO, ERROR);
						removeInvite(invite);
						sendMessage(REFRESH);
					}
					
				});
			}
		});
		return view;
	}

	/**
	 * Removes the invite's current row from both lists, keeping mListData and mEntries aligned.
	 */
	private void removeInvite(Invite invite) {
		int index = mListData.indexOf(invite);
		// A second removal of the same invite finds index -1 and changes nothing, so both lists
		// stay the same length.
		if (index >= 0) {
			mListData.remove(index);
			mEntries.remove(index);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvMedalWipe = (TextView) findViewById(R.id.tv_medalwipe);
	}

	@Override
	protected void onHandleMessage(Message message) {
		
		switch (message.what) {
		case NO_INVITES:
			// Nothing here hides the label again once it is shown.
			tvMedalWipe.setVisibility(View.VISIBLE);
			tvMedalWipe.setText(getString(R.string.invite_no));

			break;

		default:
			super.onHandleMessage(message);
		}
	}

	@Override
	protected void onPrepareData() {
		doAsync(new Request(Config.getUrl(mLayoutResId)) {

			@Override
			protected void onSuccess(Map<?, ?> entry) {
				if(!temp.isEmpty()){
					temp.clear();
				}
				temp = (ArrayList<?>) JsonUtils.bindDataList(
						entry.get("invitelist"), Invite.class);
				mEntries.clear();
				mEntries = (ArrayList<?>) JsonUtils.bindDataList(
						entry.get("invitelist"), Invite.class);
				// An empty list also sends NO_INVITES before REFRESH.
				if(temp.isEmpty())
					sendMessage(NO_INVITES);
				// Sent on every load, after NO_INVITES when the list is empty.
				sendMessage(REFRESH);
			}

		});
	}


	class ViewHolder {
		ImageView iconIV;
		ImageView iconFrameIV;
		TextView contentTV;
		Button agreeBtn;
		Button cancelBtn;
	}

}
