/*
 * Draws and advances one scripted fight, frame by frame, from the pre-decided rounds in
 * Config.mRounds. The constructor picks the sprites, scene, weapon images and starting HP and star
 * counts from the two profiles in Config. Each call to update paints the background, weapon
 * panels, star rows, critical banners, HP gauges and sprite layers, and steps the current round. A
 * per-round frame counter starts each round's opening steps at fixed frames. Switches on the
 * player's and enemy's current action then move them in, play the hit, apply the round's HP and
 * star results, walk them back and advance the round. Results reach the hosting activity as
 * broadcasts, and isOver goes from 0 to 1 when the rounds run out and to 2 once the HP gauges
 * settle.
 */
package com.nornetia;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.Log;
import android.view.View;

import com.nornetia.game.common.Layer;
import com.nornetia.game.common.SceneBase;
import com.nornetia.game.common.Sprite;
import com.nornetia.heaton.FightActivity;
import com.nornetia.heaton.R;
import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Round;
import com.nornetia.heaton.sprite.Ready;
import com.nornetia.heaton.sprite.effect.Attack;
import com.nornetia.heaton.sprite.effect.Hit;
import com.nornetia.heaton.sprite.effect.Policy;
import com.nornetia.heaton.sprite.effect.Run;
import com.nornetia.heaton.sprite.role.Female;
import com.nornetia.heaton.sprite.role.Male;

import java.io.File;
import java.util.Random;

public class SceneMain extends SceneBase
{
	private Paint paint = null;
	private int sceneY = 145;
	private int hpY = 26;
	private int mY = 120;
	private int x1 = 85;
	private int x2 = 235;
	/**
	 * Reset to 0 when a side finishes walking back. It is compared against 50, 70 and 80 in round
	 * 0, or 1 and 10 in later rounds, to start each step.
	 */
	private int num = 0;//每一回合的frame  一直累加
	/**
	 * With x1 85, x2 235 and distance 70, an entering fighter needs four 20-pixel steps to close
	 * to striking range: the player goes 85, 105, 125, 145, 165.
	 */
	private int movement = 20; //移动的距离
	private int distance = 70;
	
	/**
	 * Index into Config.mRounds. It is pulled back by one after the last round so it stays a valid
	 * index.
	 */
	private int mCurrentRound = 0;
	/**
	 * Set true when a round ends and false after its start step. The random sound and the text
	 * broadcast therefore fire once per round.
	 */
	private boolean isNewRound = true;
	private String myId = Config.profile_1p.getUserid();
	
	private Sprite player;
	private Sprite enemy;
	private Ready ready = new Ready();
	private Run playerRun = new Run();
	private Run enemyRun = new Run();
	private Hit playerHit = new Hit();
	private Hit enemyHit = new Hit();
	private Attack playerAttack = new Attack();
	private Attack enemyAttack = new Attack();
	private Policy playerPolicy = new Policy();
	private Policy enemyPolicy = new Policy();
	/**
	 * Keeps the num == 1 and num == 10 start steps of later rounds from running twice. Cleared
	 * together with num when a round ends.
	 */
	private boolean haveRun;
	/**
	 * The layers are drawn normal, hit, attack in that order, so a fighter moved into mLayerAttack
	 * is painted over the one left in mLayerNormal.
	 */
	private Layer mLayerNormal = new Layer();
	private Layer mLayerHit = new Layer();
	private Layer mLayerAttack = new Layer();
	
	/**
	 * 0 while rounds play, 1 once the last round has finished, 2 after both trailing HP bars catch
	 * up and the music is paused.
	 */
	public int isOver;
	
	private Bitmap mScene = BitmapFactory.decodeResource(GameView.mResources, R.drawable.scene_1);
	private Bitmap mWeapon_1P, mWeapon_2P;
	private Bitmap mWeapon_broken = BitmapFactory.decodeResource(GameView.mResources, R.drawable.icon_weapon_broken);
	private Bitmap mWeaponStarBG = BitmapFactory.decodeResource(GameView.mResources, R.drawable.icon_weapon_star_bg);
	private Bitmap mWeaponStar = BitmapFactory.decodeResource(GameView.mResources, R.drawable.icon_weapon_star);
	private Bitmap mWeaponStarBroken = BitmapFactory.decodeResource(GameView.mResources, R.drawable.icon_weapon_star_broken);
	private Bitmap mWeaponStarEmpty = BitmapFactory.decodeResource(GameView.mResources, R.drawable.icon_weapon_star_empty);
	private Bitmap mWeaponRest_1P = null, mWeaponRest_2P = null;
	private Bitmap mGaugeHpBG = BitmapFactory.decodeResource(GameView.mResources, R.drawable.gauge_hp_bg);
	private Bitmap mGaugeHpDeep = BitmapFactory.decodeResource(GameView.mResources, R.drawable.gauge_hp_deep);
	private Bitmap mGaugeHpFlat = BitmapFactory.decodeResource(GameView.mResources, R.drawable.gauge_hp_flat);
	private Bitmap mCritsBG1P, mCritsBG2P;
	private Matrix mCritsBG2PMatrix;
	/**
	 * Frames the trailing HP layer waits before it starts draining toward the new HP.
	 */
	private final int iHpTrackTime = 5;
	private final int mCritsBGLoopFrame = 10;
	/**
	 * Negative values count up while the 1P banner is drawn, and positive values count down while
	 * the mirrored 2P banner is drawn. At zero neither is drawn, so a banner set to ±10 shows for
	 * 10 frames.
	 */
	private int mCritsBGFrame;
	private float mSceneLeft;
	//武器星级
	private int maxstar_1P, maxstar_2P;
	//当前战斗剩余的武器星级_1P,当前星级，被攻击了剩余星级
	private int leftstar_1P, curstar_1P, leftstar_2P, curstar_2P, weaponstar_F2P, weaponstar_F1P;
	//战斗时人物血量
	private int iLeftHp1P, iHp1P, iLeftHp2P, iHp2P, iMaxHp1P, iMaxHp2P, iHpTrackWait2P, iHpTrackWait1P;
	

	/**
	 * Reads Config.profile_1p, Config.profile_2p, Config.typeId and Config.initfighthp, so these
	 * must be set before construction. The numeric strings go through Integer.parseInt, so a
	 * non-numeric value throws NumberFormatException here.
	 */
	public SceneMain(Context context)
	{
		super(context);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Align.CENTER);
		mCritsBG2PMatrix = new Matrix();
		// Translate then mirror maps a bitmap x to 320 - x and y to y + sceneY. The 2P banner is
		// therefore flipped horizontally with its right edge at x 320.
		mCritsBG2PMatrix.setTranslate(-320, sceneY);
		mCritsBG2PMatrix.postScale(-1f, 1f);
		mCritsBGFrame = 0;
		// Sex "1" selects the male sprite and banner, and any other value selects the female ones.
		// The 1P sprite is always built with false, so it never uses the npc form.
		if (Config.profile_1p.getSex().equals("1"))
		{
			player = new Male(false);
			mCritsBG1P = BitmapFactory.decodeResource(GameView.mResources, R.drawable.crits_bg_male);
		}
		else
		{
			player = new Female(false);
			mCritsBG1P = BitmapFactory.decodeResource(GameView.mResources, R.drawable.crits_bg_female);
		}
		// Opponent ids below 10000 select the npc sprite variant and the npc crit banners.
		boolean _isnpc = (Integer.parseInt(Config.profile_2p.getUserid()) < 10000) ? true : false;
		if (Config.profile_2p.getSex().equals("1"))
		{
			enemy = new Male(_isnpc);
			if (_isnpc)
				mCritsBG2P = BitmapFactory.decodeResource(GameView.mResources, R.drawable.crits_bgnpc_male);
			else
				mCritsBG2P = BitmapFactory.decodeResource(GameView.mResources, R.drawable.crits_bg_male);
		}
		else
		{
			enemy = new Female(_isnpc);
			if (_isnpc)
				mCritsBG2P = BitmapFactory.decodeResource(GameView.mResources, R.drawable.crits_bgnpc_female);
			else
				mCritsBG2P = BitmapFactory.decodeResource(GameView.mResources, R.drawable.crits_bg_female);
		}
		// Any typeId not listed here keeps the scene_1 bitmap decoded by the field initializer.
		if(Config.typeId.equals("20") || Config.typeId.equals("25") || Config.typeId.equals("113"))
			mScene = BitmapFactory.decodeResource(GameView.mResources, R.drawable.scene_1);
		else if(Config.typeId.equals("72"))
			mScene = BitmapFactory.decodeResource(GameView.mResources, R.drawable.scene_2);
		else if(Config.typeId.equals("123") || Config.typeId.equals("49"))
			mScene = BitmapFactory.decodeResource(GameView.mResources, R.drawable.scene_3);
		else if(Config.typeId.equals("32") || Config.typeId.equals("40"))
			mScene = BitmapFactory.decodeResource(GameView.mResources, R.drawable.scene_4);
		else if(Config.typeId.equals("1"))
			mScene = BitmapFactory.decodeResource(GameView.mResources, R.drawable.scene_5);
		else if(Config.typeId.equals("142") || Config.typeId.equals("96") || Config.typeId.equals("159"))
			mScene = BitmapFactory.decodeResource(GameView.mResources, R.drawable.scene_6);
		// Shows a random horizontal slice of the scene. For a 480-wide bitmap, nextInt((480 - 320)
		// / 2) gives 0 to 79, so the left edge lands between -79 and 0.
		mSceneLeft = -new Random().nextInt((mScene.getWidth() - 320) / 2);
		player.setX(x1);
		player.setY(sceneY + mY);
		// The player-side sprites and effects are mirrored and the enemy-side ones are not.
		player.setMirror(true);
		player.setCurrentAction(0);

		enemy.setX(x2);
		enemy.setY(sceneY + mY);
		enemy.setCurrentAction(0);

		// Each run effect starts 50 pixels behind its fighter, on the outer side.
		playerRun.setX(x1 - 50);
		playerRun.setY(sceneY + mY);
		playerRun.setMirror(true);
		playerRun.setCurrentAction(0);

		enemyRun.setX(x2 + 50);
		enemyRun.setY(sceneY + mY);
		enemyRun.setCurrentAction(0);

		playerHit.setMirror(true);
		playerAttack.setMirror(true);

		// Both fighters start in the normal layer and both run effects in the attack layer. The
		// round start later moves the attacker into the attack layer.
		mLayerNormal.addSprite(player);
		mLayerNormal.addSprite(enemy);

		mLayerAttack.addSprite(playerRun);
		mLayerAttack.addSprite(enemyRun);

		// The policy sprites are only positioned here. They are added to mLayerAttack at frame 50
		// of round 0, depending on the pvp mode.
		playerPolicy.setX(player.getX());
		playerPolicy.setY(sceneY + mY + 10);

		enemyPolicy.setX(enemy.getX());
		enemyPolicy.setY(sceneY + mY + 10);

		// A downloaded image named by the item id is preferred. Otherwise a drawable named
		// "ic_weapon_" plus the item category is looked up in the app package.
		File mWeaponFile = new File(Config.FILE_WEAPONS, Config.profile_1p.getItemid() + ".png");
		if(mWeaponFile.exists())
			mWeapon_1P = BitmapFactory.decodeFile(mWeaponFile.getAbsolutePath());
		else
			mWeapon_1P = BitmapFactory.decodeResource(GameView.mResources, GameView.mResources.getIdentifier("ic_weapon_" + Config.profile_1p.getItemcategory(), "drawable", FightActivity.mPackageName));
		mWeaponFile = new File(Config.FILE_WEAPONS, Config.profile_2p.getItemid() + ".png");
		if(mWeaponFile.exists())
			mWeapon_2P = BitmapFactory.decodeFile(mWeaponFile.getAbsolutePath());
		else
			mWeapon_2P = BitmapFactory.decodeResource(GameView.mResources, GameView.mResources.getIdentifier("ic_weapon_" + Config.profile_2p.getItemcategory(), "drawable", FightActivity.mPackageName));
		// Sets the restraint overlays from the two weapon categories, which must parse as
		// integers.
		WeaponRestraintCalc(Integer.parseInt(Config.profile_1p.getItemcategory()), Integer.parseInt(Config.profile_2p.getItemcategory()));

		//获取武器总星级和当前剩余星级
		maxstar_1P = Integer.parseInt(Config.profile_1p.getItemmaxstar());
		maxstar_2P = Integer.parseInt(Config.profile_2p.getItemmaxstar());
		leftstar_1P = Integer.parseInt(Config.profile_1p.getItemstar());
		leftstar_2P = Integer.parseInt(Config.profile_2p.getItemstar());
		// curstar is only set here, so the broken-star range in update spans from the live
		// leftstar up to these starting counts.
		curstar_1P = leftstar_1P;
		curstar_2P = leftstar_2P;
		
		weaponstar_F2P = 0;
		weaponstar_F1P = 0;
		
		//获取健康值
		iHp1P = iLeftHp1P = Config.initfighthp;
		iHp2P = iLeftHp2P = Integer.parseInt(Config.profile_2p.getCurhp());
		iMaxHp1P = Integer.parseInt(Config.profile_1p.getMaxhp());
		iMaxHp2P = Integer.parseInt(Config.profile_2p.getMaxhp());
		iHpTrackWait2P = iHpTrackTime;
		iHpTrackWait1P = iHpTrackTime;
	}
	
	/**
	 * The deep bitmap shows a trailing HP value (iLeftHp) that lags behind the current HP (iHp)
	 * shown by the flat bitmap. Each bar is 76 pixels wide and is drawn by clipping. This method
	 * also finishes the fight hand-off once the trail has caught up.
	 */
	private void GaugeHPUpdate(Canvas canvas) {
		//1P
		if(iLeftHp1P > iHp1P && --iHpTrackWait1P <= 0 ) {
			iHpTrackWait1P = 0;
			// Drains one thirtieth of the maximum per frame, e.g. 10 for a max of 300: 290, 280,
			// 270, 260, 250. Overshoot is clamped to the current HP and the wait is re-armed for
			// the next hit.
			iLeftHp1P -= iMaxHp1P / 30;
			if(iLeftHp1P <= iHp1P) {
				iLeftHp1P = iHp1P;
				iHpTrackWait1P = iHpTrackTime;
			}
		}
		//2P
		if(iLeftHp2P > iHp2P && --iHpTrackWait2P <= 0 ) {
			iHpTrackWait2P = 0;
			iLeftHp2P -= iMaxHp2P / 30;
			if(iLeftHp2P <= iHp2P) {
				iLeftHp2P = iHp2P;
				iHpTrackWait2P = iHpTrackTime;
			}
		}
		// Waits until both trails have settled before pausing the music and setting Config.isStop.
		// Moving to 2 keeps this from repeating.
		if(isOver == 1 && iLeftHp1P == iHp1P && iLeftHp2P == iHp2P) {
			FightActivity.mMediaPlayer.pause();
			Config.isStop = true;
			isOver = 2;
		}
		
		//绘制
		canvas.drawBitmap(mGaugeHpBG, 58, hpY, paint);
		canvas.drawBitmap(mGaugeHpBG, 182, hpY, paint);
		
		canvas.save();
		// The 1P bar fills from x 60 to the right. With max 300, a trail at 300 clips at
		// 300*76/300+60 = 136, and an HP of 150 clips at 38+60 = 98.
		canvas.clipRect(0, 0, iLeftHp1P * 76 / iMaxHp1P + 60, 480);
		canvas.drawBitmap(mGaugeHpDeep, 60, hpY + 2, paint);
		canvas.restore();
		canvas.save();
		canvas.clipRect(0, 0, iHp1P * 76 / iMaxHp1P + 60, 480);
		canvas.drawBitmap(mGaugeHpFlat, 60, hpY + 2, paint);
		canvas.restore();
		
		canvas.save();
		// The 2P bar is anchored at its right end and shrinks from the left. Full HP clips from
		// 76-76+184 = 184, and half HP from 76-38+184 = 222.
		canvas.clipRect( 76 - iLeftHp2P * 76 / iMaxHp2P + 184, 0, 320, 480);
		canvas.drawBitmap(mGaugeHpDeep, 184, hpY + 2, paint);
		canvas.restore();
		canvas.save();
		canvas.clipRect(76 - iHp2P * 76 / iMaxHp2P + 184, 0, 320, 480);
		canvas.drawBitmap(mGaugeHpFlat, 184, hpY + 2, paint);
		canvas.restore();
	}
	
	/**
	 * A category of 4 gets icon_weaponrest3 on its own side only, and the other side gets no
	 * overlay unless it is also 4. Equal categories leave both overlays null. Otherwise the three
	 * categories form a cycle that decides which side gets rest1 and which gets rest2.
	 */
	private void WeaponRestraintCalc(int iWeaponType1P, int iWeaponType2P) {
		if(iWeaponType1P == 4 || iWeaponType2P == 4) {
			if(iWeaponType1P == 4)
				mWeaponRest_1P = BitmapFactory.decodeResource(GameView.mResources, R.drawable.icon_weaponrest3);
			if(iWeaponType2P == 4)
				mWeaponRest_2P = BitmapFactory.decodeResource(GameView.mResources, R.drawable.icon_weaponrest3);
		} else {
			if(iWeaponType1P == iWeaponType2P)
				return;
			// Categories 1 vs 2: (1+1)%3 = 2 equals 2%3 = 2, so 1P gets rest1 and 2P rest2.
			// Categories 2 vs 1: 3%3 = 0 differs from 1, so the icons swap.
			if((iWeaponType1P + 1) % 3 == iWeaponType2P % 3) {
				mWeaponRest_1P = BitmapFactory.decodeResource(GameView.mResources, R.drawable.icon_weaponrest1);
				mWeaponRest_2P = BitmapFactory.decodeResource(GameView.mResources, R.drawable.icon_weaponrest2);
			} else {
				mWeaponRest_1P = BitmapFactory.decodeResource(GameView.mResources, R.drawable.icon_weaponrest2);
				mWeaponRest_2P = BitmapFactory.decodeResource(GameView.mResources, R.drawable.icon_weaponrest1);
			}
		}
	}
	
	private int getVolume() {
		return Config.getGameVolume(FightActivity.mAudioManager);
	}

	/**
	 * One frame of the fight: draw the static panels, step the round script while isOver is 0,
	 * then draw the gauges and layers. num is incremented last, so the step checks see the frame
	 * count before this frame's increment.
	 */
	@Override
	public void update(Canvas canvas)
	{
		canvas.drawARGB(255, 51, 51, 51);
		//绘制背景
		canvas.drawBitmap(mScene, mSceneLeft, sceneY, paint);
		//绘制武器
		canvas.drawBitmap(mWeapon_1P, 0, sceneY, paint);
		canvas.drawBitmap(mWeapon_2P, FightActivity.mWidth - 64, sceneY, paint);
		// 1 means the weapon broke this frame, so the "weapon_broken" broadcast is sent once and
		// the flag becomes 2. Any value above 0 keeps the broken overlay drawn.
		if(weaponstar_F1P > 0) {
			canvas.drawBitmap(mWeapon_broken, 0, sceneY, paint);
			if(weaponstar_F1P == 1) {
				weaponstar_F1P = 2;
				Intent breakFX_intent = new Intent("weapon_broken");
				breakFX_intent.putExtra("player", 0);
				mContext.sendBroadcast(breakFX_intent);
			}
		}
		if(weaponstar_F2P > 0) {
			canvas.drawBitmap(mWeapon_broken, FightActivity.mWidth - 64, sceneY, paint);
			if(weaponstar_F2P == 1) {
				weaponstar_F2P = 2;
				Intent breakFX_intent = new Intent("weapon_broken");
				breakFX_intent.putExtra("player", 1);
				mContext.sendBroadcast(breakFX_intent);
			}
		}
		//绘制武器克制
		if(mWeaponRest_1P != null)
			canvas.drawBitmap(mWeaponRest_1P, 0, sceneY, paint);
		if(mWeaponRest_2P != null)
			canvas.drawBitmap(mWeaponRest_2P, FightActivity.mWidth - 64, sceneY, paint);
		//绘制武器星级
		canvas.drawBitmap(mWeaponStarBG, 6, sceneY + 57, paint);
		canvas.drawBitmap(mWeaponStarBG, FightActivity.mWidth - 64 + 6, sceneY + 57, paint);
		int i;
		// Stars are drawn 10 pixels apart. With max 5, cur 4 and left 2, slots 0 and 1 are full, 2
		// and 3 broken, and 4 empty.
		for (i = 0;i < leftstar_1P;i++)
			canvas.drawBitmap(mWeaponStar, 9 + i * 10, sceneY + 67, paint);
		for (i = leftstar_1P;i < curstar_1P;i++)
			canvas.drawBitmap(mWeaponStarBroken, 9 + i * 10, sceneY + 67, paint);
		for (i = curstar_1P;i < maxstar_1P;i++)
			canvas.drawBitmap(mWeaponStarEmpty, 9 + i * 10, sceneY + 67, paint);
		for (i = 0;i < leftstar_2P;i++)
			canvas.drawBitmap(mWeaponStar, FightActivity.mWidth - 64 + 9 + i * 10, sceneY + 67, paint);
		for (i = leftstar_2P;i < curstar_2P;i++)
			canvas.drawBitmap(mWeaponStarBroken, FightActivity.mWidth - 64 + 9 + i * 10, sceneY + 67, paint);
		for (i = curstar_2P;i < maxstar_2P;i++)
			canvas.drawBitmap(mWeaponStarEmpty, FightActivity.mWidth - 64 + 9 + i * 10, sceneY + 67, paint);
		//绘制暴击
		if(mCritsBGFrame < 0) {
			canvas.drawBitmap(mCritsBG1P, 0, sceneY, paint);
			mCritsBGFrame++;
		} else if(mCritsBGFrame > 0) {
			canvas.drawBitmap(mCritsBG2P, mCritsBG2PMatrix, paint);
			mCritsBGFrame--;
		}
		//更新各种物体
		if (mCurrentRound == 0 && num < 100)
		{
			if (playerPolicy.isActionCompleted())
			{
				mLayerAttack.removeSprite(playerPolicy);
			}
			if (enemyPolicy.isActionCompleted())
			{
				mLayerAttack.removeSprite(enemyPolicy);
			}
		}
		//更新战斗
		if (isOver == 0)
		{
			// The current round's script is re-read each frame, and all its fields are strings
			// parsed on use.
			Round round = Config.mRounds.get(mCurrentRound);
			// At frame 50 of round 0 the ready sprite is hidden. Pvp mode 2 or 3 then shows policy
			// action 40 or 41 over both fighters, and other modes show none.
			if ((mCurrentRound == 0 && num == 50))
			{
				ready.setVisibility(View.GONE);
				switch (Integer.parseInt(Config.pvpResult.getPvpmod()))
				{
					case 2:
						playerPolicy.setCurrentAction(40);
						mLayerAttack.addSprite(playerPolicy);

						enemyPolicy.setCurrentAction(40);
						mLayerAttack.addSprite(enemyPolicy);
						break;
					case 3:
						playerPolicy.setCurrentAction(41);
						mLayerAttack.addSprite(playerPolicy);

						enemyPolicy.setCurrentAction(41);
						mLayerAttack.addSprite(enemyPolicy);
						break;
				}
			}
			// Starts the crit banner before the attack begins. The side is chosen by whether this
			// round's initiator id matches the local user id.
			if ((mCurrentRound == 0 && num == 70) || (mCurrentRound != 0 && num == 1 && !haveRun))
			{
				int initAid = Integer.parseInt(round.getInitaid());
				switch(initAid) {
				case 17:
				case 37:
					if(round.getInitid().equals(myId))
						mCritsBGFrame = -mCritsBGLoopFrame;
					else
						mCritsBGFrame = mCritsBGLoopFrame;
					break;
				}
			}
			// Start of the attack step: the initiator id decides whether the player or the enemy
			// acts. Actions 10 and 17 switch the attacker to entry action 7, while 30 and 37 play
			// in place with an Attack effect. The attacker then goes to the attack layer so it
			// draws on top.
			if ((mCurrentRound == 0 && num == 80) || (mCurrentRound != 0 && num == 10 && !haveRun))
			{
				int initAid = Integer.parseInt(round.getInitaid());
				if (round.getInitid().equals(myId))
				{
					switch (initAid)
					{
						case 10:
						case 17:
							player.setCurrentAction(7);
							break;
						case 30:
						case 37:
							player.setCurrentAction(initAid);

							playerAttack.setCurrentAction(initAid);
							playerAttack.setX(player.getX() + 20);
							playerAttack.setY(sceneY + mY - 20);

							mLayerAttack.addSprite(playerAttack);
							break;
					}

					mLayerNormal.removeSprite(player);
					mLayerNormal.addSprite(enemy);

					mLayerAttack.removeSprite(enemy);
					mLayerAttack.addSprite(player);
					haveRun = true;
				}
				else
				{
					switch (initAid)
					{
						case 10:
						case 17:
							enemy.setCurrentAction(7);
							break;
						case 30:
						case 37:
							enemy.setCurrentAction(initAid);

							enemyAttack.setCurrentAction(initAid);
							enemyAttack.setX(enemy.getX() - 20);
							enemyAttack.setY(sceneY + mY - 20);

							mLayerAttack.addSprite(enemyAttack);
							break;
					}

					mLayerNormal.removeSprite(enemy);
					mLayerNormal.addSprite(player);

					mLayerAttack.removeSprite(player);
					mLayerAttack.addSprite(enemy);
					haveRun = true;
				}
				//判断是否是一个新回合
				//通过isNewRound这个变量判断一个回合是否有循环执行
				if (isNewRound)
				{
					// nextInt(3) gives 0 for the attack sound, 1 for the crit sound, and 2 for no
					// sound.
					int aint = new Random().nextInt(3);
					int volume = getVolume();
					switch (aint)
					{
						case 0:
							FightActivity.playSoundPool(R.raw.attack, volume);
							break;
						case 1:
							FightActivity.playSoundPool(R.raw.crit, volume);
							break;
					}
					// Every matched case yields the round's action text plus a newline. Any other
					// action combination broadcasts an empty string.
					String pvpMsg = "";
					initAid = Integer.parseInt(round.getInitaid());
					if (round.getInitid().equals(myId))
					{
						switch (initAid)
						{
							case 10:
							case 30:
								pvpMsg = round.getActiontext() + "\n";
								break;
							case 17:
							case 37:
								pvpMsg = round.getActiontext() + "\n";
								break;
						}
						switch (Integer.parseInt(round.getRecaid()))
						{
							case 60:
								pvpMsg = round.getActiontext() + "\n";
								break;
						}
					}
					else
					{
						switch (initAid)
						{
							case 10:
							case 30:
								pvpMsg = round.getActiontext() + "\n";
								break;
							case 17:
							case 37:
								pvpMsg = round.getActiontext() + "\n";
								break;
						}
						switch (Integer.parseInt(round.getRecaid()))
						{
							case 60:
								pvpMsg = round.getActiontext() + "\n";
								break;
						}
					}
					Intent text_intent = new Intent("update_text");
					text_intent.putExtra("pvp", pvpMsg);
					mContext.sendBroadcast(text_intent);

				}
				// Cleared even when the branch above was skipped, so later frames of the round
				// never resend the text.
				isNewRound = false;
			}

			// The run effects copy their fighter's action every frame, so they animate only in
			// step with it.
			playerRun.setCurrentAction(player.getCurrentAction());
			enemyRun.setCurrentAction(enemy.getCurrentAction());

			int volume = getVolume();
			int initAid, recAid, initHp, recHp, initStar, recStar, initDamaged, recDamaged;
			switch (player.getCurrentAction())
			{
				//进场
				case 7:
					// Once the gap falls to distance, the round's actions are assigned: the
					// attacker gets initAid and the defender recAid. The hit effect and sound
					// start only when recAid is 50.
					if (player.getX() < enemy.getX() - distance)
					{
						player.setX(player.getX() + movement);
						// After the move the run effect sits 60 pixels behind the player, e.g. 45
						// when the player reaches 105.
						playerRun.setX(player.getX() + movement - 80);
					}
					else
					{
						//发生受击行为 并且设置敌行为
						//判断分别为攻击方和被攻击方
						initAid = Integer.parseInt(round.getInitaid());
						recAid = Integer.parseInt(round.getRecaid());
						player.setCurrentAction(initAid);
						enemy.setCurrentAction(recAid);
						//受击另一方行为为被动 将激活受击动画
						if (recAid == 50)
						{
							switch (initAid)
							{
								case 10:
									FightActivity.playSoundPool(R.raw.hit_attack, volume);
									break;
								case 17:
									FightActivity.playSoundPool(R.raw.hit_crit, volume);
									break;
							}
							playerHit.setCurrentAction(initAid);
							playerHit.setX(enemy.getX() + 20);
							playerHit.setY(sceneY + mY - 20);

							mLayerHit.removeSprite(enemyHit);
							mLayerHit.addSprite(playerHit);
						}
					}
					break;
				//退场
				case 8:
					// Walks back 20 pixels per frame until x1, then ends the round by advancing
					// mCurrentRound and clearing num, haveRun and isNewRound. A ranged attacker
					// never left x1, so its round ends on the first exit frame.
					if (player.getX() > x1)
					{
						player.setX(player.getX() - movement);
					}
					else
					{
						player.setCurrentAction(0);
						mCurrentRound++;
						isNewRound = true;
						num = 0;
						haveRun = false;
					}
					break;
				//物理攻击
				case 10:
				case 17:
					// When the melee animation finishes, the attacker exits, the defender idles,
					// and both effect sprites are dropped.
					if (player.isActionCompleted())
					{
						player.setCurrentAction(8);
						enemy.setCurrentAction(0);
						mLayerAttack.removeSprite(playerAttack);
						mLayerHit.removeSprite(playerHit);
					}
					break;
				//气功
				case 30:
				case 37:
					// Frame 1 with duration 0 is the first tick of the second animation frame.
					// That is when the ranged attack releases the defender's reaction.
					if (player.getCurrentFrame() == 1 && player.getCurrentDuration() == 0)
					{
						initAid = Integer.parseInt(round.getInitaid());
						recAid = Integer.parseInt(round.getRecaid());
						enemy.setCurrentAction(recAid);
						if (recAid == 50)
						{
							FightActivity.playSoundPool(R.raw.hit_long_range, volume);
							playerHit.setCurrentAction(initAid);
							playerHit.setX(enemy.getX() + 20);
							playerHit.setY(sceneY + mY - 20);

							mLayerHit.removeSprite(enemyHit);
							mLayerHit.addSprite(playerHit);
						}
					}
					else if (player.isActionCompleted())
					{
						player.setCurrentAction(8);
						enemy.setCurrentAction(0);
						mLayerAttack.removeSprite(playerAttack);
						mLayerHit.removeSprite(playerHit);
					}
					break;
				//受击
				case 50:
					// While the player is in action 50, the round's results are applied every
					// frame. The init and rec values are mapped to 1P or 2P by comparing the
					// initiator id with the local id.
					initHp = Integer.parseInt(round.getInithp());
					recHp = Integer.parseInt(round.getRechp());
					initStar = Integer.parseInt(round.getInitstar());
					recStar = Integer.parseInt(round.getRecstar());
					initDamaged = Integer.parseInt(round.getInitisdamaged());
					recDamaged = Integer.parseInt(round.getRecisdamaged());
					if(round.getInitid().equals(myId))
					{
						iHp1P = initHp;
						iHp2P = recHp;
						leftstar_1P = initStar;
						leftstar_2P = recStar;
						// A weapon flag is only raised from 0 to 1, so each side's break broadcast
						// can happen once per fight.
						if(initDamaged == 1 && weaponstar_F1P == 0) {
							weaponstar_F1P = 1;
						} if(recDamaged == 1 && weaponstar_F2P == 0) {
							weaponstar_F2P = 1;
						}
					} else {
						iHp1P = recHp;
						iHp2P = initHp;
						leftstar_1P = recStar;
						leftstar_2P = initStar;
						if(initDamaged == 1 && weaponstar_F2P == 0) {
							weaponstar_F2P = 1;
						} if(recDamaged == 1 && weaponstar_F1P == 0) {
							weaponstar_F1P = 1;
						}
					}
					// On the first tick of the second frame, a vibration broadcast is sent if the
					// attacker's action is 17 or 37.
					if (player.getCurrentFrame() == 1 && player.getCurrentDuration() == 0)
					{
						switch (enemy.getCurrentAction())
						{
							case 17:
							case 37:
								Intent vibrator_intent = new Intent("vibrator");
								mContext.sendBroadcast(vibrator_intent);
								break;
							default:
								break;
						}
					}
					break;
				//不能执行该次行动
				case 60:
					// Frame 0 with duration 0 is the first tick of the action, so the miss sound
					// plays once.
					if (player.getCurrentFrame() == 0 && player.getCurrentDuration() == 0)
					{
						FightActivity.playSoundPool(R.raw.miss, volume);
					}
					break;
				default:
					break;
			}
			// Same script as the player switch with the sides swapped: positions move leftward,
			// hit effects sit at player x - 20, and the exit returns to x2.
			switch (enemy.getCurrentAction())
			{
				//敌进场
				case 7:
					// Enemy entry example: 235, 215, 195, 175, 155, then 85 < 85 fails and the gap
					// is 70.
					if (player.getX() < enemy.getX() - distance)
					{
						enemy.setX(enemy.getX() - movement);
						enemyRun.setX(enemy.getX() - movement + 80);
					}
					else
					{
						initAid = Integer.parseInt(round.getInitaid());
						recAid = Integer.parseInt(round.getRecaid());
						player.setCurrentAction(recAid);
						enemy.setCurrentAction(initAid);
						//受击另一方行为为被动 将激活受击动画
						if (recAid == 50)
						{
							switch (initAid)
							{
								//普通攻击
								case 10:
									FightActivity.playSoundPool(R.raw.hit_attack, volume);
									break;
								//物理攻击
								case 17:
									FightActivity.playSoundPool(R.raw.hit_crit, volume);
									break;
							}
							enemyHit.setCurrentAction(initAid);
							enemyHit.setX(player.getX() - 20);
							enemyHit.setY(sceneY + mY - 20);

							mLayerHit.removeSprite(playerHit);
							mLayerHit.addSprite(enemyHit);
						}
					}
					break;
				//敌退场
				case 8:
					// Walks back right to x2 and ends the round exactly as the player's exit does.
					if (enemy.getX() < x2)
					{
						enemy.setX(enemy.getX() + movement);
					}
					else
					{
						enemy.setCurrentAction(0);
						mCurrentRound++;
						isNewRound = true;
						num = 0;
						haveRun = false;
					}
					break;
				//物理 1
				case 10:
				case 17:
					if (enemy.isActionCompleted())
					{
						enemy.setCurrentAction(8);
						player.setCurrentAction(0);
						mLayerAttack.removeSprite(enemyAttack);
						mLayerHit.removeSprite(enemyHit);
					}
					break;
				//气功 1
				case 30:
				case 37:
					if (enemy.getCurrentFrame() == 1 && enemy.getCurrentDuration() == 0)
					{
						initAid = Integer.parseInt(round.getInitaid());
						recAid = Integer.parseInt(round.getRecaid());
						player.setCurrentAction(recAid);
						//受击另一方行为为被动 将激活受击动画
						if (recAid == 50)
						{
							FightActivity.playSoundPool(R.raw.hit_long_range, volume);
							enemyHit.setCurrentAction(initAid);
							enemyHit.setX(player.getX() - 20);
							enemyHit.setY(sceneY + mY - 20);

							mLayerHit.removeSprite(playerHit);
							mLayerHit.addSprite(enemyHit);
						}
					}
					else if (enemy.isActionCompleted())
					{
						enemy.setCurrentAction(8);
						player.setCurrentAction(0);
						mLayerAttack.removeSprite(enemyAttack);
						mLayerHit.removeSprite(enemyHit);
					}
					break;
				case 50:
					initHp = Integer.parseInt(round.getInithp());
					recHp = Integer.parseInt(round.getRechp());
					initStar = Integer.parseInt(round.getInitstar());
					recStar = Integer.parseInt(round.getRecstar());
					initDamaged = Integer.parseInt(round.getInitisdamaged());
					recDamaged = Integer.parseInt(round.getRecisdamaged());
					if(round.getInitid().equals(myId))
					{
						iHp1P = initHp;
						iHp2P = recHp;
						leftstar_1P = initStar;
						leftstar_2P = recStar;
						if(initDamaged == 1 && weaponstar_F1P == 0) {
							weaponstar_F1P = 1;
						} if(recDamaged == 1 && weaponstar_F2P == 0) {
							weaponstar_F2P = 1;
						}
					} else {
						iHp1P = recHp;
						iHp2P = initHp;
						leftstar_1P = recStar;
						leftstar_2P = initStar;
						if(initDamaged == 1 && weaponstar_F2P == 0) {
							weaponstar_F2P = 1;
						} if(recDamaged == 1 && weaponstar_F1P == 0) {
							weaponstar_F1P = 1;
						}
					}
					if (enemy.getCurrentFrame() == 1 && enemy.getCurrentDuration() == 0)
					{
						switch (player.getCurrentAction())
						{
							case 17:
							case 37:
								Intent vibrator_intent = new Intent("vibrator");
								mContext.sendBroadcast(vibrator_intent);
								break;
						}
					}
					break;
				case 60:
					if (enemy.getCurrentFrame() == 0 && enemy.getCurrentDuration() == 0)
					{
						FightActivity.playSoundPool(R.raw.miss, volume);
					}
					break;
				default:
					break;
			}
			//战斗结束
			if (mCurrentRound >= Config.mRounds.size())
			{
				// Steps back to the last valid index and sets isOver to 1, so this block runs
				// once. The gauge method then completes the hand-off.
				mCurrentRound--;
				isOver = 1;
				String pvpMsg = "";
				int pvpCode = Integer.parseInt(Config.pvpResult.getPvpcode());
				// The winner is the initiator of the last round. Pvp codes 1 to 3 give win texts
				// and 4 to 6 give loss texts, and any other code sends an empty message.
				if (Config.mRounds.get(Config.mRounds.size() - 1).getInitid().equals(myId))
				{
					player.setCurrentAction(1);
					enemy.setCurrentAction(2);
					FightActivity.playSoundPool(R.raw.fight_win, volume);
					switch (pvpCode)
					{
						case 1:
							pvpMsg = "\n你轻松地击败了" + Config.profile_2p.getNickname() + "，甚至连筋骨都还没活动开来\n\n\n\n";
							break;
						case 2:
							pvpMsg = "\n你击败了" + Config.profile_2p.getNickname() + "，获得一场应得的胜利\n\n\n\n";
							break;
						case 3:
							pvpMsg = "\n经过一场惊心动魄的生死较量中，你以微弱的优势力挫" + Config.profile_2p.getNickname() + "\n\n\n\n";
							break;
					}
				}
				else
				{
					player.setCurrentAction(2);
					enemy.setCurrentAction(1);
					FightActivity.playSoundPool(R.raw.fight_lost, volume);
					switch (pvpCode)
					{
						case 4:
							pvpMsg = "\n经过一场势均力敌的较量，你不幸被" + Config.profile_2p.getNickname() + "击败了，也许你下一次就能复仇成功\n\n\n\n";
							break;
						case 5:
							pvpMsg = "\n你在切磋中被" + Config.profile_2p.getNickname() + "击败了，君子报仇，十年不晚，好好磨练吧\n\n\n\n";
							break;
						case 6:
							pvpMsg = "\n你被" + Config.profile_2p.getNickname() + "击败了，看起来似乎还差得有点远呢，继续努力锻炼吧\n\n\n\n";
							break;
					}
				}
				Intent pvp_intent = new Intent("update_text");
				pvp_intent.putExtra("pvp", pvpMsg);
				mContext.sendBroadcast(pvp_intent);
				// A RuntimeException from this broadcast is caught and only logged.
				try
				{
					Intent intent = new Intent("pvp_result");
					mContext.sendBroadcast(intent);
				}
				catch (RuntimeException e)
				{
					Log.v("LILL", "broadcast error");
				}
			}
		}
		//绘制HP
		GaugeHPUpdate(canvas);
		//绘制物体
		ready.setX(160);
		ready.setY(sceneY + mY - 20);
		ready.draw(canvas, paint);
		mLayerNormal.draw(canvas, paint);
		mLayerHit.draw(canvas, paint);
		mLayerAttack.draw(canvas, paint);
		num++;
	}
}
