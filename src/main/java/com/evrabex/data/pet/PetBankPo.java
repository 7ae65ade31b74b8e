/*
 * Decodes one bank entry from a packet in a fixed order in which some blocks appear only under
 * conditions set by earlier fields. Reads must therefore stay in this sequence. When a pet icon is
 * present, its png download is created and queued with DoingManager during decoding.
 */
package com.evrabex.data.pet;

import com.evrabex.common.DoingManager;
import com.evrabex.data.item.ItemValue;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadImage;

/***********************************************
 * 短身形象信息
 **********************************************/
public class PetBankPo {
    public byte pageIndex;//当前第几页
    public byte index;//当前第几个
    public byte status;//(0未完成1可领取2已领取)
    public int price;//物品价格
    public byte element;//五形元素类型
    public byte isActive;//是否激活
    public int level;//当前进度
    public int max_level;//最大进度
    public ItemValue item;
    public int item_num;
    public String chongyuan;//物品描述
    public boolean isHavePet;

    public String iconId;
    public DownloadImage icon;
    public int addation;//属性加成

    public PetBankPo(Packet msg){
        this.pageIndex=msg.decodeByte();
        this.index=msg.decodeByte();
        this.status=msg.decodeByte();//物品领取状态
        this.price=msg.decodeInt();
        this.element=msg.decodeByte();
        this.isActive=msg.decodeByte();
        this.level=msg.decodeInt();
        this.max_level=msg.decodeInt();
        // The item block (an ItemValue, then a short buy id and an int buy price) is present only
        // while level is below max_level. At full progress, item stays null and item_num stays 0.
        if(this.level < this.max_level){
            this.item=new ItemValue(msg);
            this.item.setBuyId(msg.decodeShort());
            this.item.setBuyPrice(msg.decodeInt());
            this.item_num=this.item.getCount();
        }
        this.chongyuan=msg.decodeString();
        this.isHavePet=msg.decodeBoolean();
        // The icon id follows only when isHavePet is true; otherwise iconId and icon stay null.
        if(isHavePet){
            this.iconId=msg.decodeString();
            icon=new DownloadImage(true,(byte) 19,iconId+ ".png");
            DoingManager.getInstance().put(icon);
        }
    }
}
