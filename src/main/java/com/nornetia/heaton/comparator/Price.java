/*
 * Sorts Item objects by integer price, cheapest first, through one shared stateless instance.
 */
package com.nornetia.heaton.comparator;

import com.nornetia.heaton.model.Item;

import java.util.Comparator;

/**
 * 价格
 */
public class Price implements Comparator<Item> {
	private static final Comparator<Item> instance = new Price();

	public static Comparator<Item> getInstance() {
		return instance;
	}

	@Override
	public int compare(Item lhs, Item rhs) {
		// Each price string must parse as int, or compare throws NumberFormatException.
		int result = Integer.parseInt(lhs.getPrice()) - Integer.parseInt(rhs.getPrice());
		if (result < 0) 
			return -1;
		if (result > 0)
			return 1;
		return 0;
	}
}
