/*
 * Sorts Item objects by numeric item id, lowest first, through one shared stateless instance.
 */
package com.nornetia.heaton.comparator;

import com.nornetia.heaton.model.Item;

import java.util.Comparator;

/**
 * 道具id
 */
public class Type implements Comparator<Item> {
	private static final Comparator<Item> instance = new Type();

	public static Comparator<Item> getInstance() {
		return instance;
	}

	@Override
	public int compare(Item lhs, Item rhs) {
		// "1002" against "1001" gives 1, so the lower id sorts first.
		int result = Integer.parseInt(lhs.getItemid()) - Integer.parseInt(rhs.getItemid());
		if (result < 0) 
			return -1;
		if (result > 0)
			return 1;
		return 0;
	}
}
