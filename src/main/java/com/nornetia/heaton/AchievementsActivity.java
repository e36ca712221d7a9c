/*
 * Shows a grid of achievement medals. onPrepareData fetches the list in the background, binds it
 * and sends REFRESH; getItemView then fills each grid cell from mListData, and onItemClick opens a
 * dialog for the tapped cell.
 */
package com.nornetia.heaton;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.app.BaseAdapterActivity;
import com.nornetia.app.BaseAlertDialog;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Achievement;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * The medals of the user in Config.otherUserId: earned ones (status "1") in colour, the others
 * grey. Tapping a medal shows its description.
 */
public class AchievementsActivity extends BaseAdapterActivity implements AdapterView.OnItemClickListener {

	/**
	 * Static, and rebuilt on every onCreate; a ColorMatrix with saturation 0 turns the icon to
	 * greyscale.
	 */
	private static ColorMatrixColorFilter sGrey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the value is already in place while the base onCreate
		// runs.
		mViewId = R.id.grid;
		super.onCreate(savedInstanceState);
		mAdapterView.setOnItemClickListener(this);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		sGrey = new ColorMatrixColorFilter(matrix);
	}

	@Override
	protected void onPrepareData() {
		doAsync(new Request(Config.getUrl(mLayoutResId)) {
			@Override
			protected void onSuccess(Map<?, ?> map) {
				// The list under the Config.ACHIEVEMENTS key is bound to Achievement objects
				// before REFRESH is sent.
				mEntries = (ArrayList) JsonUtils.bindDataList(map.get(Config.ACHIEVEMENTS), Achievement.class);
				sendMessage(REFRESH);
			}
		});
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.grid_item_achievement, null);
		}
		Achievement achievement = (Achievement) mListData.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.achive_icon);
		icon.setImageDrawable(getDrawable(DRAWABLE_ACHIEVEMENT, achievement.getMedid(), achievement.getMedicon(), null));
		// Clearing the filter with null for earned medals matters because a recycled cell may
		// still carry the grey filter from an unearned one.
		icon.setColorFilter("1".equals(achievement.getStatus()) ? null : sGrey);
		((TextView) convertView.findViewById(R.id.achievement_name)).setText(achievement.getMedname());
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Achievement achievement = (Achievement) mListData.get(position);
		// The dialog reuses the drawable already shown in the tapped cell instead of loading the
		// icon again.
		new BaseAlertDialog.Builder(this).setIcon(((ImageView) view.findViewById(R.id.achive_icon)).getDrawable())
				.setTitle(achievement.getMedname()).setMessage(achievement.getMeddescription())
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
