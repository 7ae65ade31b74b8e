/*
 * Holds just the role id read from the packet.
 */
package com.evrabex.data.welcome;

import com.evrabex.net.Packet;

/** One role of the account's role list. */
public class RoleVo {
	public int id;

	/** Body: i id. */
	public RoleVo(Packet p) {
		id = p.decodeInt();
	}
}
