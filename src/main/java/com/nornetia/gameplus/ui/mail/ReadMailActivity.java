/*
 * Shows the message thread between the local user and one other user, whose id comes from the
 * "fuserid" intent extra. Rows from that user appear on the left with their nickname, and the
 * local user's rows appear on the right. onPrepareData calls requestData, which loads the messages
 * and then, for type "1" messages, the recommended games' details. In parallel it checks the
 * friend relation, and that check alone can reveal the reply panel. Network callbacks never touch
 * the UI directly; they post REFRESH, CLEAR_AND_REFRESH or CHECK_RELATION_FINISHED through
 * sendMessage. A delete mode, tracked by deleteFlag, shows per-row checkboxes whose selection
 * lives in deleteMailMap and must be rebuilt by initMap whenever the entries change or the mode is
 * entered.
 */
package com.nornetia.gameplus.ui.mail;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornetia.gameplus.framework.BaseAdapterActivity;
import com.nornetia.gameplus.framework.BaseNativeActivity;
import com.nornetia.gameplus.framework.CommonWebActivity;
import com.nornetia.gameplus.model.Game;
import com.nornetia.gameplus.model.Message;
import com.nornetia.gameplus.model.User;
import com.nornetia.gameplus.network.RequestConstant;
import com.nornetia.gameplus.operation.CommonOperation;
import com.nornetia.gameplus.util.DateFormatter;
import com.nornetia.gameplus.util.FriendInfoCache;
import com.nornetia.gameplus.util.JsonUtils;
import com.nornetia.gameplus.util.ToastUtil;
import com.nornetia.heaton.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReadMailActivity extends BaseAdapterActivity {
	/**
	 * Handler codes dispatched in onHandleMessage: one empties the list after a successful send,
	 * the other shows the reply panel once the friend check succeeds.
	 */
	private static final int CLEAR_AND_REFRESH = 90001;
	private static final int CHECK_RELATION_FINISHED = 90002;

	private EditText mMailContent;
	private Button mSendMail;
	private Button mDelete;
	private CheckBox mSelectAll;
	private String mUserId;
	private RelativeLayout mSendMailPanel;
	private RelativeLayout mDeleteMailPanel;
	private RelativeLayout mSelectMailPanel;

	private ArrayList<Game> mGameRecommendMailList = new ArrayList<Game>();
	/**
	 * deleteFlag is read by getItemView to show checkboxes; deleteFinishedFlag marks a partial
	 * delete so the next onRefresh leaves delete mode and rebuilds the selection map.
	 */
	private boolean deleteFlag = false;
	private boolean deleteFinishedFlag = false;

	/**
	 * Time of the last send in milliseconds; the initial 0 lets the first send through
	 * canSendMail. mUnsentContent keeps the text of a failed send so onRefresh can put it back in
	 * the editor.
	 */
	private long mSendMailTime = 0;
	private String mUnsentContent = "";

	/**
	 * Caches a row's child views on the row's tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {

		RelativeLayout msgPanelLeft;
		RelativeLayout msgPanelRight;

		RelativeLayout gameRecommendPanelLeft;
		ImageView gameIcon;
		TextView gameName;
		TextView gameDesc;

		TextView dateLeft;
		TextView contentLeft;
		TextView dateRight;
		TextView contentRight;
		CheckBox select;

	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.gl_btn_send_mail:
				// An empty editor makes the send button do nothing, with no prompt.
				if (mMailContent.getEditableText().length() == 0) {
					return;
				}

				if (!canSendMail()) {
					return;
				}
				// The list is disabled while the send is in flight and re-enabled in onRefresh;
				// the timestamp is taken before the request, so a second tap within 2 s is dropped
				// even if the first send fails.
				mAdapterView.setEnabled(false);
				resetSendMailTime();
				final String content = mMailContent.getText().toString();
				// The editor is cleared at once; on failure the text is saved in mUnsentContent
				// and restored by the next onRefresh.
				mMailContent.setText("");

				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(1);
				params.add(new BasicNameValuePair("content", content));
				doAsync(new BaseNativeActivity.Request(RequestConstant.sendMessage(mUserId), "post", params) {
					@Override
					protected void onFailure(Map<?, ?> map) {
						super.onFailure(map);
						mUnsentContent = content;
						sendMessage(REFRESH);
					}

					@Override
					protected void onSuccess(Map<?, ?> map) {
						// After a successful send the list is emptied and the whole thread
						// reloaded, so the new message shows as the server returns it.
						sendMessage(CLEAR_AND_REFRESH);
						requestData();
						if (FriendInfoCache.isFriend(mUserId))
							ToastUtil.showMessage(ReadMailActivity.this, R.string.gl_sendmailprompt);
					}
				});
				break;
			case R.id.gl_btn_delete_mail:
				// Ids are joined with commas, e.g. selected messages 12 and 15 give "12,15".
				final ArrayList<Message> msgs = getSelectedMail();
				if (msgs.size() == 0) {
					ToastUtil.showMessage(ReadMailActivity.this, R.string.gl_selectdeletemailprompt);
					return;
				}

				String ids = "";
				for (Message msg : msgs) {
					if (ids != "") {
						ids += ",";
					}
					ids += msg.getMessageid();
				}

				doAsync(new BaseNativeActivity.Request(RequestConstant.deleteReplyMessage(ids)) {
					@Override
					protected void onSuccess(Map<?, ?> map) {
						ToastUtil.showMessage(ReadMailActivity.this, R.string.gl_deletemailprompt);

						// 删除的邮件的条数=当前显示的邮件的条数——整个delete是否要退出
						if (msgs.size() == mEntries.size()) {
							// Deleting every shown message closes the screen rather than leaving
							// an empty thread.
							finish();
						} else {

							for (Message msg : msgs) {
								mEntries.remove(msg);
							}
							// Otherwise the deleted messages are removed locally, and the flag
							// makes onRefresh leave delete mode and reset the map.
							deleteFinishedFlag = true;
							sendMessage(REFRESH);

						}

					}
				});
								
				break;
			case R.id.checkbox_select_mail:
				// Both the visible checkboxes and the map are updated, because rows not on screen
				// only get their checked state from the map when rebound.
				selectUnselectAllCheckbox(mSelectAll.isChecked());
				setAllSelectOrNot(mSelectAll.isChecked());
				break;
			case R.id.gl_icon:
				// The tag is the game id set in getItemView; the game's detail page opens in a web
				// activity.
				String gameId = v.getTag().toString();
				Intent intent = new Intent(ReadMailActivity.this, CommonWebActivity.class);
				intent.putExtra("uri", CommonOperation.getMainUri(ReadMailActivity.this, "gamedetail", gameId));
				startActivity(intent);
				break;
			}
		}
	};

	/**
	 * Linear search over the loaded recommended games; returns null when the id is not among them,
	 * for example before the game-info request has finished, and getItemView then hides the
	 * recommendation panel.
	 */
	private Game getGameById(String gameId) {
		Game myGame = null;
		for (Game game : mGameRecommendMailList) {
			if (game.getGameid().equals(gameId)) {
				myGame = game;
				break;
			}
		}

		return myGame;
	}

	/**
	 * Returns the messages marked true, in list order; expects initMap to have run since mEntries
	 * last changed, so every message has an entry.
	 */
	private ArrayList<Message> getSelectedMail() {
		ArrayList<Message> delteMails = new ArrayList<Message>();
		for (Message msg : (ArrayList<Message>) (ArrayList) mEntries) {
			if (deleteMailMap.get(msg)) {
				delteMails.add(msg);
			}
		}
		return delteMails;
	}

	/**
	 * Marks every current message unselected; keys are Message objects, so the map has to be
	 * rebuilt after mEntries is replaced.
	 */
	private void initMap() {
		deleteMailMap.clear();
		for (Message msg : (ArrayList<Message>) (ArrayList) mEntries) {
			deleteMailMap.put(msg, Boolean.FALSE);
		}
	}

	private boolean isFriend = false;

	/**
	 * The message request chains a game-info request when needed, and every message path ends by
	 * posting REFRESH whether it succeeds or fails.
	 */
	private void requestData() {
		doAsync(new BaseNativeActivity.Request(RequestConstant.getFriendMessages(mUserId)) {
			@Override
			protected void onFailure(Map<?, ?> map) {
				super.onFailure(map);
				sendMessage(REFRESH);
			}

			@Override
			protected void onSuccess(Map<?, ?> map) {
				mEntries.clear();

				mEntries = (ArrayList) JsonUtils.bindDataList(map.get("data"), Message.class);

				// Only recommendation messages contribute, e.g. two with data ids 7 and 9 give
				// "7,9".
				String ids = "";
				for (Message msg : (ArrayList<Message>) (ArrayList) mEntries) {
					if (msg.getType().equals("1")) {
						if (ids != "") {
							ids += ",";
						}
						ids += msg.getData_id();
					}
				}

				// With no recommendation messages the list refreshes at once and the game-info
				// request is skipped.
				if ("".equals(ids)) {
					sendMessage(REFRESH);
					return;
				}

				doAsync(new BaseNativeActivity.Request(RequestConstant.getGameInfosWithoutCheckInstall(ids)) {
					@Override
					protected void onFailure(Map<?, ?> map) {
						super.onFailure(map);
						sendMessage(REFRESH);
					}

					@Override
					protected void onSuccess(Map<?, ?> map) {
						mGameRecommendMailList.clear();

						mGameRecommendMailList = (ArrayList) JsonUtils.bindDataList(map.get("data"), Game.class);
						sendMessage(REFRESH);
					}
				});
			}
		});

		// Runs alongside the message load. A failure is ignored and leaves the reply panel hidden.
		// Only a first user whose relation is "1" marks a friend, and FriendInfoCache records it
		// for the send-success toast.
		doAsync(new BaseNativeActivity.Request(RequestConstant.checkRelation(mUserId)) {
			@Override
			protected void onSuccess(Map<?, ?> map) {
				ArrayList<User> users = (ArrayList<User>) (ArrayList) JsonUtils.bindDataList(map.get("data"), User.class);
				if (users != null && users.size() > 0) {
					User user = users.get(0);
					if (user.getRelation().equals("1")) {
						isFriend = true;
						FriendInfoCache.addFriend(mUserId);
						sendMessage(CHECK_RELATION_FINISHED);
					}
				}
			}

			@Override
			protected void onFailure(Map<?, ?> map) {
			}

		});

	}

	/**
	 * Unchecks the checkboxes in the rows currently on screen, looking only at each row's direct
	 * children; off-screen rows take their state from the map when rebound.
	 */
	private void resetAllCheckbox() {
		int childCount = mAdapterView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			RelativeLayout view = (RelativeLayout) mAdapterView.getChildAt(i);
			int ctn = view.getChildCount();

			for (int j = 0; j < ctn; j++) {
				View cv = view.getChildAt(j);
				if (cv instanceof CheckBox) {
					CheckBox checkbox = (CheckBox) cv;
					if (checkbox.isChecked())
						checkbox.setChecked(false);
				}
			}
		}
	}

	/**
	 * Leaves delete mode: hides the selection panels and checkboxes, restores the top-bar button,
	 * and shows the reply panel only for a friend.
	 */
	private void resetUI() {
		mSelectAll.setChecked(false);
		if (isFriend)
			mSendMailPanel.setVisibility(View.VISIBLE);

		mDeleteMailPanel.setVisibility(View.GONE);
		mSelectMailPanel.setVisibility(View.GONE);
		setAllCheckboxVisibility(View.GONE);
		mFunc.setVisibility(View.VISIBLE);
		deleteFlag = false;
	}

	private void selectUnselectAllCheckbox(boolean checked) {

		int childCount = mAdapterView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			RelativeLayout view = (RelativeLayout) mAdapterView.getChildAt(i);
			int ctn = view.getChildCount();

			for (int j = 0; j < ctn; j++) {
				View cv = view.getChildAt(j);
				if (cv instanceof CheckBox) {
					CheckBox checkbox = (CheckBox) cv;
					checkbox.setChecked(checked);
				}
			}
		}
	}

	/**
	 * Delete-mode selection per message, written by the row checkboxes and by select-all.
	 */
	private Map<Message, Boolean> deleteMailMap = new HashMap<Message, Boolean>();

	private void setAllCheckboxVisibility(int visibility) {
		int childCount = mAdapterView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			RelativeLayout view = (RelativeLayout) mAdapterView.getChildAt(i);
			int ctn = view.getChildCount();

			for (int j = 0; j < ctn; j++) {
				View cv = view.getChildAt(j);
				if (cv instanceof CheckBox) {
					CheckBox checkbox = (CheckBox) cv;
					checkbox.setVisibility(visibility);
				}
			}
		}
	}

	private void setAllSelectOrNot(boolean selected) {
		for (Message msg : (ArrayList<Message>) (ArrayList) mEntries) {
			deleteMailMap.put(msg, selected);
		}
	}

	/**
	 * Throttles sends to one per 2000 ms, e.g. a send at 10000 blocks a tap at 11500 (difference
	 * 1500) but allows one at 12000.
	 */
	protected boolean canSendMail() {
		if (System.currentTimeMillis() - mSendMailTime < 2000) {
			return false;
		}

		return true;
	}

	/**
	 * Empties both the entry list and the adapter's list, so the thread stays blank until the
	 * reload started in the send callback refreshes it.
	 */
	protected void clearAllData() {
		mEntries.clear();
		mObjects.clear();
		mAdapter.notifyDataSetChanged();
	}

	protected void resetSendMailTime() {
		mSendMailTime = System.currentTimeMillis();
	}

	/**
	 * Every visibility and margin is set on both branches because a recycled row may switch
	 * between the left and right layout.
	 */
	@Override
	protected View getItemView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.gl_list_item_readmail, null, false);
			holder = new ViewHolder();
			holder.msgPanelLeft = (RelativeLayout) convertView.findViewById(R.id.gl_readmail_content_left);
			holder.msgPanelRight = (RelativeLayout) convertView.findViewById(R.id.gl_readmail_content_right);

			holder.gameRecommendPanelLeft = (RelativeLayout) convertView.findViewById(R.id.gl_readmail_content_left_gamerecommend);
			holder.gameIcon = (ImageView) convertView.findViewById(R.id.gl_icon);
			holder.gameName = (TextView) convertView.findViewById(R.id.gl_txt_gamerecommendmail_name);
			holder.gameDesc = (TextView) convertView.findViewById(R.id.gl_txt_gamerecommendmail_desc);

			holder.dateLeft = (TextView) convertView.findViewById(R.id.mailbox_send_date_left);
			holder.contentLeft = (TextView) convertView.findViewById(R.id.gl_readmail_content_left_msg);

			holder.dateRight = (TextView) convertView.findViewById(R.id.mailbox_send_date_right);
			holder.contentRight = (TextView) convertView.findViewById(R.id.content_right);
			holder.select = (CheckBox) convertView.findViewById(R.id.gl_checkbox_readmail_selectall);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The item comes from mObjects, the adapter's list, rather than from mEntries.
		final Message msg = (Message) mObjects.get(position);
		if (position < mObjects.size() && msg != null) {
			// A message sent by the other user goes on the left, prefixed with their nickname; all
			// others are shown as the local user's.
			if (msg.getF_userid().equals(mUserId)) {
				holder.dateLeft.setText(DateFormatter.format(msg.getDtime()));
				holder.contentLeft.setText(msg.getNickname() + "：" + msg.getContent());

				holder.msgPanelLeft.setVisibility(View.VISIBLE);
				holder.dateLeft.setVisibility(View.VISIBLE);

				holder.msgPanelRight.setVisibility(View.GONE);
				holder.dateRight.setVisibility(View.GONE);

				holder.select.setTag(msg);
				// 设置游戏推荐邮件UI
				if (msg.getType().equals("1")) {
					Game recommendGame = getGameById(msg.getData_id());
					if (recommendGame != null) {
						holder.gameIcon.setImageBitmap(getBitmap(2, recommendGame.getGameid(), recommendGame.getIcon(), null));
						holder.gameIcon.setTag(recommendGame.getGameid());
						holder.gameIcon.setOnClickListener(mOnClickListener);

						holder.gameName.setText(recommendGame.getName());
						holder.gameDesc.setText(recommendGame.getIntro());

						holder.gameRecommendPanelLeft.setVisibility(View.VISIBLE);
					} else {
						holder.gameRecommendPanelLeft.setVisibility(View.GONE);
					}
				} else {
					holder.gameRecommendPanelLeft.setVisibility(View.GONE);
				}

				if (deleteFlag) {
					holder.select.setVisibility(View.VISIBLE);
				} else {
					holder.select.setVisibility(View.GONE);
				}
			} else {
				holder.dateRight.setText(DateFormatter.format(msg.getDtime()));
				holder.contentRight.setText(getString(R.string.gl_me) + "：" + msg.getContent());

				holder.msgPanelRight.setVisibility(View.VISIBLE);
				holder.dateRight.setVisibility(View.VISIBLE);

				holder.msgPanelLeft.setVisibility(View.GONE);
				holder.dateLeft.setVisibility(View.GONE);

				holder.gameRecommendPanelLeft.setVisibility(View.GONE);

				// The right panel's margin grows from 8 to 80 in delete mode to make room for the
				// checkbox, and is set back to 8 otherwise because rows are recycled.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.msgPanelRight.getLayoutParams();
				if (deleteFlag) {
					holder.select.setVisibility(View.VISIBLE);
					lp.rightMargin = 80;
				} else {
					holder.select.setVisibility(View.GONE);
					lp.rightMargin = 8;
				}

				holder.msgPanelRight.setLayoutParams(lp);
			}

			// The listener is replaced on each bind so it refers to this row's message, and it is
			// set before setChecked below, so restoring the state writes the same value back. Only
			// messages already in the map are updated.
			holder.select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					if (deleteMailMap.containsKey(msg)) {
						deleteMailMap.put(msg, isChecked);
					}
				}
			});

			// The checkbox is restored from the map, so scrolling does not lose selections.
			if (deleteMailMap.containsKey(msg)) {
				if (deleteMailMap.get(msg))
					holder.select.setChecked(true);
				else
					holder.select.setChecked(false);
			}

		}
		return convertView;
	}

	/**
	 * The top-bar function button enters delete mode.
	 */
	@Override
	protected void handleFuncClick() {
		setDelUI();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mUserId is set before super.onCreate so it is available to anything the base class runs
		// during creation.
		mUserId = getIntent().getStringExtra("fuserid");
		super.onCreate(savedInstanceState);

		mLogo.setVisibility(View.INVISIBLE);
		mTitle.setText(R.string.gl_mail);
		mTitle.setVisibility(View.VISIBLE);
		mBack.setVisibility(View.VISIBLE);

		mFunc.setVisibility(View.VISIBLE);
		mFunc.setImageDrawable(getResources().getDrawable(R.drawable.gl_top_bar_edit));

		mSelectAll = (CheckBox) findViewById(R.id.checkbox_select_mail);
		mSelectAll.setOnClickListener(mOnClickListener);

		mDelete = (Button) findViewById(R.id.gl_btn_delete_mail);
		mDelete.setOnClickListener(mOnClickListener);

		mSendMail = (Button) findViewById(R.id.gl_btn_send_mail);
		mSendMail.setOnClickListener(mOnClickListener);
		mMailContent = (EditText) findViewById(R.id.gl_edit_readmail_replymailcontent);
		mSendMailPanel = (RelativeLayout) findViewById(R.id.gl_readmail_sendmail_panel);
		mSelectMailPanel = (RelativeLayout) findViewById(R.id.gl_readmail_selectmail_panel);
		mDeleteMailPanel = (RelativeLayout) findViewById(R.id.gl_readmail_deletemail_panel);

		// The reply panel stays hidden until the relation check confirms a friend.
		mSendMailPanel.setVisibility(View.GONE);
	}

	/**
	 * Puts back any unsent text (empty after a successful send) and clears visible checkboxes. It
	 * completes the exit from delete mode after a partial delete and re-enables the list disabled
	 * during a send.
	 */
	@Override
	protected void onRefresh() {
		super.onRefresh();
		mMailContent.setText(mUnsentContent);
		mUnsentContent = "";
		resetAllCheckbox();
		if (deleteFinishedFlag) {
			resetUI();
			initMap();
			deleteFinishedFlag = false;
		}
		mAdapterView.setEnabled(true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The options-menu entry enters the same delete mode as the top-bar button.
		MenuItem delete = menu.add(getString(R.string.gl_delete));
		delete.setIcon(R.drawable.gl_menu_delete_48x48);
		delete.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				setDelUI();
				return true;
			}
		});

		return true;
	}

	/**
	 * deleteFlag is set before the refresh so rebound rows show their checkboxes, and the map is
	 * reset so nothing starts selected.
	 */
	private void setDelUI() {
		deleteFlag = true;
		mSendMailPanel.setVisibility(View.GONE);
		mDeleteMailPanel.setVisibility(View.VISIBLE);
		mSelectMailPanel.setVisibility(View.VISIBLE);
		setAllCheckboxVisibility(View.VISIBLE);
		mFunc.setVisibility(View.GONE);
		initMap();
		sendMessage(REFRESH);
	}

	/**
	 * In delete mode the menu key is consumed and back leaves delete mode instead of closing the
	 * screen; other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU && deleteFlag) {
			// menu key is swallowed while in delete mode
		} else if (keyCode == KeyEvent.KEYCODE_BACK && deleteFlag) {

			resetUI();
			initMap();
			deleteFlag = false;
			sendMessage(REFRESH);
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	@Override
	protected void onHandleMessage(final android.os.Message msg) {
		switch (msg.what) {
		case CHECK_RELATION_FINISHED:
			if (isFriend)
				mSendMailPanel.setVisibility(View.VISIBLE);
			break;
		// Only clears the list; the reload comes from the requestData call in the send success
		// callback.
		case CLEAR_AND_REFRESH:
			clearAllData();
			break;
		}
	}

	/**
	 * The base class's data-loading hook starts the message, game and relation requests.
	 */
	@Override
	protected void onPrepareData() {
		requestData();
	}
}
