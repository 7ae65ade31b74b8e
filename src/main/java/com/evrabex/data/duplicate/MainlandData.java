/*
 * Named land owning one DupArray, created empty and filled as the table is read.
 */
package com.evrabex.data.duplicate;

import com.evrabex.data.duplicate.array.DupArray;

/**
 * A land of the duplicate tables and its duplicates.
 */
public class MainlandData {
	public final String name;
	public final DupArray dupArray = new DupArray();

	public MainlandData(String name) {
		this.name = name;
	}
}
