/*
 * Describes one task. The constructor decodes a short summary (id, name, flags) and starts with
 * empty condition and reward item arrays. setDetailedInfo later fills in conditions, rewards,
 * reward items and jump data from a detail packet and sets isAddDetailInfo. ConditionVo holds one
 * condition's id, text and progress string, which TaskList.updateFinishProcess rewrites.
 */
package com.evrabex.data.task;

import com.evrabex.data.item.ItemValue;
import com.evrabex.net.Packet;

public class TaskVo {
    public int id;
    public String name;//任务名称

    public boolean isNew;
    public boolean isOk;
    public byte state;

    public boolean isAddDetailInfo;
    public ConditionVo[] cvs;
    public int awardExp;
    public int awardGold;
    public int awardGift;
    public int awardCoin;
    public int awardHonor;
    public int awardContribution;
    public ItemValue[] awardMustItems;
    public byte chooseCount;
    public byte mustCount;
    public boolean isExpired;
    public boolean isChoose;
    public String intro;

    public byte type;

    public static final byte STATE_OK = 1;
    public static final byte STATE_NEW = 2;
    public static final byte STATE_RECOM = 4;
    public boolean isRecom;

    public static final byte JUMP_NULL = 0;
    public static final byte JUMP_ARENA = 1;
    public static final byte JUMP_DUP = 2;
    public static final byte JUMP_TASK = 3;
    public static final byte JUMP_ITEM = 4;
    public short quickJumpType;
    public byte dupPassDif;
    public short quickFinishCount;

    public TaskVo(Packet pkt) {
        id = pkt.decodeInt();
        name = pkt.decodeString();
        // The first boolean is inverted: false on the wire means the task is new.
        isNew = !pkt.decodeBoolean();
        isRecom = pkt.decodeBoolean();
        isOk = pkt.decodeBoolean();
        // Empty arrays rather than null let callers loop over conditions and items before details
        // arrive.
        awardMustItems = new ItemValue[0];
        cvs = new ConditionVo[0];
    }

    public void setDetailedInfo(Packet pkt) {
        // Loading details clears the new flag.
        isNew = false;
        state = pkt.decodeByte();
        byte count = pkt.decodeByte();
        cvs = new ConditionVo[count];
        for (int i = 0; i < count; i++) {
            cvs[i] = new ConditionVo();
            cvs[i].id = pkt.decodeShort();
            cvs[i].info = pkt.decodeString();
            cvs[i].process = pkt.decodeString();
        }
        awardExp = pkt.decodeInt();
        awardGold = pkt.decodeInt();
        awardGift = pkt.decodeInt();
        awardCoin = pkt.decodeInt();
        awardHonor = pkt.decodeInt();
        awardContribution = pkt.decodeInt();
        // The task counts as expired unless the byte is exactly 1.
        isExpired = pkt.decodeByte() != (byte) 1;
        isChoose = pkt.decodeBoolean();
        mustCount = pkt.decodeByte();
        awardMustItems = new ItemValue[mustCount];
        if (mustCount > 0) {
            for (int i = 0; i < mustCount; i++) {
                awardMustItems[i] = new ItemValue(pkt);
            }
        }
        intro = pkt.decodeString();

        quickJumpType = pkt.decodeShort();
        // A difficulty byte follows only for jump types above JUMP_DUP, that is JUMP_TASK,
        // JUMP_ITEM and any higher code.
        if (quickJumpType > JUMP_DUP) {
            dupPassDif = pkt.decodeByte();
        }
        quickFinishCount = pkt.decodeShort();

        isAddDetailInfo = true;
    }

    public class ConditionVo {
        public short id;

        public String info;
        public String process;
    }
}
