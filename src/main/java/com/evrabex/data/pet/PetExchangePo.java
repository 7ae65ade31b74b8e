/*
 * Holds one exchange entry: item id, bind flag, required points, remaining count and item details.
 * The constructor reads nothing from the packet, so every field keeps its default unless set from
 * outside.
 */
package com.evrabex.data.pet;

import com.evrabex.data.item.ItemValue;
import com.evrabex.net.Packet;

/***********************************************
 * 短身形象兑换
 **********************************************/
public class PetExchangePo {
    public int id;//item id
    public boolean bind;//是否绑定
    public int need;//需要点数
    public int limit;//剩余数量
    public ItemValue item;//物品信息

    public PetExchangePo(Packet msg){
    }
}
