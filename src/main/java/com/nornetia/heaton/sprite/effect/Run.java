package com.nornetia.heaton.sprite.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.nornetia.game.common.Action;
import com.nornetia.game.common.FrameFactory;
import com.nornetia.game.common.Sprite;
import com.nornetia.heaton.R;

/**
 * Dust behind a fighter running in. SceneMain copies the fighter's action into it every frame;
 * it shows only during the run-in (7): moveeffect, four 48 px frames.
 */
public class Run extends Sprite {

	protected static Bitmap mBitmap = loadBitmap(R.drawable.moveeffect);

	public Run() {
		mActions.put(ACT_RUN, new Action(FrameFactory.create(mBitmap, 48), new int[] {1, 1, 1, 1}));
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (mCurrentAction == ACT_RUN)
			super.draw(canvas, paint);
	}

	/**
	 * Only a change of action restarts the animation, so copying the same action every frame
	 * lets it play on.
	 */
	@Override
	public void setCurrentAction(int currentAction) {
		if (currentAction != mCurrentAction)
			super.setCurrentAction(currentAction);
	}
}
