package com.nornetia.heaton.sprite;

import android.graphics.Bitmap;

import com.nornetia.game.common.Action;
import com.nornetia.game.common.Frame;
import com.nornetia.game.common.FrameFactory;
import com.nornetia.game.common.Sprite;
import com.nornetia.heaton.R;

/**
 * "Ready" shown before the first round: ready_1 to ready_3, one 120 px frame each, about 17 ticks
 * apiece, so the three fill the 50 frames until SceneMain hides it.
 */
public class Ready extends Sprite {

	protected static Bitmap mBitmap1 = loadBitmap(R.drawable.ready_1);
	protected static Bitmap mBitmap2 = loadBitmap(R.drawable.ready_2);
	protected static Bitmap mBitmap3 = loadBitmap(R.drawable.ready_3);

	public Ready() {
		mActions.put(ACT_STAND, new Action(new Frame[] {FrameFactory.create(mBitmap1, 120)[0],
				FrameFactory.create(mBitmap2, 120)[0], FrameFactory.create(mBitmap3, 120)[0]}, new int[] {8, 8, 8}));
	}
}
