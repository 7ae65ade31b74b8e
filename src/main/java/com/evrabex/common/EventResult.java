/*
 * Plain mutable holder of two ints; the one-argument constructor leaves value at 0, the same as an
 * explicit 0.
 */
package com.evrabex.common;

/**
 * An event handed to IEventCallback.eventCallback: which event, and a value such as an index.
 */
public class EventResult {
	public int event;
	public int value;

	public EventResult(int event) {
		this.event = event;
	}

	public EventResult(int event, int value) {
		this.event = event;
		this.value = value;
	}
}
