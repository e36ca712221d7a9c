/*
 * Sorts StroeItem objects by integer price, highest first, through one shared instance.
 */
package com.nornetia.heaton.comparator;

import com.nornetia.heaton.model.StroeItem;

import java.util.Comparator;

/**
 * 价格-Store
 */
public class Price2 implements Comparator<StroeItem> {
	private static final Comparator<StroeItem> instance = new Price2();

	public static Comparator<StroeItem> getInstance() {
		return instance;
	}

	@Override
	public int compare(StroeItem lhs, StroeItem rhs) {
		// The operands are in the reverse order from Price: "50" against "80" gives 80-50=30,
		// returned as 1, so the dearer item sorts ahead.
		int result = Integer.parseInt(rhs.getPrice()) - Integer.parseInt(lhs.getPrice());
		if (result < 0) 
			return -1;
		if (result > 0)
			return 1;
		return 0;
	}
}
