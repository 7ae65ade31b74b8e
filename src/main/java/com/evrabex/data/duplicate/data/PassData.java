/*
 * unlock has 7 slots so that difficulties 1 to 6 index it directly; the loader never sets slot 0.
 */
package com.evrabex.data.duplicate.data;

/**
 * A pass of a duplicate; unlock[d] is true when it is open at difficulty d (1-6).
 */
public class PassData {
	public final short id;
	public final boolean[] unlock = new boolean[7];

	public PassData(short id) {
		this.id = id;
	}
}
