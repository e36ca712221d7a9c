/*
 * Maps each of the four attack kinds to its own impact animation, so the defender's effect is
 * picked by setting the action that matches the attack. The four strips are static and decoded
 * once for all Hit instances.
 */
package com.nornetia.heaton.sprite.effect;

import android.graphics.Bitmap;

import com.nornetia.game.common.Action;
import com.nornetia.game.common.FrameFactory;
import com.nornetia.game.common.Sprite;
import com.nornetia.heaton.R;

/**
 * Impact on the defender, one per attack kind (10, 17, 30, 37): three 64 px frames each.
 */
public class Hit extends Sprite {

	protected static Bitmap mBitmapAttack = loadBitmap(R.drawable.hit_attack);
	protected static Bitmap mBitmapCrit = loadBitmap(R.drawable.hit_crit);
	protected static Bitmap mBitmapLongRange = loadBitmap(R.drawable.hit_long_range_attack);
	protected static Bitmap mBitmapLongRangeCrit = loadBitmap(R.drawable.hit_long_range_crit);

	public Hit() {
		// Every impact lasts 1 + 1 + 2 = 4 ticks, the same for all four kinds, cut into 64 px
		// frames, wider than the 48 px ranged Attack effect.
		mActions.put(ACT_ATTACK, new Action(FrameFactory.create(mBitmapAttack, 64), new int[] {1, 1, 2}));
		mActions.put(ACT_CRIT, new Action(FrameFactory.create(mBitmapCrit, 64), new int[] {1, 1, 2}));
		mActions.put(ACT_LONG_RANGE_ATTACK, new Action(FrameFactory.create(mBitmapLongRange, 64), new int[] {1, 1, 2}));
		mActions.put(ACT_LONG_RANGE_CRIT, new Action(FrameFactory.create(mBitmapLongRangeCrit, 64), new int[] {1, 1, 2}));
	}
}
