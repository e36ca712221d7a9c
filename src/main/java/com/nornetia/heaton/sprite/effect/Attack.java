/*
 * The bitmaps are static, decoded once when the class is first used and shared by every Attack;
 * each constructor call only builds new Action wrappers over them.
 */
package com.nornetia.heaton.sprite.effect;

import android.graphics.Bitmap;

import com.nornetia.game.common.Action;
import com.nornetia.game.common.FrameFactory;
import com.nornetia.game.common.Sprite;
import com.nornetia.heaton.R;

/**
 * Ranged attack effect in front of the attacker (30, 37): three 48 px frames each.
 */
public class Attack extends Sprite {

	protected static Bitmap mBitmapAttack = loadBitmap(R.drawable.long_range_attack);
	protected static Bitmap mBitmapCrit = loadBitmap(R.drawable.long_range_crit);

	public Attack() {
		// The last frame holds for two ticks, so each ranged effect runs 1 + 1 + 2 = 4 ticks.
		mActions.put(ACT_LONG_RANGE_ATTACK, new Action(FrameFactory.create(mBitmapAttack, 48), new int[] {1, 1, 2}));
		mActions.put(ACT_LONG_RANGE_CRIT, new Action(FrameFactory.create(mBitmapCrit, 48), new int[] {1, 1, 2}));
	}
}
