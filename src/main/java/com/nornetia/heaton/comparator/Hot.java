/*
 * Sorts Poi objects by their hot value parsed as an integer, lowest first, through a shared
 * instance.
 */
package com.nornetia.heaton.comparator;

import com.nornetia.heaton.model.Poi;

import java.util.Comparator;

/**
 * 热度
 */
public class Hot implements Comparator<Poi> {
	private static final Comparator<Poi> instance = new Hot();

	public static Comparator<Poi> getInstance() {
		return instance;
	}

	@Override
	public int compare(Poi lhs, Poi rhs) {
		// "10" against "4" gives 6, which is returned as 1.
		int result = Integer.parseInt(lhs.getHot()) - Integer.parseInt(rhs.getHot());
		if (result < 0) 
			return -1;
		if (result > 0)
			return 1;
		return 0;
	}
}
