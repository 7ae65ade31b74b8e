/*
 * Single-method callback through which controls report an EventResult to their owner.
 */
package com.evrabex.common;

/**
 * Receives events from controls, boxes and handlers; sender is the object that raised it.
 */
public interface IEventCallback {

	void eventCallback(EventResult result, Object sender);
}
