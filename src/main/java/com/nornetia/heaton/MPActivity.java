/*
 * Shows a fixed four-row menu and opens a different screen for each row. onPrepareData rebuilds
 * the rows as four Entry objects and sends REFRESH. getItemView draws each row from mListData,
 * reusing child views through a ViewHolder kept in the row's tag. onItemClick turns the tapped
 * position into an Intent. Row order is therefore shared by three methods: the add order in
 * onPrepareData, the icon switch in getItemView and the target switch in onItemClick.
 */
package com.nornetia.heaton;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.app.BaseAdapterActivity;
import com.nornetia.model.Entry;

public class MPActivity extends BaseAdapterActivity implements AdapterView.OnItemClickListener {

	/**
	 * Caches the row's two child views so a recycled row needs no further findViewById lookups.
	 */
	public final class ViewHolder {
		public ImageView iconIV;
		public TextView labelTV;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// A fresh row is inflated and its holder is stored as the tag, while a recycled row
		// returns its holder through getTag.
		if (convertView == null) {
			view = mLayoutInflater.inflate(R.layout.list_item_mp, null);
			holder = new ViewHolder();
			holder.iconIV = (ImageView) view.findViewById(R.id.icon);
			holder.labelTV = (TextView) view.findViewById(R.id.label);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		Entry entry = (Entry) mListData.get(position);
		// The icon is chosen by position, not taken from the entry's drawable, and positions above
		// 3 set none, so a recycled view keeps its earlier image there.
		switch (position) {
		case 0:
			holder.iconIV.setImageResource(R.drawable.ic_message_system);
			break;
		case 1:
		case 2:
		case 3:
			holder.iconIV.setImageResource(R.drawable.ic_message_pig);
			break;
		default:
			break;		
		}		
		holder.labelTV.setText(entry.getLabel());
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity so that taps on list rows reach onItemClick.
		mAdapterView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow onPrepareData's add order: 0 opens notifications, 1 pigs, 2 invites and
		// 3 medal wipe, and any other position does nothing.
		switch (position) {
		case 0:
			startActivity(new Intent(MPActivity.this, NotificationsActivity.class));
			break;
		case 1:// 小精灵排行
			startActivity(new Intent(MPActivity.this, PigsActivity.class));
			break;
		case 2:// 好友邀请
			startActivity(new Intent(MPActivity.this, InviteActivity.class));
			break;	
		case 3:
			startActivity(new Intent(MPActivity.this, MedalWipeActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPrepareData() {
		// Clearing first keeps the list at four rows when this runs again, instead of appending
		// another four.
		mEntries.clear();
		mEntries.add(new Entry(getDrawable(R.drawable.ic_message_system), getString(R.string.mp_system_message)));
		mEntries.add(new Entry(getDrawable(R.drawable.ic_message_pig), getString(R.string.mp_personal_report)));
		mEntries.add(new Entry(getDrawable(R.drawable.ic_message_pig), getString(R.string.mp_friend_invite)));
		mEntries.add(new Entry(getDrawable(R.drawable.ic_message_pig), getString(R.string.mp_gift_receive)));

		sendMessage(REFRESH);
	}
	
	

}
