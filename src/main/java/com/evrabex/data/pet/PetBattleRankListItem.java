/*
 * Reads one rank list entry from a packet: the name string, then rank and points as ints.
 */
package com.evrabex.data.pet;

import com.evrabex.net.Packet;

public class PetBattleRankListItem {
    public String rolename;
    public int rolerank;//名次
    public int rolepoint;//积分

    public PetBattleRankListItem(Packet msg){
        this.rolename=msg.decodeString();
        this.rolerank=msg.decodeInt();
        this.rolepoint=msg.decodeInt();
    }

}
