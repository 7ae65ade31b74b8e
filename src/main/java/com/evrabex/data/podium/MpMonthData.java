/*
 * Reads one calendar day and its signed flag, each as a byte.
 */
package com.evrabex.data.podium;

import com.evrabex.net.Packet;

public class MpMonthData {

	public byte date;
	
	public byte signed;
	
	public MpMonthData(Packet in){
		date = in.decodeByte();
		signed = in.decodeByte();
	}
}
