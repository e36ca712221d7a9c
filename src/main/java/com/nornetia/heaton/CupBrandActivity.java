/*
 * Lists ranked brand entries fetched from the address tied to this screen's layout id; each row
 * shows a name, a category icon, an address, a naming player, a declaration, a liveness figure and
 * a rank number. onPrepareData loads the brandtop list into mEntries once and sends REFRESH each
 * time, and getItemView binds rows from mListData.
 */
package com.nornetia.heaton;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.app.BaseActivity;
import com.nornetia.app.BaseAdapterActivity;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Brand;
import com.nornetia.util.HeatonUtil;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class CupBrandActivity extends BaseAdapterActivity {
	class ViewHolder {
		TextView nameTV;
		ImageView iconIV;
		TextView addressTV;
		TextView brandTV;
		TextView declarationTV;
		TextView livenessTV;
		TextView orderTV;
	}

	/**
	 * Recycles rows through ViewHolder tags; when mListData is empty the row is returned without
	 * being bound.
	 */
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if (convertView == null) {
			view = mLayoutInflater
					.inflate(R.layout.list_item_brand, null, false);

			holder = new ViewHolder();
			holder.nameTV = ((TextView) view.findViewById(R.id.label));
			holder.iconIV = ((ImageView) view.findViewById(R.id.icon));
			holder.addressTV = ((TextView) view.findViewById(R.id.address));
			holder.brandTV = ((TextView) view.findViewById(R.id.title));
			holder.declarationTV = ((TextView) view
					.findViewById(R.id.declaration));
			holder.livenessTV = ((TextView) view.findViewById(R.id.tv_liveness));
			holder.orderTV = ((TextView) view.findViewById(R.id.tv_order));
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		if (!mListData.isEmpty()) {
			Brand brand = (Brand) mListData.get(position);
			holder.nameTV.setText(brand.getPoiname());
			String type = brand.getPoicate();
			// The poicate string selects the icon through HeatonUtil.
			holder.iconIV.setImageResource(HeatonUtil.getPoiIcon(this, type));
			holder.addressTV.setText(brand.getPoiaddr());
			holder.brandTV
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.poi_naming, 0, 0, 0);
			holder.declarationTV.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.poi_declare, 0, 0, 0);
			holder.brandTV.setText(brand.getNickname());
			holder.declarationTV.setText(brand.getDeclaration());

			String liveness = String.format(
					getString(R.string.cupbrand_livenss), brand.getLiveness());
			holder.livenessTV.setText(liveness);

			// The rank shown is the position plus one, so the first row reads 1 in the
			// cupbrand_orders template.
			String orders = String.format(getString(R.string.cupbrand_orders),
					position + 1);
			holder.orderTV.setText(orders);
		}
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPrepareData() {
		doAsync(new BaseActivity.Request(Config.getUrl(mLayoutResId)) {
			@Override
			protected void onSuccess(Map<?, ?> map) {
				// Only a successful fetch while mEntries is still empty fills it; later replies
				// keep the list but still send REFRESH.
				if (mEntries.isEmpty()) {
					mEntries = (ArrayList) JsonUtils.bindDataList(map
							.get("brandtop"), Brand.class);
				}
				sendMessage(REFRESH);
			}
		});
	}
}
