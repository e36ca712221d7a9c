/*
 * Binds a list of row objects to a ListView through an inner adapter whose rows come from
 * getItemView, which subclasses override. onCreate calls list(), which creates the adapter once,
 * finds the view, runs the header and footer hook and then sets the adapter. The refresh callbacks
 * point the adapter back at mEntries and notify it.
 */
package com.nornetia.gameplus.framework;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public abstract class BaseAdapterActivity extends BaseNativeActivity {
	protected ArrayList<?> mEntries = new ArrayList<Object>(1);
	/**
	 * The adapter reads only mObjects, which starts as the same list as mEntries.
	 */
	protected ArrayList<?> mObjects = mEntries;
       protected AdapterView<?> mAdapterView;
	/**
	 * Only android.R.id.list is handled; any other id leaves mAdapterView null and the adapter
	 * unattached.
	 */
	protected int mViewId = android.R.id.list;
	protected MyAdapter mAdapter;

	protected View getItemView(int index, View convertView, ViewGroup parent) {
		return null;
	}

	protected void setView() {
		switch (mViewId) {
		case android.R.id.list:
            mAdapterView = (ListView)findViewById(mViewId);
			break;
		default:
			break;
		}
	}

	protected void addListHeaderAndFooter(){

	}

	protected void list() {
		if (mAdapter == null) {
			mAdapter = new MyAdapter();
			setView();
		}
		switch (mViewId) {
		case android.R.id.list:
			// Runs before setAdapter, because older ListView versions reject header views added
			// after an adapter is set.
			addListHeaderAndFooter();
			((AbsListView) mAdapterView).setAdapter(mAdapter);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list();
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mObjects == null ? 0 : mObjects.size();
		}

		@Override
		public Object getItem(int position) {
			return mObjects.size() > position ? mObjects.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Positions at or past getCount return null instead of calling getItemView.
			return position >= getCount() ? null : getItemView(position,
					convertView, parent);
		}

	}

	@Override
	protected void onRefresh() {
		// Nothing is done when the adapter already shows mEntries and downloadJobFlag is false;
		// otherwise mAdapter must already exist from onCreate.
		if (mObjects == mEntries && !downloadJobFlag)
			return;
		mObjects = mEntries;
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onRefreshList() {
		mAdapter.notifyDataSetChanged();
	}
}
