/*
 * Sorts Item objects by their numeric category string, smallest first, through one shared
 * stateless comparator.
 */
package com.nornetia.heaton.comparator;

import com.nornetia.heaton.model.Item;

import java.util.Comparator;

/**
 * 类别
 */
public class Category implements Comparator<Item> {
	private static final Comparator<Item> instance = new Category();

	public static Comparator<Item> getInstance() {
		return instance;
	}

	@Override
	public int compare(Item lhs, Item rhs) {
		// Both strings must parse as int; "3" against "7" gives -4, which is reported as -1.
		int result = Integer.parseInt(lhs.getItemcategory()) - Integer.parseInt(rhs.getItemcategory());
		if (result < 0) 
			return -1;
		if (result > 0)
			return 1;
		return 0;
	}
}
