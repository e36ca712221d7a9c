package com.nornetia.app;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * A screen built on the ExpandableListView android.R.id.list of its layout. The list is found
 * again whenever the content view changes, so a layout set before or after super.onCreate works.
 * Subclasses fill their groups on a pool thread and notify later on the UI thread: the list sees
 * the counts as they were at the last notification, so a layout in between finds nothing changed.
 */
public abstract class BaseExpandableListActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {

	private ExpandableListView mList;

	private ExpandableListAdapter mListAdapter;

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		mList = (ExpandableListView) findViewById(android.R.id.list);
		if (mList != null) {
			mList.setOnChildClickListener(this);
			if (mListAdapter != null) {
				mList.setAdapter(mListAdapter);
			}
		}
	}

	public void setListAdapter(ExpandableListAdapter adapter) {
		mListAdapter = new Counted(adapter);
		mList.setAdapter(mListAdapter);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		return false;
	}

	private static class Counted extends BaseExpandableListAdapter {

		private final ExpandableListAdapter mAdapter;

		private int[] mCounts;

		Counted(ExpandableListAdapter adapter) {
			mAdapter = adapter;
			count();
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					count();
					notifyDataSetChanged();
				}
			});
		}

		private void count() {
			mCounts = new int[mAdapter.getGroupCount()];
			for (int i = 0; i < mCounts.length; i++) {
				mCounts[i] = mAdapter.getChildrenCount(i);
			}
		}

		public int getGroupCount() {
			return mCounts.length;
		}

		public int getChildrenCount(int groupPosition) {
			return mCounts[groupPosition];
		}

		public Object getGroup(int groupPosition) {
			return mAdapter.getGroup(groupPosition);
		}

		public Object getChild(int groupPosition, int childPosition) {
			return mAdapter.getChild(groupPosition, childPosition);
		}

		public long getGroupId(int groupPosition) {
			return mAdapter.getGroupId(groupPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return mAdapter.getChildId(groupPosition, childPosition);
		}

		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			return mAdapter.getGroupView(groupPosition, isExpanded, convertView, parent);
		}

		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			return mAdapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return mAdapter.isChildSelectable(groupPosition, childPosition);
		}
	}
}
