/*
 * Decodes one attack step: which side struck, the attack type, both combatants' life and anger
 * after the hit, and whether the receiver died. Each value is logged as it is read.
 */
package com.evrabex.data.sociaty.multbattle;

import com.evrabex.adapter.Debug;
import com.evrabex.net.Packet;

public class SingleAttack {

	//true 1为左边，false为右边
	public boolean rightFirst;
	//攻击类型
	public byte attackType;
	//攻击方剩余生命
	public int attackLife;
	//承受方生命
	public int receiverLife;
	//攻击方怒气
	public short attackAnger;
	//承受方怒气
	public short receiverAnger;
	//承受方是否死亡
	public boolean dead;
	//如果死了，是否同时下去攻击者
	public boolean removeAttacker;
	
	public SingleAttack(Packet p) {
		rightFirst = p.decodeBoolean();
		Debug.w("rightFirst -- " + rightFirst);
		attackType = p.decodeByte();
		Debug.w("attackType -- " + attackType);
		attackLife = p.decodeInt();
		Debug.w("attackLife -- " + attackLife);
		receiverLife = p.decodeInt();
		Debug.w("receiverLife -- " + receiverLife);
		attackAnger = p.decodeShort();
		Debug.w("attackAnger -- " + attackAnger);
		receiverAnger = p.decodeShort();
		Debug.w("receiverAnger -- " + receiverAnger);
		dead = p.decodeBoolean();
		// The removeAttacker flag is in the stream only when dead is true. Otherwise it stays
		// false and no further byte is consumed.
		if(dead){
			removeAttacker = p.decodeBoolean();
		}
	}
}
