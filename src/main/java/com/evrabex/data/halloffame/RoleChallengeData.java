/*
 * Decodes one ranking row in wire order, leaving the packet just after fighting, ready for the
 * next row.
 */
package com.evrabex.data.halloffame;

import com.evrabex.net.Packet;

/** One row of the hero ranking. Body: i ranking, S name, i fighting. */
public class RoleChallengeData {
	public int ranking;
	public String name;
	public int fighting;

	public RoleChallengeData(Packet p) {
		ranking = p.decodeInt();
		name = p.decodeString();
		fighting = p.decodeInt();
	}
}
