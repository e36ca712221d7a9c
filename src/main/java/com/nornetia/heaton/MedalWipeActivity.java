/*
 * Lists medal entries from the server, each with a receive button that claims it. A claim's popups
 * are split by type: "rewardresult" is kept in itemPopup and shown through SHOW_TASK. "levelup"
 * submits a leaderboard score, "achievement" unlocks an achievement, and both are queued in
 * popups. When the task dialog closes, the list is fetched again and queued popups are shown one
 * at a time through handlePop. The chain ends with finish once the queue is empty.
 */
package com.nornetia.heaton;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nornetia.app.BaseActivity;
import com.nornetia.app.BaseAdapterActivity;
import com.nornetia.gameplus.api.callback.GLBooleanCB;
import com.nornetia.gameplus.api.impl.GLAchievementImpl;
import com.nornetia.gameplus.api.impl.GLLeaderboardImpl;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Medal;
import com.nornetia.heaton.model.Popup;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class MedalWipeActivity extends BaseAdapterActivity{
    /**
     * First-in, first-out queue of level-up and achievement popups, filled by the claim callback
     * and drained one entry per closed dialog with remove(0).
     */
    private ArrayList<Popup> popups=new ArrayList<Popup>();
	/**
	 * Message codes for onHandleMessage. They must stay distinct from SHOW_LEVEL_UP,
	 * SHOW_ACHIEVEMENT and the codes passed to the superclass.
	 */
	private final int SHOW_TASK=100000001;
	private TextView tvMedalWipe;
	/**
	 * Id of the last claimed medal, used to build the claim URL.
	 */
	private String pidid;
    /**
     * Posted with the server's "message" when the list request fails; the handler does not read
     * that object.
     */
    private final int NO_TASK=100000002;

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		final Medal medal=(Medal) mListData.get(position);
		ViewHolder holder;
		if (convertView==null) {
			convertView=mLayoutInflater.inflate(R.layout.list_item_medal, null, false);
			holder=new ViewHolder();
			holder.medaldesTV=(TextView)convertView.findViewById(R.id.medaldes);
			holder.receiveBT=(Button)convertView.findViewById(R.id.receive);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}	
		holder.medaldesTV.setText(medal.getPigcontent());
		// The listener is replaced on every bind, so a recycled button always claims the medal of
		// the row it currently shows.
		holder.receiveBT.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				pidid=medal.getPigid();
				doAsync(new Request(Config.getMedalWipeResult(pidid)) {
					@SuppressWarnings("unchecked")
					@Override
					protected void onSuccess(Map<?, ?> map) {
						Config.RESULT=(ArrayList<Popup>) JsonUtils.bindDataList(map.get("popup"),Popup.class);
						for(Popup popup:Config.RESULT){
							String type=popup.getType();
							if(type.equals("rewardresult")){
								// Each "rewardresult" posts SHOW_TASK, but the handler reads
								// itemPopup when it runs, not the popup that posted the message.
								itemPopup=popup;
								sendMessage(SHOW_TASK);
							}else if(type.equals("levelup")){
								// The score sent is the item star count from the global profile;
								// success or failure is only logged.
								GLLeaderboardImpl leaderboard = new GLLeaderboardImpl("49");
								leaderboard.submitScore(Config.profile_1p.getItemstar(), new GLBooleanCB() {
								    @Override
								    public void onSuccess(boolean b) {
								    	Log.i("heaton gl", "leaderboard success");
								    }
								    @Override
								    public void onFailure(String errCode) {
								    	Log.i("heaton gl", "leaderboard failed:"+errCode);
								    }
								});
								popups.add(popup);
							}else if(type.equals("achievement")){
								
								// An empty glid skips the unlock, but the popup is still queued
								// for display.
								if(!popup.getGlid().equals("")){
									GLAchievementImpl achievement = new GLAchievementImpl(popup.getGlid());
									achievement.unlock(new GLBooleanCB() {
									    @Override
									    public void onSuccess(boolean isSuccess) {
									    	Log.i("heaton gl", "achievement success");
									    }
									    @Override
									    public void onFailure(String errCode) {
									    	Log.i("heaton gl", "achievement failed:"+errCode);
									    }
									});
								}
								
								popups.add(popup);
							}
						}
					}
				});
			}
		});
		return convertView;
	}
	class ViewHolder{
		TextView medaldesTV;
		Button receiveBT;
	}
	
	private void reMedalInfo() {
		doAsync(new Request(Config.getMedalWipe()) {
			@Override
			protected void onFailure(Map<?, ?> map) {
				sendMessage(NO_TASK,map.get("message"));
			}
			@SuppressWarnings("unchecked")
			@Override
			protected void onSuccess(Map<?, ?> map) {
				mEntries.clear();
				// On success the "piglist" array replaces the current entries.
				mEntries =(ArrayList<Medal>) JsonUtils.bindDataList(map.get("piglist"),Medal.class);
				sendMessage(REFRESH);
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvMedalWipe=(TextView)findViewById(R.id.tv_medalwipe);
	}
	@Override
	protected void onPrepareData() {
		reMedalInfo();
	}
	@Override
	protected void onRefresh() {
		super.onRefresh();
	}
	/**
	 * Fetches the list again and shows the next queued popup; unlike callBack, it does not finish
	 * the activity when the queue is empty.
	 */
	DialogInterface.OnClickListener okLsn=new DialogInterface.OnClickListener() {	
		@Override
		public void onClick(DialogInterface dialog, int which) {
			 reMedalInfo();
				if(popups.size()>0){
					Popup popup=popups.remove(0);
					handlePop(popup);
				}
		}
	};
	/**
	 * Given to the level-up and achievement dialogs so that closing one opens the next queued
	 * popup.
	 */
	private ShowNpcDialog.Callback callBack=new ShowNpcDialog.Callback() {	
		@Override
		public void onResult() {
			// show the next queued popup, or leave when none is left
			if(popups.size()>0){
				Popup popup=popups.remove(0);
				handlePop(popup);
			}else{
				finish();
			}
				
		}
	};
	
	@Override
	protected void onHandleMessage(Message msg) {
		switch(msg.what){
		case SHOW_LEVEL_UP:
			// A message without a popup object is ignored.
			if(msg.obj!=null){
				setLevelUpDialog((Popup) msg.obj, callBack);
			}
			break;
		case SHOW_ACHIEVEMENT:
			if(msg.obj!=null){
				setAchieveDialog((Popup) msg.obj, callBack);
			}
			break;
		case SHOW_TASK:
			// The slot positions are fixed by setTaskEntryView; slots 1 and 4 stay empty here.
			String[] taskStrings=new String[]{
					itemPopup.getGrowbar(),
					"",
					itemPopup.getMoney(),
					itemPopup.getHotaward(),
					""
			};
			setTaskEntryView(true,false,new ShowNpcDialog.Callback() {
				@Override
				public void onResult() {
					// Refresh first, then either continue the popup chain or leave the screen.
					reMedalInfo();
					if(popups.size()>0){
						Popup popup=popups.remove(0);
						handlePop(popup);
					}else{
						finish();
					}
				}
			},taskStrings);
			break;
		case NO_TASK:
			// Empties the list and shows the no-gift text in place of the entries.
			mEntries.clear();
			sendMessage(REFRESH);
			tvMedalWipe.setVisibility(View.VISIBLE);
			tvMedalWipe.setText(getString(R.string.gift_no));
			break;
		// Codes not listed here go to the superclass.
		default:super.onHandleMessage(msg);
		}
	}	
}
