/*
 * Shows a gallery of weapons that can be composed and, for the selected weapon, up to four
 * material slots with the amounts held and needed; tapping the large image sends a compose request
 * for that weapon. onPrepareData fetches the list into mEntries, and REFRESH then makes onRefresh
 * notify the adapter and show the player's money in the status bar. Selecting an item in the
 * gallery sets the weapon field, which both the material display and the compose tap read. The
 * adapter's items are empty ImageViews, one per entry, so the gallery supplies only positions.
 */
package com.nornetia.heaton;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.nornetia.app.BaseActivity;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Material;
import com.nornetia.heaton.model.Weapon;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompositeActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {
	/**
	 * Adapter sized by the outer mEntries list; each position gets a new ImageView with no image
	 * that fills its gallery cell, and both item and id are just the position.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			// Reads the outer field on each call, so the list that replaces mEntries in
			// onPrepareData is picked up after notifyDataSetChanged.
			return mEntries.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewgroup) {
			// No view is recycled: a new ImageView is built on every call, and nothing is drawn
			// into it.
			ImageView image = new ImageView(mContext);
			image.setAdjustViewBounds(true);
			// -1 is MATCH_PARENT, used for both width and height.
			image.setLayoutParams(new Gallery.LayoutParams(-1, -1));
			return image;
		}
	}

	/**
	 * Holds the views of the four fixed material slots; index i in every array belongs to the same
	 * slot, so one weapon can show at most four materials.
	 */
	class CompositeViewHolder {
		ImageView compositeIV;
		TextView posibillityTV;
		TextView[] namesTV = new TextView[4];
		ImageView[] imagesIV = new ImageView[4];
		TextView[] numbersTV = new TextView[4];
		View[] materialsV = new View[4];
	}

	private Gallery gallery;

	private ImageAdapter imageAdapter;
	private ArrayList<Weapon> mEntries = new ArrayList<Weapon>();

	/**
	 * Weapon last selected in the gallery; it is null until the first selection, and a compose tap
	 * does nothing while it is null.
	 */
	private Weapon weapon;

	private CompositeViewHolder viewHolder = new CompositeViewHolder();

	@Override
	protected void addNavagationAndStatus() {
		mStatus = (TextView) findViewById(R.id.status);
	}

	@Override
	public View makeView() {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
		return imageView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		gallery = (Gallery) findViewById(R.id.gallery);
		imageAdapter = new ImageAdapter(this);
		gallery.setAdapter(imageAdapter);
		gallery.setOnItemSelectedListener(this);

		viewHolder.compositeIV = ((ImageView) findViewById(R.id.iv_composite_img));
		viewHolder.compositeIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (weapon == null)
					return;
				// The reply body is ignored: any success shows the INFO dialog, and neither the
				// materials nor the money on screen are fetched again.
				doAsync(new Request(Config.getComposeWeapon(weapon.getId())) {
					@Override
					protected void onSuccess(Map<?, ?> map) {
						sendMessage(SHOW_DIALOG, INFO, INFO);
					}
				});
			}
		});
		viewHolder.posibillityTV = ((TextView) findViewById(R.id.tv_composte_posiblility));
		// Slot views are wired by index 0 to 3, so onItemSelected can reach each slot by the
		// material's position.
		viewHolder.namesTV[0] = ((TextView) findViewById(R.id.tv_materialname_1));
		viewHolder.namesTV[1] = ((TextView) findViewById(R.id.tv_materialname_2));
		viewHolder.namesTV[2] = ((TextView) findViewById(R.id.tv_materialname_3));
		viewHolder.namesTV[3] = ((TextView) findViewById(R.id.tv_materialname_4));
		viewHolder.materialsV[0] = findViewById(R.id.ll_material_1);
		viewHolder.materialsV[1] = findViewById(R.id.ll_material_2);
		viewHolder.materialsV[2] = findViewById(R.id.ll_material_3);
		viewHolder.materialsV[3] = findViewById(R.id.ll_material_4);
		viewHolder.imagesIV[0] = ((ImageView) findViewById(R.id.iv_materialimg_1));
		viewHolder.imagesIV[1] = ((ImageView) findViewById(R.id.iv_materialimg_2));
		viewHolder.imagesIV[2] = ((ImageView) findViewById(R.id.iv_materialimg_3));
		viewHolder.imagesIV[3] = ((ImageView) findViewById(R.id.iv_materialimg_4));
		viewHolder.numbersTV[0] = ((TextView) findViewById(R.id.tv_materialnum_1));
		viewHolder.numbersTV[1] = ((TextView) findViewById(R.id.tv_materialnum_2));
		viewHolder.numbersTV[2] = ((TextView) findViewById(R.id.tv_materialnum_3));
		viewHolder.numbersTV[3] = ((TextView) findViewById(R.id.tv_materialnum_4));

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes mEntries directly, so the gallery's item count must match the
		// list's size.
		weapon = mEntries.get(position);
		List<Material> ms = weapon.getMaterials();

		// A weapon with no materials hides every material slot.
		if (ms != null && ms.size() > 0) {

			// Material i fills slot i, so the list can hold at most four entries; the count reads
			// held/needed, for example 3 held of 5 needed shows as 3/5.
			for (int i = 0; i < ms.size(); i++) {
				Material material = ms.get(i);

				viewHolder.materialsV[i].setVisibility(View.VISIBLE);
				viewHolder.namesTV[i].setText(material.getName());
				viewHolder.numbersTV[i].setText(material.getHave() + "/"
						+ material.getNeed());
			}

			// hide the unused material slots
			if (ms.size() < 4)
				for (int i = ms.size(); i < 4; i++)
					viewHolder.materialsV[i].setVisibility(View.INVISIBLE);

			// A fixed 100% is set only when the weapon has materials; the else branch leaves this
			// text as it was.
			viewHolder.posibillityTV.setText("100%");
		} else {
			for (int i = 0; i < 4; i++)
				viewHolder.materialsV[i].setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	protected void onPrepareData() {
		super.onPrepareData();

		doAsync(new Request(Config.getCompositableWeapons()) {
			@Override
			protected void onSuccess(Map<?, ?> map) {
				// The composites array from the reply replaces the whole list, so the gallery
				// shows only what the last fetch returned.
				mEntries = (ArrayList<Weapon>) JsonUtils.bindComplexDataList(
						map.get("composites"), Weapon.class);
				// REFRESH leads to onRefresh, which redraws the gallery with the new list.
				sendMessage(REFRESH);
			}
		});

	}

	@Override
	protected void onRefresh() {
		super.onRefresh();

		// Redraws the gallery for the current mEntries, then shows the money from the shared
		// first-player profile, which must be loaded by this point; a money string such as 12000
		// is parsed to a long and then formatted with mNumberFormat.
		imageAdapter.notifyDataSetChanged();

		setStatus(getString(R.string.items_money)
				+ ": "
				+ mNumberFormat.format(Long.parseLong(Config.profile_1p
						.getMoney())));
	}
}
