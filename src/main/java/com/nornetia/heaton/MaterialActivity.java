/*
 * Shows the player's materials in a grid and lets a material be exchanged for a reward.
 * getIventoryData fetches the "materials" list into mEntries and posts REFRESH. onItemClick
 * filters the tapped item by type, sends the exchange request, copies the "useitem" popup into the
 * three reward fields, and posts ITEM_EXCHANGE. onHandleMessage then builds the result dialog from
 * those fields through getItemExchangeView, so the fields must be written before that message is
 * handled. After an exchange the global profile is replaced and the inventory is fetched again.
 */
package com.nornetia.heaton;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.app.BaseActivity;
import com.nornetia.app.BaseAlertDialog;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Popup;
import com.nornetia.heaton.model.Profile;
import com.nornetia.heaton.model.Props;
import com.nornetia.util.DialogUtil;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class MaterialActivity extends ItemsActivity {

	/**
	 * Message codes for onHandleMessage; each must differ from every other code this handler
	 * receives, or the wrong case would catch it.
	 */
	public final int NO_EXCHANGE=90061;
	public final int ITEM_EXCHANGE=90060;
	/**
	 * Reward text, amount and icon taken from the last "useitem" popup, written by the exchange
	 * callback and read when ITEM_EXCHANGE is handled.
	 */
	private String itemexchangedes;
	private String itemexchangeaward;
	private Drawable drawable;
	
	@Override
	protected void addNavagationAndStatus() {
		mStatus=(TextView)findViewById(R.id.status);
	}
	
	/**
	 * If no popup carried a nonzero reward, the amount and icon keep whatever the previous
	 * exchange left, or null on the first one.
	 */
	protected synchronized View getItemExchangeView(){
		View v=LayoutInflater.from(this).inflate(R.layout.dialog_item_exchange, null);
		ImageView itemIconIV=(ImageView)v.findViewById(R.id.itemicon);
		itemIconIV.setImageDrawable(drawable);
		TextView itemDesTV=(TextView)v.findViewById(R.id.itemdes);
		itemDesTV.setText(itemexchangedes);
		TextView itemMoneyTV=(TextView)v.findViewById(R.id.itemmoney);
		itemMoneyTV.setText(itemexchangeaward);
		return v;
	}
	
	class ViewHolder{
		ImageView iconIV;
		TextView labelTV;
		TextView badgeTV;
		TextView iconNum;
	}
	
	/**
	 * A new row is inflated and its holder stored in the tag only when convertView is null;
	 * recycled rows reuse the holder. The item type picks the first argument given to getDrawable,
	 * and only type "1" also passes the category.
	 */
	@Override
	protected View getItemView(int position, View convertView,ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView=mLayoutInflater.inflate(R.layout.grid_item, null, false);
			holder=new ViewHolder();
			holder.iconIV=(ImageView)convertView.findViewById(R.id.icon);
			holder.labelTV=(TextView)convertView.findViewById(R.id.label);
			holder.badgeTV=(TextView)convertView.findViewById(R.id.badge);
			holder.iconNum=(TextView)convertView.findViewById(R.id.gl_msg_count);
			// Visibility is set once at inflate time, and recycled rows keep it.
			holder.iconNum.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		Props item=(Props) mListData.get(position);
		
		if(item.getType().equals("1")){
			holder.iconIV.setImageDrawable(getDrawable(2,item.getId(),item.getIcon(),item.getCategory()));
		}else if(item.getType().equals("2")){
			holder.iconIV.setImageDrawable(getDrawable(5,item.getId(),item.getIcon(),null));
		}else{
			holder.iconIV.setImageDrawable(getDrawable(3,item.getId(),item.getIcon(),null));
		}
		holder.labelTV.setText(item.getName());
		holder.iconNum.setText(item.getNumber());
		
		// mark the item currently equipped by the player
		if(item.getIboxid().equals(Config.profile_1p.getIboxid())){
			holder.badgeTV.setBackgroundResource(R.drawable.ic_equip);
		}else{
			// Clearing is needed because a recycled row may still show the badge of another item.
			holder.badgeTV.setBackgroundDrawable(null);
		}
		return convertView;
	}
	
	/**
	 * The URL is chosen by this screen's layout id, and the "materials" array replaces mEntries
	 * wholesale.
	 */
	protected void getIventoryData(){
		doAsync(new Request(Config.getUrl(mLayoutResId)) {
			@SuppressWarnings("unchecked")
			@Override
			protected void onSuccess(Map<?, ?> map) {
				mEntries.clear();
				mEntries =(ArrayList<Props>) JsonUtils.bindDataList(map.get("materials"),Props.class);
				sendMessage(REFRESH);
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		final Props mItem=(Props) mListData.get(position);
		// WeaponCog is updated even for items the checks below reject.
		WeaponCog=mItem.getCategory();
		// Type "0" is ignored silently, every type other than "3" only shows the not-exchangeable
		// dialog, and only "3" reaches the request; for example, a type "2" item posts
		// NO_EXCHANGE.
		if(mItem.getType().equals("0")){
			return ;
		}
		
		if(!mItem.getType().equals("3")){
			sendMessage(NO_EXCHANGE);
			return ;
		}
		
		// The two strings after the request are the title and confirmation text that doAsync
		// receives with it.
		doAsync(new BaseActivity.Request(Config.exchangeMaterialItem(mItem.getIboxid()),"get",null,false){
			
			@SuppressWarnings("unchecked")
			@Override
			protected void onSuccess(Map<?, ?> map) {
				if(Config.RESULT!=null){
					Config.RESULT.clear();
				}
				Config.RESULT=(ArrayList<Popup>) JsonUtils.bindDataList(map.get("popup"),Popup.class);
				for(Popup popup:Config.RESULT){
					if(popup.getType().equals("useitem")){
						itemexchangedes=popup.getDesc();
						// Money, experience and proficiency are checked in that order, and each
						// nonzero value overwrites the award, so the last one wins: money "50" and
						// experience "10" leave "10" with the experience icon. Empty strings are
						// skipped, and a non-numeric value makes Integer.valueOf throw.
						if(!popup.getMoney().equals("")&&Integer.valueOf(popup.getMoney())!=0){
							itemexchangeaward=popup.getMoney();
							drawable=getDrawable(R.drawable.ic_money);
						}

						if(!popup.getExperience().equals("")&&Integer.valueOf(popup.getExperience())!=0){
							itemexchangeaward=popup.getExperience();
							drawable=getDrawable(R.drawable.ic_experience);
						}

						if(!popup.getProficiency().equals("")&&Integer.valueOf(popup.getProficiency())!=0){
							itemexchangeaward=popup.getProficiency();
							drawable=getDrawable(R.drawable.ic_movement);
						}
					}
				}
				sendMessage(ITEM_EXCHANGE);
				Config.profile_1p=JsonUtils.bindData(map.get("profile"), Profile.class);
				// The exchanged item is removed from both lists by object identity before the
				// fresh inventory request is sent.
				mListData.remove(mItem);
				mEntries.remove(mItem);
				getIventoryData();
			}	
		}, getString(R.string.inventory_exchange_goods),getString(R.string.inventory_exchange_goods_confirm));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Item taps go to onItemClick below.
		mAdapterView.setOnItemClickListener(this);
	}
	
	@Override
	protected void onPrepareData() {
		getIventoryData();
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		switch(msg.what){
		case NO_EXCHANGE:
			DialogUtil.showDialog(this,R.string.material_noexchange,null);
			break;
		case ITEM_EXCHANGE:
			new BaseAlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_info)
			.setTitle(getString(R.string.inventory_exchange_success))
			.setView(getItemExchangeView())
			.setPositiveButton(android.R.string.ok, null)
			.setNegativeButton(android.R.string.cancel, null)
			.create()
			.show();
			break;
		default:break;
		}
	}
}
