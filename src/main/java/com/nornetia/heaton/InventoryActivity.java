/*
 * Lists the player's items in a grid and marks the item whose iboxid matches Config.profile_1p.
 * Tapping an item of type "0" stores it in mItem and WeaponCog and shows the SHOW_NPC_DETAILS
 * dialog, which holds stat gauges, requirements and an equip button. Any other item is exchanged
 * by a request; its "popup" result fills itemexchangedes and itemexchangeaward before
 * ITEM_EXCHANGE shows them. Equip and exchange both replace Config.profile_1p from the response.
 * An exchange also drops the item locally and reloads the whole inventory.
 */
package com.nornetia.heaton;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.app.BaseAlertDialog;
import com.nornetia.graphics.drawable.Gauge;
import com.nornetia.heaton.comparator.Equip;
import com.nornetia.heaton.comparator.Price;
import com.nornetia.heaton.comparator.Type;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Item;
import com.nornetia.heaton.model.Popup;
import com.nornetia.heaton.model.Profile;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class InventoryActivity extends ItemsActivity {

	private static final int SHOW_NPC_DETAILS = 5;
	/**
	 * Message code that onHandleMessage turns into the exchange result dialog.
	 */
	public final int ITEM_EXCHANGE = 90060;
	private String itemexchangedes;
	private String itemexchangeaward;
	/**
	 * Reads itemexchangedes and itemexchangeaward, which the exchange response sets just before it
	 * sends ITEM_EXCHANGE.
	 */
	protected synchronized View getItemExchangeView(){
		
		LayoutInflater factory = LayoutInflater.from(this);
		View textEntryView = factory.inflate(R.layout.dialog_item_exchange, null);

		
		TextView des = (TextView)textEntryView.findViewById(R.id.itemdes);
		des.setText(itemexchangedes);
		TextView money = (TextView)textEntryView.findViewById(R.id.itemmoney);
		money.setText(itemexchangeaward);
		
		return textEntryView;		
	}

	@Override
	protected View getItemView(int position, View view, ViewGroup parent) {
		ViewHolder holder;

		if (view == null) {
			view = mLayoutInflater.inflate(R.layout.grid_item, null, false);

			holder = new ViewHolder();
			holder.iconIV = (ImageView) view.findViewById(R.id.icon);
			holder.labelTV = (TextView) view.findViewById(R.id.label);
			holder.badgeTV = (TextView) view.findViewById(R.id.badge);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final Item item = (Item) mListData.get(position);
		
		// Type "0" items are drawn with their category passed and other items without it; the same
		// type test picks the click action in onItemClick.
		if(item.getItemtype().equals("0")){
			holder.iconIV.setImageDrawable(getDrawable(2, item
					.getItemid(),null,item.getItemcategory()));
		}
		else{
			holder.iconIV.setImageDrawable(getDrawable(3, item
					.getItemid(),null,null));
		}
		holder.labelTV.setText(item.getItemname());
		// An item counts as equipped when its iboxid equals the profile's, so the badge follows
		// Config.profile_1p after an equip.
		if(item.getIboxid().equals(Config.profile_1p.getIboxid())){
			holder.badgeTV.setBackgroundResource(R.drawable.ic_equip);
		}
		else{
			// The background is cleared because a recycled row would otherwise keep the previous
			// item's badge.
			holder.badgeTV.setBackgroundDrawable(null);
		}

		return view;
	}


	/**
	 * Loads "myitemlist" from the URL mapped to mLayoutResId, replaces mEntries, sorts it and
	 * sends REFRESH.
	 */
	protected void getIventoryData() {
		doAsync(new Request(Config.getUrl(mLayoutResId)) {

			@Override
			protected void onSuccess(Map<?, ?> entry) {
				mEntries.clear();
				mEntries = (ArrayList<?>) JsonUtils.bindDataList(
						entry.get("myitemlist"), Item.class);
				// Collections.sort is stable, so after three passes the list is ordered by Equip
				// descending, ties by Price descending, and remaining ties by Type descending. For
				// example, two unequipped items with equal price end up in reversed Type order.
				// mComparator is left as the reversed Equip comparator.
				mComparator = Collections.reverseOrder(Type.getInstance());
				Collections.sort((List<Item>) mEntries, mComparator);
				mComparator = Collections.reverseOrder(Price.getInstance());
				Collections.sort((List<Item>) mEntries, mComparator);				
				mComparator = Collections.reverseOrder(Equip.getInstance());
				Collections.sort((List<Item>) mEntries, mComparator);
				sendMessage(REFRESH);
			}

		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mAdapterView.setOnItemClickListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {

		case SHOW_NPC_DETAILS:
			
			BaseAlertDialog.Builder builder = new BaseAlertDialog.Builder(
					this);
			View v = getLayoutInflater().inflate(R.layout.dialog_item_att,
					null);

			TextView crit = (TextView) v.findViewById(R.id.weapon_crits);
			crit.setText(getString(R.string.inventory_fight_hard)
					+ mItem.getItemcrits() + "%");

			ImageView attack = (ImageView) v
					.findViewById(R.id.gauge_attack);
			// Lethality, parry and agility arrive as strings; a non-numeric value throws
			// NumberFormatException while the dialog is built.
			Drawable g1 = new Gauge(getDrawable(R.drawable.gauge_green),
					Integer.parseInt(mItem.getItemlethality()));
			attack.setImageDrawable(g1);

			ImageView defense = (ImageView) v
					.findViewById(R.id.gauge_defense);
			Drawable g2 = new Gauge(getDrawable(R.drawable.gauge_blue),
					Integer.parseInt(mItem.getItemparry()));
			defense.setImageDrawable(g2);

			ImageView agility = (ImageView) v
					.findViewById(R.id.gauge_agility);
			Drawable g3 = new Gauge(
					getDrawable(R.drawable.gauge_yellow),
					Integer.parseInt(mItem.getItemagility()));
			agility.setImageDrawable(g3);
			Drawable mDrawable = getDrawable(2,
					mItem.getItemid(), null,mItem.getItemcategory());

			TextView num_a = (TextView) v.findViewById(R.id.num_attack);
			num_a.setText(mItem.getItemlethality());
			TextView num_d = (TextView) v.findViewById(R.id.num_defense);
			num_d.setText(mItem.getItemparry());
			TextView num_ag = (TextView) v.findViewById(R.id.num_agility);
			num_ag.setText(mItem.getItemagility());

			builder.setIcon(mDrawable);
			builder.setTitle(mItem.getItemname())
					.setMessage(mItem.getDescription()).setView(v);

			TextView equip = (TextView) v.findViewById(R.id.equip_text);

			// The requirement text turns red when the player's rank is below the item's; for
			// example, rank 5 against reqrank 8 is shown in red.
			if (Integer.parseInt(Config.profile_1p.getRank()) < Integer
					.parseInt(mItem.getReqrank())) {
				equip.setTextColor(Color.RED);
			}
			equip.setText(getString(R.string.inventory_equipment)
					+ mItem.getReqrank());

			String x;
			// WeaponCog comes from onItemClick. Categories "1" to "3" pick their own type text,
			// and any other value uses type 4.
			if (WeaponCog.equals("1"))
				x = getString(R.string.inventory_equipment_type_1);
			else if (WeaponCog.equals("2"))
				x = getString(R.string.inventory_equipment_type_2);
			else if (WeaponCog.equals("3"))
				x = getString(R.string.inventory_equipment_type_3);
			else
				x = getString(R.string.inventory_equipment_type_4);

			TextView shulian = (TextView) v
					.findViewById(R.id.shulian_text);
			shulian.setText(getString(R.string.inventory_skilled_condition)
					+ mItem.getReqgrade() + x);

			TextView p = (TextView) v.findViewById(R.id.price);

			// The price view is hidden while its layout space is kept.
			if (p.getVisibility() == View.VISIBLE) {
				p.setVisibility(View.INVISIBLE);
			}

			// The equip button appears only for an item that is not already equipped; otherwise
			// the dialog has just OK.
			if (!Config.profile_1p.getIboxid().equals(
					mItem.getIboxid())) {
				builder.setPositiveButton(R.string.equip,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								doAsync(new Request(Config.equip(mItem
										.getItemid(), mItem
										.getIboxid())) {

									@Override
									protected void onSuccess(
											Map<?, ?> entry) {
										// After the info dialog, the new profile replaces
										// Config.profile_1p. REFRESH then redraws the grid, and
										// getItemView moves the badge by the new iboxid.
										sendMessage(SHOW_DIALOG,
												INFO, ERROR);
										Config.profile_1p = JsonUtils
												.bindData(
														entry
																.get("profile"),
														Profile.class);
										sendMessage(REFRESH);
									}

								});
							}
						});
			} else {
				builder.setPositiveButton(android.R.string.ok, null);

			}
			builder.setNegativeButton(android.R.string.cancel, null);
			dialog = builder.create();
			break;

		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	protected void onHandleMessage(Message message) {
		
		switch (message.what) {
		case ITEM_EXCHANGE:
			// A new dialog is built on each message, so it always shows the latest exchange
			// strings.
			new BaseAlertDialog.Builder(this).setTitle(
					getString(R.string.inventory_exchange_success)).setView(getItemExchangeView())
					.setPositiveButton(android.R.string.ok, null).setNegativeButton(
							android.R.string.cancel, null).create().show();

			break;
				
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// mItem and WeaponCog are what onCreateDialog reads for the details dialog.
		mItem = (Item) mListData.get(position);
		WeaponCog = mItem.getItemcategory();
		if(mItem.getItemtype().equals("0"))
			showDialog(SHOW_NPC_DETAILS);
		else{
			doAsync(new Request(Config.exchangeItem(mItem.getItemid(), mItem.getIboxid()), "get", null, false){

				@Override
				protected void onSuccess(Map<?, ?> entry) {
					// The shared Config.RESULT list is emptied and then replaced by this
					// response's popups.
					if(Config.RESULT!=null)
						Config.RESULT.clear();
					Config.RESULT = (ArrayList) JsonUtils.bindDataList(entry.get("popup"), Popup.class);
					// If several popups have type "useitem", the last one's text wins. If there
					// are none, the two fields keep their earlier values.
					for(Popup r: Config.RESULT){
						if(r.getType().equals("useitem")){
							itemexchangedes = r.getDesc();
							itemexchangeaward = r.getMoney();
						}
					}
					// Sent after the fields are set, so getItemExchangeView sees this exchange's
					// text.
					sendMessage(ITEM_EXCHANGE);
					Config.profile_1p = JsonUtils.bindData(entry
							.get("profile"), Profile.class);
					// Removed from both lists by equals, then the inventory is fetched again and
					// re-sorted.
					mListData.remove(mItem);
					mEntries.remove(mItem);
					getIventoryData();
				}
				
			}, getString(R.string.inventory_exchange_goods), getString(R.string.inventory_exchange_goods_confirm));

		}
		
	}

	@Override
	protected void onPrepareData() {
		getIventoryData();
	}
	
	class ViewHolder {
		ImageView iconIV;
		TextView labelTV;
		TextView badgeTV;
	}
}
