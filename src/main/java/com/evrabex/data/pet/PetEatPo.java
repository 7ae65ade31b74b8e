package com.evrabex.data.pet;

import com.evrabex.net.Packet;

public class PetEatPo {
    public byte eatType;//神将是否进化(1)
    public int exp;//经验
    public int maxExp;//升级所需经验
    public int expPercent;//经验百分比
    public boolean canEvelove;
    public int level;//等级
    public int trainLimit;
    public int fight;//攻击
    public int defense;//防御
    public int agile;//敏捷
    public int lucky;//幸运
    public int fightStrength;//战斗力
    public int diet;//吃的饱不饱

    public PetEatPo(Packet msg){
        this.eatType=msg.decodeByte();//表示神将是否进化
        // eatType 1 carries the full level and stat block, and 0 carries only diet. Any other
        // value reads nothing more, and unread fields keep 0 or false.
        if(this.eatType==1){
            this.exp=msg.decodeInt();//经验
            this.maxExp=msg.decodeInt();//经验
            this.expPercent=msg.decodeInt();//经验百分比
            this.canEvelove=msg.decodeBoolean();//是否进化第三次
            this.level=msg.decodeInt();//等级
            this.trainLimit=msg.decodeInt();
            this.fight=msg.decodeInt();//攻击
            this.defense=msg.decodeInt();//防御
            this.agile=msg.decodeInt();//敏捷
            this.lucky=msg.decodeInt();//幸运
            this.fightStrength=msg.decodeInt();//战斗力
        }else if(this.eatType==0){
            this.diet=msg.decodeInt();//吃的饱不饱
        }

    }
}
