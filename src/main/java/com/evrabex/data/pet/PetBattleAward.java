/*
 * Reads one award from a packet as three ints: id, rank, then gold.
 */
package com.evrabex.data.pet;

import com.evrabex.net.Packet;

public class PetBattleAward {
    public int id;
    public int rank;//名次
    public int gold;

    public PetBattleAward(Packet msg){
        this.id=msg.decodeInt();
        this.rank=msg.decodeInt();
        this.gold=msg.decodeInt();
    }
}
