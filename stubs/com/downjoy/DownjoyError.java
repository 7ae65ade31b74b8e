package com.downjoy;

/** Stand-in for the Downjoy SDK's login error (not the real SDK). */
public class DownjoyError extends Exception {
	public DownjoyError(String message) {
		super(message);
	}
}
