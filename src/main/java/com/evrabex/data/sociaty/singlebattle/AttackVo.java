/*
 * Holds one battle round decoded from a packet; the constructor reads the side flag, attack type,
 * two life values and two anger values in that fixed order.
 */
package com.evrabex.data.sociaty.singlebattle;

import com.evrabex.net.Packet;

public class AttackVo {
	public boolean monsterFirst;//true:怪物进攻  false:玩家进攻
	public byte attackType;
	public int attackLife;
	public int receiverLife;
	public short attackAnger;
	public short receiverAnger;

	public AttackVo(Packet pkt) {
		monsterFirst = pkt.decodeBoolean();
		attackType = pkt.decodeByte();
		attackLife = pkt.decodeInt();
		receiverLife = pkt.decodeInt();
		attackAnger = pkt.decodeShort();
		receiverAnger = pkt.decodeShort();
	}
}
