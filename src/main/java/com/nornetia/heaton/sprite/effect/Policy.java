package com.nornetia.heaton.sprite.effect;

import android.graphics.Bitmap;

import com.nornetia.game.common.Action;
import com.nornetia.game.common.FrameFactory;
import com.nornetia.game.common.Sprite;
import com.nornetia.heaton.R;

/**
 * Strategy effect under a fighter: policy1 for defence (40), policy2 for attack (41), four 64 px
 * frames played once in 20 ticks, well inside the 50 frames SceneMain waits for completion. The
 * stand action (0) is polled before either is set.
 */
public class Policy extends Sprite {

	protected static Bitmap mBitmapDefend = loadBitmap(R.drawable.policy1);
	protected static Bitmap mBitmapAttack = loadBitmap(R.drawable.policy2);

	public Policy() {
		Action defend = new Action(FrameFactory.create(mBitmapDefend, 64), new int[] {2, 2, 2, 2});
		mActions.put(ACT_STAND, defend);
		mActions.put(ACT_POLICY_DEFEND, defend);
		mActions.put(ACT_POLICY_ATTACK, new Action(FrameFactory.create(mBitmapAttack, 64), new int[] {2, 2, 2, 2}));
	}
}
