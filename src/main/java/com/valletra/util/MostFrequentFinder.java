/*
 * Counts how often each string occurs in a list and returns the one with the highest count, or
 * null for an empty list; for example, [a, b, a] gives a.
 */
package com.valletra.util;

import java.util.HashMap;
import java.util.List;

public class MostFrequentFinder {

	public static String findMostFrequent(List items) { 
		String mostFrequent = null;
		if (items.size() == 0) return mostFrequent;
		
		HashMap stats = new HashMap();
		for (int i=0; i<items.size(); i++) {
			String item = (String)items.get(i);
			if (stats.containsKey(item)) {
				stats.put(item, ((Integer)stats.get(item)).intValue() + 1);
			} else {
				stats.put(item, Integer.valueOf(1));
			}
		}
		int maxCount = 0;
		// On a tie, the winner depends on HashMap iteration order.
		for (Object key : stats.keySet()) {
			int val = ((Integer)stats.get(key)).intValue();
			if (val > maxCount) {
				maxCount = val;
				mostFrequent = (String)key;
			}
		}

		return mostFrequent;
	}
}
