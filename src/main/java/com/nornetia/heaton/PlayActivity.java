/*
 * Shows a story image picked from the "tag" or "result" intent extra and reacts to a single tap on
 * it. For tags 76 to 79 the tap fetches both fighters' profiles and opens PreFightActivity. Any
 * other tag, or no tag, posts the story task for the result and sorts the returned popups. A
 * task-result popup opens the task entry view; level-up and achievement popups wait in a queue.
 * Each dialog's callback shows the next popup until the queue is empty. Then a non-cancelable
 * dialog shows the story text, and either button closes the activity. The fight profiles and popup
 * results are shared through static Config fields.
 */
package com.nornetia.heaton;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nornetia.app.BaseActivity;
import com.nornetia.app.BaseAlertDialog;
import com.nornetia.gameplus.api.callback.GLBooleanCB;
import com.nornetia.gameplus.api.impl.GLAchievementImpl;
import com.nornetia.gameplus.api.impl.GLLeaderboardImpl;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Popup;
import com.nornetia.heaton.model.Profile;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class PlayActivity extends BaseActivity {

	/**
	 * Story text for the final dialog, set only when result is 15 to 18; otherwise it stays null.
	 */
	private String intro;
	private String tag;
	private String result;
	private ImageView imView;
	/**
	 * Set on the first tap and not cleared anywhere in this class, so later taps on the image do
	 * nothing.
	 */
	private boolean isFlag;
	/**
	 * Queue of level-up and achievement popups from the story-task response, drained in order by
	 * callBack.
	 */
	private ArrayList<Popup> popups = new ArrayList<Popup>();	
	private final int SHOWDIAG = 100000001;
	private final int TASK_RESULT = 100000002;
	
	/**
	 * The request is built from the tag field, while tagId only goes to PreFightActivity as its
	 * "tag" extra; for example, tag "77" sends "77" to getReadyPvP and passes "16" on.
	 */
	private void startPlayFight(final int tagId){
		// Keeps the player's HP from before the fight; parseInt throws if curhp is not a whole
		// number.
		Config.initfighthp = Integer.parseInt(Config.profile_1p.getCurhp());
		doAsync(new Request(Config.getReadyPvP(Config.profile_1p.getUserid(), tag)) {
			@Override
			protected void onSuccess(Map<?, ?> data) {
				Config.profile_1p = JsonUtils.bindData(data.get("profile"), Profile.class);
				Config.profile_2p = JsonUtils.bindData(data.get("enemy"), Profile.class);
				Config.tempUserId = Config.profile_2p.getUserid();
				sendMessage(REMOVE_PROGRESS);
				Config.isfight = true;
				Intent intent  = new Intent(PlayActivity.this, PreFightActivity.class);
				intent.putExtra("tag", String.valueOf(tagId));
				startActivity(intent);
				// Finishes so that going back from the fight does not return to this story screen.
				PlayActivity.this.finish();
			}
		});
	}
	
	/**
	 * Called when each level-up, achievement or task-result view closes; once the queue is empty
	 * it shows the final story dialog.
	 */
	private ShowNpcDialog.Callback callBack = new ShowNpcDialog.Callback() {
		
		@Override
		public void onResult() {				
				if(popups.size() > 0){
					final Popup entity = popups.remove(0);
						handlePop(entity);
				}else{
					sendMessage(SHOWDIAG);
				}
		}
	};
	
	@Override
	protected void handlePop(Popup entity) {
		// Other popup types open no dialog, so callBack is not called for them; the final dialog
		// is shown only if nothing else is queued.
		if(entity.getType().equals("levelup")){
			sendMessage(SHOW_LEVEL_UP,entity);
		}else if(entity.getType().equals("achievement")){
			sendMessage(SHOW_ACHIEVEMENT,entity);
		}else{
			if(popups.size() == 0){
				sendMessage(SHOWDIAG);
			}
		}
	}
	
	@Override
	protected void addNavagationAndStatus() {
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imView = (ImageView) findViewById(R.id.imview);
		Intent intent = getIntent();
		tag = intent.getStringExtra("tag");
		result = intent.getStringExtra("result");
		
		// A tag that is present but not numeric makes Integer.valueOf throw here.
		if(tag != null){
			switch (Integer.valueOf(tag)) {		
				case 76:
					imView.setImageResource(R.drawable.story1);
					break;
				case 77:
					imView.setImageResource(R.drawable.story3);
					break;
				case 78:
					imView.setImageResource(R.drawable.story5);
					break;
				case 79:
					imView.setImageResource(R.drawable.story7);
					break;
			default:
				break;
			}
		}
		
		// Runs after the tag switch, so when both extras are set, the result image replaces the
		// tag image.
		if(result != null){
			switch (Integer.valueOf(result)) {	
				case 15:
					intro = "与神秘二师兄的一场战斗虽然失败了,但让你获益匪浅,你决定勤练武艺,有朝一日能够击败他。";
					imView.setImageResource(R.drawable.story2);
					break;
				case 16:
					intro = "世界上有些材料中充满着神秘的能量，人们发现，使用这些材料制作出的武器远超同济，这些通过特殊材料制作出的兵器被世人称作神兵。只有神兵才是最强大的兵器。（去主页道具箱合成页签下合成自己的神兵吧）";
					imView.setImageResource(R.drawable.story4);
					break;
				case 17:
					intro = "你救下了大师兄，神秘博士似乎不想再与你纠缠，转身离去：“哈哈哈，后会有期”";
					imView.setImageResource(R.drawable.story6);
					break;
				case 18:
					intro = "你击败了捣蛋联盟的胖子们，他们喊着“我们减完肥就会再来找你的”坏蛋式宣言离开了";
					imView.setImageResource(R.drawable.story8);
					break;
			default:
				break;
			}
		}
				
		imView.setOnClickListener(new View.OnClickListener() {
								
			@Override
			public void onClick(View v) {
				if(!isFlag){
					isFlag = true;
					// Tags 76 to 79 start a fight with 15 to 18, the same values the result switch
					// handles. Tag must parse as an integer here when present.
					switch (tag == null ? 0 : Integer.valueOf(tag)) {	
					
						case 76:	
							startPlayFight(15);
							break;
						case 77:
							startPlayFight(16);
							break;
						case 78:
							startPlayFight(17);
							break;
						case 79:
							startPlayFight(18);
							break;
						default:
							System.out.println("play storytask..."+result);
							// Reached when tag is null or outside 76 to 79; the response's popup
							// list is also kept in Config.RESULT.
							doAsync(new Request(Config.doStoryTask(result)) {
								@Override
								protected void onSuccess(Map<?, ?> data) {
									Config.RESULT = (ArrayList<Popup>) JsonUtils.bindDataList(data.get("popup"), Popup.class);
									for(Popup entity : Config.RESULT){											
											String type = entity.getType();
											// The task-result popup is kept in the inherited
											// itemPopup field before TASK_RESULT is sent, because
											// the handler reads it from there.
											if(type.equals("taskresult")){
													itemPopup = entity;
													sendMessage(TASK_RESULT);
												
											}else{
												if(type.equals("levelup")){
													// The leaderboard result is only logged, and the
													// popup is queued whether the submit succeeds or
													// fails.
													GLLeaderboardImpl l = new GLLeaderboardImpl("49");
													l.submitScore(Config.profile_1p.getItemstar(), new GLBooleanCB() {
														@Override
														public void onSuccess(boolean data) {
															Log.i("heaton gl", "leaderboard success");
														}
														
														@Override
														public void onFailure(String error) {
															Log.i("heaton gl", "leaderboard failed:" + error);
														}
													});
													popups.add(entity);													
												}else if(type.equals("achievement")){
													// An empty glid skips the unlock, but the popup is
													// still queued for display.
													if(!entity.getGlid().equals("")){
														GLAchievementImpl achievement = new GLAchievementImpl(entity.getGlid());
														achievement.unlock(new GLBooleanCB() {
															@Override
															public void onSuccess(boolean data) {
																Log.i("heaton gl", "achievement success");
															}
															
															@Override
															public void onFailure(String error) {
																Log.i("heaton gl", "achievement failed:" + error);
															}
														});
													}
													popups.add(entity);
												}	
											}																				
									}
								}							
							});
							break;
					}
				}
			}
		});
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
			case SHOW_LEVEL_UP:
				if(msg.obj != null){
					setLevelUpDialog((Popup) msg.obj,callBack);
				}
				break;
			case SHOW_ACHIEVEMENT:
				if(msg.obj != null){
					setAchieveDialog((Popup) msg.obj,callBack);
				}
				break;
			case SHOWDIAG:
				// Both buttons finish the activity, and setCancelable(false) blocks dismissing it
				// by other means.
				new BaseAlertDialog.Builder(this).setTitle("").setMessage(intro)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();	
									PlayActivity.this.finish();
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();	
								PlayActivity.this.finish();
							}
						}).setCancelable(false).create().show();
				break;
			case TASK_RESULT:
				// Growbar goes in slot 0 and money in slot 2, and the other slots are empty.
				String[] values = new String[]{itemPopup.getGrowbar(), "", itemPopup.getMoney(), "","" }; 
				setTaskEntryView(true, false, callBack,values);
				break;
		default:
			// Codes not handled here, such as REMOVE_PROGRESS, are passed on to BaseActivity.
			super.onHandleMessage(msg);
			break;
		}
	}
	
}
