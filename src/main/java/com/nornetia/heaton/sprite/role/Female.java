/*
 * Defines the female lead sprite. Four bitmaps and their frame arrays are built once, when the
 * class loads, and every instance shares them. The constructor's flag picks the npc frame sets for
 * other players, or the other sets for the locally controlled character. It then registers one
 * Action per numeric key in the inherited action map. Both variants use the same anchor numbers
 * and the same key layout.
 */
package com.nornetia.heaton.sprite.role;

import android.graphics.Bitmap;

import com.nornetia.game.common.Action;
import com.nornetia.game.common.Frame;
import com.nornetia.game.common.FrameFactory;
import com.nornetia.game.common.Sprite;
import com.nornetia.heaton.R;

/**
 * 女主角精灵类
 */
public class Female extends Sprite {

	protected static Bitmap mBitmap1 = loadBitmap(R.drawable.role_female);							// 自己操纵的女主角图片
	protected static Bitmap mBitampAttack1 = loadBitmap(R.drawable.role_female_attack_2);		    // 自己操纵的女主角攻击时的图片
	
	protected static Bitmap mBitmap2 = loadBitmap(R.drawable.role_female_npc);						// 看到的其他玩家女主角图片
	protected static Bitmap mBitampAttack2 = loadBitmap(R.drawable.role_female_attack_npc_2);	    // 看到的其他玩家女主角攻击时的图片

	/**
	 * Each anchor array here has 16 entries, and the constructor reads frames[0] through
	 * frames[15], so create must yield at least that many frames.
	 */
	protected static Frame[] mFrames1 = FrameFactory.create(mBitmap1,
		new int[] {49, 49, 49, 61, 52, 77, 64, 64, 64, 71, 59, 78, 57, 51, 58, 64},
		new int[] {0, 0, -3, -9, -5, -17, -33, -33, -33, -30, 13, 18, 42, 10, 4, -24}); // 自己操纵的女主角图片的各个状态锚点
	protected static Frame[] mFrames2 = FrameFactory.create(mBitmap2,
		new int[] {49, 49, 49, 61, 52, 77, 64, 64, 64, 71, 59, 78, 57, 51, 58, 64},
		new int[] {0, 0, -3, -9, -5, -17, -33, -33, -33, -30, 13, 18, 42, 10, 4, -24}); // 其他玩家图片的各个状态锚点
	/**
	 * The attack sheet is a separate bitmap with 6 anchor pairs, and the constructor reads
	 * attackFrames[0] through attackFrames[5].
	 */
	protected static Frame[] mAttackFrames1 = FrameFactory.create(mBitampAttack1,
		new int[] {52, 59, 62, 72, 53, 61},
		new int[] {-13, 19, 9, -8, -34, 7}); // 自己操纵的女主角攻击时的图片各个状态锚点
	protected static Frame[] mAttackFrames2 = FrameFactory.create(mBitampAttack2,
		new int[] {52, 59, 62, 72, 53, 61},
		new int[] {-13, 19, 9, -8, -34, 7}); // 其他玩家女主角攻击时的图片各个状态锚点
	
	/** 个人角色女主角 */
	public Female(boolean npc) {
		// The two locals are set together, so one instance never mixes npc walking frames with
		// local attack frames.
		Frame[] frames = null, attackFrames = null;
		if (npc) {
			frames = mFrames2;
			attackFrames = mAttackFrames2;
		} else {
			frames = mFrames1;
			attackFrames = mAttackFrames1;
		}
		
		// 右
		mActions.put(0, new Action(new Frame[] {frames[0], frames[1]}, new int[] {2, 2}));
		mActions.put(1, new Action(new Frame[] {frames[2], frames[3]}, new int[] {2, 2}));
		mActions.put(2, new Action(new Frame[] {frames[4], frames[5]}, new int[] {2, 2}));
		// 攻击
		mActions.put(10, new Action(new Frame[] {attackFrames[0], attackFrames[1], attackFrames[2]}, new int[] {1, 1, 2}));
		// Key 17 replays the three frames of key 10 and adds attackFrames[3], paired with 4, the
		// largest value in this action.
		mActions.put(17, new Action(new Frame[] {attackFrames[0], attackFrames[1], attackFrames[2], attackFrames[3]}, new int[] {1, 1, 1, 4}));
		// 死亡
		mActions.put(60, new Action(new Frame[] {frames[10], frames[11], frames[12]}, new int[] {2, 2, 2}));
		// 胜利
		mActions.put(50, new Action(new Frame[] {frames[0], frames[13], frames[0], frames[13]}, new int[] {1, 1, 1, 6}));
		// 舞蹈
		mActions.put(30, new Action(new Frame[] {frames[14], frames[15]}, new int[] {2, 5}));
		// 舞蹈攻击
		mActions.put(37, new Action(new Frame[] {attackFrames[4], attackFrames[5]}, new int[] {2, 5}));
		// 骑马
		mActions.put(7, new Action(new Frame[] {frames[6]}, new int[] {2}));
		// 摇晃
		mActions.put(8, new Action(new Frame[] {frames[0]}, new int[] {2}));
		// 默认状态
		mCurrentAction = 0;
	}
}
