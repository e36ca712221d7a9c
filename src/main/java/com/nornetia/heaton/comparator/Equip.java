/*
 * Sorts Item objects by whether their box id matches the one held by Config.profile_1p, using one
 * shared instance.
 */
package com.nornetia.heaton.comparator;

import com.nornetia.heaton.config.Config;
import com.nornetia.heaton.model.Item;

import java.util.Comparator;

/**
 * 是否装备
 */
public class Equip implements Comparator<Item> {
	private static final Comparator<Item> instance = new Equip();

	public static Comparator<Item> getInstance() {
		return instance;
	}
	
	/**
	 * Scores 1 on a match and 0 otherwise, so in ascending order the matching items come last.
	 */
	private int getResult(Item item) {
		int score = 0;
		if(item.getIboxid().equals(Config.profile_1p.getIboxid()))
			score = 1;
		
		return score;
	} 

	@Override
	public int compare(Item lhs, Item rhs) {
		// The scores differ by at most one, so the checks below only pass the sign through.
		int result = getResult(lhs) - getResult(rhs);
		if (result < 0) 
			return -1;
		if (result > 0)
			return 1;
		return 0;
	}
}
