/*
 * Shows the ordered barriers of the current point of interest as a list, lets the player act only
 * on the first unfinished one, and grants a final chest once all are cleared. onPrepareData loads
 * the barriers plus a reset date, a failure count and a drawn flag, then sends REFRESH. onRefresh
 * recomputes progress in onFlush, which drives the gauges, the chest and the one row that
 * getItemView makes playable. Award responses go through showLastAward, which queues level-up and
 * achievement popups for callBack to show one after another and keeps the award popup for the
 * SUCCESS message. isFlag blocks repeated taps while a request or screen change is pending.
 */
package com.nornetia.heaton;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornetia.app.BaseAdapterActivity;
import com.nornetia.gameplus.api.callback.GLBooleanCB;
import com.nornetia.gameplus.api.impl.GLAchievementImpl;
import com.nornetia.gameplus.api.impl.GLLeaderboardImpl;
import com.nornetia.graphics.drawable.Gauge;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.config.PlistManager;
import com.nornetia.heaton.model.Barrier;
import com.nornetia.heaton.model.Popup;
import com.nornetia.heaton.model.Profile;
import com.nornetia.util.AppUtils;
import com.nornetia.util.DialogUtil;
import com.nornetia.util.HeatonUtil;
import com.nornetia.util.JsonUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class ForturnActivity extends BaseAdapterActivity {

	/**
	 * Adapter
	 * 
	 */
	class ViewHolder {
		ImageView taskIcon; // 任务图标
		TextView taskName; // 任务名称
		Button taskStatus; // 任务状态
		ImageButton tasktools; // 任务工具
		ImageView taskcompleted; // 任务完成
		TextView taskdes; // 任务描述
		TextView taskmoney; // 任务奖励金钱
		TextView taskfire; // 任务奖励活跃度
	}

	// gl package start
	private ArrayList<Popup> popups = new ArrayList<Popup>();

	// gl package end

	private String date, descreption;

	/**
	 * Set when a row action starts and cleared when a request ends, on resume, on dialog prepare
	 * and after a data reload, so a second tap in between is ignored.
	 */
	private boolean isFlag;
	private TextView tasktime;
	private TextView taskaddress;
	private ImageView taskAward;

	private ImageView taskguage;

	private ImageView taskguagefull;
	/**
	 * Message codes local to this screen: SUCCESS shows the award entry built from itemPopup, and
	 * FAILE shows descreption in a guide dialog.
	 */
	private final int SUCCESS = 100000;
	private final int FAILE = 100001;
	private Drawable drawable;
	/**
	 * taskprogress counts the finished barriers at the start of the list and is also the index of
	 * the only row that gets an action button; taskfailcount and taskalldrawed come from the
	 * server, and taskalldrawed 1 means the final chest has been taken.
	 */
	private int taskprogress = 0, taskfailcount = 0, taskalldrawed = 0;
	/**
	 * Created once in onRefresh and cancelled in onDestroy.
	 */
	private CustomCount custom;

	/**
	 * Runs when a level-up or achievement dialog closes: it shows the next queued popup in server
	 * order, and once the queue is empty it closes this screen.
	 */
	private ShowNpcDialog.Callback callBack = new ShowNpcDialog.Callback() {
		@Override
		public void onResult() {
			if (popups.size() > 0) {
				Popup p = popups.remove(0);
				handlePop(p);
			} else {
				finish();
			}
		}
	};

	/**
	 * Counts down to the barrier reset and writes the remaining time into tasktime on every tick;
	 * nothing happens on finish.
	 */
	class CustomCount extends CountDownTimer {

		public CustomCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onTick(long millisUntilFinished) {
			tasktime.setText("刷新时间:" + HeatonUtil.durationToString(millisUntilFinished));
		}
	}

	private void initListeners() {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (v.getId()) {
				case R.id.award_status: {
					// The chest sends a request only when every barrier is finished and the chest
					// has not been drawn yet; any other tap does nothing.
					if (taskprogress >= mEntries.size() && taskalldrawed == 0) {
						System.out.println("任务全部完成");
						doAsync(new Request(Config.getLastAward(Config.poiId)) {
							@Override
							protected void onFailure(Map<?, ?> map) {
								// The failure message is shown in a dialog and the list is
								// reloaded so the screen matches the server again.
								descreption = map.get("message").toString();
								sendMessage(FAILE);
								onPrepareData();
							}

							@Override
							protected void onSuccess(Map<?, ?> map) {
								showLastAward(map);
								// Marked drawn locally so that onFlush shows the opened chest
								// without waiting for a reload.
								taskalldrawed = 1;
								sendMessage(REFRESH);
							}
						});
					}
					break;
				}
				}

			}

		};
		taskAward.setOnClickListener(listener);
	}

	/**
	 * Computes the share of barriers done, counting from the start of the list up to the first
	 * barrier with status 0 or 1, and draws it on two gauges and the chest.
	 */
	private void onFlush() {

		// 处理进度条的 工具
		taskprogress = 0;
		int finish = 0;
		// Counting stops at the first unfinished barrier, so a finished barrier after it is not
		// counted. With an empty list finish stays 0. The division is integer division: 2 of 3
		// done gives 66.
		for (Barrier barrier : (ArrayList<Barrier>) (ArrayList) mEntries) {
			if (barrier.getStatus().equals("0") || barrier.getStatus().equals("1")) {
				break;
			} else {
				taskprogress++;
				finish = taskprogress * 100 / mEntries.size();
			}
		}

		// A full run with at most one failure becomes 120, the diamond grade; more failures keep
		// it at 100, the wood grade.
		if (finish == 100 && taskfailcount <= 1) {
			finish = 120;
		}
		// The blue gauge is capped at 100, and the green gauge is drawn full only for the 120
		// grade and is empty otherwise.
		taskguage.setImageDrawable(new Gauge(getDrawable(R.drawable.gauge_blue), finish > 100 ? 100 : finish));
		taskguagefull.setImageDrawable(new Gauge(getDrawable(R.drawable.gauge_green), finish > 100 ? 100 : 0));
		// 处理宝箱状态
		if (finish < 100) {
			// 任务未完成
			taskAward.setBackgroundResource(R.drawable.unknown_tools);
		} else if (taskalldrawed == 1) {
			// The chest is already drawn, so it shows a static open chest that matches the grade.
			if (finish == 100) {
				taskAward.setBackgroundResource(R.drawable.award_wood_open);
			} else {
				taskAward.setBackgroundResource(R.drawable.award_diamond_open);
			}
		} else {
			// The chest is not drawn yet, so it shows an animated chest of the grade, started
			// below because an AnimationDrawable background does not run by itself.
			if (finish == 100)
				taskAward.setBackgroundResource(R.anim.award_wood);
			else {
				taskAward.setBackgroundResource(R.anim.award_diamond);
			}
			((AnimationDrawable) taskAward.getBackground()).start();
		}
	}

	/**
	 * 
	 * 处理领奖结果
	 */
	private void showLastAward(Map<?, ?> map) {

		// Either of these codes only shows the returned title and message through NO_NPCTASK.
		// With neither code and without both popup and profile, nothing is shown.
		if (map.get("code").equals("10000049") || map.get("code").equals("10000041")) {
			Bundle mBundle = new Bundle();
			mBundle.putString("dialog_title", map.get("title").toString());
			mBundle.putString("dialog_message", map.get("message").toString());
			sendMessage(NO_NPCTASK, mBundle);
			return;
		} else if (map.get("popup") != null && map.get("profile") != null) {

			// The previous result list is emptied before the reference is replaced, and the
			// player's own profile is overwritten with the returned one.
			if (Config.RESULT != null) {
				Config.RESULT.clear();
			}
			Config.RESULT = (ArrayList<Popup>) JsonUtils.bindDataList(map.get("popup"), Popup.class);
			Config.profile_1p = JsonUtils.bindData(map.get("profile"), Profile.class);

			// Popups other than award, levelup and achievement are skipped; only levelup and
			// achievement popups are queued for callBack, in server order.
			for (Popup popup : Config.RESULT) {
				String type = popup.getType();
				if (!type.equals("award")) {
					if (type.equals("levelup")) {
						// gl package post score start
						GLLeaderboardImpl gLLeaderboard = new GLLeaderboardImpl("49");
						// The leaderboard gets the itemstar value of the profile just bound;
						// success and failure are only logged.
						gLLeaderboard.submitScore(Config.profile_1p.getItemstar(),
								new GLBooleanCB() {

									@Override
									public void onFailure(String errorMessage) {
										Log.i("heaton gl", "leaderboard failed:" + errorMessage);
									}

									@Override
									public void onSuccess(boolean isSuccess) {
										Log.i("heaton gl", "leaderboard success");
									}
								});
						popups.add(popup);
					} else if (type.equals("achievement")) {
						// An achievement with an empty glid is still queued for display but is not
						// unlocked.
						if (!popup.getGlid().equals("")) {
							GLAchievementImpl gLAchievement = new GLAchievementImpl(popup.getGlid());
							gLAchievement.unlock(new GLBooleanCB() {

								@Override
								public void onFailure(String errorMessage) {
									Log.i("heaton gl", "achievement failed:" + errorMessage);
								}

								@Override
								public void onSuccess(boolean isSuccess) {
									Log.i("heaton gl", "achievement success");
								}
							});
						}
						popups.add(popup);
					}
				} else {
					// The award popup is not queued; it is kept in itemPopup, and its desc in
					// descreption, for the SUCCESS handler. If there are several award entries,
					// the last one wins.
					descreption = popup.getDesc();
					itemPopup = popup;
				}

			}

			// SUCCESS is sent whether or not an award popup came back; the handler skips it when
			// itemPopup is null.
			sendMessage(SUCCESS);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The icon shown beside each row's activity value, scaled to 16 by 16 and reused by every
		// row.
		drawable = AppUtils.zoomDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_movement), 16, 16);
		tasktime = (TextView) findViewById(R.id.tv_task_time);
		taskaddress = (TextView) findViewById(R.id.tv_task_address);
		taskguage = (ImageView) findViewById(R.id.tv_task_guage);
		taskguagefull = (ImageView) findViewById(R.id.tv_task_guage_full);
		taskAward = (ImageView) findViewById(R.id.award_status);
		taskaddress.setText("失败次数<2");

		// The NPC table is parsed once from the raw resource and kept in Config; getItemView reads
		// avatar names from it.
		if (Config.NpcManager == null) {
			Config.NpcManager = new PlistManager();
			InputStream is = getResources().openRawResource(R.raw.npc);
			Config.NpcManager.InitData(is);
		}

		initListeners();
	}

	@Override
	protected void addNavagationAndStatus() {
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.list_item_newpois, null, false);
			holder = new ViewHolder();
			holder.taskIcon = (ImageView) convertView.findViewById(R.id.task_icon);
			holder.taskName = (TextView) convertView.findViewById(R.id.taskname);
			holder.taskStatus = (Button) convertView.findViewById(R.id.taskstatus);
			holder.taskdes = (TextView) convertView.findViewById(R.id.taskdes);
			holder.taskmoney = (TextView) convertView.findViewById(R.id.taskmoney);
			holder.taskfire = (TextView) convertView.findViewById(R.id.taskfire);
			holder.tasktools = (ImageButton) convertView.findViewById(R.id.iv_taskstatus);
			holder.taskcompleted = (ImageView) convertView.findViewById(R.id.iv_task_completed);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are read from mListData, while onFlush counts over mEntries.
		final Barrier barrier = (Barrier) mListData.get(position);
		String type = "";
		int resId = 0;
		String des = "等级" + barrier.getLevel();

		// Type codes 1 to 5 select the kind of row, and the tag set below carries that kind to the
		// click handler. Any other code leaves type empty, so the row gets no icon and its button
		// starts no action.
		switch (Integer.valueOf(barrier.getType())) {
		case 1: {
			type = "NPC";
			holder.taskStatus.setText(R.string.main_fight);
			holder.taskdes.setText(Html.fromHtml(des));
			break;
		}
		case 2: {
			type = "TASK";
			holder.taskStatus.setText(R.string.tasks);
			holder.taskdes.setText(Html.fromHtml(des));
			break;
		}
		case 3: {
			type = "MiniGame";
			holder.taskdes.setText(Html.fromHtml(des));
			break;
		}
		case 4: {
			type = "BOSS";
			holder.taskdes.setText(Html.fromHtml(des));
			break;
		}
		case 5: {
			type = "BOX";
			holder.taskStatus.setText(R.string.box);
			break;
		}
		}

		holder.taskStatus.setTag(type);
		holder.taskName.setText(barrier.getName());
		holder.taskmoney.setText(barrier.getMoney());
		holder.taskfire.setText(barrier.getActivity());
		holder.taskmoney.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_money, 0, 0, 0);
		holder.taskfire.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

		if (type.equals("NPC") || type.equals("BOSS")) {
			// The avatar drawable name is looked up in the NPC table by target id and resolved at
			// runtime. getIdentifier returns 0 for an unknown name, and the check below then
			// clears the icon.
			String str = Config.NpcManager.getValueByKey(barrier.getTargetid(), "Avatar");
			resId = getResources().getIdentifier(str, "drawable", getPackageName());
		} else if (type.equals("TASK")) {
			resId = R.drawable.btn_work;
		} else if (type.equals("BOX")) {
			resId = R.drawable.btn_box;
		}
		// Clearing the icon when none applies keeps a recycled row from showing the previous row's
		// image.
		if (resId > 0) {
			holder.taskIcon.setImageResource(resId);
		} else {
			holder.taskIcon.setImageDrawable(null);
		}

		// 已完成的任务只显示完成标记，当前任务显示操作按钮
		if (barrier.getStatus().equals("2")) {
			holder.taskStatus.setVisibility(View.GONE);
			holder.tasktools.setVisibility(View.GONE);
			holder.taskmoney.setVisibility(View.GONE);
			holder.taskfire.setVisibility(View.GONE);
			holder.taskcompleted.setVisibility(View.VISIBLE);
		} else {
			holder.taskcompleted.setVisibility(View.GONE);
			holder.taskmoney.setVisibility(View.VISIBLE);
			holder.taskfire.setVisibility(View.VISIBLE);
			// Only the row at index taskprogress, the first unfinished barrier, is playable; later
			// unfinished rows show the tools icon instead.
			if (taskprogress == position) {
				holder.taskStatus.setVisibility(View.VISIBLE);
				holder.tasktools.setVisibility(View.GONE);

				holder.taskStatus.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						final String type = v.getTag().toString();
						// The guard is set before any request starts and has to be cleared on
						// every path, or every row stays unresponsive until resume.
						if (isFlag)
							return;
						isFlag = true;
						if (type.equals("NPC") || type.equals("BOSS")) {
							// A fight first asks the server to set up the battle, stores both
							// returned profiles in Config, and then opens PreFightActivity with
							// the barrier id and the POI id.
							doAsync(new Request(Config.getReadyPvP(Config.profile_1p.getUserid(), barrier.getTargetid()), false) {
								@Override
								protected void onFailure(Map<?, ?> map) {
									isFlag = false;
									super.onFailure(map);
								}

								@Override
								protected void onSuccess(Map<?, ?> map) {
									Config.profile_1p = JsonUtils.bindData(map.get("profile"), Profile.class);
									Config.profile_2p = JsonUtils.bindData(map.get("enemy"), Profile.class);
									Intent mIntent = new Intent(ForturnActivity.this, PreFightActivity.class);
									mIntent.putExtra("npcId", barrier.getId());
									mIntent.putExtra("poiId", Config.poiId);
									startActivity(mIntent);
									isFlag = false;
								}
							});

						} else if (type.equals("BOX")) {
							// A box is claimed with a POST of the POI id and the barrier id, and
							// the response goes through showLastAward just as the final chest's
							// does.
							ArrayList params = new ArrayList();
							BasicNameValuePair bv_1 = new BasicNameValuePair("poid", Config.poiId);
							BasicNameValuePair bv_2 = new BasicNameValuePair("id", barrier.getId());
							params.add(bv_1);
							params.add(bv_2);
							doAsync(new Request(Config.getAward(), "post", params) {
								@Override
								protected void onFailure(Map<?, ?> map) {
									isFlag = false;
									descreption = map.get("message").toString();
									sendMessage(FAILE);
									onPrepareData();
								}

								@Override
								protected void onSuccess(Map<?, ?> map) {
									showLastAward(map);
									// Reloading after a claim moves progress on, and the load
									// callback clears isFlag.
									onPrepareData();
								}
							});

						} else if (type.equals("TASK")) {
							Intent i = new Intent(ForturnActivity.this, WorkActivity.class);
							i.putExtra("targetId", barrier.getTargetid());
							i.putExtra("taskId", barrier.getId());
							i.putExtra("poiId", Config.poiId);
							startActivity(i);
							// Opening the work screen needs no request, so the guard is released
							// at once.
							isFlag = false;
						}

					}
				});
			} else {
				holder.taskStatus.setVisibility(View.GONE);
				holder.tasktools.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops onTick from writing to the text view after the screen is
		// gone.
		popups = null;
		drawable = null;
		if (custom != null) {
			custom.cancel();
		}
		custom = null;
		super.onDestroy();
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case SUCCESS: {
			// Only the award popup is shown here. hotaward must hold at least two
			// newline-separated lines; its second and first lines go into the entry together with
			// the growbar and money values.
			if (itemPopup == null)
				break;
			String itemDesc = itemPopup.getHotaward();
			String[] long_desc = itemDesc.split("\\n");
			System.out.println("forturn hotaward:" + itemPopup.getHotaward());
			setTaskEntryView(true, false, null, new String[] { itemPopup.getGrowbar(), long_desc[1], itemPopup.getMoney(), long_desc[0], "" });
			break;
		}
		case FAILE: {
			// Uses the message stored by the failed request.
			DialogUtil.showDialog(ForturnActivity.this, getString(R.string.maintasks_guide), descreption, null, null);
			break;
		}
		// Level-up and achievement dialogs both report back to callBack, which then shows the next
		// queued popup.
		case SHOW_LEVEL_UP: {
			if (msg.obj != null)
				setLevelUpDialog((Popup) msg.obj, callBack);
			break;
		}
		case SHOW_ACHIEVEMENT: {
			if (msg.obj != null)
				setAchieveDialog((Popup) msg.obj, callBack);
			break;
		}
		default:
			super.onHandleMessage(msg);
			break;
		}
	}

	@Override
	protected void onPrepareData() {
		doAsync(new Request(Config.getBarrier(Config.poiId)) {
			@Override
			protected void onSuccess(Map<?, ?> map) {
				// The barriers field is itself a JSON string and is parsed a second time. date,
				// failures and isDrawed must be present, and failures and isDrawed must be
				// numeric.
				Map<?, ?> mapdata = (Map<?, ?>) JsonUtils.bindDataToMap(map.get("barriers").toString());
				date = mapdata.get("date").toString();
				taskfailcount = Integer.valueOf(mapdata.get("failures").toString());
				taskalldrawed = Integer.valueOf(mapdata.get("isDrawed").toString());
				// The old list is emptied before the new one replaces it; REFRESH then leads to
				// onRefresh and onFlush.
				mEntries.clear();
				mEntries = (ArrayList) JsonUtils.bindDataList(mapdata.get("barrierData"), Barrier.class);
				sendMessage(REFRESH);
				isFlag = false;
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
				System.out.println("ForturnActivity onSuccess:" + map.get("message"));
				isFlag = false;
				super.onFailure(map);
			}
		});
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Preparing any managed dialog re-enables row taps, so a dialog cannot leave them blocked.
		isFlag = false;
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onRefresh() {
		onFlush();
		// The countdown is built only once, from the date of the first load, and later refreshes
		// do not restart it. Because it reads date, onRefresh has to follow a successful
		// onPrepareData.
		if (custom == null) {
			// 刷新时间为 date 之后 12 小时（秒）
			long videotime = Long.valueOf(date) + 12 * 60 * 60;
			// Example: a date of 1,000,000 gives 1,043,200; with a current time of 1,010,000 s
			// that leaves 33,200 s, which becomes a 33,200,000 ms countdown that ticks each
			// second.
			long currentTime = System.currentTimeMillis() / 1000;
			long ttime = videotime - currentTime;

			custom = new CustomCount(ttime * 1000, 1000);
			custom.start();
		}
		super.onRefresh();
	}

	@Override
	protected void onResume() {
		// Returning from the fight or work screen re-enables row taps.
		isFlag = false;
		super.onResume();
	}

}
