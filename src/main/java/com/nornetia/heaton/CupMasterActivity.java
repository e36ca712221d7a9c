/*
 * Shows the cup master ranking in an expandable list with two groups: the current user's own arena
 * entries and the top arena holders. When mChildren is still empty, onPrepareData fetches both
 * lists in one asynchronous request. Its success fills the parallel mGroups and mChildren lists
 * and posts REFRESH, and onRefresh then redraws the adapter and expands each group. Rows show the
 * avatar, level, place name, credits and either a medal or a formatted order. Tapping a row or its
 * avatar opens ProfileActivity for that user.
 */
package com.nornetia.heaton;

import android.content.Intent;
import android.os.Bundle;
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

/**
 * 联赛榜单－》杯主
 */
public class CupMasterActivity extends BaseExpandableListActivity
{
	protected ExpandableListView	mExpandableListView;
	protected MyAdapter				mAdapter;
	protected ArrayList<String>		mGroups = new ArrayList<String>();
	protected ArrayList<ArrayList<?>>
									mChildren = new ArrayList<ArrayList<?>>();

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		// The cast holds because both inner lists are bound as User. The id reaches
		// ProfileActivity through the static Config field, not through the Intent.
		Config.otherUserId = ((User)mChildren.get(groupPosition).get(childPosition)).getUserid();
		startActivity(new Intent(this, ProfileActivity.class));
		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mAdapter = new MyAdapter();
		setListAdapter(mAdapter);

		mExpandableListView = (ExpandableListView)findViewById(android.R.id.list);
		// Removing the indicator leaves expandAll as the only thing that opens the groups.
		mExpandableListView.setGroupIndicator(null);
	}

	@Override
	protected void onPrepareData()
	{
		super.onPrepareData();
		// Only a call that finds the lists empty starts a request; later calls keep the loaded
		// data.
		if (mChildren.isEmpty())
		{
			doAsync(new BaseActivity.Request(Config.getUrl(mLayoutResId))
			{
				@SuppressWarnings("unchecked")
				@Override
				protected void onSuccess(Map<?, ?> data)
				{
					// The checks inside the callback stop a second success from adding titles or
					// lists twice, which would break the index match between mGroups and
					// mChildren.
					if (mGroups.isEmpty())
					{
						mGroups.add(getString(R.string.cupmaster_me));
						mGroups.add(getString(R.string.cupmaster_all));
					}

					if (mChildren.isEmpty())
					{
						// myarena fills group 0 and arenatop fills group 1, in the same order as
						// the titles.
						mChildren.add((ArrayList<?>)JsonUtils.bindDataList(data.get("myarena"), User.class));
						mChildren.add((ArrayList<?>)JsonUtils.bindDataList(data.get("arenatop"), User.class));
					}

					// REFRESH is sent after every success, even when the lists were already
					// filled, so the view is still redrawn.
					CupMasterActivity.this.sendMessage(REFRESH);
				}
			});
		}
	}

	@Override
	protected void onRefresh()
	{
		mAdapter.notifyDataSetChanged();
		expandAll();
	}

	/**
	 * Returns true when at least one expandGroup call reports that it expanded a group. With no
	 * groups it returns false.
	 */
	private boolean expandAll()
	{
		boolean ret = false;
		for (int i = 0, count = mGroups.size(); i < count; i++)
		{
			ret |= mExpandableListView.expandGroup(i);
		}

		return ret;
	}

	/**
	 * Cached child views of one row, stored with setTag so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder
	{
		ImageView	iconIV;
		// 头像图框
		ImageView	iconFrameIV;
		TextView	labelTV;
		TextView	levelTV;
		TextView	addressTV;
		TextView	rankTV;
		TextView	orderTV;
		ImageView	medalIV;
	}

	class  MyAdapter extends BaseExpandableListAdapter
	{
		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			return mChildren.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			// Ids are positions within a group, so the first row of each group has id 0.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
								 ViewGroup parent)
		{
			View view = null;
			ViewHolder holder = null;

			// With no row to recycle, this inflates list_item_master and attaches a new holder.
			// Otherwise it reuses the row's stored holder.
			if (convertView == null)
			{
				view = mLayoutInflater.inflate(R.layout.list_item_master, null, false);
				holder = new ViewHolder();
				holder.iconIV = (ImageView)view.findViewById(R.id.icon);
				holder.iconFrameIV = (ImageView)view.findViewById(R.id.icon_frame);
				holder.labelTV = (TextView)view.findViewById(R.id.label);
				holder.levelTV = (TextView)view.findViewById(R.id.level);
				holder.addressTV = (TextView)view.findViewById(R.id.tv_master_address);
				holder.rankTV = (TextView)view.findViewById(R.id.rank);
				holder.orderTV = (TextView)view.findViewById(R.id.order);
				holder.medalIV = (ImageView)view.findViewById(R.id.medal);

				view.setTag(holder);
			}
			else
			{
				view = convertView;
				holder = (ViewHolder)convertView.getTag();
			}

			final User user = (User)mChildren.get(groupPosition).get(childPosition);
			// Only the exact string "1" picks the male frame; any other sex value gets the female
			// frame.
			String sex = user.getSex();

			// 设置头像框
			holder.iconFrameIV.setImageResource((sex.equals("1") ? R.drawable.ic_frame_male : R.drawable.ic_frame_female));

			holder.labelTV.setText(user.getNickname());
			holder.levelTV.setText(getString(R.string.lv, user.getRank()));
			String cupMasterAddr = String.format(getString(R.string.cupmaster_address), user.getPoiname());
			holder.addressTV.setText(cupMasterAddr);
			holder.iconIV.setImageDrawable(getDrawable(1, user.getUserid(), user.getAvatar(), sex));
			// The listener captures this row's user and is set again on every rebind, so a reused
			// row opens the profile it currently shows.
			holder.iconIV.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Config.otherUserId = user.getUserid();
					startActivity(new Intent(CupMasterActivity.this, ProfileActivity.class));
				}
			});

			// 杯主积分
			String credits = String.format(getResources().getString(R.string.cupbrand_credits), user.getCredits());
			// rankTV shows the credits text here, not a rank.
			holder.rankTV.setText(credits);

			// 排名
			String order = String.format(getResources().getString(R.string.leaderboards_order), user.getOrder());
			// 全部和好友分组的前三名显示奖牌（按本地位置）
			if (groupPosition == 1 || groupPosition == 2)
			{
				// With the two groups built in onPrepareData, only group 1 reaches this switch.
				// Every branch sets both the medal and the order, because recycled rows keep old
				// values. Example: child 1 gets the silver medal and blank order text, and child 5
				// gets no medal and its formatted order.
				switch (childPosition)
				{
				case 0:
					holder.medalIV.setImageResource(R.drawable.gold_medal);
					holder.orderTV.setText("");
					break;
				case 1:
					holder.medalIV.setImageResource(R.drawable.silver_medal);
					holder.orderTV.setText("");
					break;
				case 2:
					holder.medalIV.setImageResource(R.drawable.bronze_medal);
					holder.orderTV.setText("");
					break;
				default:
					holder.medalIV.setImageDrawable(null);
					holder.orderTV.setText(order);
					break;
				}
			}
			else
			{
				holder.medalIV.setImageDrawable(null);
				holder.orderTV.setText(order);
			}

			return view;
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			// Every title must have a matching inner list, or this lookup throws.
			return mChildren.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			return mGroups.get(groupPosition);
		}

		@Override
		public int getGroupCount()
		{
			return mGroups.size();
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			// The cast below requires the root of list_separator to be a TextView.
			if (convertView == null)
			{
				convertView = mLayoutInflater.inflate(R.layout.list_separator, null, false);
			}
			((TextView)convertView).setText(mGroups.get(groupPosition));
			return convertView;
		}

		@Override
		public boolean hasStableIds()
		{
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}

	}
}
