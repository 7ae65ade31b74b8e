/*
 * Reads the rank, player name and damage, in that order, from the packet.
 */
package com.evrabex.data.worldboss;

import com.evrabex.net.Packet;

/** One row of the world boss damage ranking. Body: i ranking, S name, i hurt. */
public class WorldBossPlayerVo {
	public int ranking;
	public String name;
	public int hurt;

	public WorldBossPlayerVo(Packet p) {
		ranking = p.decodeInt();
		name = p.decodeString();
		hurt = p.decodeInt();
	}
}
