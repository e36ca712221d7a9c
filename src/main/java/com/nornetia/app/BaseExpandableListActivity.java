package com.nornetia.app;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * A screen built on the ExpandableListView android.R.id.list of its layout. The list is found
 * again whenever the content view changes, so a layout set before or after super.onCreate works.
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
		mListAdapter = adapter;
		mList.setAdapter(adapter);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		return false;
	}
}
