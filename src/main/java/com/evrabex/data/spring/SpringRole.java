/*
 * Reads a role's ID, gender byte and name from a packet, in that order.
 */
package com.evrabex.data.spring;

import com.evrabex.net.Packet;

public class SpringRole {
	public int roleID;
	public byte gender;
	public String roleName;
	
	public SpringRole(Packet pkt){
		roleID=pkt.decodeInt();
		gender=pkt.decodeByte();
		roleName=pkt.decodeString();
		
	}
}
