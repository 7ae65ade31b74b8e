/*
 * Decodes the next evolution step of a pet. A leading flag says whether the pet is at its final
 * stage. Only when it is not does the packet carry the can-evolve flag, five stats, stage,
 * required level, icon id and element level. Only then are the png and .ani downloads queued and
 * the icon name logged.
 */
package com.evrabex.data.pet;

import com.evrabex.adapter.Debug;
import com.evrabex.common.DoingManager;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;

/***********************************************
 * 进化信息
 **********************************************/
public class PetEvelovePo {
    public boolean isFinal;//是否是最终进化
    public int fight;//攻击
    public int defense;//防御
    public int agile;//敏捷
    public int lucky;//幸运
    public int life;//生命
    public byte evloveStep;//进化阶段
    public int needLevel;//进化等级
    public boolean canEvelove;//是否可以进化
    public String petIconId;//神将图像地址ID
    public int elementLv;//属性等级

    public DownloadImage petIconImage;
    public DownloadAnimi petIconAni;

    public PetEvelovePo(Packet msg){
        this.isFinal=msg.decodeBoolean();
        // For a final pet nothing more is read, so the stats stay 0, canEvelove stays false and
        // the icon fields stay null.
        if(!this.isFinal){
            this.canEvelove=msg.decodeBoolean();
            this.fight=msg.decodeInt();
            this.defense=msg.decodeInt();
            this.agile=msg.decodeInt();
            this.lucky=msg.decodeInt();
            this.life=msg.decodeInt();
            this.evloveStep=msg.decodeByte();
            this.needLevel=msg.decodeInt();
            this.petIconId=msg.decodeString();
            this.elementLv=msg.decodeInt();
            petIconImage=new DownloadImage(true,(byte) 19,petIconId+ ".png");
            DoingManager.getInstance().put(petIconImage);
            petIconAni=new DownloadAnimi((byte) 19,petIconId+".ani");
            DoingManager.getInstance().put(petIconAni);
            Debug.i("envelove petIcon is "+petIconId+".png");
        }
    }
}
