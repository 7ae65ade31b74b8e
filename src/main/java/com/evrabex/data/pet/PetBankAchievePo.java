/*
 * Reads one claim record from a packet as two ints, rate then price, in that order.
 */
package com.evrabex.data.pet;

import com.evrabex.net.Packet;

/***********************************************
 * 领取记录
 **********************************************/
public class PetBankAchievePo {
    public int rate;//轮回数
    public int price;

    public PetBankAchievePo(Packet msg){
        this.rate = msg.decodeInt();
        this.price=msg.decodeInt();
    }
}
