/*
 * Applies the same ascending numeric-category ordering to StroeItem objects, through one shared
 * stateless instance.
 */
package com.nornetia.heaton.comparator;

import com.nornetia.heaton.model.StroeItem;

import java.util.Comparator;

/**
 * 类别-Store
 */
public class Category2 implements Comparator<StroeItem> {
	private static final Comparator<StroeItem> instance = new Category2();

	public static Comparator<StroeItem> getInstance() {
		return instance;
	}

	@Override
	public int compare(StroeItem lhs, StroeItem rhs) {
		// A non-numeric category throws NumberFormatException; "5" against "2" gives 3, which is
		// reported as 1.
		int result = Integer.parseInt(lhs.getCategory()) - Integer.parseInt(rhs.getCategory());
		if (result < 0) 
			return -1;
		if (result > 0)
			return 1;
		return 0;
	}
}
