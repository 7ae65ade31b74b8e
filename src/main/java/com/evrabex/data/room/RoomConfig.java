/*
 * A single static flag shared by the whole client, false until some code sets it.
 */
package com.evrabex.data.room;

/**
 * Room settings the role login sends: whether the local/inter-server room switch is open.
 */
public class RoomConfig {
	public static boolean openLocalOrInterService;
}
