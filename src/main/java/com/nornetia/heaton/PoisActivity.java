/*
 * Lists places in three tabs: nearby places, places in progress, and the player's own arenas. Each
 * tab has its own request, and a successful response replaces mEntries with Poi, BreakHistory or
 * MyArena objects and sends REFRESH. catid records the current tab, so onPrepareData reloads the
 * same list. getItemView and onItemClick branch on each item's runtime type to fill the row or to
 * set the selected place in static Config fields before opening NewPoisActivity. Tabs are disabled
 * while a request is pending and enabled again by onRefresh or by the NO_TASK message.
 */
package com.nornetia.heaton;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nornetia.app.BaseAdapterActivity;
import com.nornetia.heaton.comparator.Hot;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Brand;
import com.nornetia.heaton.model.BreakHistory;
import com.nornetia.heaton.model.MyArena;
import com.nornetia.heaton.model.Poi;
import com.nornetia.util.HeatonUtil;
import com.nornetia.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

public class PoisActivity extends BaseAdapterActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Index 0 is nearby, 1 is playing and 2 is my place, matching the positions passed to
	 * setEnabled.
	 */
	private TextView[] tvTab;
	private TextView tvMedalWipe;
	/**
	 * "1", "2" or "3" for the three tabs; onPrepareData treats any value other than "1" or "2" as
	 * the third tab.
	 */
	private String catid = "1";

	/**
	 * Sent by every failure handler; it shows the empty-list text and enables the tabs again.
	 */
	private final int NO_TASK = 100002;
	
	class ViewHolder {
		TextView nameTV;
		ImageView iconIV;
		TextView addressTV;
		TextView brandTV;
		RatingBar ratingRB;
	}
		
	/**
	 * The URL is built from the layout resource id through Config.getUrl.
	 */
	private void reNpcForNearBy() {
		doAsync(new Request(Config.getUrl(mLayoutResId)) {
			@Override
			protected void onFailure(Map<?, ?> data) {
				System.out.println("NpcForNearBy onFailure:"+data.get("message"));	
				// Sent before the base failure handling, so the tabs are usable again even when
				// the request fails.
				sendMessage(NO_TASK);
				super.onFailure(data);
			}
			
			@Override
			protected void onSuccess(Map<?, ?> data) {
				// The old list is cleared and then replaced by a new list built from the response.
				mEntries.clear();
				mEntries = (ArrayList) JsonUtils.bindComplexDataList( data.get("poilist"), Poi.class);
				// The reversed Hot comparator puts the highest value first; the comparator is also
				// kept in mComparator.
				mComparator = Collections.reverseOrder(Hot.getInstance());
				Collections.sort(mEntries, mComparator);
				sendMessage(REFRESH);
			}
		});
	}

	private void reNpcForPlaying() {
		doAsync(new Request(Config.getHistoryNpc()) {
			@Override
			protected void onFailure(Map<?, ?> data) {
				System.out.println("NpcForPlaying onFailure:"+data.get("message"));	
				sendMessage(NO_TASK);
				super.onFailure(data);
			}
			
			@Override
			protected void onSuccess(Map<?, ?> data) {
				// History entries are kept in the order the response lists them, unsorted.
				mEntries.clear();
				mEntries = (ArrayList) JsonUtils.bindComplexDataList(
						data.get("breakHistory"), BreakHistory.class);
				sendMessage(REFRESH);
			}
		});
	}

	private void reNpcForPlace() {
		doAsync(new Request(Config.getUserNpc()) {
			@Override
			protected void onFailure(Map<?, ?> data) {
				System.out.println("NpcForPlace onFailure:"+data.get("message"));	
				sendMessage(NO_TASK);
				super.onFailure(data);
			}
			
			@Override
			protected void onSuccess(Map<?, ?> data) {
				mEntries.clear();
				mEntries = (ArrayList) JsonUtils.bindComplexDataList(
						data.get("myArena"), MyArena.class);
				sendMessage(REFRESH);
			}
		});
	}

	// Selects the tab at pos; all tabs stay disabled until the list has loaded
	private void setEnabled(int pos) {
		for (int i=0; i < tvTab.length; i ++){
			if(i == pos){
				tvTab[i].setSelected(true);
			}else{
				tvTab[i].setSelected(false);	
			}
			// The selected tab is disabled too, so another tab click cannot start a second request
			// while one is pending.
			tvTab[i].setEnabled(false);
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each case sets catid before requesting, so a later onPrepareData reloads the same
			// tab.
			switch (v.getId()) {
			case R.id.btn_nearby:
				setEnabled(0);
				catid = "1";
				reNpcForNearBy();
				break;
			case R.id.btn_playing:
				setEnabled(1);
				catid = "2";
				reNpcForPlaying();
				break;
			case R.id.btn_myplace:
				setEnabled(2);
				catid = "3";
				reNpcForPlace();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// Recycled rows reuse the holder stored in the view tag instead of looking up the child
		// views again.
		if (convertView == null) {
			view = mLayoutInflater
					.inflate(R.layout.list_item_poi, null, false);
			holder = new ViewHolder();
			holder.nameTV = (TextView) view.findViewById(R.id.label);
			holder.iconIV = (ImageView) view.findViewById(R.id.icon);
			holder.addressTV = (TextView) view.findViewById(R.id.address);
			holder.brandTV = (TextView) view.findViewById(R.id.title);
			holder.ratingRB = (RatingBar) view.findViewById(R.id.rating);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		if (!mListData.isEmpty()) {
			Object obj = mListData.get(position);
			if (obj instanceof Poi) {

				Poi poi = (Poi) obj;
				// A free place gets a null background, which also clears the lost background left
				// on a recycled row.
				if (HeatonUtil.isFreePoi(poi.getStatus())) {
					view.setBackgroundDrawable(null);
				} else {
					view.setBackgroundResource(R.drawable.poi_lost_background);
				}
				holder.nameTV.setText(poi.getPoi_name());
				holder.iconIV.setImageResource(HeatonUtil.getPoiIcon(this, poi
						.getType_id()));
				holder.addressTV.setText(poi.getAddress());
				holder.brandTV.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.poi_naming, 0, 0, 0);
				// Only the first brand's nickname is shown; with no brands, the "no naming" text
				// is shown.
				if (poi.getBrand().size() > 0) {
					Brand b = poi.getBrand().get(0);
					holder.brandTV.setText(b.getNickname());
				} else {
					holder.brandTV.setText(R.string.pois_no_naming);
				}
				// Hot sets both the star count and the rating, so "3" shows three stars, all
				// filled; a non-integer value makes parseInt throw.
				holder.ratingRB.setNumStars(Integer.parseInt(poi.getHot()));
				holder.ratingRB.setRating(Float.parseFloat(poi.getHot()));

			} else if (obj instanceof BreakHistory) {

				BreakHistory bh = (BreakHistory) obj;

				holder.nameTV.setText(bh.getPoiName());
				view.setBackgroundResource(R.drawable.poi_lost_background);
				holder.iconIV.setImageResource(HeatonUtil.getPoiIcon(this, bh
						.getPoiCategory()));
				holder.addressTV.setText("完成进度：" + bh.getProcess() + "%");
				// The date is in seconds and is turned into milliseconds, so 1000 becomes
				// 1,000,000. Long.valueOf runs outside the try, so a non-numeric date is not
				// caught by it.
				long time = Long.valueOf(bh.getDate()) * 1000;
				try {
					Date d = new Date();
					d.setTime((long) time);

					// Only the time of day is shown, in the device's default time zone.
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
					holder.brandTV.setText("完成时间：" + sdf.format(d));
					System.out.println("breakHistory time:"
							+ HeatonUtil.durationToString((long) time));
				} catch (Exception e) {
					System.err.println("date format error:" + time);
				}
				// Removes the naming icon that a Poi row may have set on this recycled view.
				holder.brandTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						0);
				holder.ratingRB.setNumStars(Integer.parseInt(bh.getPoiHot()));
				holder.ratingRB.setRating(Float.parseFloat(bh.getPoiHot()));

			} else if (obj instanceof MyArena) {
				MyArena myPlate = (MyArena) obj;
				holder.nameTV.setText(myPlate.getPoiName());

				view.setBackgroundResource(R.drawable.poi_lost_background);
				holder.iconIV.setImageResource(HeatonUtil.getPoiIcon(this,
						myPlate.getPoiCategory()));
				// Arena rows show the total wins and the prize pool in place of the address and
				// brand.
				holder.addressTV.setText("获胜次数：" + myPlate.getTotalwin());
				holder.brandTV.setText("领奖：" + myPlate.getPrizepool());
				holder.brandTV
						.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				holder.ratingRB
						.setNumStars(Integer.parseInt(myPlate.getPoiHot()));
				holder.ratingRB
						.setRating(Float.parseFloat(myPlate.getPoiHot()));

			}
		}
		return view;
	}

	@Override
	protected void onPrepareData() {
		// Reloads the tab recorded in catid.
		if (catid.equals("1")) {
			reNpcForNearBy();
		} else {
			if (catid.equals("2")) {
				reNpcForPlaying();
			} else {
				reNpcForPlace();
			}
		}		
	}

	@Override
	protected void onRefresh() {
		super.onRefresh();
		tvMedalWipe.setVisibility(View.GONE);
		mAdapterView.setVisibility(View.VISIBLE);

		Log.d("testActivity", mAdapter.getCount() + ":" + mEntries.size());
		// Tabs are enabled only when the adapter count equals mEntries.size(); for example, 10 and
		// 10 enables them, while 8 and 10 leaves them disabled.
		if (mAdapter.getCount() == mEntries.size()) {
			for (TextView tv : tvTab) {
				tv.setEnabled(true);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvTab = new TextView[3];
		tvMedalWipe = (TextView) findViewById(R.id.tv_medalwipe);

		tvTab[0] = (TextView) findViewById(R.id.btn_nearby);
		tvTab[1] = (TextView) findViewById(R.id.btn_playing);
		tvTab[2] = (TextView) findViewById(R.id.btn_myplace);

		tvTab[0].setOnClickListener(mOnClickListener);
		tvTab[1].setOnClickListener(mOnClickListener);
		tvTab[2].setOnClickListener(mOnClickListener);

		mAdapterView.setOnItemClickListener(this);
		// Tab 0 starts selected, matching catid's starting value of "1".
		tvTab[0].setSelected(true);

	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case NO_TASK:
			mAdapterView.setVisibility(View.GONE);
			tvMedalWipe.setVisibility(View.VISIBLE);
			// Fills the no_treasure string resource with a fixed place-info label.
			String s = String.format(
					getString(R.string.no_treasure), "地盘信息");
			tvMedalWipe.setText(s);				
			for (TextView tv : tvTab) {
				tv.setEnabled(true);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// History and arena items are turned into a new Poi with only id, type, name and hot set,
		// so Config.poi always ends up a Poi.
		Object obj = mListData.get(position);
		if (obj instanceof Poi) {
			Poi mpoi = (Poi) obj;

			Config.poiId = mpoi.getPoi_id();
			Config.typeId = mpoi.getType_id();
			Config.mPosition = mpoi.getPoi_name();
			Config.poi = mpoi;
		} else if (obj instanceof BreakHistory) {
			BreakHistory mHistory = (BreakHistory) obj;

			Config.poiId = mHistory.getPoid();
			Config.typeId = mHistory.getPoiCategory();
			Config.mPosition = mHistory.getPoiName();

			Poi mPoi = new Poi();
			mPoi.setPoi_id(mHistory.getPoid());
			mPoi.setType_id(mHistory.getPoiCategory());
			mPoi.setPoi_name(mHistory.getPoiName());
			mPoi.setHot(mHistory.getPoiHot());
			Config.poi = mPoi;
		} else if (obj instanceof MyArena) {
			MyArena myArena = (MyArena) obj;

			Config.poiId = myArena.getPoid();
			Config.typeId = myArena.getPoiCategory();
			Config.mPosition = myArena.getPoiName();

			Poi mPoi = new Poi();
			mPoi.setPoi_id(myArena.getPoid());
			mPoi.setType_id(myArena.getPoiCategory());
			mPoi.setPoi_name(myArena.getPoiName());
			mPoi.setHot(myArena.getPoiHot());
			Config.poi = mPoi;
		}

		// Opens the place screen, which reads the selection from the Config fields set above.
		Intent intent = new Intent(this, NewPoisActivity.class);
		startActivity(intent);		
	}

}
