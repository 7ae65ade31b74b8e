package com.evrabex.tool;

/**
 * A user signed in through a channel's platform, handed to Channel.onCheckAcoount.
 */
public class PlatformUser {
}
