/*
 * Shows cup rankings as an expandable list in three groups, labelled with the cupmaster_me,
 * cupmaster_all and friends strings. When nothing is loaded, onPrepareData fetches the first two
 * lists in one request; its success posts ADD_ACIFRIENDS_LIST, and onHandleMessage then fetches
 * the friends list and appends it as the third group. mGroups and mChildren are parallel lists
 * indexed by group position, and each REFRESH redraws the adapter and expands every group. Tapping
 * a row or its avatar stores that user's id in Config.otherUserId and opens ProfileActivity.
 */
package com.nornetia.heaton;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.app.BaseActivity;
import com.nornetia.app.BaseExpandableListActivity;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.User;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class CupAciiActivity extends BaseExpandableListActivity {
	/**
	 * Reads the outer mGroups and mChildren directly; the rows of group i are mChildren.get(i), so
	 * both lists must grow together.
	 */
	class MyAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return mChildren.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			View view;
			final ViewHolder childHolder;
			// Rows are recycled: only a null convertView causes a new row to be inflated with its
			// ViewHolder stored as the tag; otherwise the tagged holder is reused, so each field
			// set below must be set again for every row.
			if (convertView == null) {
				view = mLayoutInflater.inflate(R.layout.list_item_leaderboards,
						null, false);
				childHolder = new ViewHolder();
				childHolder.iconIV = ((ImageView) view.findViewById(R.id.icon));
				childHolder.iconFrameIV = ((ImageView) view
						.findViewById(R.id.icon_frame));
				childHolder.labelTV = ((TextView) view.findViewById(R.id.label));
				childHolder.levelTV = ((TextView) view.findViewById(R.id.level));
				childHolder.addressTV = (TextView) view
						.findViewById(R.id.address);
				childHolder.rankTV = ((TextView) view.findViewById(R.id.rank));
				childHolder.orderTV = ((TextView) view.findViewById(R.id.order));
				childHolder.medalIV = ((ImageView) view
						.findViewById(R.id.medal));
				view.setTag(childHolder);
			} else {
				childHolder = ((ViewHolder) convertView.getTag());
				view = convertView;
			}
			final User user = (User) mChildren.get(groupPosition).get(
					childPosition);
			String sex = user.getSex();
			// A sex string of 1 picks the male frame; any other value picks the female frame.
			childHolder.iconFrameIV
					.setImageResource(sex.equals("1") ? R.drawable.ic_frame_male
							: R.drawable.ic_frame_female);

			childHolder.labelTV.setText(user.getNickname());
			childHolder.levelTV.setText(getString(R.string.lv, user.getRank()));
			childHolder.iconIV.setImageDrawable(getDrawable(1, user.getUserid(),
					user.getAvatar(), sex));
			// A new listener is made at each bind and captures this row's user, so a recycled row
			// opens the profile of the user it now shows.
			childHolder.iconIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Config.otherUserId = user.getUserid();
					startActivity(new Intent(CupAciiActivity.this,
							ProfileActivity.class));
				}
			});

			// Triumph and order are filled into string templates from resources.
			String triumph = String.format(getResources().getString(
					R.string.cupacci_rank), user.getTriumph());

			childHolder.rankTV.setText(triumph);

			String order = String.format(getResources().getString(
					R.string.leaderboards_order), user.getOrder());

			// the first three entries of the second and third groups get medals
			if ((groupPosition == 1) || (groupPosition == 2))
				switch (childPosition) {
				// Medal rows clear the order text, and the other branches set it back, which
				// recycled rows need.
				case 0:
					childHolder.medalIV.setImageResource(R.drawable.gold_medal);
					childHolder.orderTV.setText("");
					break;
				case 1:
					childHolder.medalIV
							.setImageResource(R.drawable.silver_medal);
					childHolder.orderTV.setText("");
					break;
				case 2:
					childHolder.medalIV
							.setImageResource(R.drawable.bronze_medal);
					childHolder.orderTV.setText("");
					break;
				default:
					childHolder.medalIV.setImageDrawable(null);
					childHolder.orderTV.setText(order);
					break;
				}
			else {
				childHolder.medalIV.setImageDrawable(null);
				childHolder.orderTV.setText(order);
			}
			return view;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return mChildren.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mGroups.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			// The group count follows mGroups, so a group appears only once its label has been
			// added.
			return mGroups.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			TextView textView;
			if (convertView == null) {
				textView = (TextView) mLayoutInflater.inflate(
						R.layout.list_separator, null, false);
			} else {
				textView = (TextView) convertView;
			}
			textView.setText(mGroups.get(groupPosition));
			return textView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	class ViewHolder {
		TextView addressTV;
		ImageView iconFrameIV;
		ImageView iconIV;
		TextView labelTV;
		TextView levelTV;
		ImageView medalIV;
		TextView orderTV;
		TextView rankTV;
	}

	/**
	 * Message id set in the constructor; onHandleMessage matches the same value as a literal,
	 * because a final field assigned in a constructor is not a constant a switch case accepts.
	 */
	private final int ADD_ACIFRIENDS_LIST;

	protected ExpandableListView mExpandableListView;

	protected MyAdapter mAdapter;
	protected ArrayList<String> mGroups = new ArrayList<String>();
	protected ArrayList<ArrayList<?>> mChildren = new ArrayList<ArrayList<?>>();

	public CupAciiActivity() {
		ADD_ACIFRIENDS_LIST = 900062;
	}

	/**
	 * Calls expandGroup on every group and returns true if at least one group changed state;
	 * onRefresh ignores the result.
	 */
	private boolean expandAll() {
		int count = mGroups.size();
		boolean done = false;
		for (int i = 0; i < count; i++) {
			done |= mExpandableListView.expandGroup(i);
		}
		return done;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Same navigation as the avatar tap, for a tap anywhere on the row.
		Config.otherUserId = ((User) mChildren.get(groupPosition).get(
				childPosition)).getUserid();
		startActivity(new Intent(this, ProfileActivity.class));
		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.expandable_list);
		super.onCreate(savedInstanceState);

		mAdapter = new MyAdapter();
		setListAdapter(mAdapter);

		mExpandableListView = (ExpandableListView) findViewById(android.R.id.list);
		// With no group indicator there is no expand arrow; groups are opened by expandAll
		// instead.
		mExpandableListView.setGroupIndicator(null);
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 900062: // ADD_ACIFRIENDS_LIST
			// Friends ranking for the user id in the first-player profile; each success appends a
			// group, so a second message would add a second friends group.
			doAsync(new BaseActivity.Request(Config
					.getAchiList(Config.profile_1p.getUserid())) {
				@Override
				protected void onSuccess(Map<?, ?> map) {
					mGroups.add(getString(R.string.friends));
					mChildren.add((ArrayList) JsonUtils.bindDataList(map
							.get("ranklist"), User.class));
					// This is the only REFRESH in this file, so the first two groups also stay
					// undrawn until the friends list arrives.
					sendMessage(REFRESH);
				}
			});
			break;
		}
	}

	@Override
	protected void onPrepareData() {
		super.onPrepareData();
		// Lists already loaded are kept; the fetch runs only while mChildren is empty.
		if (mChildren.isEmpty())
			doAsync(new BaseActivity.Request(Config.getUrl(this.mLayoutResId)) {
				@Override
				protected void onSuccess(Map<?, ?> map) {
					// The labels are added once, in the same order as the two child lists below,
					// so each label sits at the index of its list.
					if (mGroups.isEmpty()) {
						mGroups.add(getString(R.string.cupmaster_me));
						mGroups.add(getString(R.string.cupmaster_all));
					}

					if (mChildren.isEmpty()) {
						mChildren.add((ArrayList) JsonUtils.bindDataList(map
								.get("myranklist"), User.class));
						mChildren.add((ArrayList) JsonUtils.bindDataList(map
								.get("ranklist"), User.class));
						// The friends request starts only after the main lists are in place, and
						// only once, so friends always land at index 2.
						sendMessage(ADD_ACIFRIENDS_LIST);
					}
				}
			});
	}

	@Override
	protected void onRefresh() {
		mAdapter.notifyDataSetChanged();
		expandAll();
	}
}
