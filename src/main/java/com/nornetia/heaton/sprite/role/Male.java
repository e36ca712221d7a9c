/*
 * Defines the male lead sprite in the same way as the female one, but with one bitmap per variant.
 * The flag selects the npc or the local frame set, and every action, attacks included, is cut from
 * that single set of 16 frames.
 */
package com.nornetia.heaton.sprite.role;

import android.graphics.Bitmap;

import com.nornetia.game.common.Action;
import com.nornetia.game.common.Frame;
import com.nornetia.game.common.FrameFactory;
import com.nornetia.game.common.Sprite;
import com.nornetia.heaton.R;

/**
 * 男主角精灵类
 */
public class Male extends Sprite {

	protected static Bitmap mBitmap1 = loadBitmap(R.drawable.role_male);			// 自己操纵的男主角图片
	protected static Bitmap mBitmap2 = loadBitmap(R.drawable.role_male_npc);		// 看到的其他玩家男主角图片
	
	protected static Frame[] mFrames1 = FrameFactory.create(mBitmap1,
		new int[] {65, 65, 57, 57, 57, 57, 73, 73, 83, 66, 70, 110, 75, 74, 65, 77},
		new int[] {0, 0, 6, 7, 3, 3, -25, -26, -35, -16, 1, 1, 37, 34, 11, -21}); // 自己操纵的男主角图片的各个状态锚点
	protected static Frame[] mFrames2 = FrameFactory.create(mBitmap2,
		new int[] {65, 65, 57, 57, 57, 57, 73, 73, 83, 66, 70, 110, 75, 74, 65, 77},
		new int[] {0, 0, 6, 7, 3, 3, -25, -26, -35, -16, 1, 1, 37, 34, 11, -21}); // 其他玩家图片的各个状态锚点
	
	/** 个人角色男主角 */
	public Male(boolean npc) {
		Frame[] frames = null;
		if (npc) {
			frames = mFrames2;
		} else {
			frames = mFrames1;
		}
		
		// Each action pairs its frame array with an int array of equal length. The dance-attack
		// key 37 below reuses exactly the frames and values of dance key 30.
		mActions.put(0, new Action(new Frame[] {frames[0], frames[1]}, new int[] {2, 2})); // 右
		mActions.put(1, new Action(new Frame[] {frames[2], frames[3]}, new int[] {2, 2})); // 左
		mActions.put(2, new Action(new Frame[] {frames[4], frames[5]}, new int[] {2, 2})); // 前后呼吸
		// 攻击
		mActions.put(10, new Action(new Frame[] {frames[6], frames[7], frames[8]}, new int[] {1, 1, 2}));
		// Key 17 extends key 10's frames 6 to 8 with frames[9]. Because attacks come from the main
		// sheet, frames[6] is also the lone riding frame under key 7.
		mActions.put(17, new Action(new Frame[] {frames[6], frames[7], frames[8], frames[9]}, new int[] {1, 1, 1, 4}));
		// 死亡
		mActions.put(60, new Action(new Frame[] {frames[10], frames[11], frames[12]}, new int[] {2, 2, 2}));
		// 胜利
		mActions.put(50, new Action(new Frame[] {frames[0], frames[13], frames[0], frames[13]}, new int[] {1, 1, 1, 6}));
		// 舞蹈
		mActions.put(30, new Action(new Frame[] {frames[14], frames[15]}, new int[] {2, 5}));
		// 舞蹈攻击
		mActions.put(37, new Action(new Frame[] {frames[14], frames[15]}, new int[] {2, 5}));
		// 骑马
		mActions.put(7, new Action(new Frame[] {frames[6]}, new int[] {2}));
		// 摇晃
		mActions.put(8, new Action(new Frame[] {frames[0]}, new int[] {2}));
		
		// 默认状态
		mCurrentAction = 0;
	}
}
