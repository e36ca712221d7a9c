/*
 * Abstract base for the item grids. It sets mViewId to the grid before super.onCreate runs, and it
 * shows the player's money, formatted by mNumberFormat, as the status on create and after each
 * refresh. The status is skipped while Config.profile_1p or the formatter is null, and a
 * non-numeric money string throws NumberFormatException.
 */
package com.nornetia.heaton;

import android.os.Bundle;
import android.widget.AdapterView;

import com.nornetia.app.BaseAdapterActivity;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Item;
import com.nornetia.heaton.model.StroeItem;

public abstract class ItemsActivity extends BaseAdapterActivity implements
		AdapterView.OnItemClickListener {
	
	
	protected Item mItem;
	protected String WeaponCog;
	protected StroeItem mStoreItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mViewId = R.id.grid;

		super.onCreate(savedInstanceState);
		if(Config.profile_1p!=null && mNumberFormat!= null)
			setStatus(getString(R.string.items_money) + ": " + mNumberFormat.format(Long.parseLong(Config.profile_1p.getMoney())));
	}
	
	@Override
	protected void onRefresh(){
		super.onRefresh();
		if(Config.profile_1p!=null && mNumberFormat!= null)
			setStatus(getString(R.string.items_money) + ": " + mNumberFormat.format(Long.parseLong(Config.profile_1p.getMoney())));
	}
	
}
