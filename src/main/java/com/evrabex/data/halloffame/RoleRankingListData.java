/*
 * Decodes one ranking row in wire order, leaving the packet just after order, ready for the next
 * row.
 */
package com.evrabex.data.halloffame;

import com.evrabex.net.Packet;

/** One row of the role (level) or guild ranking. Body: i ranking, S name, i order (the ranked value). */
public class RoleRankingListData {
	public int ranking;
	public String name;
	public int order;

	public RoleRankingListData(Packet p) {
		ranking = p.decodeInt();
		name = p.decodeString();
		order = p.decodeInt();
	}
}
