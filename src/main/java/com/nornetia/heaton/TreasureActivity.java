/*
 * Shows a list of players that can be hired, fetched from the server in one of three categories
 * (all, friends, NPC) that the three tabs in arrText choose, with catid recording the current one.
 * Each fetch runs through doAsync. On success it replaces mEntries and sends REFRESH to the base
 * class. On failure it sends NO_FRIENDS with the category number, which hides the list and shows a
 * text in tvMedalWipe instead. Tapping a row's hire button asks for confirmation, stores the
 * chosen Hire in employer and sends EMPLOY, which posts the hire request. Row views and tabs are
 * disabled while a request runs and enabled again by NO_TASK.
 */
package com.nornetia.heaton;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nornetia.app.BaseActivity;
import com.nornetia.app.BaseAdapterActivity;
import com.nornetia.app.BaseAlertDialog;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Hire;
import com.nornetia.util.HeatonUtil;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TreasureActivity extends BaseAdapterActivity{

	/**
	 * Message codes for sendMessage, handled in onHandleMessage. For NO_FRIENDS the handler reads
	 * the category number (1 to 3) back from msg.obj.
	 */
	private final int NO_FRIENDS=50001222;
	private final int EMPLOY=100000001;
	private final int NO_TASK=100000002;

	/**
	 * "1" means all players, "2" friends and "3" NPCs. The default "1" matches arrText[0], which
	 * onCreate marks as selected.
	 */
	private String catid = "1";
    /**
     * Holds the hire button and the avatar of every row as it is bound, so setButtonState can
     * enable or disable them together. A recycled row's views are added again each time it is
     * rebound, until onRefresh clears the list.
     */
    private ArrayList<View> arrData;
    private TextView[] arrText;
    private TextView tvMedalWipe;
    /**
     * The Hire chosen in the confirmation dialog, read when EMPLOY is handled.
     */
    private Hire employer;

	@Override
	protected void addListHeaderAndFooter() {
		View view=mLayoutInflater.inflate(R.layout.home_list_foot, null, false);
		((ListView)mAdapterView).addFooterView(view);
	}

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
		// Views are looked up once per inflated row and cached in the row's tag, so recycled rows
		// skip findViewById.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.list_item_treasure, null, false);
			viewHolder = new ViewHolder();
			viewHolder.effiencyTV = (TextView) convertView.findViewById(R.id.effiency);
			viewHolder.moneyTV = (TextView) convertView.findViewById(R.id.money);
			viewHolder.iconIV=(ImageView) convertView.findViewById(R.id.icon);
			viewHolder.iconFrameIV=(ImageView) convertView.findViewById(R.id.icon_frame);
			viewHolder.nicknameTV = (TextView) convertView.findViewById(R.id.label);
			viewHolder.levelTV = (TextView) convertView.findViewById(R.id.level);
			viewHolder.fightBtn = (Button) convertView.findViewById(R.id.button_search);
			viewHolder.iStatusIV = (ImageView) convertView.findViewById(R.id.statusicon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
    	// Binding is skipped while the list is empty, so get(position) is never called on an empty
    	// list.
    	if(mListData.size() > 0){
        	final Hire user = (Hire)mListData.get(position);
        	arrData.add(viewHolder.fightBtn);
        	arrData.add(viewHolder.iconIV);
        	final String userType = user.getUsertype();
        	viewHolder.fightBtn.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					// Confirming disables the row controls before EMPLOY is sent, so no second
					// hire can start until NO_TASK enables them again.
					new BaseAlertDialog.Builder(TreasureActivity.this).
					setIcon(android.R.drawable.ic_dialog_info).
					setTitle(android.R.string.ok).
					setMessage(R.string.treasuer_person).
					setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
				        	setButtonState(false);
							employer = user;
				        	sendMessage(EMPLOY);
						}
					}).
					setNegativeButton(android.R.string.cancel, null).
					show();
				}
        	});
        	// An NPC avatar only sends NO_TASK, which enables the controls again. Otherwise the
        	// player id is passed through the static Config.otherUserId and not through the
        	// intent, and the controls stay disabled until a later NO_TASK.
        	viewHolder.iconIV.setOnClickListener(new View.OnClickListener(){
        		public void onClick(View view) {
        			setButtonState(false);
        			if(HeatonUtil.isNPC(userType)){
        				sendMessage(NO_TASK);
        			}else{
    					Config.otherUserId=user.getUserid();
    					startActivity(new Intent(TreasureActivity.this,ProfileActivity.class));
        			}
        		}
        	});
        	// A hired player ("1") shows the status icon in place of the hire button. INVISIBLE
        	// keeps both views' space in the layout.
        	if(user.getHired().equals("1")){
        		viewHolder.iStatusIV.setVisibility(View.VISIBLE);
        		viewHolder.fightBtn.setVisibility(View.INVISIBLE);
        	}else{
        		viewHolder.iStatusIV.setVisibility(View.INVISIBLE);
        		viewHolder.fightBtn.setVisibility(View.VISIBLE);        		
        	}
        	
        	viewHolder.nicknameTV.setText(user.getNickname());
			viewHolder.moneyTV.setText(getString(R.string.treasure_cost) + user.getCost());
        	viewHolder.effiencyTV.setText(getString(R.string.treasure_efficiency) + user.getEfficiency());
        	viewHolder.levelTV.setText(getString(R.string.lv,user.getRank()));
        	String sex = user.getSex();
        	viewHolder.iconFrameIV.setImageResource(HeatonUtil.getIconFrame(sex));
        	// NPCs get a built-in icon chosen by sex, while other players get a drawable built
        	// from their id and avatar.
        	if(HeatonUtil.isNPC(userType)){
        		viewHolder.iconIV.setImageResource(HeatonUtil.getNPCIcon(sex));
	    	}else{
				Drawable image = getDrawable(1,user.getUserid(),user.getAvatar(),sex);
				viewHolder.iconIV.setImageDrawable(image);
			}
        	viewHolder.iconIV.setTag(null);
        }    		
		
		return convertView;
	}
	
	class ViewHolder{
		TextView effiencyTV;
		TextView moneyTV;
		ImageView iconFrameIV;
		ImageView iconIV;
		ImageView iStatusIV;
		TextView nicknameTV;
		TextView levelTV;
		Button fightBtn;
	}
    
    @Override
	protected void onPrepareData() {
		// Any catid other than "1" or "2" falls through to the NPC request.
		if (catid.equals("1")) {
			reAllPlayers();
		} else if (catid.equals("2")) {
			reFriendPlayers();
		} else {
			reNpcPlayers();
		}
    }        
    
    private void reAllPlayers(){
    	// Each of the three fetch methods differs only in the second argument to
    	// Config.getEmployer and the category number sent on failure.
    	doAsync(new BaseActivity.Request(Config.getEmployer(Config.poiId, "neighbor")) {

            protected void onFailure(Map<?, ?> map) {
            	sendMessage(NO_FRIENDS, 1);
            }

            protected void onSuccess(Map<?, ?> map) {
            	// The old list is cleared, then replaced by a new one built from "hirelist".
            	// REFRESH goes to the base class.
            	mEntries.clear();
            	mEntries = (ArrayList) JsonUtils.bindDataList(map.get("hirelist"), Hire.class);
            	sendMessage(REFRESH);
            }
        });    	
    }

    private void reFriendPlayers() {
    	doAsync(new BaseActivity.Request(Config.getEmployer(Config.poiId, "friend")) {

			protected void onFailure(Map<?, ?> map) {
				sendMessage(NO_FRIENDS, 2);
			}

			protected void onSuccess(Map<?, ?> map) {
            	mEntries.clear();
            	mEntries = (ArrayList) JsonUtils.bindDataList(map.get("hirelist"), Hire.class);
            	sendMessage(REFRESH);
			}
		});
    }

    private void reNpcPlayers() {
    	doAsync(new BaseActivity.Request(Config.getEmployer(Config.poiId, "npc")) {
    		
			protected void onFailure(Map<?, ?> map) {
				sendMessage(NO_FRIENDS, 3);
			}

			protected void onSuccess(Map<?, ?> map) {
            	mEntries.clear();
            	mEntries = (ArrayList) JsonUtils.bindDataList(map.get("hirelist"), Hire.class);
            	sendMessage(REFRESH);
			}
		});
    }

	protected void onHandleMessage(Message msg) {
		switch(msg.what){
		case NO_FRIENDS:
			int str = 0;
			// The category arrives as an object and is parsed from its string form, e.g. 2 picks
			// the friends label.
			switch (Integer.valueOf(msg.obj.toString())) {
				case 1:
					str=R.string.treasure_nearby;
					break;
				case 2:
					str=R.string.friends;
					break;
				case 3:
					str=R.string.user_npc_dialog_title;
					break;
			}
			mAdapterView.setVisibility(View.GONE);
			tvMedalWipe.setVisibility(View.VISIBLE);
			// The category label fills the no_treasure format, e.g. code 3 inserts the
			// user_npc_dialog_title text.
			tvMedalWipe.setText(String.format(getString(R.string.no_treasure), getString(str)));
			// Enables the tabs again, which the tab listener disabled before the fetch.
			sendMessage(NO_TASK);
			break;
		case EMPLOY:
			// The numeric fields are turned into strings by concatenating them with "".
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("poid",""+Config.poiId));
			nvps.add(new BasicNameValuePair("hireid",""+employer.getUserid()));
			nvps.add(new BasicNameValuePair("cost",""+employer.getCost()));
			nvps.add(new BasicNameValuePair("efficiency",""+employer.getEfficiency()));
			Log.v("heaton",employer.getCost());
			doAsync(new BaseActivity.Request(Config.getHireResult(),"post",nvps) {
				// Controls are enabled again first, then the base class handles the failure in its
				// own way.
				protected void onFailure(Map<?, ?> map) {
					sendMessage(NO_TASK);
					super.onFailure(map);
				}
				protected void onSuccess(Map<?, ?> map) {
					Config.profile_1p.setDiscovering("1");
					// Only the all and friends categories are fetched again; with catid "3" the
					// list shown is not reloaded.
					if(catid.equals("1")){
						reAllPlayers();
					}else if(catid.equals("2")){
						reFriendPlayers();
					}
					sendMessage(NO_TASK);
				}
            });
			break;
		case NO_TASK:
			// Enables the row views collected in arrData and all three tabs again.
			setButtonState(true);
	        for (TextView textview : arrText) {
	        	textview.setEnabled(true);
			}
			break;
		
		default:
			super.onHandleMessage(msg);
			break;
		}
	}

    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	if(arrData == null){
    		arrData = new ArrayList<View>();
    	}
    	if(arrText == null){
    		arrText = new TextView[3];
    	}
      	// The order of the tabs here (0 all, 1 friends, 2 other) matches the indices the click
      	// listener passes to setEnabled.
      	arrText[0] = (TextView) findViewById(R.id.all_players);
      	arrText[1] = (TextView) findViewById(R.id.friend_players);
      	arrText[2] = (TextView) findViewById(R.id.other_players);
    	arrText[0].setOnClickListener(mOnClickListener);
    	arrText[1].setOnClickListener(mOnClickListener);
    	arrText[2].setOnClickListener(mOnClickListener);
      	arrText[0].setSelected(true);
    	tvMedalWipe = (TextView) findViewById(R.id.tv_medalwipe);
    }
    
    /**
     * Marks the tapped tab and disables all tabs, then changes catid before fetching, so a later
     * EMPLOY success reloads the new category.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.friend_players:
				setEnabled(1);
				catid = "2";
				reFriendPlayers();
				break;
			case R.id.all_players:
				setEnabled(0);
				catid = "1";
				reAllPlayers();
				break;
			case R.id.other_players:
				setEnabled(2);
				catid = "3";
				reNpcPlayers();
				break;
			}
		}
	};
    
	/**
	 * Does nothing while arrData is null or empty.
	 */
	private void setButtonState(boolean enable){
		if(arrData != null && arrData.size() > 0){
			for(View item:arrData){
				item.setEnabled(enable);
			}
		}
	}

	/**
	 * Selects only the given tab but disables every tab, including the selected one. For example,
	 * setEnabled(1) selects friends and leaves all three disabled until NO_TASK.
	 */
	private void setEnabled(int index) {
        for (int i = 0; i < arrText.length; i++) {
        	if(i == index){
        		arrText[i].setSelected(true);
        	}else{
        		arrText[i].setSelected(false);
        	}
        	arrText[i].setEnabled(false);
        }
	}

    /**
     * Sends NO_TASK whenever the base class prepares a dialog, so the controls do not stay
     * disabled behind it.
     */
    protected void onPrepareDialog(int id, Dialog dialog) {
    	sendMessage(NO_TASK);
        super.onPrepareDialog(id, dialog);
    }

    /**
     * arrData is cleared before the base refresh so that it collects only the views bound after
     * it. The list is shown again in case a failure had hidden it.
     */
    protected void onRefresh() {
    	arrData.clear();
    	tvMedalWipe.setVisibility(View.GONE);
    	mAdapterView.setVisibility(View.VISIBLE);
		super.onRefresh();
		// NO_TASK is sent only when the adapter's count equals the number of entries.
		if(mAdapter.getCount() == mEntries.size()){
	    	sendMessage(NO_TASK);
		}
	}
	
	class Employer{
		int id;
		int money;
		int efficiency;
	}
}
