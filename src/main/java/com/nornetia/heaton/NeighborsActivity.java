/*
 * Shows nearby players for the stored location, highest rank first, above a summary of the local
 * player. onPrepareData posts the coordinates, removes the player's own entry, sorts the rest, and
 * posts REFRESH. In each row, tapping the avatar opens a profile for non-NPC users, and the fight
 * button prepares a PvP match and opens PreFightActivity with both profiles stored in Config.
 * Avatar loading is put off while the list flings: getItemView tags skipped icons with "fling",
 * and onScrollStateChanged fills in tagged icons once scrolling slows. The two share srollState.
 */
package com.nornetia.heaton;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.app.BaseActivity;
import com.nornetia.app.BaseAdapterActivity;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Profile;
import com.nornetia.heaton.model.User;
import com.nornetia.util.HeatonUtil;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NeighborsActivity extends BaseAdapterActivity implements
		OnScrollListener {

	private ImageView infoAvatar;
	private TextView infoNickname;
	private TextView infoLevel;
	private TextView infoPosition;
	private TextView infoMovement;
	private TextView tvMedalWipe;
	/**
	 * Last scroll state, written by onScrollStateChanged and read by getItemView.
	 */
	private int srollState;
	/**
	 * Posted when the nearby-users request fails.
	 */
	private final int NO_NEIGHBORS=50001223;
	
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		User item = (User) mListData.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.list_item_user, null, false);
			holder = new ViewHolder();
			holder.iconIV = (ImageView) convertView.findViewById(R.id.icon);
			holder.iconFrameIV = (ImageView) convertView.findViewById(R.id.icon_frame);
			holder.nicknameTV = (TextView) convertView.findViewById(R.id.label);
			holder.levelTV = (TextView) convertView.findViewById(R.id.level);
			holder.addressTV = (TextView) convertView.findViewById(R.id.address);
			holder.fightBtn=(Button)convertView.findViewById(R.id.button_fight);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final String userType=item.getUsertype();
		final User user=item;
		
		// Both listeners are replaced on each bind and capture this row's user. Taps on NPC
		// avatars do nothing; otherwise the id is put in Config.otherUserId before ProfileActivity
		// starts.
		holder.iconIV.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(!HeatonUtil.isNPC(userType)){
					Config.otherUserId=user.getUserid();
					startActivity(new Intent(NeighborsActivity.this, ProfileActivity.class));
				}
			}
		});
		
		holder.fightBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Current HP, last location and opponent id are stored globally before the request
				// is sent; parseInt throws if curhp is not numeric.
				Config.initfighthp=Integer.parseInt(Config.profile_1p.getCurhp());
				Config.poiId=Config.profile_1p.getLastpoi();
				Config.tempUserId=user.getUserid();
				Request request=new Request(Config.getReadyPvP(Config.profile_1p.getUserid(), user.getUserid()),false){
					@Override
					protected void onSuccess(Map<?, ?> map) {
						// Both profiles are replaced from the response before PreFightActivity
						// starts, so they are in place when it opens.
						Config.profile_1p=JsonUtils.bindData(map.get("profile"), Profile.class);
						Config.profile_2p=JsonUtils.bindData(map.get("enemy"), Profile.class);
						Config.isfight=true;
						sendMessage(REMOVE_PROGRESS);
						startActivity(new Intent(NeighborsActivity.this, PreFightActivity.class));
					}
				};
				doAsync(request);
			}
		});
		
		holder.nicknameTV.setText(item.getNickname());
		// The rank is formatted into the R.string.lv template.
		holder.levelTV.setText(getString(R.string.lv, item.getRank()));
		holder.addressTV.setText(item.getLastpoiname());

		final String sex = item.getSex();
		// The frame is set on every bind, including during a fling.
		holder.iconFrameIV.setImageResource(HeatonUtil.getIconFrame(sex));

		// while flinging, skip loading avatars and mark the view for later loading
		if (srollState == OnScrollListener.SCROLL_STATE_FLING) {
			holder.iconIV.setTag("fling");
			holder.iconIV.setImageDrawable(null);
		} else {
			if (HeatonUtil.isNPC(item.getUsertype())) {
				holder.iconIV.setImageResource(HeatonUtil.getNPCIcon(sex));
			} else {
				holder.iconIV.setImageDrawable(getDrawable(1,item.getUserid(),item.getAvatar(),sex));
			}
			// Clearing the tag stops onScrollStateChanged from loading this icon a second time.
			holder.iconIV.setTag(null);
		}

		return convertView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvMedalWipe=(TextView)findViewById(R.id.tv_medalwipe);
		infoAvatar = (ImageView) findViewById(R.id.avatar);
		infoNickname = (TextView) findViewById(R.id.nickname);
		infoLevel = (TextView) findViewById(R.id.level);
		infoPosition = (TextView) findViewById(R.id.position);
		infoMovement = (TextView) findViewById(R.id.movement);
		
		// The header avatar is picked by sex: role_1_0 for male, role_0_0 otherwise.
		if (HeatonUtil.isMale(Config.profile_1p.getSex())) {
			infoAvatar.setImageDrawable(getDrawable(R.drawable.role_1_0));
		}else{
			infoAvatar.setImageDrawable(getDrawable(R.drawable.role_0_0));
		}
		
		infoNickname.setText(Config.profile_1p.getNickname());
		infoLevel.setText("Lv " + Config.profile_1p.getRank());
		infoPosition.setText(Config.profile_1p.getLastpoiname());
	}
	
	@Override
	protected void onPrepareData() {
		// Coordinates are sent as decimal strings through concatenation; a latitude of 12.5
		// becomes "12.5".
		ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("lat", Config.latitude + ""));
		postData.add(new BasicNameValuePair("lng", Config.longitude + ""));
		doAsync(new Request(Config.getNearbyUsers(), "post", postData) {
			@Override
			protected void onFailure(Map<?, ?> map) {
				sendMessage(NO_NEIGHBORS);
			}
			@SuppressWarnings("unchecked")
			@Override
			protected void onSuccess(Map<?, ?> map) {
				mEntries.clear();
				mEntries = (ArrayList<User>) JsonUtils.bindDataList(
						map.get("poiuserlist"), User.class);

				// drop the current player from the nearby list
				int i = -1;
				// The loop stops at the first match, so only one entry is removed; i stays -1 when
				// the player is absent, and nothing is removed.
				for (int j = 0; j < mEntries.size(); j++) {
					if (((User) mEntries.get(j)).getUserid()
							.equals(Config.profile_1p.getUserid())) {
						i = j;
						break;
					}
				}
				if (i >= 0) {
					mEntries.remove(i);
				}

				// Sorting happens after the removal and before REFRESH, so the list is already
				// ordered when it is refreshed.
				Collections.sort(mEntries, comparator);

				sendMessage(REFRESH);
			}
		});
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		switch(msg.what){
		case NO_NEIGHBORS:
			tvMedalWipe.setVisibility(View.VISIBLE);
			// The no_treasure template is filled with the treasure_nearby text.
			String typeString=String.format(getString(R.string.no_treasure), getString(R.string.treasure_nearby));
			tvMedalWipe.setText(typeString);
			break;
		default:super.onHandleMessage(msg);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set in onResume rather than onCreate so the current/max count, such as "3/10", is
		// current again after returning from another screen.
		infoMovement.setText(Config.profile_1p.getPvpactivity() + "/" + Config.profile_1p.getMaxpvpactivity());
	}
	
	// sorts users by rank, highest first
	private Comparator<User> comparator = new Comparator<User>() {
		public int compare(User s1, User s2){
            // Ranks are parsed as integers and compared second minus first: ranks 5 and 12 give 12
            // - 5 = 7, which returns 1, so the rank-12 user comes first. A non-numeric rank makes
            // parseInt throw.
            int diff = Integer.parseInt(s2.getRank()) - Integer.parseInt(s1.getRank());
            if (diff < 0) return -1;
            else if (diff > 0) return 1;
            return 0;
        }
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int arg2,
			int arg3) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The state is stored before the switch so getItemView sees it; a fling falls through the
		// switch without loading anything.
		srollState = scrollState;
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			int firstIndex = view.getFirstVisiblePosition();
			int count = view.getChildCount();
			for (int i = 0; i < count; i++) {
				// Child i maps to list index firstIndex + i; for example, with first visible
				// position 8, child 2 shows item 10.
				User item = (User) mListData.get(i + firstIndex);
				ImageView iconIV = ((ViewHolder) view.getChildAt(i).getTag()).iconIV;
				
				// Only icons still tagged from a fling are loaded, and each tag is then cleared.
				if (iconIV.getTag() != null) {
					final String sex = item.getSex();
					
					if (HeatonUtil.isNPC(item.getUsertype())) {
						iconIV.setImageResource(HeatonUtil.getNPCIcon(sex));
					} else {
						iconIV.setImageDrawable(getDrawable(1,item.getUserid(),item.getAvatar(),sex));
					}
					iconIV.setTag(null);
				}
			}
			break;
		}
	}
	
	/**
	 * Kept in each row's tag and read back both in getItemView and in onScrollStateChanged.
	 */
	class ViewHolder {
		ImageView iconIV;
		ImageView iconFrameIV;
		TextView nicknameTV;
		TextView levelTV;
		TextView addressTV;
		Button fightBtn;
	}
}
