/*
 * Decodes one egg entry from a packet in a fixed order that ends with the icon id. The icon id
 * then names a png image and an .ani animation, both queued with DoingManager and both passed byte
 * 19. Reads must stay in this order because each decode call takes the next value from the packet.
 */
package com.evrabex.data.pet;

import com.evrabex.common.DoingManager;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;

/***********************************************
 * 卵信息
 **********************************************/
public class PetEagesPo {
    public byte mainAttributeCount;//主属性个数
    public byte eagIndex;//位置
    public byte quality;//品质
    public String name;//名称
    public int life;//生命
    public int fight;//攻击
    public int defense;//防御
    public int agile;//敏捷
    public int lucky;//幸运
    public byte element;//五形
    public int elementLv;//五形等级
    public int price;//价格
    public int coolTime;//冷却时间
    public String iconId;//图片ID

    public byte[] mainAttribute;//主属性
    public DownloadImage eagIconImage;
    public DownloadAnimi petEagAni;

    public PetEagesPo(Packet msg){
        // Decoding starts with eagIndex, not with mainAttributeCount, even though that field is
        // declared first; mainAttributeCount and mainAttribute are not assigned in this
        // constructor.
        this.eagIndex=msg.decodeByte();//位置
        this.quality=msg.decodeByte();//品质
        this.name=msg.decodeString();//名称
        this.life=msg.decodeInt();//生命
        this.fight=msg.decodeInt();//攻击
        this.defense=msg.decodeInt();//防御
        this.agile=msg.decodeInt();//敏捷
        this.lucky=msg.decodeInt();//幸运
        this.element=msg.decodeByte();//五形
        this.elementLv=msg.decodeInt();//五形等级
        this.price=msg.decodeInt();//价格
        this.coolTime=msg.decodeInt();//冷却时间
        this.iconId=msg.decodeString();//图片ID

        // The downloads are started only after iconId is read, since both file names are built
        // from it.
        eagIconImage=new DownloadImage(true, (byte) 19,iconId+ ".png");
        DoingManager.getInstance().put(eagIconImage);
        petEagAni=new DownloadAnimi((byte) 19,iconId+".ani");
        DoingManager.getInstance().put(petEagAni);
    }
}
