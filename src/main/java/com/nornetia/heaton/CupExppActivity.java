/*
 * Shows a ranking of users in an expandable list with up to three groups: the current user's own
 * entry, the full ranking and the friends ranking. Loading is two chained asynchronous requests.
 * onPrepareData fetches the first two lists, and its success posts ADD_FRIENDS_LIST.
 * onHandleMessage then fetches the friends list and posts REFRESH, after which onRefresh redraws
 * the adapter and expands every group. mGroups and mChildren are parallel lists shared by the
 * loaders and MyAdapter, so index i of one must describe index i of the other.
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
import com.nornetia.util.HeatonUtil;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 杯主经验榜; 和CupMasterActivity相似
 * 
 */
public class CupExppActivity extends BaseExpandableListActivity
{
	protected ExpandableListView	mExpandableListView;
	protected MyAdapter				mAdapter;
	protected ArrayList<String>		mGroups = new ArrayList<String>();
	/**
	 * Each inner list holds User objects bound from one JSON array, and the adapter casts its
	 * elements back to User.
	 */
	protected ArrayList<ArrayList<?>>
									mChildren = new ArrayList<ArrayList<?>>();

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{
		// The cast holds because every inner list is bound with User.class. The id is stored on
		// the static Config field, not put in the Intent, before ProfileActivity starts.
		Config.otherUserId = ((User)mChildren.get(groupPosition).get(childPosition)).getUserid();
		startActivity(new Intent(this, ProfileActivity.class));
		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.expandable_list);
		super.onCreate(savedInstanceState);

		mAdapter = new MyAdapter();
		setListAdapter(mAdapter);

		mExpandableListView = (ExpandableListView)findViewById(android.R.id.list);
		// Passing null removes the default expand arrow, and expandAll opens the groups after each
		// refresh instead.
		mExpandableListView.setGroupIndicator(null);
	}

	@Override
	protected void onHandleMessage(Message msg)
	{
		switch (msg.what)
		{
		// Second stage of loading, sent only by the first load's success that fills the first two
		// lists. It appends the friends group at index 2.
		case ADD_FRIENDS_LIST:
			// 后续请求 好友列表
			doAsync(new BaseActivity.Request(Config.getRankList(Config.profile_1p.getUserid()))
			{
				@Override
				protected void onSuccess(Map<?, ?> data)
				{
					// This only runs after the first success has added two groups, so the friends
					// title and list land at index 2, the index getChildView tests for medals.
					mGroups.add(getString(R.string.friends));
					mChildren.add((ArrayList<?>)JsonUtils.bindDataList(data.get("ranklist"), User.class));
					// This activity sends REFRESH only here, so the first two groups get no
					// refresh of their own until the friends request succeeds.
					CupExppActivity.this.sendMessage(REFRESH);
				}
			});
			break;
		}
	}

	@Override
	protected void onPrepareData()
	{
		super.onPrepareData();
		// 首次加载
		if (mChildren.isEmpty())
		{
			// The request is asynchronous, so the isEmpty checks are repeated inside onSuccess.
			// ADD_FRIENDS_LIST is sent only by the success that fills the first two lists.
			doAsync(new BaseActivity.Request(Config.getUrl(mLayoutResId))
			{
				@SuppressWarnings("unchecked")
				@Override
				protected void onSuccess(Map<?, ?> data)
				{
					if (mGroups.isEmpty())
					{
						// Group 0 is the user's own entry and group 1 is the full ranking; the
						// lists below are added in the same order.
						mGroups.add(getString(R.string.cupmaster_me));
						mGroups.add(getString(R.string.cupmaster_all));
					}

					if (mChildren.isEmpty())
					{
						// Binds myranklist first and then ranklist, so mChildren indexes 0 and 1
						// line up with the two titles.
						mChildren.add((ArrayList<?>)JsonUtils.bindDataList(data.get("myranklist"), User.class));
						mChildren.add((ArrayList<?>)JsonUtils.bindDataList(data.get("ranklist"), User.class));
						CupExppActivity.this.sendMessage(ADD_FRIENDS_LIST);
					}
				}
			});
		}
	}

	@Override
	protected void onRefresh()
	{
		// notifyDataSetChanged makes the list re-read both shared lists before expansion, so
		// groups that were just added exist when expandGroup is called.
		mAdapter.notifyDataSetChanged();
		expandAll();
	}

	/**
	 * Message code that onHandleMessage matches to start the friends request.
	 */
	private final int	ADD_FRIENDS_LIST	= 900061;

	/**
	 * Expands each group in order and returns true when at least one expandGroup call reports that
	 * it expanded a group. With no groups the loop is skipped and the method returns false.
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
	 * Cached child views of one row, stored on the row with setTag so that a recycled row skips
	 * the findViewById lookups.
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
		ImageView	medalIV;
		TextView	orderTV;
	}

	class MyAdapter extends BaseExpandableListAdapter
	{
		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			return mChildren.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			// Ids are positions within a group, so they repeat across groups; the first row of
			// every group has id 0.
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
								 ViewGroup parent)
		{
			View view = null;
			ViewHolder holder = null;

			// A null convertView means there is no row to recycle. The holder is built once here
			// and kept as the tag, so later reuse can fetch it back.
			if (convertView == null)
			{
				view = mLayoutInflater.inflate(R.layout.list_item_leaderboards, null, false);
				holder = new ViewHolder();
				holder.iconIV = (ImageView)view.findViewById(R.id.icon);
				holder.iconFrameIV = (ImageView)view.findViewById(R.id.icon_frame);
				holder.labelTV = (TextView)view.findViewById(R.id.label);
				holder.levelTV = (TextView)view.findViewById(R.id.level);
				holder.addressTV = (TextView)view.findViewById(R.id.address);
				holder.rankTV = (TextView)view.findViewById(R.id.rank);
				holder.medalIV = (ImageView)view.findViewById(R.id.medal);
				holder.orderTV = (TextView)view.findViewById(R.id.order);

				view.setTag(holder);
			}
			else
			{
				view = convertView;
				holder = (ViewHolder)convertView.getTag();
			}

			final User user = (User)mChildren.get(groupPosition).get(childPosition);
			String sex = user.getSex();

			// 设置头像框
			holder.iconFrameIV.setImageResource(HeatonUtil.getIconFrame(sex));

			holder.labelTV.setText(user.getNickname());
			holder.levelTV.setText(getString(R.string.lv, user.getRank()));
			// This four-argument getDrawable comes from the base activity, not from the Context
			// method that takes a single resource id.
			holder.iconIV.setImageDrawable(getDrawable(1, user.getUserid(), user.getAvatar(), sex));
			// The listener captures this row's user and is replaced on every rebind, so a recycled
			// row opens the profile it currently shows.
			holder.iconIV.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Config.otherUserId = user.getUserid();
					startActivity(new Intent(CupExppActivity.this, ProfileActivity.class));
				}
			});

			// 杯主等级
			String rank = String.format(getResources().getString(R.string.cupexpp_rank), user.getRank());
			// The level and rank views both show user.getRank(), formatted with different string
			// resources.
			holder.rankTV.setText(rank);

			// 排名
			String order = String.format(getResources().getString(R.string.leaderboards_order), user.getOrder());
			// 全部和好友分组的前三名显示奖牌（按本地位置）
			if (groupPosition == 1 || groupPosition == 2)
			{
				// Every branch sets both the medal and the order text, because a recycled row
				// still holds the previous row's values. Example: in group 1, child 0 gets the
				// gold medal and blank order text; child 3 gets no medal and the formatted order;
				// group 0 always shows the order.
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
			// Every group title needs a matching inner list, or this lookup throws
			// IndexOutOfBoundsException.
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
			// The cast below requires the root view of list_separator to be a TextView.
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
