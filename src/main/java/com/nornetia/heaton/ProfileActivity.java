/*
 * Shows a player profile screen, for the signed-in user or for the user in Config.otherUserId,
 * with stat gauges, weapon stars, an activity feed list and action buttons. onCreate binds every
 * view into a ProfileHolder, and onPrepareData then fires separate requests for the profile, the
 * feed list and the coupon balance. Their callbacks post GET_FEEDS, REFRESH or SHOW_MONEY to the
 * handler, and onHandleMessage applies them on the UI thread. onFlush, reached through GET_FEEDS,
 * renders mProfile into the held views. Buttons work only once mProfile is set, and they start a
 * fight, open other screens or change the friend link.
 */
package com.nornetia.heaton;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornetia.app.BaseActivity;
import com.nornetia.app.BaseAdapterActivity;
import com.nornetia.gameplus.GamePlus;
import com.nornetia.graphics.drawable.Gauge;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Feed;
import com.nornetia.heaton.model.Profile;
import com.nornetia.util.AppUtils;
import com.nornetia.util.JsonUtils;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class ProfileActivity extends BaseAdapterActivity {
	/**
	 * Message codes for onHandleMessage. They must stay distinct from REFRESH and SHOW_DIALOG,
	 * which this class also sends through the same handler.
	 */
	private final int GET_FEEDS = 90062;
	private final int SHOW_MONEY = 90063;
	private final int UPDATE_STATUS = 90064;

	/**
	 * Profile being shown; null until the profile request succeeds and again after onDestroy, and
	 * the click listener and onFlush both check it first.
	 */
	private Profile mProfile;

	private ProfileHolder profileHolder;
	private RelativeLayout layoutHp;
	private LinearLayout layoutUser;
	private LinearLayout moneyPanel;

	/**
	 * Caches the header widgets so onFlush and the handler avoid repeated lookups; mWeaponStar has
	 * exactly five slots, so star counts above 5 cannot be drawn.
	 */
	class ProfileHolder {
		TextView expupdes, attackdes, defensedes, agilitydes, critsdes;
		ImageView mAvatar, mWeapon, mWeaponBroken;

		TextView mNickname, mLevel;
		TextView mWeaponExpPercent;
		ImageView[] mWeaponStar = new ImageView[5];

		ImageView mGaugeHP, mGaugeExpup, mGaugeAttack, mGaugeDefense, mGaugeAgility, mGaugeCrits;
		TextView mTextHP;

		TextView mMoney, mMovement, mBattlePoint, mGoldMoney;
		Button mBtnFriends, mBtnAchievements, mBtnLeaderboards, mBtnFight, mBtnAddFriend, mBtnDelFriend;
	}

	/**
	 * Per-row view cache stored as the row's tag, so a recycled row skips findViewById.
	 */
	class ViewHolder {
		ImageView imgIV;
		TextView timeTV, contentTV;
	}

	/**
	 * Only runs when viewing someone else: isfriend "0" shows the add button, "1" shows the delete
	 * button, and any other value leaves both as they were.
	 */
	private void initUser() {
		if (!Config.profile_1p.getUserid().equals(Config.otherUserId)) {
			if (mProfile.getIsfriend().equals("0")) {
				profileHolder.mBtnDelFriend.setVisibility(View.GONE);
				profileHolder.mBtnAddFriend.setVisibility(View.VISIBLE);
			} else if (mProfile.getIsfriend().equals("1")) {
				profileHolder.mBtnDelFriend.setVisibility(View.VISIBLE);
				profileHolder.mBtnAddFriend.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Binds views into profileHolder, so profileHolder must exist first, then wires all six
	 * buttons to the shared listener.
	 */
	private void initViews() {
		profileHolder.mAvatar = (ImageView) findViewById(R.id.avatar);
		profileHolder.mWeapon = (ImageView) findViewById(R.id.weapon);
		profileHolder.mWeaponBroken = (ImageView) findViewById(R.id.weaponbroken);

		profileHolder.mNickname = (TextView) findViewById(R.id.nickname);
		profileHolder.mLevel = (TextView) findViewById(R.id.level);

		profileHolder.mGaugeHP = (ImageView) findViewById(R.id.gauge_hp);
		profileHolder.mTextHP = (TextView) findViewById(R.id.text_hp);
		profileHolder.mGaugeExpup = (ImageView) findViewById(R.id.gauge_expup);
		profileHolder.mGaugeAttack = (ImageView) findViewById(R.id.gauge_attack);
		profileHolder.mGaugeDefense = (ImageView) findViewById(R.id.gauge_defense);
		profileHolder.mGaugeAgility = (ImageView) findViewById(R.id.gauge_agility);
		profileHolder.mGaugeCrits = (ImageView) findViewById(R.id.gauge_critsup);

		profileHolder.mWeaponExpPercent = (TextView) findViewById(R.id.weapon_exp_percent);
		profileHolder.mWeaponStar[0] = (ImageView) findViewById(R.id.weapon_exp_star_1);
		profileHolder.mWeaponStar[1] = (ImageView) findViewById(R.id.weapon_exp_star_2);
		profileHolder.mWeaponStar[2] = (ImageView) findViewById(R.id.weapon_exp_star_3);
		profileHolder.mWeaponStar[3] = (ImageView) findViewById(R.id.weapon_exp_star_4);
		profileHolder.mWeaponStar[4] = (ImageView) findViewById(R.id.weapon_exp_star_5);

		profileHolder.expupdes = (TextView) findViewById(R.id.expup_des);
		profileHolder.attackdes = (TextView) findViewById(R.id.attack_des);
		profileHolder.defensedes = (TextView) findViewById(R.id.defense_des);
		profileHolder.agilitydes = (TextView) findViewById(R.id.agility_des);
		profileHolder.critsdes = (TextView) findViewById(R.id.critsup_des);

		profileHolder.mMoney = (TextView) findViewById(R.id.money);
		profileHolder.mMovement = (TextView) findViewById(R.id.movement);
		profileHolder.mBattlePoint = (TextView) findViewById(R.id.battlepoint);
		profileHolder.mGoldMoney = (TextView) findViewById(R.id.goldmoney);

		profileHolder.mBtnFriends = (Button) findViewById(R.id.button_friends);
		profileHolder.mBtnAchievements = (Button) findViewById(R.id.button_achievements);
		profileHolder.mBtnLeaderboards = (Button) findViewById(R.id.button_leaderboards);
		profileHolder.mBtnFight = (Button) findViewById(R.id.button_fight);
		profileHolder.mBtnAddFriend = (Button) findViewById(R.id.button_add_friends);
		profileHolder.mBtnDelFriend = (Button) findViewById(R.id.button_delete_friend);

		layoutHp = (RelativeLayout) findViewById(R.id.layout_hp);
		layoutUser = (LinearLayout) findViewById(R.id.layout_user);
		moneyPanel = (LinearLayout) findViewById(R.id.money_panel);

		profileHolder.mBtnFriends.setOnClickListener(mOnClickListener);
		profileHolder.mBtnAchievements.setOnClickListener(mOnClickListener);
		profileHolder.mBtnLeaderboards.setOnClickListener(mOnClickListener);
		profileHolder.mBtnFight.setOnClickListener(mOnClickListener);
		profileHolder.mBtnAddFriend.setOnClickListener(mOnClickListener);
		profileHolder.mBtnDelFriend.setOnClickListener(mOnClickListener);

		DisplayMetrics dm = AppUtils.getDisplayMetrics(this);
		// Multiplies density by heightPixels; for example density 1.0 and 320 pixels gives 320,
		// which is at most 350, so the money panel is hidden.
		float screenHeight = dm.density * dm.heightPixels;
		if (screenHeight <= 350) {
			moneyPanel.setVisibility(View.GONE);
		}

		// For another user's profile the fight button shows and the friends button is hidden and
		// disabled; for one's own profile the HP and user rows show.
		if (Config.profile_1p != null) {
			if (!Config.profile_1p.getUserid().equals(Config.otherUserId)) {
				profileHolder.mBtnFight.setVisibility(View.VISIBLE);
				profileHolder.mBtnFriends.setVisibility(View.GONE);
				profileHolder.mBtnFriends.setEnabled(false);
				layoutHp.setVisibility(View.INVISIBLE);
				layoutUser.setVisibility(View.GONE);
			} else {
				profileHolder.mBtnFriends.setEnabled(true);
				layoutHp.setVisibility(View.VISIBLE);
				layoutUser.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Renders mProfile into the views; it needs both mProfile and Config.profile_1p, since some
	 * values, such as the weapon experience, come from the latter.
	 */
	private void onFlush() {
		if ((mProfile != null) && (Config.profile_1p != null)) {
			initUser();
			profileHolder.mAvatar.setImageDrawable(getDrawable(1, mProfile.getUserid(), mProfile.getAvatar(), mProfile
					.getSex()));
			profileHolder.mWeapon.setImageDrawable(getDrawable(2, mProfile.getItemid(), "", mProfile.getItemcategory()));
			profileHolder.mWeaponBroken.setImageDrawable(getDrawable(R.drawable.icon_weapon_broken));
			profileHolder.mNickname.setText(mProfile.getNickname());
			profileHolder.mLevel.setText("LV " + mProfile.getRank());

			String itemexperience = Config.profile_1p.getItemexperience();
			String itemnextexperience = Config.profile_1p.getItemnextexperience();

			// Integer percent of weapon experience, truncated, from Config.profile_1p; for example
			// 30 of 120 gives 3000/120 = 25%, and a next value of "0" gives 0 to avoid dividing by
			// zero.
			int weaponExpPercent =
					itemnextexperience.equals("0") ? 0 : (Integer.valueOf(itemexperience) * 100 / Integer
							.valueOf(itemnextexperience));
			profileHolder.mWeaponExpPercent.setText(weaponExpPercent + "%");
			// Clears all five stars first, so stars left from an earlier render do not remain when
			// maxStar drops.
			for (int i = 0; i < 5; i++) {
				profileHolder.mWeaponStar[i].setImageDrawable(null);
			}
			int maxStar = Integer.parseInt(mProfile.getItemmaxstar());
			int star = Integer.parseInt(mProfile.getItemstar());
			// Empty stars fill slots up to maxStar, then filled or broken stars overwrite the
			// first star slots; both counts index the five-slot array and must not exceed 5.
			for (int i = 0; i < maxStar; i++) {
				profileHolder.mWeaponStar[i].setImageDrawable(getDrawable(R.drawable.icon_weapon_star_empty));
			}
			// A damaged weapon ("1") keeps the broken overlay set above and gets broken stars;
			// otherwise the overlay is cleared.
			if (mProfile.getItemisdamaged().equals("1")) {
				for (int i = 0; i < star; i++) {
					profileHolder.mWeaponStar[i].setImageDrawable(getDrawable(R.drawable.icon_weapon_star_broken));
				}
			} else {
				profileHolder.mWeaponBroken.setImageDrawable(null);
				for (int i = 0; i < star; i++) {
					profileHolder.mWeaponStar[i].setImageDrawable(getDrawable(R.drawable.icon_weapon_star));
				}
			}

			int hpPercent = 0;
			// An unparsable HP value is caught and leaves the gauge at 0; for example cur 45 of
			// max 60 gives 4500/60 = 75.
			try {
				hpPercent =
						mProfile.getMaxhp().equals("0") ? 0 : (Integer.parseInt(mProfile.getCurhp()) * 100 / Integer
								.parseInt(mProfile.getMaxhp()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			profileHolder.mGaugeHP.setImageDrawable(new Gauge(getDrawable(R.drawable.gauge_red), hpPercent));
			profileHolder.mTextHP.setText(mProfile.getCurhp());

			// Same truncating percent as HP but without a catch, so non-numeric experience fields
			// throw here.
			int expupPercent =
					mProfile.getNextexperience().equals("0") ? 0 : (Integer.parseInt(mProfile.getExperience()) * 100 / Integer
							.parseInt(mProfile.getNextexperience()));
			profileHolder.mGaugeExpup
					.setImageDrawable(new Gauge(getDrawable(R.drawable.gauge_purple_2), expupPercent));

			// The raw stat value is handed to the Gauge as is, unlike HP and experience, which are
			// first turned into percents.
			int lethality = Integer.parseInt(mProfile.getLethality());
			profileHolder.mGaugeAttack.setImageDrawable(new Gauge(getDrawable(R.drawable.gauge_green), lethality));

			int parry = Integer.parseInt(mProfile.getParry());
			profileHolder.mGaugeDefense.setImageDrawable(new Gauge(getDrawable(R.drawable.gauge_blue), parry));

			int agility = Integer.parseInt(mProfile.getAgility());
			profileHolder.mGaugeAgility.setImageDrawable(new Gauge(getDrawable(R.drawable.gauge_yellow), agility));

			int crits = Integer.parseInt(mProfile.getCrits());
			profileHolder.mGaugeCrits.setImageDrawable(new Gauge(getDrawable(R.drawable.gauge_purple), crits));

			profileHolder.mMoney.setText(mProfile.getMoney());
			profileHolder.mMovement.setText(mProfile.getActivity() + "/" + mProfile.getMaxactivity());
			profileHolder.mBattlePoint.setText(mProfile.getPvpactivity() + "/" + mProfile.getMaxpvpactivity());

			profileHolder.expupdes.setText(mProfile.getExperience());
			profileHolder.attackdes.setText(mProfile.getLethality());
			profileHolder.defensedes.setText(mProfile.getParry());
			profileHolder.agilitydes.setText(mProfile.getAgility());
			profileHolder.critsdes.setText(mProfile.getCrits() + "%");
		}
	}

	/**
	 * Shared by all six buttons; every click is ignored while mProfile is null.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mProfile != null) {
				switch (v.getId()) {
					case R.id.button_fight:
						if (Config.profile_1p != null) {
							threadStop = true;
							// Stores the signed-in user's current HP in Config.initfighthp before
							// the PvP request goes out.
							Config.initfighthp = Integer.parseInt(Config.profile_1p.getCurhp());
							doAsync(new Request(Config.getReadyPvP(Config.profile_1p.getUserid(), mProfile
									.getUserid()), "get", null, false) {

								@SuppressWarnings("unchecked")
								@Override
								protected void onSuccess(Map<?, ?> result) {
									// On success both shared profiles are replaced from the
									// response's "profile" and "enemy" entries, and the enemy id
									// and the fight flag are set before PreFightActivity opens.
									Config.profile_1p = JsonUtils.bindData(
											((Map<String, Object>) result).get("profile"), Profile.class);
									Config.profile_2p = JsonUtils.bindData((((Map<String, Object>) result).get("enemy")),
											Profile.class);
									Config.tempUserId = Config.profile_2p.getUserid();
									Config.isfight = true;
									startActivity(new Intent(ProfileActivity.this, PreFightActivity.class));
								}
							});
						}
						break;
					case R.id.button_add_friends:
						// Only shows the dialog on success; the add and delete buttons are not
						// switched here.
						doAsync(new Request(Config.addfriend(mProfile.getUserid())) {

							@Override
							protected void onSuccess(Map<?, ?> result) {
								sendMessage(SHOW_DIALOG, INFO, ERROR);
							}

						});
						break;
					case R.id.button_delete_friend:
						// Passes the OK label and the friends_unfocus_confirm text along with the
						// request; on success it shows the dialog, switches the buttons back to
						// "add" and then posts a list refresh.
						doAsync(new Request(Config.delfriend(mProfile.getUserid()), "get", null, false, 2000L) {

							@Override
							protected void onSuccess(Map<?, ?> result) {
								sendMessage(SHOW_DIALOG, INFO, ERROR);
								sendMessage(UPDATE_STATUS);
								sendMessage(REFRESH);
							}
						}, getString(android.R.string.ok), getString(R.string.friends_unfocus_confirm));
						break;
					case R.id.button_friends:
						Intent intent = new Intent(ProfileActivity.this, FriendsActivity.class);
						intent.putExtra("userid", mProfile.getUserid());
						startActivity(intent);
						// Finishing here takes this profile off the back stack once the friends
						// list opens.
						finish();
						break;
					case R.id.button_leaderboards:
						startActivity(new Intent(ProfileActivity.this, LeaderboardsActivity.class));
						break;
					case R.id.button_achievements:
						// Writes this profile's id into the shared Config.otherUserId before
						// opening achievements, so code that reads that field sees the user being
						// viewed.
						Config.otherUserId = mProfile.getUserid();
						startActivity(new Intent(ProfileActivity.this, AchievementsActivity.class));
						break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initViews, which stores views into this holder.
		profileHolder = new ProfileHolder();
		initViews();
	}

	@Override
	protected void onPrepareData() {
		// Nothing is requested until Config.profile_1p exists, so the screen stays blank without a
		// signed-in profile.
		if (Config.profile_1p != null) {
			// Own profile uses the URL for mLayoutResId and others use the URL for 82429; both
			// branches store mProfile and post GET_FEEDS, which triggers onFlush.
			if (Config.otherUserId.equals(Config.profile_1p.getUserid())) {
				doAsync(new Request(Config.getUrl(mLayoutResId)) {

					@SuppressWarnings("unchecked")
					@Override
					protected void onSuccess(Map<?, ?> result) {
						mProfile = JsonUtils.bindData(((Map<String, Object>) result).get("profile"), Profile.class);
						sendMessage(GET_FEEDS);
					}

				});
			} else {
				doAsync(new Request(Config.getUrl(82429)) {

					@SuppressWarnings("unchecked")
					@Override
					protected void onSuccess(Map<?, ?> result) {
						mProfile = JsonUtils.bindData(((Map<String, Object>) result).get("profile"), Profile.class);
						sendMessage(GET_FEEDS);
					}

				});
			}
			// Feeds are fetched for Config.otherUserId, so one's own and another user's feed both
			// come from that field; the new list is put in mEntries and REFRESH redraws the list.
			doAsync(new Request(Config.getCourse(Config.otherUserId)) {

				@SuppressWarnings("unchecked")
				@Override
				protected void onSuccess(Map<?, ?> result) {
					mEntries.clear();
					mEntries =
							(ArrayList) JsonUtils.bindDataList(((Map<String, Object>) result).get("feedlist"),
									Feed.class);
					sendMessage(REFRESH);
				}

			});
			// Sends the session id from GamePlus as "glsid" in a POST body.
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("glsid", GamePlus.getUserSid()));
			doAsync(new Request(Config.getStoreTask(), "post", params, true, 1000L) {

				@SuppressWarnings("unchecked")
				@Override
				protected void onSuccess(Map<?, ?> result) {
					// Success and failure both post the "coupon" value, so the gold display
					// updates either way.
					sendMessage(SHOW_MONEY, ((Map<String, Object>) result).get("coupon"));
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void onFailure(Map<?, ?> result) {
					sendMessage(SHOW_MONEY, ((Map<String, Object>) result).get("coupon"));
				}
			});
		}
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		if (convertView == null) {
			view = mLayoutInflater.inflate(R.layout.list_item_message, null);
			holder = new ViewHolder();
			holder.imgIV = (ImageView) view.findViewById(R.id.icon);
			holder.timeTV = (TextView) view.findViewById(R.id.date);
			holder.contentTV = (TextView) view.findViewById(R.id.content);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		Feed e = (Feed) mListData.get(position);
		// The category must parse as an int; category 7 and any unlisted category both show the
		// footprint icon.
		switch (Integer.parseInt(e.getCategory())) {
			case 2: // 成就
				holder.imgIV.setImageResource(R.drawable.feed_achi);
				break;
			case 3: // 升级
				holder.imgIV.setImageResource(R.drawable.feed_levelup);
				break;
			case 4: // 进入关卡
				holder.imgIV.setImageResource(R.drawable.feed_enter);
				break;
			case 5: // 升级武器
				holder.imgIV.setImageResource(R.drawable.feed_weapon);
				break;
			case 7:
				holder.imgIV.setImageResource(R.drawable.feed_foot);
				break;
			case 8: // 添加好友
				holder.imgIV.setImageResource(R.drawable.feed_friend);
				break;
			default:
				holder.imgIV.setImageResource(R.drawable.feed_foot);
				break;
		}
		CharSequence relativeTime =
				DateUtils.getRelativeTimeSpanString(Long.parseLong(e.getDateline()) * 1000L);
		holder.timeTV.setText(relativeTime);
		holder.contentTV.setText(e.getPigcontent());
		return view;
	}

	/**
	 * Runs the UI updates for the codes posted by the request callbacks; unknown codes, such as
	 * REFRESH, are left to other code.
	 */
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
			case GET_FEEDS:
				onFlush();
				break;
			case SHOW_MONEY:
				// msg.obj is the "coupon" value posted from onPrepareData.
				profileHolder.mGoldMoney.setText(msg.obj.toString());
				break;
			case UPDATE_STATUS:
				// Posted after a friend is deleted, so the add button replaces the delete button
				// without reloading the profile.
				profileHolder.mBtnDelFriend.setVisibility(View.GONE);
				profileHolder.mBtnAddFriend.setVisibility(View.VISIBLE);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing mProfile makes any later click or onFlush skip its work.
		mProfile = null;
		profileHolder = null;
		super.onDestroy();
	}
}
