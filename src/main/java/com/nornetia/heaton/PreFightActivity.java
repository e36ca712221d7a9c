/*
 * Shows the pre-fight screen that compares the player with the opponent, both read from the shared
 * Config.profile_1p and Config.profile_2p, and then starts the fight. onCreate calls initViews,
 * which binds the views and fills in the static parts: avatars, names, levels, HP gauges, the
 * enemy's stats, role images and an optional NPC line. onResume then redraws the player's stats
 * and both weapons each time the screen comes back. The fight button asks for confirmation through
 * the overridden doAsync and then posts the chosen strategy. A response with a popup and a profile
 * is stored in Config before FightActivity starts and this screen finishes. The isFlag field
 * blocks repeated fight or return taps until a dialog, a cancel or a response clears it.
 */
package com.nornetia.heaton;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nornetia.app.BaseActivity;
import com.nornetia.app.BaseAlertDialog;
import com.nornetia.graphics.drawable.Gauge;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.config.PlistManager;
import com.nornetia.heaton.model.Popup;
import com.nornetia.heaton.model.Profile;
import com.nornetia.heaton.model.PvpResult;
import com.nornetia.heaton.model.Round;
import com.nornetia.util.AppUtils;
import com.nornetia.util.HeatonUtil;
import com.nornetia.util.JsonUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class PreFightActivity extends BaseActivity {

	/**
	 * View holders. Only the button views are always bound; the fighter and scene views are filled
	 * in only when both profiles are present.
	 */
	FightersViewHolder fightersViewHolder = new FightersViewHolder();
	FightButtonsHolder fightButtonsHolder = new FightButtonsHolder();
	SceneViewHoder sceneViewHoder = new SceneViewHoder();

	/**
	 * The strategy chosen with the three strategy text views. It is sent as the "mod" request
	 * parameter in decimal, for example "3" for ATTACK. It starts as BALANCE until a strategy view
	 * is tapped.
	 */
	int fightStrategy = FightStrategy.BALANCE;
	/**
	 * Kept in fields so onDestroy can pass the same bitmaps to HeatonUtil.recycleBitmap.
	 */
	Bitmap leftRoleBitmap;
	Bitmap rightRoleBitmap;
	/**
	 * Set to true when the return or fight button is first handled, so later taps do nothing. It
	 * is reset by onPrepareDialog, by the Cancel button of the confirm dialog and by every
	 * onSuccess branch.
	 */
	private boolean isFlag;

	/**
	 * The int values are sent to the server as the "mod" parameter.
	 */
	class FightStrategy {
		public static final int BALANCE = 1;
		public static final int DEFENCE = 2;
		public static final int ATTACK = 3;
	}

	/**
	 * "Fighter" fields show the player (profile_1p, the *_1p view ids) and "Enemy" fields show the
	 * opponent (profile_2p, the *_2p ids).
	 */
	class FightersViewHolder {
		ImageView avatarFighterIV;
		ImageView avatarEnemyIV;
		ImageView avatarFrameFighterIV;
		ImageView avatarFrameEnemyIV;
		TextView nicknameFighterTV;
		TextView nicknameEnemyTV;
		TextView levelFighterTV;
		TextView levelEnemyTV;
		ImageView hpGaugeFighterIV;
		ImageView hpGaugeEnemyIV;
		TextView attackFighterTV;
		TextView attackEnemyTV;
		TextView defenseFighterTV;
		TextView defenseEnemyTV;
		TextView agilityFighterTV;
		TextView agilityEnemyTV;
		TextView critsFighterTV;
		TextView critsEnemyTV;
		ImageView attackGaugeFighterIV;
		ImageView attackGaugeEnemyIV;
		ImageView defenseGaugeFighterIV;
		ImageView defenseGaugeEnemyIV;
		ImageView agilityGaugeFighterIV;
		ImageView agilityGaugeEnemyIV;
		ImageView critsGaugeFighterIV;
		ImageView critsGaugeEnemyIV;
	}

	class FightButtonsHolder {
		TextView balanceTV;
		TextView defenceTV;
		TextView attackTV;
		Button fightBtn;
		ImageButton todoBtn;
		ImageButton btnEquip;
		ImageButton returnBtn;
	}

	// fight scene views
	class SceneViewHoder {
		View backgroundIV;
		ImageView leftRoleIV;
		ImageView leftWeaponIV;
		ImageView leftWeaponBrokenIV;
		ImageView leftWeaponRestIV;
		ImageView leftWeaponStarBGIV;
		/**
		 * Five star slots, where index i is star i+1. onResume uses the first itemmaxstar slots
		 * and clears the rest.
		 */
		ImageView[] leftWeaponStarIV;
		ImageView rightRoleIV;
		ImageView rightWeaponIV;
		ImageView rightWeaponBrokenIV;
		ImageView rightWeaponRestIV;
		ImageView rightWeaponStarBGIV;
		ImageView[] rightWeaponStarIV;
		/**
		 * The dialog background and text are set only when the NPC table has a non-blank line for
		 * the opponent.
		 */
		ImageView NpcDialogBGIV;
		TextView NpcDialogTextIV;
	}

	/**
	 * Chooses the matchup icons for the two weapons from their categories. If either category is
	 * 4, only the side or sides with 4 get icon_weaponrest3, and the other side's view is not
	 * changed. Equal categories clear both icons. Otherwise the categories form a cycle: if mine +
	 * 1 equals the enemy's (mod 3), the left side gets icon 1 and the right icon 2. Otherwise the
	 * icons are swapped. Examples: 1 vs 2 gives (2 % 3 == 2), so left=1 and right=2. 3 vs 1 gives
	 * (4 % 3 == 1), so left=1. 2 vs 1 gives 0 != 1, so left=2 and right=1.
	 */
	private void WeaponRestraintCalc(int my_weapon_category,
			int enemy_weapon_category) {
		if (my_weapon_category == 4 || enemy_weapon_category == 4) {
			if (my_weapon_category == 4)
				sceneViewHoder.leftWeaponRestIV
						.setImageDrawable(getDrawable(R.drawable.icon_weaponrest3));
			if (enemy_weapon_category == 4)
				sceneViewHoder.rightWeaponRestIV
						.setImageDrawable(getDrawable(R.drawable.icon_weaponrest3));
			return;
		}
		if (my_weapon_category == enemy_weapon_category) {
			sceneViewHoder.leftWeaponRestIV.setImageDrawable(null);
			sceneViewHoder.rightWeaponRestIV.setImageDrawable(null);
			return;
		}

		if ((my_weapon_category + 1) % 3 == enemy_weapon_category % 3) {
			sceneViewHoder.leftWeaponRestIV
					.setImageDrawable(getDrawable(R.drawable.icon_weaponrest1));
			sceneViewHoder.rightWeaponRestIV
					.setImageDrawable(getDrawable(R.drawable.icon_weaponrest2));
		} else {
			sceneViewHoder.leftWeaponRestIV
					.setImageDrawable(getDrawable(R.drawable.icon_weaponrest2));
			sceneViewHoder.rightWeaponRestIV
					.setImageDrawable(getDrawable(R.drawable.icon_weaponrest1));
		}
	}

	/**
	 * Whenever a managed dialog is prepared, isFlag is cleared so the return and fight buttons
	 * work again.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		isFlag = false;
	}

	/**
	 * Records the player's current HP in Config.initfighthp and the last POI in Config.poiId. It
	 * then builds the poid/userid/mod parameters, picks an endpoint and sends the request through
	 * the confirming doAsync.
	 */
	private void handleFightBtn() {
		// handle fight btn click
		Config.initfighthp = Integer.parseInt(Config.profile_1p.getCurhp());

		Config.poiId = Config.profile_1p.getLastpoi();
		final ArrayList<BasicNameValuePair> mFightParams = new ArrayList<BasicNameValuePair>();
		mFightParams.add(new BasicNameValuePair("poid", Config.poiId));
		mFightParams.add(new BasicNameValuePair("userid", Config.tempUserId));
		mFightParams.add(new BasicNameValuePair("mod", fightStrategy + ""));
		String mUrl = "";

		// URL precedence: Config.isfight picks fight(userId), otherwise fightWithMaster(poi id,
		// hot). After that, the intent's "pve" flag wins outright. If it is absent, a non-empty
		// "npcId" selects the war task.
		if (Config.isfight) {
			mUrl = Config.fight(Config.tempUserId);
		} else {
			String hot = Config.poi.getHot();
			mUrl = Config.fightWithMaster(Config.poi.getPoi_id(), hot);
		}

		if (getIntent().getBooleanExtra("pve", false)) {
			mUrl = Config.getFightPve();
		} else if (!TextUtils.isEmpty(getIntent().getStringExtra("npcId"))) {
			mUrl = Config.getWarTask();
			String poiId = getIntent().getStringExtra("poiId");
			Config.poiId = poiId;
			// For an NPC task the parameters are rebuilt as poid (taken from the intent, not the
			// profile), id=npcId and mod. userid is not sent, and Config.poiId is overwritten with
			// the intent value.
			mFightParams.clear();
			mFightParams.add(new BasicNameValuePair("poid", poiId));
			mFightParams.add(new BasicNameValuePair("id", getIntent()
					.getStringExtra("npcId")));
			mFightParams.add(new BasicNameValuePair("mod", fightStrategy + ""));
		}

		System.out.println("prefight url params:" + mFightParams.toString()
				+ "(" + Config.poiId + ")");

		// The two trailing strings become the confirm dialog's title and message in the overridden
		// doAsync. The request is sent only after OK is pressed.
		doAsync(new Request(mUrl, "post", mFightParams, false) {

			@Override
			protected void onSuccess(Map<?, ?> v) {
				// These two codes carry a title and a message. They are passed on as
				// NO_NPCTASK, and the screen stays open.
				if (v.get("code").equals("10000049")
						|| v.get("code").equals("10000041")) {
					Bundle bundle = new Bundle();
					bundle.putString("dialog_title", v.get("title").toString());
					bundle.putString("dialog_message", v.get("message")
							.toString());
					sendMessage(NO_NPCTASK, bundle);
					isFlag = false;
				} else if (v.get("popup") != null && v.get("profile") != null) {
					Config.profile_1p = JsonUtils.bindData(v.get("profile"),
							Profile.class);
					Config.profile_2p = JsonUtils.bindData(v.get("enemy"),
							Profile.class);
					Config.mRounds = (ArrayList<Round>) JsonUtils
							.bindDataList(v.get("pvplog"), Round.class);

					Config.pvpResult = new PvpResult();
					Config.pvpResult.setPvpmod((String) v.get("pvpmod"));
					Config.pvpResult.setPvpcode((String) v.get("pvpcode"));
					Config.pvpResult.setReward((String) v.get("reward"));
					Config.pvpResult.setLevelup((String) v.get("levelup"));
					Config.pvpResult.setAchievement((String) v.get("achievement"));
					// clear() empties the old list object itself before a new list replaces it, so
					// any other reference to that same list also sees it empty.
					if (Config.RESULT != null) {
						Config.RESULT.clear();
					}
					Config.RESULT = (ArrayList<Popup>) JsonUtils.bindDataList(
							v.get("popup"), Popup.class);

					// 隐藏菊花
					sendMessage(REMOVE_PROGRESS);

					// REMOVE_PROGRESS, sent just before this line, hides the spinner before
					// FightActivity starts.
					Intent intent = new Intent(PreFightActivity.this,
							FightActivity.class);

					// The optional "tag" extra is passed on to FightActivity only when it is
					// non-empty.
					String tag = getIntent().getStringExtra("tag");
					System.out.println("prefight onSuccess:" + tag);
					if (!TextUtils.isEmpty(tag)) {
						intent.putExtra("tag", tag);
					}
					// finish() right after startActivity removes this screen from the back stack,
					// so leaving the fight does not return here.
					startActivity(intent);

					isFlag = false;
					finish();
				} else {	
					// Any other response only re-enables the buttons, and the screen stays as it
					// is.
					isFlag = false;
				}
			}
		},
				getString(android.R.string.yes),
				getString(R.string.user_fight_confirm_message));
	}

	/**
	 * One shared listener, chosen by view id, serves all seven buttons. Each strategy case sets
	 * fightStrategy, gives the chosen view the strategy_mode background and clears the other two.
	 */
	private void initListeners() {
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.tv_fight_attack:
					fightStrategy = FightStrategy.ATTACK;
					fightButtonsHolder.balanceTV.setBackgroundDrawable(null);
					fightButtonsHolder.attackTV
							.setBackgroundResource(R.drawable.strategy_mode);
					fightButtonsHolder.defenceTV.setBackgroundDrawable(null);
					break;
				case R.id.tv_fight_defense:
					fightStrategy = FightStrategy.DEFENCE;
					fightButtonsHolder.balanceTV.setBackgroundDrawable(null);
					fightButtonsHolder.attackTV.setBackgroundDrawable(null);
					fightButtonsHolder.defenceTV
							.setBackgroundResource(R.drawable.strategy_mode);
					break;
				case R.id.tv_fight_balance:
					fightStrategy = FightStrategy.BALANCE;
					fightButtonsHolder.balanceTV
							.setBackgroundResource(R.drawable.strategy_mode);
					fightButtonsHolder.attackTV.setBackgroundDrawable(null);
					fightButtonsHolder.defenceTV.setBackgroundDrawable(null);
					break;
				case R.id.btn_return:
					// Return and fight are both guarded by isFlag, so a double tap cannot finish
					// twice or send two fight requests. Help and equip are not guarded.
					if (!isFlag) {
						isFlag = true;
						finish();
					}
					break;
				case R.id.btn_fight:
					if (!isFlag) {
						isFlag = true;
						handleFightBtn();
					}
					break;
				case R.id.btn_todo:
					showHelpDialog();
					break;
				case R.id.btn_equip:
					// NewInventoryActivity
					Intent intent = new Intent(PreFightActivity.this,
							NewInventoryActivity.class);
					startActivity(intent);
					break;
				}
			}
		};

		fightButtonsHolder.balanceTV.setOnClickListener(listener);
		fightButtonsHolder.attackTV.setOnClickListener(listener);
		fightButtonsHolder.defenceTV.setOnClickListener(listener);
		fightButtonsHolder.fightBtn.setOnClickListener(listener);
		fightButtonsHolder.returnBtn.setOnClickListener(listener);
		fightButtonsHolder.todoBtn.setOnClickListener(listener);
		fightButtonsHolder.btnEquip.setOnClickListener(listener);

	}

	/**
	 * Swaps the equip and help buttons between pressed and normal images, and sets the same
	 * pressed or normal background on both. Only ACTION_DOWN and ACTION_UP are handled.
	 */
	private void initOnPressListener() {
		OnTouchListener listener = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					switch (v.getId()) {
					case R.id.btn_equip:
						((ImageButton) v)
								.setImageResource(R.drawable.btn_change_pressed);
						break;
					case R.id.btn_todo:
						((ImageButton) v)
								.setImageResource(R.drawable.btn_help_pressed);
						break;
					}
					v.setBackgroundResource(R.drawable.btn_cl_pressed);

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					switch (v.getId()) {
					case R.id.btn_equip:
						((ImageButton) v)
								.setImageResource(R.drawable.btn_change_normal);
						break;
					case R.id.btn_todo:
						((ImageButton) v)
								.setImageResource(R.drawable.btn_help_normal);
						break;
					}
					v.setBackgroundResource(R.drawable.btn_cl_normal);
				}
				// Returning false leaves the event unconsumed, so the click listener from
				// initListeners still fires.
				return false;
			}
		};

		fightButtonsHolder.btnEquip.setOnTouchListener(listener);
		fightButtonsHolder.todoBtn.setOnTouchListener(listener);
	}

	/**
	 * Overridden with an empty body, so this screen adds nothing here.
	 */
	@Override
	protected void addNavagationAndStatus() {

	}

	/**
	 * Binds every view into the holders. The fighter, stat and scene parts are filled only if both
	 * profiles are non-null. onResume checks the same condition before touching the scene views
	 * bound here.
	 */
	private void initViews() {
		fightersViewHolder.avatarFighterIV = (ImageView) findViewById(R.id.avatar_1p);
		fightersViewHolder.avatarEnemyIV = (ImageView) findViewById(R.id.avatar_2p);
		fightersViewHolder.avatarFrameFighterIV = (ImageView) findViewById(R.id.avatar_frame_1p);
		fightersViewHolder.avatarFrameEnemyIV = (ImageView) findViewById(R.id.avatar_frame_2p);
		fightersViewHolder.nicknameFighterTV = (TextView) findViewById(R.id.nickname_1p);
		fightersViewHolder.nicknameEnemyTV = (TextView) findViewById(R.id.nickname_2p);
		fightersViewHolder.levelFighterTV = (TextView) findViewById(R.id.level_1p);
		fightersViewHolder.levelEnemyTV = (TextView) findViewById(R.id.level_2p);
		fightersViewHolder.hpGaugeFighterIV = (ImageView) findViewById(R.id.gauge_hp_1p);
		fightersViewHolder.hpGaugeEnemyIV = (ImageView) findViewById(R.id.gauge_hp_2p);
		fightersViewHolder.attackFighterTV = (TextView) findViewById(R.id.attack_1p);
		fightersViewHolder.attackEnemyTV = (TextView) findViewById(R.id.attack_2p);
		fightersViewHolder.defenseFighterTV = (TextView) findViewById(R.id.defense_1p);
		fightersViewHolder.defenseEnemyTV = (TextView) findViewById(R.id.defense_2p);
		fightersViewHolder.agilityFighterTV = (TextView) findViewById(R.id.agility_1p);
		fightersViewHolder.agilityEnemyTV = (TextView) findViewById(R.id.agility_2p);
		fightersViewHolder.critsFighterTV = (TextView) findViewById(R.id.crits_1p);
		fightersViewHolder.critsEnemyTV = (TextView) findViewById(R.id.crits_2p);
		fightersViewHolder.attackGaugeFighterIV = (ImageView) findViewById(R.id.gauge_attack_1p);
		fightersViewHolder.attackGaugeEnemyIV = (ImageView) findViewById(R.id.gauge_attack_2p);
		fightersViewHolder.defenseGaugeFighterIV = (ImageView) findViewById(R.id.gauge_defense_1p);
		fightersViewHolder.defenseGaugeEnemyIV = (ImageView) findViewById(R.id.gauge_defense_2p);
		fightersViewHolder.agilityGaugeFighterIV = (ImageView) findViewById(R.id.gauge_agility_1p);
		fightersViewHolder.agilityGaugeEnemyIV = (ImageView) findViewById(R.id.gauge_agility_2p);
		fightersViewHolder.critsGaugeFighterIV = (ImageView) findViewById(R.id.gauge_crits_1p);
		fightersViewHolder.critsGaugeEnemyIV = (ImageView) findViewById(R.id.gauge_crits_2p);

		fightButtonsHolder.balanceTV = (TextView) findViewById(R.id.tv_fight_balance);
		fightButtonsHolder.defenceTV = (TextView) findViewById(R.id.tv_fight_defense);
		fightButtonsHolder.attackTV = (TextView) findViewById(R.id.tv_fight_attack);
		fightButtonsHolder.balanceTV.setTextColor(Color.WHITE);
		fightButtonsHolder.defenceTV.setTextColor(Color.WHITE);
		fightButtonsHolder.attackTV.setTextColor(Color.WHITE);
		fightButtonsHolder.fightBtn = (Button) findViewById(R.id.btn_fight);
		fightButtonsHolder.returnBtn = (ImageButton) findViewById(R.id.btn_return);
		fightButtonsHolder.todoBtn = (ImageButton) findViewById(R.id.btn_todo);
		fightButtonsHolder.btnEquip = (ImageButton) findViewById(R.id.btn_equip);

		if (Config.profile_1p != null && Config.profile_2p != null) {

			String sex = Config.profile_1p.getSex();

			fightersViewHolder.avatarFrameFighterIV
					.setImageResource(HeatonUtil.getIconFrame(sex));
			fightersViewHolder.avatarFighterIV.setImageDrawable(getDrawable(
					1, Config.profile_1p.getUserid(),
					Config.profile_1p.getAvatar(), sex));

			sex = Config.profile_2p.getSex();

			fightersViewHolder.avatarFrameEnemyIV
					.setImageResource(HeatonUtil.getIconFrame(sex));
			fightersViewHolder.avatarEnemyIV.setImageDrawable(getDrawable(
					1, Config.profile_2p.getUserid(),
					Config.profile_2p.getAvatar(), sex));
			fightersViewHolder.nicknameFighterTV.setText(Config.profile_1p
					.getNickname());
			fightersViewHolder.nicknameEnemyTV.setText(Config.profile_2p
					.getNickname());
			fightersViewHolder.levelFighterTV.setText(getString(R.string.lv,
					Config.profile_1p.getRank()));
			fightersViewHolder.levelEnemyTV.setText(getString(R.string.lv,
					Config.profile_2p.getRank()));

			// HP gauges use integer percent: 100 * cur / max. For example, cur 45 and max 120 give
			// 4500 / 120 = 37. Every enemy-side gauge passes an extra true to Gauge.
			int curHP = Integer.parseInt(Config.profile_1p.getCurhp());
			int maxHP = Integer.parseInt(Config.profile_1p.getMaxhp());
			int curEnemyHP = Integer.parseInt(Config.profile_2p.getCurhp());
			int maxEnemyHP = Integer.parseInt(Config.profile_2p.getMaxhp());
			fightersViewHolder.hpGaugeFighterIV
					.setImageDrawable(new Gauge(
							getDrawable(R.drawable.gauge_red), 100 * curHP
									/ maxHP));
			fightersViewHolder.hpGaugeEnemyIV
					.setImageDrawable(new Gauge(getDrawable(R.drawable.gauge_red),
							100 * curEnemyHP / maxEnemyHP, true));

			// When itemishidden is "1", the enemy's base stats are still shown, but with a "+?"
			// suffix. The gauges below take the raw stat values as given, not a percentage.
			if (Config.profile_2p.getItemishidden().equals("1")) {
				fightersViewHolder.attackEnemyTV.setText(Config.profile_2p
						.getLethality() + "+?");
				fightersViewHolder.defenseEnemyTV.setText(Config.profile_2p
						.getParry() + "+?");
				fightersViewHolder.agilityEnemyTV.setText(Config.profile_2p
						.getAgility() + "+?");
				fightersViewHolder.critsEnemyTV.setText(Config.profile_2p
						.getCrits() + "%+?");
			} else {
				fightersViewHolder.attackEnemyTV.setText(Config.profile_2p
						.getLethality());
				fightersViewHolder.defenseEnemyTV.setText(Config.profile_2p
						.getParry());
				fightersViewHolder.agilityEnemyTV.setText(Config.profile_2p
						.getAgility());
				fightersViewHolder.critsEnemyTV.setText(Config.profile_2p
						.getCrits() + "%");
			}

			// 力量条显示
			fightersViewHolder.attackGaugeEnemyIV.setImageDrawable(new Gauge(
					getDrawable(R.drawable.gauge_yellow), Integer.parseInt(Config.profile_2p
							.getLethality()), true));
			fightersViewHolder.defenseGaugeEnemyIV.setImageDrawable(new Gauge(
					getDrawable(R.drawable.gauge_green), Integer.parseInt(Config.profile_2p
							.getParry()), true));
			fightersViewHolder.agilityGaugeEnemyIV.setImageDrawable(new Gauge(
					getDrawable(R.drawable.gauge_blue), Integer.parseInt(Config.profile_2p
							.getAgility()), true));
			fightersViewHolder.critsGaugeEnemyIV.setImageDrawable(new Gauge(
					getDrawable(R.drawable.gauge_purple), Integer.parseInt(Config.profile_2p
							.getCrits()), true));

			sceneViewHoder.backgroundIV = findViewById(R.id.iv_scene);
			sceneViewHoder.leftRoleIV = (ImageView) findViewById(R.id.iv_scene_leftrole);
			sceneViewHoder.leftWeaponIV = (ImageView) findViewById(R.id.iv_scene_leftweapon);
			sceneViewHoder.leftWeaponBrokenIV = (ImageView) findViewById(R.id.iv_scene_leftweaponbroken);
			sceneViewHoder.leftWeaponRestIV = (ImageView) findViewById(R.id.iv_scene_leftweaponrest);

			sceneViewHoder.leftWeaponStarBGIV = (ImageView) findViewById(R.id.iv_scene_leftweaponstar_bg);
			// Arrays of exactly five slots. onResume indexes them by star counts, so itemmaxstar
			// and itemstar must not exceed 5.
			sceneViewHoder.leftWeaponStarIV = new ImageView[5];
			sceneViewHoder.leftWeaponStarIV[0] = (ImageView) findViewById(R.id.iv_scene_leftweaponstar_1);
			sceneViewHoder.leftWeaponStarIV[1] = (ImageView) findViewById(R.id.iv_scene_leftweaponstar_2);
			sceneViewHoder.leftWeaponStarIV[2] = (ImageView) findViewById(R.id.iv_scene_leftweaponstar_3);
			sceneViewHoder.leftWeaponStarIV[3] = (ImageView) findViewById(R.id.iv_scene_leftweaponstar_4);
			sceneViewHoder.leftWeaponStarIV[4] = (ImageView) findViewById(R.id.iv_scene_leftweaponstar_5);

			sceneViewHoder.rightRoleIV = (ImageView) findViewById(R.id.iv_scene_rightrole);
			sceneViewHoder.rightWeaponIV = (ImageView) findViewById(R.id.iv_scene_rightweapon);
			sceneViewHoder.rightWeaponBrokenIV = (ImageView) findViewById(R.id.iv_scene_rightweaponbroken);
			sceneViewHoder.rightWeaponRestIV = (ImageView) findViewById(R.id.iv_scene_rightweaponrest);

			sceneViewHoder.rightWeaponStarBGIV = (ImageView) findViewById(R.id.iv_scene_rightweaponstar_bg);
			sceneViewHoder.rightWeaponStarIV = new ImageView[5];
			sceneViewHoder.rightWeaponStarIV[0] = (ImageView) findViewById(R.id.iv_scene_rightweaponstar_1);
			sceneViewHoder.rightWeaponStarIV[1] = (ImageView) findViewById(R.id.iv_scene_rightweaponstar_2);
			sceneViewHoder.rightWeaponStarIV[2] = (ImageView) findViewById(R.id.iv_scene_rightweaponstar_3);
			sceneViewHoder.rightWeaponStarIV[3] = (ImageView) findViewById(R.id.iv_scene_rightweaponstar_4);
			sceneViewHoder.rightWeaponStarIV[4] = (ImageView) findViewById(R.id.iv_scene_rightweaponstar_5);

            sceneViewHoder.NpcDialogBGIV = (ImageView)findViewById(R.id.iv_scene_dialogbg);
            sceneViewHoder.NpcDialogTextIV = (TextView)findViewById(R.id.iv_scene_dialogtext);
            
			sceneViewHoder.leftWeaponStarBGIV
					.setImageDrawable(getDrawable(R.drawable.icon_weapon_star_bg));
			sceneViewHoder.rightWeaponStarBGIV
					.setImageDrawable(getDrawable(R.drawable.icon_weapon_star_bg));

			// The role images differ by sex and side (true for the left role, false for the
			// right). The right side also uses an NPC variant when the opponent's numeric userid
			// is below 10000, so "9999" counts as an NPC and "10000" does not.
			boolean isMale = HeatonUtil.isMale(Config.profile_1p.getSex());
			leftRoleBitmap = HeatonUtil.getRole(getResources(), isMale, true, false);
			sceneViewHoder.leftRoleIV.setImageBitmap(leftRoleBitmap);

			isMale = HeatonUtil.isMale(Config.profile_2p.getSex());
			boolean isNpc = Integer.parseInt(Config.profile_2p.getUserid()) < 10000 ? true : false;
			rightRoleBitmap = HeatonUtil.getRole(getResources(), isMale, false,isNpc);
			sceneViewHoder.rightRoleIV.setImageBitmap(rightRoleBitmap);

			// The NPC table is parsed from the raw npc resource only once and kept in the static
			// Config.NpcManager, so later instances reuse it.
			if(Config.NpcManager == null){
				Config.NpcManager = new PlistManager();
				InputStream stream = this.getResources().openRawResource(R.raw.npc);
				Config.NpcManager.InitData(stream);
			}

			// The line is looked up by the opponent's userid under the key "NpcWord" plus the
			// opponent's weapon category. For example, category "2" reads "NpcWord2". The dialog
			// background is set only when the text is non-blank.
			if(Config.NpcManager.checkItemByKey(Config.profile_2p.getUserid())){
				String NpcWord = Config.NpcManager.getValueByKey(Config.profile_2p.getUserid(), "NpcWord"+Config.profile_2p.getItemcategory());
				if(!NpcWord.trim().equals("")){
					sceneViewHoder.NpcDialogBGIV.setImageDrawable(getDrawable(R.drawable.fight_npc_dialog));
					sceneViewHoder.NpcDialogTextIV.setText(NpcWord);
				}
			}
		}
	}

	/**
	 * Releases both role bitmaps made in initViews once the activity is torn down. System.gc()
	 * only asks the VM to collect.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		HeatonUtil.recycleBitmap(leftRoleBitmap);
		HeatonUtil.recycleBitmap(rightRoleBitmap);
		System.gc();
	}

	/**
	 * initViews must run before the two listener methods, because they attach to button views that
	 * initViews binds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();
		initListeners();
		initOnPressListener();

		// 高分辨率屏幕时给布局顶部留出边距
		DisplayMetrics dm = AppUtils.getDisplayMetrics(this);
		// The test uses density times height in pixels. For example, density 1.5 and 800 px give
		// 1200, which is at least 850. In that case a 30 px top margin (pixels, not dp) goes on
		// the parent of R.id.layout through new LinearLayout params.
		float GLHeight = dm.heightPixels;
		float f = dm.density;
		float key = f * GLHeight;
		if (key >= 850) {
			int margin = 30;
			ViewGroup p = (ViewGroup) ((RelativeLayout) findViewById(R.id.layout)).getParent();
			LinearLayout.LayoutParams _layout_ = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			_layout_.topMargin = margin;
			p.setLayoutParams(_layout_);
		}
	}

	/**
	 * Wraps every confirmed task in a dialog that cannot be cancelled with back, with okMessage as
	 * the title. OK hands the task to the single-argument doAsync. Cancel clears isFlag so the
	 * fight button works again.
	 */
	@Override
	protected void doAsync(final Runnable task, final String okMessage,
			String noticeMessage) {
		new BaseAlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(okMessage).setMessage(noticeMessage)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								doAsync(task);
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								isFlag = false;
								dialog.dismiss();
							}
						}).setCancelable(false).create().show();
	}

	/**
	 * Opens the help dialog with a ViewFlipper of pages. The prev and next arrows step through the
	 * pages. The listeners are set after the dialog is shown, which works because the views
	 * already exist in the inflated layout.
	 */
	private void showHelpDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_item_fight, null);
		final ViewFlipper flipper = (ViewFlipper) view.findViewById(R.id.flipper);
		ImageView tvPrev = (ImageView) view.findViewById(R.id.tv_prev);
		ImageView tvNext = (ImageView) view.findViewById(R.id.tv_next);
		ShowNpcDialog dialog = new ShowNpcDialog(this, view, R.style.dialog, 311,433);
		dialog.setOwnerActivity(this);
		dialog.showDialog();

		tvPrev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flipper.showPrevious();
			}
		});

		tvNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				flipper.showNext();
			}
		});

	}

	/**
	 * Returns false for every key without calling the superclass, so no key is handled here. The
	 * return button is the way out that this class provides.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Redrawn on every resume, so changes made to Config.profile_1p while another screen was in
	 * front appear on return. An example is the inventory opened by the equip button. It runs only
	 * when initViews had both profiles and therefore bound the scene views.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (Config.profile_1p != null && Config.profile_2p != null) {
			// 力量值高亮与否
			fightersViewHolder.attackFighterTV.setText(Config.profile_1p.getLethality());
			fightersViewHolder.defenseFighterTV.setText(Config.profile_1p.getParry());
			fightersViewHolder.agilityFighterTV.setText(Config.profile_1p.getAgility());
			fightersViewHolder.critsFighterTV.setText(Config.profile_1p.getCrits() + "%");

			fightersViewHolder.attackGaugeFighterIV.setImageDrawable(new Gauge(
					getDrawable(R.drawable.gauge_yellow), Integer
							.parseInt(Config.profile_1p.getLethality())));
			fightersViewHolder.defenseGaugeFighterIV.setImageDrawable(new Gauge(
					getDrawable(R.drawable.gauge_green), Integer.parseInt(Config.profile_1p
							.getParry())));
			fightersViewHolder.agilityGaugeFighterIV.setImageDrawable(new Gauge(
					getDrawable(R.drawable.gauge_blue), Integer.parseInt(Config.profile_1p
							.getAgility())));
			fightersViewHolder.critsGaugeFighterIV.setImageDrawable(new Gauge(
					getDrawable(R.drawable.gauge_purple), Integer
							.parseInt(Config.profile_1p.getCrits())));

			// The enemy's weapon image is replaced with ic_weapon_hidden when itemishidden is "1".
			sceneViewHoder.leftWeaponIV.setImageDrawable(getDrawable(
					2, Config.profile_1p.getItemid(), "",
					Config.profile_1p.getItemcategory()));
			if (Config.profile_2p.getItemishidden().equals("1")) {
				sceneViewHoder.rightWeaponIV
						.setImageResource(R.drawable.ic_weapon_hidden);
			} else {
				sceneViewHoder.rightWeaponIV.setImageDrawable(getDrawable(
						2, Config.profile_2p.getItemid(), "",
						Config.profile_2p.getItemcategory()));
			}

			// Star layout. Slots 0..maxStar-1 start empty, slots 0..star-1 are then filled, normal
			// or broken, and slots maxStar..4 are cleared. For example, maxStar 3 and star 2 give
			// slots 0-1 filled, slot 2 empty and slots 3-4 blank.
			int maxStar = Integer.parseInt(Config.profile_1p.getItemmaxstar());
			int star = Integer.parseInt(Config.profile_1p.getItemstar());
			for (int i = 0; i < maxStar; i++) {
				sceneViewHoder.leftWeaponStarIV[i]
						.setImageDrawable(getDrawable(R.drawable.icon_weapon_star_empty));
			}
			// 1p武器破损
			if (Config.profile_1p.getItemisdamaged().equals("1")) {
				// A damaged weapon shows the broken overlay and broken stars and turns the
				// player's four stat texts red. The else branch resets them to white.
				sceneViewHoder.leftWeaponBrokenIV
						.setImageDrawable(getDrawable(R.drawable.icon_weapon_broken));
				for (int i = 0; i < star; i++) {
					sceneViewHoder.leftWeaponStarIV[i]
							.setImageDrawable(getDrawable(R.drawable.icon_weapon_star_broken));
				}
				fightersViewHolder.attackFighterTV.setTextColor(Color.RED);
				fightersViewHolder.defenseFighterTV.setTextColor(Color.RED);
				fightersViewHolder.agilityFighterTV.setTextColor(Color.RED);
				fightersViewHolder.critsFighterTV.setTextColor(Color.RED);
			} else {
				sceneViewHoder.leftWeaponBrokenIV.setImageDrawable(null);
				for (int i = 0; i < star; i++) {
					sceneViewHoder.leftWeaponStarIV[i]
							.setImageDrawable(getDrawable(R.drawable.icon_weapon_star));
				}
				fightersViewHolder.attackFighterTV.setTextColor(Color.WHITE);
				fightersViewHolder.defenseFighterTV.setTextColor(Color.WHITE);
				fightersViewHolder.agilityFighterTV.setTextColor(Color.WHITE);
				fightersViewHolder.critsFighterTV.setTextColor(Color.WHITE);
			}
			for (int i = maxStar; i < 5; i++) {
				sceneViewHoder.leftWeaponStarIV[i].setImageDrawable(null);
			}

			// Stars, the damaged state and the matchup icons for the enemy are drawn only when the
			// enemy weapon is not hidden. WeaponRestraintCalc runs only in that case, so hidden
			// weapons leave the matchup icons as they were.
			if (!Config.profile_2p.getItemishidden().equals("1")) {
				maxStar = Integer.parseInt(Config.profile_2p.getItemmaxstar());
				star = Integer.parseInt(Config.profile_2p.getItemstar());
				for (int i = 0; i < maxStar; i++) {
					sceneViewHoder.rightWeaponStarIV[i]
							.setImageDrawable(getDrawable(R.drawable.icon_weapon_star_empty));
				}
				if (Config.profile_2p.getItemisdamaged().equals("1")) {
					sceneViewHoder.rightWeaponBrokenIV
							.setImageDrawable(getDrawable(R.drawable.icon_weapon_broken));
					for (int i = 0; i < star; i++) {
						sceneViewHoder.rightWeaponStarIV[i]
								.setImageDrawable(getDrawable(R.drawable.icon_weapon_star_broken));
					}
					fightersViewHolder.attackEnemyTV.setTextColor(Color.RED);
					fightersViewHolder.defenseEnemyTV.setTextColor(Color.RED);
					fightersViewHolder.agilityEnemyTV.setTextColor(Color.RED);
					fightersViewHolder.critsEnemyTV.setTextColor(Color.RED);
				} else {
					for (int i = 0; i < star; i++) {
						sceneViewHoder.rightWeaponStarIV[i]
								.setImageDrawable(getDrawable(R.drawable.icon_weapon_star));
					}
				}
				// 武器相克画面值实现
				WeaponRestraintCalc(Integer
						.parseInt(Config.profile_1p.getItemcategory()),
						Integer.parseInt(Config.profile_2p.getItemcategory()));
			}
		}
	}

	/**
	 * Nothing is written to outState. REMOVE_PROGRESS, which hides the spinner, is sent so it does
	 * not stay up while the activity is in the background.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// isFlag is only logged here and never saved, so a recreated activity starts with it
		// false.
		System.out.println("onSaveInstanceState:" + isFlag);
		sendMessage(REMOVE_PROGRESS);
	}
	

}
