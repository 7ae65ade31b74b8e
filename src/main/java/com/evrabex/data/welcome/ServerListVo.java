/*
 * Reads a byte count and then that many ServerVo records into the list.
 */
package com.evrabex.data.welcome;

import com.evrabex.net.Packet;

import java.util.ArrayList;

/** One group of the server list. */
public class ServerListVo {
	public byte serverCount;
	public ArrayList<ServerVo> serverVos = new ArrayList<ServerVo>();

	/** Body: b serverCount, then serverCount ServerVo. */
	public ServerListVo(Packet p) {
		serverCount = p.decodeByte();
		// A negative count byte makes the loop run zero times, while serverCount keeps the
		// negative value.
		for (int i = 0; i < serverCount; i++) {
			serverVos.add(new ServerVo(p));
		}
	}
}
