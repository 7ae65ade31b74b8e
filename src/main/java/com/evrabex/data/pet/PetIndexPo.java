/*
 * Decodes one entry of the pet list page in order: id, slot, icon id, stage, name, level, element
 * and quality. The icon png download is created with byte 19 and queued with DoingManager right
 * after the icon id is read. That step reads nothing from the packet, so it does not shift the
 * later fields.
 */
package com.evrabex.data.pet;

import com.evrabex.common.DoingManager;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;

/***********************************************
 * 神将列表页
 **********************************************/
public class PetIndexPo {
    public int petId;
    public byte petIndex;
    public String petIconId;
    public DownloadImage petIconImage;
    public byte petCurrentStage;
    public String name;//神将名字
    public int level;//等级
    public int element;//五形属性
    public int quality;

    public PetIndexPo(Packet msg){
        this.petId=msg.decodeInt();//id
        this.petIndex=msg.decodeByte();//位置
        this.petIconId=msg.decodeString();//上述两个组成ID
        this.petIconImage=new DownloadImage(true,(byte) 19,petIconId+ ".png");
        DoingManager.getInstance().put(petIconImage);
        this.petCurrentStage=msg.decodeByte();
        this.name=msg.decodeString();//神将名字
        this.level=msg.decodeInt();//神将等级
        this.element=msg.decodeInt();//五形
        this.quality=msg.decodeInt();// 品质
    }
}
