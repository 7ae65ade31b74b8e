/*
 * Decodes one attack step. The first flag picks the attacking side. Red positions keep their index
 * and blue positions are shifted by 3, so both sides share one slot numbering. Example: red true,
 * red 1, blue 2 gives attackIndex 1 and defendIndex 5.
 */
package com.evrabex.data.pet;

import com.evrabex.net.Packet;

public class PetBattleAttackPo {
    public int attackIndex;
    public int defendIndex;
    public int hurt;//受伤害
    public byte skill;//状态
    public boolean die;//是否死亡

    public PetBattleAttackPo(Packet msg){
        boolean red;
        red=msg.decodeBoolean();
        int red_defendIndex=msg.decodeByte();
        int blue_defendIndex=msg.decodeByte();
        if(red){
            attackIndex=red_defendIndex;
            defendIndex=blue_defendIndex+3;
        }else{
            attackIndex=blue_defendIndex+3;
            defendIndex=red_defendIndex;
        }
        hurt=msg.decodeInt();
        skill=msg.decodeByte();
        die=msg.decodeBoolean();
    }
}
