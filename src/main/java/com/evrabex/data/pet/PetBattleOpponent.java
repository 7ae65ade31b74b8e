/*
 * Decodes one challengeable opponent: name, icon id, fight value and points, in that order. It
 * then queues a png image and an .ani file, both named from that icon id with byte 19, with
 * DoingManager, so each decoded opponent starts two downloads. The image name is also logged
 * through Debug.
 */
package com.evrabex.data.pet;

import com.evrabex.adapter.Debug;
import com.evrabex.common.DoingManager;
import com.evrabex.net.Packet;
import com.evrabex.resource.download.DownloadAnimi;
import com.evrabex.resource.download.DownloadImage;

/**********************************************
 * 可挑战的对手表
 **********************************************/
public class PetBattleOpponent {
    public String roleName;//对方角色名字
    public String Bigicon;//头像
    public int fight;//战斗值
    public int PkPoint;//积分

    public DownloadImage petIcon;//头像下载
    public DownloadAnimi petIconAni;//头像动画下载

    public PetBattleOpponent (Packet msg){
        this.roleName=msg.decodeString();
        this.Bigicon=msg.decodeString();
        this.fight=msg.decodeInt();
        this.PkPoint=msg.decodeInt();
        petIcon=new DownloadImage(true,(byte) 19,Bigicon+".png");
        DoingManager.getInstance().put(petIcon);
        petIconAni=new DownloadAnimi((byte) 19,Bigicon+".ani");
        DoingManager.getInstance().put(petIconAni);
        Debug.i("petIcon is "+Bigicon+".png");
    }
}
