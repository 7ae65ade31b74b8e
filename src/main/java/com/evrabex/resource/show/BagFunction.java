/*
 * Lets a bag view ask the active mode whether an item key is marked, and at which position.
 */
package com.evrabex.resource.show;

/**
 * A bag mode that marks items (e.g. picked as material): getSelKey tells where an item key stands
 * among the marked ones, -1 if it isn't marked.
 */
public interface BagFunction {
	int getSelKey(Object key);
}
