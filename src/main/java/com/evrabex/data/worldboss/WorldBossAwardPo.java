/*
 * Reads the two strings, ranking then award, from the packet.
 */
package com.evrabex.data.worldboss;

import com.evrabex.net.Packet;

/** One row of the world boss award list. Body: S ranking (the ranks it covers), S award. */
public class WorldBossAwardPo {
	public String ranking;
	public String award;

	public WorldBossAwardPo(Packet p) {
		ranking = p.decodeString();
		award = p.decodeString();
	}
}
