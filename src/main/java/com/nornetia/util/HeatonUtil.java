/*
 * Static helpers for the game screens: decoding bitmaps without crashing on low memory, formatting
 * durations as HH:MM:SS, mapping string type codes to strings and drawable ids, and building role
 * portraits. The type and sex checks call equals on the argument, so they need non-null input.
 */
package com.nornetia.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.nornetia.heaton.R;

public class HeatonUtil {
	/**
	 * Returns null instead of throwing when decoding runs out of memory, after asking for a
	 * garbage collection, so callers must check for null.
	 */
	public static Bitmap decodeResource(Resources resources, int id) {
		Bitmap resBitmap;
		
		try {
			resBitmap = BitmapFactory.decodeResource(resources, id);
		} catch (OutOfMemoryError e) {
			resBitmap = null;
			e.printStackTrace();
			System.gc();		//回收内存
		}
		return resBitmap;
	}
	
	/**
	 * 返回时长，转成字串
	 * @param duration 传进来的是毫秒，不是秒
	 * @return 00：00：00
	 */
	public static String durationToString(long duration){
		// For example, 3725000 ms is 3725 s, which is 62 min and 1 h; the remainders give 2 min
		// and 5 s, so the result is 01:02:05. Hours are not wrapped and may take more than two
		// digits.
		int secondCount = (int) (duration/1000);		//先转成秒
		int minuteCount = secondCount/60;
		int hourCount = minuteCount/60;		
				
		minuteCount = minuteCount%60;
		secondCount = secondCount%60;
		
		StringBuffer sBuffer = new StringBuffer();
		if (hourCount >=10) {
			sBuffer.append(hourCount).append(":");			
		} else {
			sBuffer.append("0"+hourCount).append(":");
		}
		
		if (minuteCount >= 10) {
			sBuffer.append(minuteCount).append(":");
		} else {
			sBuffer.append("0"+minuteCount).append(":");
		}
		
		if (secondCount >= 10) {
			sBuffer.append(secondCount);
		} else {
			sBuffer.append("0"+secondCount);
		}
		
		return sBuffer.toString();
	}
	
	
	/**
	 * Codes 1 to 4 give their equipment type names, any other code gives an empty string, and null
	 * throws.
	 */
	public static String getGradeType(Context context, String type) {
		String gradestr = "";
		if (type.equals("1")) { 
			gradestr = context.getString(R.string.inventory_equipment_type_1);
		} else if (type.equals("2")) {
			gradestr = context.getString(R.string.inventory_equipment_type_2);
		} else if (type.equals("3")) {
			gradestr = context.getString(R.string.inventory_equipment_type_3);
		} else if (type.equals("4")) {
			gradestr = context.getString(R.string.inventory_equipment_type_4);
		}
		return gradestr;
	}
	
	/**
	 * 获取对应的头像框图
	 * @param sex
	 */
	public static int getIconFrame(String sex){
		// Any sex code other than "1" gets the female frame here and the female icon in
		// getNPCIcon.
		boolean ismale = isMale(sex);
		if(ismale){
			return R.drawable.ic_frame_male;
		}else{
			return R.drawable.ic_frame_female;
		}		
	}
	
	/**
	 * 获取npc的默认头像
	 * @param sex
	 */
	public static int getNPCIcon(String sex){
		boolean ismale = isMale(sex);
		if(ismale){
			return R.drawable.ic_avatar_npc_male;
		}else{
			return R.drawable.ic_avatar_npc_female;
		}		
	}

	/**
	 * The code groups match getScenseDrawable's case for case, and unlisted codes fall back to
	 * ic_scene_1.
	 */
	public static int getPoiIcon(Context context, String type) {
		int resId ;
		if ( type.equals("20") || type.equals("25") || type.equals("113") || type.equals("300") ||type.equals("0")) {
			resId = R.drawable.ic_scene_1;
		} else if (type.equals("72")) {
			resId = R.drawable.ic_scene_2;
		} else if (type.equals("123") || type.equals("49")) {
			resId = R.drawable.ic_scene_3;
		} else if (type.equals("32") || type.equals("40")) {
			resId = R.drawable.ic_scene_4;
		} else if (type.equals("1")) {
			resId = R.drawable.ic_scene_5;
		} else if (type.equals("142") || type.equals("96") || type.equals("159")) {
			resId = R.drawable.ic_scene_6;
		} else {
			resId = R.drawable.ic_scene_1;
		}
		return resId;
	}
	
	/**
	 * 得到还剩的时间数
	 * @param time 秒
	 * @return 00：00：00
	 */
	public static String getRemainTime(long time){
		// Takes seconds rather than milliseconds: 3725 leaves 5 seconds and 62 minutes, which
		// split into 1 hour and 2 minutes, giving 01:02:05.
		long secondCount = time%60;
		long minuteCount = (time -secondCount)/60;
		long hourCount = minuteCount/60; 		
		
		minuteCount = minuteCount%60;
		
		StringBuffer sBuffer = new StringBuffer();
		if (hourCount >=10) {
			sBuffer.append(hourCount).append(":");			
		} else {
			sBuffer.append("0"+hourCount).append(":");
		}
		
		if (minuteCount >= 10) {
			sBuffer.append(minuteCount).append(":");
		} else {
			sBuffer.append("0"+minuteCount).append(":");
		}
		
		if (secondCount >= 10) {
			sBuffer.append(secondCount);
		} else {
			sBuffer.append("0"+secondCount);
		}
		
		return sBuffer.toString();

	}

	/**
	 * 获取角色图，isBack为true时水平翻转
	 * @param r
	 * @param ismale
	 * @param isBack
	 * @param isNPC
	 */
	
	public static Bitmap getRole(Resources r,boolean ismale , boolean isBack ,boolean isNPC) {
		int res ;
		if(isNPC) {
			res = ismale?R.drawable.role_male_npc : R.drawable.role_female_npc ;
		}
		else {
			res = ismale?R.drawable.role_male : R.drawable.role_female ;
		}
		// Only the top-left region of the drawable is copied, 64 by 94 for males and 48 by 88
		// otherwise; if decoding fails, the blank bitmap of that size is returned.
		int width = ismale?64:48;
		int height = ismale?94:88;
		Bitmap temp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(temp);
		Bitmap bg = null;

		bg= decodeResource(r, res);
		if (bg == null) {
			return temp;
		}
		
		canvas.drawBitmap(bg, new Rect(0, 0, width, height),new Rect(0, 0, width, height), null);
		if (isBack) {
			// Scaling x by -1 mirrors the portrait horizontally, and createBitmap with this matrix
			// returns a new bitmap of the same size.
			Matrix m = new Matrix();
			m.setScale(-1, 1);
		
			Bitmap detBitmap = Bitmap.createBitmap(temp, 0, 0,
					temp.getWidth(), temp.getHeight(), m, true);
			temp = detBitmap;
		}
		else {
			bg.recycle();
		}
		return temp;
	}
	
	/**
	 * 获取Poi低等级场景图
	 * @param context
	 * @param type
	 */
	public static int getScenseDrawable(Context context, String type) {
		int scenreDrawable;
		if ( type.equals("20") || type.equals("25") || type.equals("113") || type.equals("300") ||type.equals("0")) {
			scenreDrawable = R.drawable.scene_1;
		} else if (type.equals("72")) {
			scenreDrawable = R.drawable.scene_2;
		} else if (type.equals("123") || type.equals("49")) {
			scenreDrawable = R.drawable.scene_3;
		} else if (type.equals("32") || type.equals("40")) {
			scenreDrawable = R.drawable.scene_4;
		} else if (type.equals("1")) {
			scenreDrawable = R.drawable.scene_5;
		} else if (type.equals("142") || type.equals("96") || type.equals("159")) {
			scenreDrawable = R.drawable.scene_6;
		} else {
			scenreDrawable = R.drawable.scene_1;
		}
		return scenreDrawable;
	}
	
	
	
	/**
	 * 获取武器的大图Id
	 * @param context
	 * @param equipId
	 */
	public static int getWeaponBigIcon(Context context, String equipId) {
		int tempId;
		String drawableName;
		// Looks up a drawable named weapon_<equipId>_300x300 by name; getIdentifier returns 0 when
		// none exists, which selects weapon_default.
		drawableName = "weapon_" + equipId;
		drawableName += "_" + 300 + "x" + 300;
		tempId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
	
		if(tempId <= 0) {
			tempId = R.drawable.weapon_default;
		}
		return tempId;
	}
	
	
	/**
	 * 获取当前Poi是否是免费的
	 * @param isFree
	 */
	public static boolean isFreePoi(String isFree) {
		// Accepts null and ignores surrounding whitespace; only "1" after trimming counts as free.
		return isFree != null && isFree.trim().equals("1") ? true : false;
	}
	
	/**
	 * 当前npc是否为npc
	 * @param type
	 */
	public static boolean isNPC(String type){
		// Codes 1, 2 and 3 mark NPC, NPC master and master in this check and the next two, and
		// type must not be null.
		return type.equals("1") ? true : false;
	}
	
	/**
	 * 检查NPC管家
	 * @param type
	 */
	public static boolean isNPCMaster(String type){
		return type.equals("2") ? true : false;
	}
	
	/**
	 * 检查是否为Master
	 * @param type
	 */

	public static boolean isMaster(String type){
		return type.equals("3") ? true : false;
	}
	
	/**
	 * 判断当前用户性别是否为Male
	 * @param sex
	 */
	public static boolean isMale(String sex){
		return sex.equals("1") ? true : false;
	}
	
	/**
	 * Null bitmaps and bitmaps already recycled are left alone, so callers need not check first.
	 */
	public static void recycleBitmap(Bitmap bitmap){
		if(bitmap != null &&!bitmap.isRecycled())
			bitmap.recycle();		
	}
}
