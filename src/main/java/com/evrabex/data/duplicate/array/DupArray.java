/*
 * Ordered list wrapper; index 0 is the first dup line read for the land, and getDupData throws on
 * an index out of range.
 */
package com.evrabex.data.duplicate.array;

import com.evrabex.data.duplicate.data.DuplicateData;

import java.util.ArrayList;

/**
 * The duplicates of a land, in order.
 */
public class DupArray {
	private final ArrayList<DuplicateData> dups = new ArrayList<DuplicateData>();

	public void add(DuplicateData dup) {
		dups.add(dup);
	}

	public int getSize() {
		return dups.size();
	}

	public DuplicateData getDupData(int index) {
		return dups.get(index);
	}
}
