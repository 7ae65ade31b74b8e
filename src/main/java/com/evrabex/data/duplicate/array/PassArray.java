/*
 * Ordered list wrapper without a size; callers keep the count themselves, as
 * DuplicateData.passSize does.
 */
package com.evrabex.data.duplicate.array;

import com.evrabex.data.duplicate.data.PassData;

import java.util.ArrayList;

/**
 * The passes of a duplicate, in order.
 */
public class PassArray {
	private final ArrayList<PassData> passes = new ArrayList<PassData>();

	public void add(PassData pass) {
		passes.add(pass);
	}

	public PassData getPassData(int index) {
		return passes.get(index);
	}
}
