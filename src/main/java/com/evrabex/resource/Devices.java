/*
 * A lazily created singleton holding one flag that callers set and read; nothing here vibrates the
 * device.
 */
package com.evrabex.resource;

/**
 * Device feedback settings: whether the game may shake (vibrate) the device.
 */
public class Devices {
	private static Devices instance;
	public boolean shakeEnable;

	public static Devices getInstance() {
		if (instance == null) {
			instance = new Devices();
		}
		return instance;
	}

	public void setShakeEnable(boolean enable) {
		shakeEnable = enable;
	}
}
