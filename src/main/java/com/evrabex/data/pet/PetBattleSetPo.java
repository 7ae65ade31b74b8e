/*
 * Decodes one pet's battle lineup entry in fixed order: id, slot, state flag, icon id, name, then
 * six int stats. As soon as the object is built, the icon id names two downloads, a png and an
 * .ani, both queued with DoingManager. Every decoded entry therefore starts loading its portrait
 * and animation.
 */
package com.evrabex.data.pet;

import com.evrabex.common.DoingManager;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;

/**********************************************
 * 神将出战状态
 **********************************************/
public class PetBattleSetPo {
    public int petId;
    public byte index;//在队伍中的位置
    public boolean state;//装备状态
    public String bigIcon;//大头像
    public String name;//神将名字
    public int rarity;//品质
    public int health;//生命
    public int attack;//攻击
    public int defense;//防御
    public int agility;//敏捷
    public int luck;//幸运

    public DownloadImage petBattleIcon;//战斗头像下载
    public DownloadAnimi petBattleAni;

    public PetBattleSetPo(Packet msg){
        this.petId=msg.decodeInt();//id
        this.index=msg.decodeByte();//在出战队伍中的位置
        this.state=msg.decodeBoolean();//是否拖到出站界面
        this.bigIcon=msg.decodeString();//大头像
        this.name=msg.decodeString();//神将名字
        this.rarity=msg.decodeInt();//品质
        this.health=msg.decodeInt();
        this.attack=msg.decodeInt();
        this.defense=msg.decodeInt();
        this.agility=msg.decodeInt();
        this.luck=msg.decodeInt();
        // Both downloads use byte 19 and the same base name, so the image and its animation pair
        // up by icon id.
        petBattleIcon=new DownloadImage(true,(byte) 19,bigIcon+ ".png");
        DoingManager.getInstance().put(petBattleIcon);
        petBattleAni=new DownloadAnimi((byte) 19,bigIcon+ ".ani");
        DoingManager.getInstance().put(petBattleAni);
    }
}
