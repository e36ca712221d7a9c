/*
 * Shows a fixed, locally built menu of four ranking lists. Tapping a position from 0 to 3 opens
 * the matching ranking activity; no request is made.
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

import java.util.ArrayList;

public class LeaderboardsActivity extends BaseAdapterActivity implements
		AdapterView.OnItemClickListener {
	@Override
	protected View getItemView(int position, View view, ViewGroup parent) {

		// Rows are plain simple_list_item_1 views, so the view itself is cast to TextView.
		if (view == null) {
			view = mLayoutInflater.inflate(
					android.R.layout.simple_list_item_1, null, false);
		}

		Entry entry = (Entry) mListData.get(position);

		((TextView) view).setText(entry.getLabel());

		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAdapterView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the order in which onPrepareData adds entries; for example, position 2
		// is master_rank and opens CupMasterActivity. Any other position does nothing.
		switch (position) {
		case 0:
			startActivity(new Intent(this, CupAciiActivity.class));
			break;
		case 1:
			startActivity(new Intent(this, CupExppActivity.class));
			break;
		case 2:
			startActivity(new Intent(this, CupMasterActivity.class));
			break;
		case 3:
			startActivity(new Intent(this, CupBrandActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPrepareData() {
		// The menu is rebuilt from string resources on every preparation, and clearing it first
		// keeps it from growing past four rows.
		mEntries.clear();
		((ArrayList<Entry>) mEntries).add(new Entry(null,
				getString(R.string.score_rank)));
		((ArrayList<Entry>) mEntries).add(new Entry(null,
				getString(R.string.class_rank)));
		((ArrayList<Entry>) mEntries).add(new Entry(null,
				getString(R.string.master_rank)));
		((ArrayList<Entry>) mEntries).add(new Entry(null,
				getString(R.string.brand_rank)));
		sendMessage(REFRESH);
	}

	public final class ViewHolder {
		public ImageView iconIV;
		public TextView labelTV;
	}
}
