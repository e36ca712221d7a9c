/*
 * Lists the tasks of one of three categories, picked with three tab views, and lets the user
 * submit a task from its row button. catid holds the current category and decides which request
 * runs, the row icon and what the row button does. Each load runs through doAsync, replaces
 * mEntries and sends REFRESH, or sends NO_TASK on failure. A task submission queues its level-up
 * and achievement popups in popups, and callBack shows them one at a time. While requests or
 * dialogs are pending, the tabs and row buttons are disabled, and onRefresh, NO_TASK,
 * onPrepareDialog and the dialog buttons enable them again.
 */
package com.nornetia.heaton;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nornetia.app.BaseAdapterActivity;
import com.nornetia.app.BaseAlertDialog;
import com.nornetia.gameplus.api.callback.GLBooleanCB;
import com.nornetia.gameplus.api.impl.GLAchievementImpl;
import com.nornetia.gameplus.api.impl.GLLeaderboardImpl;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Popup;
import com.nornetia.heaton.model.StoryTasks;
import com.nornetia.heaton.model.Tasks;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class MainTasksActivity extends BaseAdapterActivity{
	
	/**
	 * Holds the row's child views so recycled rows skip lookups.
	 */
	class ViewHolder {
		TextView tasknameTV;
	    TextView taskdesTV;
	    Button taskstatusBT;
	    ImageView taskImageIV; 
	    ImageView taskStatusIV; 
	}
	//定义描述
	private String descreption;
	/**
	 * These codes sit far from REFRESH, sent after a list loads, and from SHOW_LEVEL_UP and
	 * SHOW_ACHIEVEMENT, so onHandleMessage can tell them apart.
	 */
	private final int SUCCESS = 100000; 
	private final int FAILE = 100001;
	private final int NO_TASK = 100002;
	//接受成功的弹出窗口列表
	private ArrayList<Popup> popups;
	/**
	 * "1" is main tasks, "2" is daily tasks and any other value, set as "3", is story tasks. It
	 * starts at "1" to match the tab selected in onCreate.
	 */
	private String catid = "1";
	/**
	 * Shared between a story-row tap, which puts the "tag" extra, and okBtn, which sets the class
	 * and starts it.
	 */
	private Intent intent = new Intent();
	/**
	 * Set when a non-story task is submitted and read later by okLsn to choose the next screen.
	 */
	private String taskName;
	/**
	 * Collects row buttons as rows bind, so setButtonState can toggle them all. onRefresh empties
	 * it.
	 */
	private ArrayList<Button> btnData;
	/**
	 * Tabs in the order main, daily, story. The index matches the argument of setEnabled.
	 */
	private TextView[] arrText;
	/**
	 * Shown in place of the list to hold the NO_TASK message.
	 */
	private TextView tvMedalWipe;

	
	@Override
	protected void addListHeaderAndFooter() {
    	View footer = mLayoutInflater.inflate(R.layout.home_list_foot, null);    	
    	((ListView) mAdapterView).addFooterView(footer); 
	}

	@Override
	protected View getItemView(final int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if (convertView == null) {
			view = mLayoutInflater.inflate(R.layout.list_item_task, null, false);
			holder = new ViewHolder();
			holder.tasknameTV = (TextView) view.findViewById(R.id.taskname);
			holder.taskdesTV = (TextView) view.findViewById(R.id.taskdes);
			holder.taskstatusBT = (Button) view.findViewById(R.id.taskstatus);
			holder.taskImageIV = (ImageView) view.findViewById(R.id.task_icon);//任务图标
			holder.taskStatusIV = (ImageView) view.findViewById(R.id.statusicon);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		final Tasks task = (Tasks) mListData.get(position);
		
		// Records this row's button for setButtonState.
		btnData.add(holder.taskstatusBT);
		holder.tasknameTV.setText(getString(R.string.maintasks_taskname) + task.getName());
		holder.taskdesTV.setText(getString(R.string.maintasks_taskdis) + task.getDescription());
		// A status of "1" hides the submit button and shows the status icon instead.
		if (task.getStatus().equals("1")) {
			holder.taskStatusIV.setVisibility(View.VISIBLE);
			holder.taskstatusBT.setVisibility(View.INVISIBLE);
		}else {
			holder.taskStatusIV.setVisibility(View.INVISIBLE);
			holder.taskstatusBT.setVisibility(View.VISIBLE);
		}
		// The icon follows the current category, not the task itself.
		if (catid.equals("1")) {
			holder.taskImageIV.setImageResource(R.drawable.task_main);
		}else if (catid.equals("2")) {
			holder.taskImageIV.setImageResource(R.drawable.task_normal);
		}else {
			holder.taskImageIV.setImageResource(R.drawable.task_story);
		}
		holder.taskstatusBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disables every row button at once to block repeated taps. A dialog button or
				// onPrepareDialog enables them again.
				setButtonState(false);
				if (catid.equals("3")) {
					intent.putExtra("tag", task.getId());
					String msgInfo = "";
					// A null id maps to 0 and falls to default, so no guide dialog appears. Ids 76
					// to 79 are the ones reOther assigns.
					switch (task.getId() == null ? 0 : Integer.valueOf(task.getId())) {
					case 76:
						msgInfo =  getString(R.string.maintasks_info1);
						break;
					case 77:
						msgInfo =  getString(R.string.maintasks_info2);
						break;
					case 78:
						msgInfo =  getString(R.string.maintasks_info3);
						break;
					case 79:
						msgInfo =  getString(R.string.maintasks_info4);
						break;
					default:
						break;
					}
					if (!msgInfo.equals("")) {
						new BaseAlertDialog.Builder(MainTasksActivity.this).setTitle(getString(R.string.maintasks_guide)).setMessage(msgInfo).
						setPositiveButton(android.R.string.ok, okBtn).
						setNegativeButton(android.R.string.cancel, cancelBtn).setCancelable(false).create().show();
					}
				}else {
					taskName = task.getName();
					doAsync(new Request(Config.getTaskResult(task.getId(), catid)) {
						@SuppressWarnings("unchecked")
						@Override
						protected void onSuccess(Map<?, ?> map) {
							// Config.RESULT is static and shared, so it is cleared before every
							// result. On failure it is left empty.
							if (Config.RESULT != null) {
								Config.RESULT.clear();
							}
							String status = map.get("status").toString();
							if (status.equals("1")) {
								Config.RESULT = (ArrayList<Popup>) JsonUtils.bindDataList(
										map.get("popup"), Popup.class);
								
								for (final Popup item : Config.RESULT) {
									String type = item.getType();

									// The taskresult popup is kept in itemPopup for the SUCCESS
									// handler, and its description goes into descreption.
									if (type.equals("taskresult")) {
										descreption = item.getDesc();
										itemPopup = item;
									} else if(type.equals("levelup")){											
										// gl submit leaderboard id
										new GLLeaderboardImpl("49").submitScore(
											Config.profile_1p.getItemstar(), new GLBooleanCB() {
												@Override
												public void onFailure(String message) {
													Log.i("heaton gl", "leaderboard failed:"
														+ message);
												}
												@Override
												public void onSuccess(boolean success) {
													Log.i("heaton gl", "leaderboard success");
												}
											});								
										popups.add(item);
									} else if(type.equals("achievement")){
										// 解锁成就
										if (!item.getGlid().equals("")) {
											new GLAchievementImpl(item.getGlid())
											.unlock(new GLBooleanCB() {
												@Override
												public void onFailure(String message) {
													Log.i("heaton gl", "achievement failed:" + message);
												}
												@Override
												public void onSuccess(boolean success) {
													Log.i("heaton gl", "achievement success");
												}
											});
										}
										popups.add(item);
									}
								}
								// Sent after the loop, so every popup from this result is queued
								// before the handler runs.
								sendMessage(SUCCESS);
							}else {
								// Any status other than "1" shows the server's message in the
								// FAILE dialog.
								descreption = map.get("message").toString();
								sendMessage(FAILE);
							}
						}
					});
				}
			}
		});
		return view;
	}
	
	/**
	 * Loads category "1". On failure, NO_TASK carries the category name, which is formatted into
	 * the message.
	 */
	private void reTaskGuide() {
		doAsync(new Request(Config.getTasks("1")) {
			@Override
			protected void onFailure(Map<?, ?> map) {
				sendMessage(NO_TASK,getString(R.string.maintasks_maintask));
			}
			
			@Override
			protected void onSuccess(Map<?, ?> map) {	
				// mEntries is cleared and then replaced by the newly bound list.
				mEntries.clear();
				mEntries = (ArrayList<Tasks>) JsonUtils.bindDataList(
						map.get("tasksdata"), Tasks.class);						
				sendMessage(REFRESH);
			}
		});
	}
	
	private void reTaskEveryDay() {
		// Same flow as reTaskGuide, but for category "2".
		doAsync(new Request(Config.getTasks("2")) {
			@Override
			protected void onFailure(Map<?, ?> map) {
				sendMessage(NO_TASK,getString(R.string.maintasks_everytask));
			}
			
			@Override
			protected void onSuccess(Map<?, ?> map) {						
				mEntries.clear();
				mEntries = (ArrayList<Tasks>) JsonUtils.bindDataList(
						map.get("tasksdata"), Tasks.class);	
				sendMessage(REFRESH);
			}
		});
	}
	
	private void reOther() {
		
		
		// Story tasks arrive as StoryTasks and are converted to Tasks so getItemView can treat
		// every category alike.
		doAsync(new Request(Config.getStoryTask()) {
			@SuppressWarnings("unchecked")
			@Override
			protected void onFailure(Map<?, ?> map) {
				sendMessage(NO_TASK,getString(R.string.maintasks_storytask));
			}
			
			@SuppressWarnings({ "unused", "unchecked" })
			@Override
			protected void onSuccess(Map<?, ?> map) {						
				mEntries.clear();
				mEntries = (ArrayList<StoryTasks>) JsonUtils.bindDataList(
						map.get("storytasks"), StoryTasks.class);
				ArrayList<Tasks> task = new ArrayList<Tasks>();
				for (int i = 0; i <mEntries.size(); i++) {
					Object object = mEntries.get(i);
					if (object instanceof StoryTasks) {
						StoryTasks item = (StoryTasks)object;
						Tasks tasks = new Tasks();
						// Integer.valueOf throws on a non-numeric id. Ids 15 to 18 map to 76 to 79
						// with local names and descriptions, and any other id yields a Tasks with
						// only its status set.
						int id = Integer.valueOf(item.getId());
						tasks.setStatus(item.getStatus());
						if (id == 15) {
							tasks.setId(String.valueOf(76));
							tasks.setName(getString(R.string.maintasks_name1));
							tasks.setDescription(getString(R.string.maintasks_des1));
						}else if (id == 16) {
							tasks.setId(String.valueOf(77));
							tasks.setName(getString(R.string.maintasks_name2));
							tasks.setDescription(getString(R.string.maintasks_des2));
						}else if (id == 17) {
							tasks.setId(String.valueOf(78));
							tasks.setName(getString(R.string.maintasks_name3));
							tasks.setDescription(getString(R.string.maintasks_des3));
						}else if (id == 18) {
							tasks.setId(String.valueOf(79));
							tasks.setName(getString(R.string.maintasks_name4));
							tasks.setDescription(getString(R.string.maintasks_des4));
						}
						task.add(tasks);
					}
				}
				// The converted list replaces the StoryTasks list before the refresh.
				mEntries = task;
				sendMessage(REFRESH);
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both lists are created here, after super.onCreate, so they exist before any row binds.
		popups = new ArrayList<Popup>();
		btnData = new ArrayList<Button>();
        arrText  = new TextView[3];
        //任务类型
        arrText[0] = (TextView)findViewById(R.id.btn_guide);
        arrText[1] = (TextView)findViewById(R.id.btn_evertyday);
        arrText[2] = (TextView)findViewById(R.id.btn_other);
        arrText[0].setOnClickListener(mOnClickListener);
        arrText[1].setOnClickListener(mOnClickListener);
        arrText[2].setOnClickListener(mOnClickListener);
        // Selects the main-task tab at start to match catid "1".
        arrText[0].setSelected(true);
        tvMedalWipe = (TextView)findViewById(R.id.tv_medalwipe);
	}
	
	/**
	 * Marks only the chosen tab as selected and disables all three tabs until the load ends.
	 */
	private void setEnabled(int index){
		for (int i = 0; i < arrText.length; i++) {
			if (i == index) {
				arrText[i].setSelected(true);
			}else {
				arrText[i].setSelected(false);
			}
			arrText[i].setEnabled(false);
		}
	}
	//任务类型，按钮事件
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Each tab sets the selection, sets catid and starts the matching fetch.
			switch (v.getId()) {
			case R.id.btn_guide://主线任务
				setEnabled(0);
				catid = "1";
				reTaskGuide();
				break;
			case R.id.btn_evertyday://每日任务
				setEnabled(1);
				catid = "2";
				reTaskEveryDay();
				break;
			case R.id.btn_other://其他					
				setEnabled(2);
				catid = "3";
				reOther();				
				break;
			default:
				break;
			}
		}	
   };    
    
    
    /**
     * Each call removes the head of the popups queue and passes it to handlePop. A call with the
     * queue empty finishes the activity.
     */
    private ShowNpcDialog.Callback callBack = new ShowNpcDialog.Callback() {			
		@Override
		public void onResult() {
			// 多个弹出框的回调
			if (popups.size() > 0) {
				Popup popup = popups.remove(0);
				handlePop(popup);
			} else {
				finish();
			}
		}
	};
    
    @Override
	protected void onPrepareDialog(int id, Dialog dialog) {		
		// Whenever a dialog is prepared, the row buttons and tabs are enabled again.
		setButtonState(true);
		for (TextView view : arrText) {
			view.setEnabled(true);
		}
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case SUCCESS:
			// Growbar, money and hotaward from the taskresult popup, with empty strings at indices
			// 1 and 4, are passed to setTaskEntryView.
			String[] arr = new String[] { itemPopup.getGrowbar(), "",
					itemPopup.getMoney(), itemPopup.getHotaward(), "" };
			setTaskEntryView(true, false, new ShowNpcDialog.Callback() {
				
				@Override
				public void onResult() {
					setButtonState(true);
					onPrepareData();
					if (popups != null && popups.size() > 0) {
						callBack.onResult();
					}
				}
			}, arr);
			break;
		case FAILE:
			//任务条件不满足，需要尝试主任务
			new BaseAlertDialog.Builder(this).setTitle(getString(R.string.maintasks_guide)).setMessage(descreption).
			setPositiveButton(android.R.string.ok, okLsn).
			setNegativeButton(android.R.string.cancel, cancelBtn).setCancelable(false).create().show();
			break;
		case NO_TASK:
			// Hides the list, shows the message built with the category name from msg.obj, and
			// enables the tabs again.
			mAdapterView.setVisibility(View.GONE);
			tvMedalWipe.setVisibility(View.VISIBLE);
			String tip = String.format(getString(R.string.maintasks_no), msg.obj);
			tvMedalWipe.setText(tip);
			for (TextView view : arrText) {
				view.setEnabled(true);
			}
			break;
		// Both popup kinds get callBack, so closing one moves the queue forward.
		case SHOW_LEVEL_UP:
			if (msg.obj != null) {
				setLevelUpDialog((Popup) msg.obj, callBack);
			} 
			break;
		case SHOW_ACHIEVEMENT:			
			if (msg.obj != null) {
				setAchieveDialog((Popup) msg.obj, callBack);
			} 
			break;
		default:
			super.onHandleMessage(msg);
			break;
		}
	}
	
	private DialogInterface.OnClickListener okLsn = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			setButtonState(true);
			// PoisActivity is the default. A task name that equals any of the four task strings
			// opens IndexActivity instead.
			Class<?> cs = PoisActivity.class;
			if (taskName.equals(getString(R.string.maintasks_task1))) {
				cs = IndexActivity.class;
			}else if (taskName.equals(getString(R.string.maintasks_task2))) {
				cs = IndexActivity.class;
			}else if (taskName.equals(getString(R.string.maintasks_task3))) {
				cs = IndexActivity.class;
			}else if (taskName.equals(getString(R.string.maintasks_task4))) {
				cs = IndexActivity.class;
			}
			startActivity(new Intent(MainTasksActivity.this,cs));
		}
	};
	
	
	private DialogInterface.OnClickListener okBtn = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			setButtonState(true);
			// Starts PlayActivity with the "tag" extra put in by the story-row tap.
			intent.setClass(MainTasksActivity.this, PlayActivity.class);
			MainTasksActivity.this.startActivity(intent);
		}
	};
	private DialogInterface.OnClickListener cancelBtn = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			setButtonState(true);
			dialog.cancel();
		}
	};
	private void setButtonState(boolean enabled){
		// The null check covers calls that arrive after onDestroy has cleared the list.
		if (btnData != null && btnData.size() > 0) {
			for (Button view : btnData) {
				view.setEnabled(enabled);
			}
		}
	}
		

	
	@Override
	protected void onPrepareData() {
		// Reloads the current category. Any catid other than "1" or "2" loads story tasks.
		if (catid.equals("1")) {
			reTaskGuide();
		}else if(catid.equals("2")){
			reTaskEveryDay();
		}else {
			reOther();
		}
	}
	
	@Override
	protected void onRefresh() {		
		// Emptied before super.onRefresh so buttons from the previous list are dropped.
		btnData.clear();
		super.onRefresh();
		tvMedalWipe.setVisibility(View.GONE);
		mAdapterView.setVisibility(View.VISIBLE);
		Log.d("testActivity", mAdapter.getCount() + ":" + mEntries.size());
		// Tabs are enabled again only when the adapter count equals mEntries.size(), for example 4
		// and 4. A mismatch leaves them disabled until another path enables them.
		if (mAdapter.getCount() == mEntries.size()) {
			for (TextView view : arrText) {
				view.setEnabled(true);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases both lists. setButtonState checks for null.
		popups = null;
		btnData = null;
		super.onDestroy();
	}
	

}
