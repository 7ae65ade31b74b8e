/*
 * Decodes one server entry; host is private and is read back through getHost.
 */
package com.evrabex.data.welcome;

import com.evrabex.net.Packet;

/** One game server of the server list: id, name, state (0 = maintenance), label and address. */
public class ServerVo {
	public int serverID;
	public String name;
	public byte state;
	/** 1 recommended, 2 new. */
	public byte lable;
	public int port;
	private String host;

	/** Body: i serverID, S name, b state, b lable, S host, i port. */
	public ServerVo(Packet p) {
		serverID = p.decodeInt();
		name = p.decodeString();
		state = p.decodeByte();
		lable = p.decodeByte();
		// On the wire host comes before port, unlike the order in which the fields are declared.
		host = p.decodeString();
		port = p.decodeInt();
	}

	public String getHost() {
		return host;
	}
}
