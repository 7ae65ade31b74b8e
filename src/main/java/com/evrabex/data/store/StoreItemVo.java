/*
 * Describes a store item built in one of three ways: empty with a fresh ItemBase for locally made
 * entries, decoded from a store packet, or wrapped around an existing ItemValue. The packet form
 * also picks the currency label from user_money by the gift flag and marks the item as buyable.
 * getStringByTime turns a duration code into display text.
 */
package com.evrabex.data.store;

import com.evrabex.data.item.ItemBase;
import com.evrabex.data.item.ItemValue;
import com.evrabex.net.Packet;
import com.evrabex.resource.Strings;

import j2ab.android.appstar.R;

public class StoreItemVo extends ItemValue {
    public short ID;
    public boolean isSpecial;
    public boolean isGift;
    public int[][] prices;
    public static final byte GENDER_ALL = 0;
    public static final byte GENDER_MALE = 1;
    public static final byte GENDER_FEMALE = 2;
    public short maxCount;
    public byte state;
    public byte discount;
    public String payStr;

    public StoreItemVo() {
        itemBase = new ItemBase();
    }

    public StoreItemVo(Packet pkt) {
        ID = pkt.decodeShort();
        isGift = pkt.decodeBoolean();
        if (isGift) {
            payStr = Strings.getStringArray(R.array.user_money)[2];
        } else {
            payStr = Strings.getStringArray(R.array.user_money)[1];
        }

        byte count = pkt.decodeByte();
        // Each price row holds a byte code in column 0 and an int amount in column 1, and count
        // rows follow in the packet.
        prices = new int[count][2];
        for (int i = 0; i < count; i++) {
            prices[i][0] = pkt.decodeByte();
            prices[i][1] = pkt.decodeInt();
        }
        state = pkt.decodeByte();
        // A discount byte is sent only when state is 3; otherwise discount stays 0.
        if (state == 3) {
            discount = pkt.decodeByte();
        }
        maxCount = pkt.decodeShort();

        // ItemBase decoding consumes the next bytes, so it must come after maxCount and before the
        // VIP level and bind flag.
        itemBase = new ItemBase(pkt);
        byte itemVipLevel = pkt.decodeByte();
        boolean isBind = pkt.decodeBoolean();
        itemBase.setBind(isBind);
        itemBase.setItemVipLevel(itemVipLevel);
        isBuy = true;
    }

    public StoreItemVo(ItemValue iv) {
        itemBase = iv.getItemBase();
        // The ID is the buy id of the wrapped item, and the currency label is the non-gift one.
        ID = iv.getBuyId();
        isGift = false;
        payStr = Strings.getStringArray(R.array.user_money)[1];
    }

    /**
     * Codes 1, 2 and 4 give 7, 30 and 365 followed by the day string; 0 gives the piece string; 3
     * and any other value give the ever string.
     */
    public static String getStringByTime(int time_way) {
        String day = Strings.getString(R.string.day);
        String s;
        switch (time_way) {
            case 0:
                s = Strings.getString(R.string.piece);
                break;
            case 1:
                s = 7 + day;
                break;
            case 2:
                s = 30 + day;
                break;
            case 3:
                s = Strings.getString(R.string.ever);
                break;
            case 4:
                s = 365 + day;
                break;
            default:
                s = Strings.getString(R.string.ever);
                break;
        }
        return s;
    }
}
