/*
 * Reads a gift name and the sign-in count it needs, in that order.
 */
package com.evrabex.data.podium;

import com.evrabex.net.Packet;

public class MpGiftData {

	public String name;
	
	public int needSignCount;
	
	public MpGiftData(Packet in){
		name = in.decodeString();
		needSignCount = in.decodeInt();
	}
}
