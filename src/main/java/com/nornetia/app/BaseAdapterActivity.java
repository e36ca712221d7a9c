package com.nornetia.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * A list or grid screen. Subclasses load mEntries (usually on a pool thread) and send REFRESH;
 * onRefresh then copies mEntries into mListData, the list the adapter shows, on the UI thread.
 * The two are separate lists, so a subclass may clear or replace mEntries while rows are drawn.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseAdapterActivity extends BaseActivity {

	protected ArrayList mEntries = new ArrayList();

	protected ArrayList mListData = new ArrayList();

	protected AdapterView mAdapterView;

	/**
	 * android.R.id.list by default. A subclass sets another id (R.id.grid) before super.onCreate.
	 */
	protected int mViewId = android.R.id.list;

	protected BaseAdapter mAdapter;

	protected Comparator mComparator;

	protected abstract View getItemView(int position, View convertView, ViewGroup parent);

	/**
	 * Runs once, before setAdapter, as ListView footers must be added first.
	 */
	protected void addListHeaderAndFooter() {
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return mListData.size();
			}

			@Override
			public Object getItem(int position) {
				return mListData.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return getItemView(position, convertView, parent);
			}
		};
		mAdapterView = (AdapterView) findViewById(mViewId);
		addListHeaderAndFooter();
		mAdapterView.setAdapter(mAdapter);
		// A screen that implements OnScrollListener (Neighbors defers avatars while flinging)
		// is registered here, as nothing else registers it.
		if (this instanceof AbsListView.OnScrollListener) {
			((AbsListView) mAdapterView).setOnScrollListener((AbsListView.OnScrollListener) this);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onRefresh() {
		mListData.clear();
		mListData.addAll(mEntries);
		mAdapter.notifyDataSetChanged();
	}
}
