/*
 * Shows one task's details and lets the user carry it out on the server, then plays back the
 * resulting popups. onCreate reads the target, task and point ids from the intent and wires the
 * buttons, and onPrepareData loads the task and posts REFRESH so onRefresh fills the views.
 * Pressing the fight button first opens a confirmation dialog, and only OK sends the mission
 * request. A successful response stores the popups and profile in Config, shows the task result,
 * and queues level-up and achievement popups for callBack to show one by one before the screen
 * closes. The isFlag field blocks repeated submits while one is pending.
 */
package com.nornetia.heaton;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nornetia.app.BaseActivity;
import com.nornetia.app.BaseAlertDialog;
import com.nornetia.gameplus.api.callback.GLBooleanCB;
import com.nornetia.gameplus.api.impl.GLAchievementImpl;
import com.nornetia.gameplus.api.impl.GLLeaderboardImpl;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Popup;
import com.nornetia.heaton.model.Profile;
import com.nornetia.heaton.model.Task;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WorkActivity extends BaseActivity {
	/**
	 * Posted while the mission response is parsed, and routed by onHandleMessage to setTaskResult.
	 */
	private static final int SHOW_TASK_RESULT = 900001;
	private ViewHolder holder;
	private Button btnAccept, btnReturn, btnHelp;
	private Task task;
	private String targetId, taskId, poiId;
	/**
	 * Busy flag, set when a submit or return starts; a tap on either button is ignored while it is
	 * set. Request failure, confirmation cancel, onRefresh, onPrepareDialog and setTaskResult
	 * clear it.
	 */
	private boolean isFlag;
	/**
	 * Queue of level-up and achievement popups from the last mission response, kept in response
	 * order and taken from the front by callBack.
	 */
	private ArrayList<Popup> popups = new ArrayList<Popup>();

	@Override
	protected void addNavagationAndStatus() {
	}

	/**
	 * One listener serves all three buttons and switches on the view id, so the buttons must
	 * already be found, as onCreate does before calling this.
	 */
	private void initClickListener() {
		OnClickListener listener = new OnClickListener() {

			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.btn_fight:// 执行任务
						if (!isFlag) {
							isFlag = true;
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							params.add(new BasicNameValuePair("poid", poiId));
							params.add(new BasicNameValuePair("id", taskId));
							System.out.println("workactivity params:" + params);
							// This goes through the three-argument doAsync below, so the request
							// runs only after the user confirms with OK.
							doAsync(new Request(Config.getMission(),
									"post", params, false, 2000) {
								protected void onFailure(Map<?, ?> params) {
									isFlag = false;
									// Reloads the task details, and onRefresh then clears the busy
									// flag again.
									onPrepareData();
									super.onFailure(params);
								}

								protected void onSuccess(Map<?, ?> params) {
									System.out.println("task mission code:"
											+ params.get("code"));
									// For these three response codes the server's title and
									// message are shown through NO_NPCTASK, and nothing else is
									// done.
									if (params.get("code").equals("20000035")
											|| params.get("code").equals(
													"10000049")
											|| params.get("code").equals(
													"10000041")) {
										Bundle data = new Bundle();
										data.putString("dialog_title",
												params.get("title").toString());
										data.putString("dialog_message", params
												.get("message").toString());
										sendMessage(NO_NPCTASK,
												data);
										isFlag = false;
										return;
									}

									// Both parts are needed to build the result, so without either
									// the press just ends and the busy flag is released.
									if (params.get("popup") == null
											|| params.get("profile") == null) {
										isFlag = false;
										return;
									}

									// Config.RESULT is shared static state, so the old list is
									// emptied before the new one replaces it.
									if (Config.RESULT != null)
										Config.RESULT.clear();
									Config.RESULT = (ArrayList<Popup>) JsonUtils
											.bindDataList(params.get("popup"),
													Popup.class);
									Config.profile_1p = JsonUtils
											.bindData(params.get("profile"),
													Profile.class);
									// A taskresult popup becomes itemPopup for setTaskResult,
									// while level-up and achievement popups are queued for
									// callBack. Any other type is skipped.
									for (Popup popup : Config.RESULT) {
										String type = popup.getType();
										// 任务结果弹出窗体
										if (type.equals("taskresult")) {
											WorkActivity.this.itemPopup = popup;
											sendMessage(SHOW_TASK_RESULT);
										} else if (type.equals("levelup")) { // 升级弹出窗体
											// 提交排行榜
											new GLLeaderboardImpl("49")
													.submitScore(
															Config.profile_1p
																	.getItemstar(),
															new GLBooleanCB() {

																@Override
																public void onSuccess(
																		boolean success) {
																	Log.i(
																			"heaton gl",
																			"leaderboard success");
																}

																@Override
																public void onFailure(
																		String error) {
																	Log.i(
																			"heaton gl",
																			"leaderboard failed:"
																					+ error);
																}
															});
											popups.add(popup);
										} else if (type.equals("achievement")) {// 成就弹出窗体
											// An empty id skips the unlock, but the popup is still
											// queued and shown.
											if (!popup.getGlid().equals(""))
												new GLAchievementImpl(popup
														.getGlid())
														.unlock(new GLBooleanCB() {

															@Override
															public void onSuccess(
																	boolean success) {
																Log
																		.i(
																				"heaton gl",
																				"achievement success");
															}

															@Override
															public void onFailure(
																	String error) {
																Log
																		.i(
																				"heaton gl",
																				"achievement failed:"
																						+ error);
															}
														});
											popups.add(popup);
										}
									}
									// Reloads the task so the screen reflects the server state
									// after the mission.
									onPrepareData();
								}
							}, getString(android.R.string.ok),
									getString(R.string.tasks_dotask_dialog_message));
						}
						break;
					case R.id.btn_return:// 返回
						// The flag stays set after finish, so a second tap cannot finish the
						// activity again.
						if (!isFlag) {
							isFlag = true;
							WorkActivity.this.finish();
						}
						break;
					case R.id.btn_todo:// 帮助
						showHelpDialog();
						break;

				}
			}
		};
		btnAccept.setOnClickListener(listener);
		btnReturn.setOnClickListener(listener);
		btnHelp.setOnClickListener(listener);
	}

	// 帮助界面
	private void showHelpDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);

		// The dialog is built from the help layout and shown at the fixed sizes 311 by 433, and
		// the page arrows are wired after it is shown.
		View view = inflater.inflate(R.layout.dialog_item_fight, null);
		final ViewFlipper flipper = (ViewFlipper) view
				.findViewById(R.id.flipper);
		ImageView prevView = (ImageView) view.findViewById(R.id.tv_prev);
		ImageView nextView = (ImageView) view.findViewById(R.id.tv_next);
		ShowNpcDialog dialog = new ShowNpcDialog(this, view, R.style.dialog,
				311, 433);
		dialog.setOwnerActivity(this);
		dialog.showDialog();

		prevView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				flipper.showPrevious();
			}
		});
		nextView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				flipper.showNext();
			}
		});
	}

	/**
	 * Asks for confirmation before running the command with the one-argument doAsync. Because the
	 * dialog cannot be cancelled, only OK or Cancel can close it, so the busy flag is either
	 * released by Cancel or handled by the request.
	 */
	@Override
	protected void doAsync(final Runnable command, String msg1, String msg2) {
		new BaseAlertDialog.Builder(this).setIcon(
				android.R.drawable.ic_dialog_info).setTitle(msg1).setMessage(
				msg2).setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						doAsync(command);
					}
				}).setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int which) {
						isFlag = false;
						dialog.dismiss();
					}
				}).setCancelable(false).create().show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.holder = new ViewHolder();
		this.btnAccept = (Button) findViewById(R.id.btn_fight);
		this.btnReturn = (Button) findViewById(R.id.btn_return);
		this.btnHelp = (Button) findViewById(R.id.btn_todo);

		this.holder.titleTV = ((TextView) findViewById(R.id.label));
		this.holder.descriptionTV = ((TextView) findViewById(R.id.description));
		this.holder.moneyRewardIV = ((ImageView) findViewById(R.id.reward_money_img));
		this.holder.moneyRewardTV = ((TextView) findViewById(R.id.reward_money_txt));
		this.holder.expRewardIV = ((ImageView) findViewById(R.id.reward_exp_img));
		this.holder.expRewordTV = ((TextView) findViewById(R.id.reward_exp_txt));
		this.holder.acceptBtn = ((Button) findViewById(R.id.button_accept));

		// The targetId selects the task details to load, and taskId and poiId are sent with the
		// mission request.
		this.targetId = getIntent().getStringExtra("targetId");
		this.taskId = getIntent().getStringExtra("taskId");
		this.poiId = getIntent().getStringExtra("poiId");
		initClickListener();
	}

	/**
	 * Called each time a result, level-up or achievement dialog closes. Each call shows the next
	 * queued popup through handlePop, and once the queue is empty the activity finishes. With two
	 * queued popups, three calls show both and then close the screen.
	 */
	private ShowNpcDialog.Callback callBack = new ShowNpcDialog.Callback() {
		// 查看弹出窗体
		public void onResult() {
			if (popups.size() > 0) {
				Popup popup = popups.remove(0);
				handlePop(popup);
			} else {
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Releases the references before the base class tears down.
		if (this.popups != null) {
			this.popups = null;
		}
		if (this.task != null) {
			this.task = null;
		}
		if (this.holder != null) {
			this.holder = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
			// A message without a Popup in obj is dropped, and codes not handled here go to the
			// base class.
			case SHOW_LEVEL_UP:
				if (msg.obj != null)
					setLevelUpDialog((Popup) msg.obj, callBack);
				break;
			case SHOW_ACHIEVEMENT:
				if (msg.obj != null)
					setAchieveDialog((Popup) msg.obj, callBack);
				break;
			case SHOW_TASK_RESULT:
				setTaskResult();
				break;
			default:
				super.onHandleMessage(msg);
				break;
		}
	}

	// NPC 对话框中的确定事件
	private ShowNpcDialog.Callback okCallback = new ShowNpcDialog.Callback() {
		public void onResult() {
			finish();
		}
	};

	// 设置任务结果
	private void setTaskResult() {
		isFlag = false;
		int volume = Config.getVolume(this);
		// Five reward slots, with the second and fifth left empty, filled from the taskresult
		// popup stored during parsing.
		String[] reward = new String[] { itemPopup.getGrowbar(), "",
				itemPopup.getMoney(), itemPopup.getHotaward(), "" };
		// This code selects the failure sound and okCallback. Any other value plays the finish
		// sound and passes callBack, which then shows the queued popups.
		if (Config.codetitle.equals("10000048")) {
			playSoundPool(R.raw.task_failure, volume);
			setTaskEntryView(false, false, okCallback, reward);
		} else {
			playSoundPool(R.raw.task_finish, volume);
			setTaskEntryView(true, false, callBack, reward);
		}
	}

	@Override
	protected void onPrepareData() {
		// On success only the first task in tasklist is used, and REFRESH makes onRefresh display
		// it.
		doAsync(new Request(Config.getTaskDetail(targetId), true) {
			protected void onFailure(Map<?, ?> params) {
				Bundle data = new Bundle();
				data.putString("dialog_title", params.get("title").toString());
				data.putString("dialog_message", params.get("message")
						.toString());
				sendMessage(NO_NPCTASK, data);
			}

			protected void onSuccess(Map<?, ?> params) {
				ArrayList<Task> list = (ArrayList<Task>) JsonUtils.bindDataList(
						params.get("tasklist"), Task.class);
				task = list.get(0);
				sendMessage(REFRESH);
			}
		}, true);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Releases the busy flag whenever a managed dialog is prepared.
		isFlag = false;
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onRefresh() {
		// The task level is one-based, so level "3" picks index 2 of the task string array.
		int level = Integer.parseInt(task.getLevel());
		holder.titleTV.setText(getString(R.string.parentheses_ss, task
				.getTaskname(), getStringArray(R.array.task)[level - 1]));
		holder.descriptionTV.setText(task.getDescription());
		holder.moneyRewardIV.setBackgroundResource(R.drawable.ic_money);
		holder.moneyRewardTV.setText(task.getRewmoney());
		holder.expRewardIV.setBackgroundResource(R.drawable.ic_experience);
		holder.expRewordTV.setText(task.getRewexperience());
		// Clearing the flag only after the views are filled keeps the fight button blocked until
		// fresh details are shown.
		isFlag = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		System.out.println("onSaveInstanceState ...");
		// The busy flag is kept so a pending submit still blocks a second one.
		sendMessage(REMOVE_PROGRESS);
	}

	/**
	 * Holds the views looked up once in onCreate so onRefresh can fill them without searching
	 * again.
	 */
	class ViewHolder {
		TextView titleTV, descriptionTV, expRewordTV, moneyRewardTV;
		ImageView expRewardIV, moneyRewardIV;
		Button acceptBtn;
	}
}
